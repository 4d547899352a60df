/*
 * Binds the book_detail_top_layout to typed references: its root LinearLayout and 28 child views.
 * inflate builds the tree from the layout resource and hands it to bind. bind looks up each child
 * by id, in alphabetical order of the ids, and passes them to the private constructor only once
 * every one is found. The first id that is not found ends binding with a NullPointerException
 * carrying that id's resource name, so a partly filled binding is never returned. Callers read the
 * public final fields directly, and none is reassigned after construction.
 */
package reader.changdu.com.reader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tormelin.commonlib.view.UserHeadView;
import com.changu.imageviewlib.roundimageview.RoundedImageView;

import me.zhanghai.android.materialratingbar.MaterialRatingBar;

import reader.changdu.com.reader.R;

public final class BookDetailTopLayoutBinding implements ViewBinding {
  /**
   * The root is private and reachable only through getRoot. Its type is LinearLayout because bind
   * casts the given view to that class.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout adGroup;

  @NonNull
  public final LinearLayout addChapterGroup;

  @NonNull
  public final TextView author;

  @NonNull
  public final ImageView banner;

  @NonNull
  public final ImageView bookCorner;

  @NonNull
  public final ConstraintLayout bookDetailCl;

  @NonNull
  public final TextView bookName;

  @NonNull
  public final TextView changxiangvipBannerTv;

  @NonNull
  public final TextView commentCount;

  @NonNull
  public final TextView content;

  @NonNull
  public final LinearLayout contentLl;

  /**
   * The layout must declare the view under id cover as this image library's RoundedImageView or a
   * subclass, because bind assigns the lookup result straight to this type.
   */
  @NonNull
  public final RoundedImageView cover;

  @NonNull
  public final FrameLayout coverCv;

  @NonNull
  public final ImageView extern;

  /**
   * fans1, fans2 and fans3 come from three separate UserHeadView lookups under ids fans_1, fans_2
   * and fans_3. fansGroup is found under its own id.
   */
  @NonNull
  public final UserHeadView fans1;

  @NonNull
  public final UserHeadView fans2;

  @NonNull
  public final UserHeadView fans3;

  @NonNull
  public final LinearLayout fansGroup;

  @NonNull
  public final TextView introduce;

  @NonNull
  public final ConstraintLayout introduceGroup;

  @NonNull
  public final TextView lastChapter;

  @NonNull
  public final TextView numCount;

  /**
   * Holds the MaterialRatingBar found under id rating. Like every field here, it is set once, in
   * the constructor.
   */
  @NonNull
  public final MaterialRatingBar rating;

  @NonNull
  public final LinearLayout rewardGroup;

  @NonNull
  public final TextView score;

  @NonNull
  public final TextView toComment;

  @NonNull
  public final TextView type;

  @NonNull
  public final TextView updateTime;

  /**
   * Receives every view already resolved by bind. Because the constructor is private, it can only
   * be reached through bind, and that is what keeps the non-null field guarantee.
   */
  private BookDetailTopLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout adGroup, @NonNull LinearLayout addChapterGroup,
      @NonNull TextView author, @NonNull ImageView banner, @NonNull ImageView bookCorner,
      @NonNull ConstraintLayout bookDetailCl, @NonNull TextView bookName,
      @NonNull TextView changxiangvipBannerTv, @NonNull TextView commentCount,
      @NonNull TextView content, @NonNull LinearLayout contentLl, @NonNull RoundedImageView cover,
      @NonNull FrameLayout coverCv, @NonNull ImageView extern, @NonNull UserHeadView fans1,
      @NonNull UserHeadView fans2, @NonNull UserHeadView fans3, @NonNull LinearLayout fansGroup,
      @NonNull TextView introduce, @NonNull ConstraintLayout introduceGroup,
      @NonNull TextView lastChapter, @NonNull TextView numCount, @NonNull MaterialRatingBar rating,
      @NonNull LinearLayout rewardGroup, @NonNull TextView score, @NonNull TextView toComment,
      @NonNull TextView type, @NonNull TextView updateTime) {
    this.rootView = rootView;
    this.adGroup = adGroup;
    this.addChapterGroup = addChapterGroup;
    this.author = author;
    this.banner = banner;
    this.bookCorner = bookCorner;
    this.bookDetailCl = bookDetailCl;
    this.bookName = bookName;
    this.changxiangvipBannerTv = changxiangvipBannerTv;
    this.commentCount = commentCount;
    this.content = content;
    this.contentLl = contentLl;
    this.cover = cover;
    this.coverCv = coverCv;
    this.extern = extern;
    this.fans1 = fans1;
    this.fans2 = fans2;
    this.fans3 = fans3;
    this.fansGroup = fansGroup;
    this.introduce = introduce;
    this.introduceGroup = introduceGroup;
    this.lastChapter = lastChapter;
    this.numCount = numCount;
    this.rating = rating;
    this.rewardGroup = rewardGroup;
    this.score = score;
    this.toComment = toComment;
    this.type = type;
    this.updateTime = updateTime;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns the view that was passed to bind, which is the freshly inflated root when the
    // binding came from inflate.
    return rootView;
  }

  @NonNull
  public static BookDetailTopLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and does not attach, so the caller must add getRoot() to a container
    // itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BookDetailTopLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is passed as false even when the caller asks to attach. If the inflater
    // attached the view, it would return the parent, and bind would then search the wrong view.
    // Here the parent only supplies layout params.
    View root = inflater.inflate(R.layout.book_detail_top_layout, parent, false);
    // A null parent combined with attachToParent true throws NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BookDetailTopLayoutBinding bind(@NonNull View rootView) {
    int id;
    // Each null check breaks out of this labeled block with id still set to the lookup that
    // failed. For example, if the layout lacked score, the 24 lookups before it succeed and id
    // equals R.id.score at the break. The message then ends in id/score, and to_comment, type and
    // update_time are never searched.
    missingId: {
      id = R.id.ad_group;
      // findChildViewById searches below rootView and returns the result as the declared type. A
      // view found under the id but of an incompatible class makes this assignment throw
      // ClassCastException before the null check is reached.
      FrameLayout adGroup = ViewBindings.findChildViewById(rootView, id);
      if (adGroup == null) {
        break missingId;
      }

      id = R.id.add_chapter_group;
      LinearLayout addChapterGroup = ViewBindings.findChildViewById(rootView, id);
      if (addChapterGroup == null) {
        break missingId;
      }

      id = R.id.author;
      TextView author = ViewBindings.findChildViewById(rootView, id);
      if (author == null) {
        break missingId;
      }

      id = R.id.banner;
      ImageView banner = ViewBindings.findChildViewById(rootView, id);
      if (banner == null) {
        break missingId;
      }

      id = R.id.book_corner;
      ImageView bookCorner = ViewBindings.findChildViewById(rootView, id);
      if (bookCorner == null) {
        break missingId;
      }

      id = R.id.book_detail_cl;
      ConstraintLayout bookDetailCl = ViewBindings.findChildViewById(rootView, id);
      if (bookDetailCl == null) {
        break missingId;
      }

      id = R.id.book_name;
      TextView bookName = ViewBindings.findChildViewById(rootView, id);
      if (bookName == null) {
        break missingId;
      }

      id = R.id.changxiangvip_banner_tv;
      TextView changxiangvipBannerTv = ViewBindings.findChildViewById(rootView, id);
      if (changxiangvipBannerTv == null) {
        break missingId;
      }

      id = R.id.comment_count;
      TextView commentCount = ViewBindings.findChildViewById(rootView, id);
      if (commentCount == null) {
        break missingId;
      }

      id = R.id.content;
      TextView content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = R.id.content_ll;
      LinearLayout contentLl = ViewBindings.findChildViewById(rootView, id);
      if (contentLl == null) {
        break missingId;
      }

      id = R.id.cover;
      RoundedImageView cover = ViewBindings.findChildViewById(rootView, id);
      if (cover == null) {
        break missingId;
      }

      id = R.id.cover_cv;
      FrameLayout coverCv = ViewBindings.findChildViewById(rootView, id);
      if (coverCv == null) {
        break missingId;
      }

      id = R.id.extern;
      ImageView extern = ViewBindings.findChildViewById(rootView, id);
      if (extern == null) {
        break missingId;
      }

      id = R.id.fans_1;
      UserHeadView fans1 = ViewBindings.findChildViewById(rootView, id);
      if (fans1 == null) {
        break missingId;
      }

      id = R.id.fans_2;
      UserHeadView fans2 = ViewBindings.findChildViewById(rootView, id);
      if (fans2 == null) {
        break missingId;
      }

      id = R.id.fans_3;
      UserHeadView fans3 = ViewBindings.findChildViewById(rootView, id);
      if (fans3 == null) {
        break missingId;
      }

      id = R.id.fans_group;
      LinearLayout fansGroup = ViewBindings.findChildViewById(rootView, id);
      if (fansGroup == null) {
        break missingId;
      }

      id = R.id.introduce;
      TextView introduce = ViewBindings.findChildViewById(rootView, id);
      if (introduce == null) {
        break missingId;
      }

      id = R.id.introduce_group;
      ConstraintLayout introduceGroup = ViewBindings.findChildViewById(rootView, id);
      if (introduceGroup == null) {
        break missingId;
      }

      id = R.id.last_chapter;
      TextView lastChapter = ViewBindings.findChildViewById(rootView, id);
      if (lastChapter == null) {
        break missingId;
      }

      id = R.id.num_count;
      TextView numCount = ViewBindings.findChildViewById(rootView, id);
      if (numCount == null) {
        break missingId;
      }

      id = R.id.rating;
      MaterialRatingBar rating = ViewBindings.findChildViewById(rootView, id);
      if (rating == null) {
        break missingId;
      }

      id = R.id.reward_group;
      LinearLayout rewardGroup = ViewBindings.findChildViewById(rootView, id);
      if (rewardGroup == null) {
        break missingId;
      }

      id = R.id.score;
      TextView score = ViewBindings.findChildViewById(rootView, id);
      if (score == null) {
        break missingId;
      }

      id = R.id.to_comment;
      TextView toComment = ViewBindings.findChildViewById(rootView, id);
      if (toComment == null) {
        break missingId;
      }

      id = R.id.type;
      TextView type = ViewBindings.findChildViewById(rootView, id);
      if (type == null) {
        break missingId;
      }

      // update_time is the last id checked. Getting past this check means all 28 lookups returned
      // a view.
      id = R.id.update_time;
      TextView updateTime = ViewBindings.findChildViewById(rootView, id);
      if (updateTime == null) {
        break missingId;
      }

      // The root of the layout must be a LinearLayout. Calling bind on another view type throws
      // ClassCastException here, even if every child was found.
      return new BookDetailTopLayoutBinding((LinearLayout) rootView, adGroup, addChapterGroup,
          author, banner, bookCorner, bookDetailCl, bookName, changxiangvipBannerTv, commentCount,
          content, contentLl, cover, coverCv, extern, fans1, fans2, fans3, fansGroup, introduce,
          introduceGroup, lastChapter, numCount, rating, rewardGroup, score, toComment, type,
          updateTime);
    }
    // Converts the numeric id into its full package:type/entry resource name, so the message
    // points at the view's id in the layout file.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
