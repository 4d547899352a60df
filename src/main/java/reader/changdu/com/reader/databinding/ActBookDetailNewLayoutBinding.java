/*
 * Gives typed access to the 47 views of act_book_detail_new_layout under a LinearLayout root.
 * inflate builds the tree and hands it to bind. bind checks every id in field order, which is
 * alphabetical, and returns the binding only when all 47 are present; otherwise it throws a
 * NullPointerException naming the first one it missed. Six of the fields are ViewStubs, which hold
 * no content until inflated, and tagGroup is a ConstraintLayout Group rather than a container.
 */
package reader.changdu.com.reader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.changu.imageviewlib.roundimageview.RoundedImageView;
import com.tormelin.common.view.NavigationBar;
import com.tormelin.reader.view.StoreBookCoverView;
import me.zhanghai.android.materialratingbar.MaterialRatingBar;

import reader.changdu.com.reader.R;

public final class ActBookDetailNewLayoutBinding implements ViewBinding {
  /**
   * This is the view handed to bind. It is cast, never looked up, and the cast happens only after
   * all lookups succeed, so a root of the wrong class shows up as ClassCastException, not as a
   * missing-id error.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Typed as plain View, so any view class under activity_entry satisfies bind; the same goes for
   * showBookComment and toComment.
   */
  @NonNull
  public final View activityEntry;

  /**
   * A ViewStub. Calling inflate on it replaces the stub in its parent with the inflated layout and
   * returns that new view. This field still points to the now detached stub, and a second inflate
   * throws IllegalStateException.
   */
  @NonNull
  public final ViewStub addChapterRewardStub;

  @NonNull
  public final ImageView addShelfIm;

  @NonNull
  public final TextView author;

  /**
   * bind requires banner_group and banner_group_stub to be present together, as it does with
   * fans_group and fans_group_stub. So each such group is already in the tree at bind time and is
   * not a view its stub produces later.
   */
  @NonNull
  public final LinearLayout bannerGroup;

  @NonNull
  public final ViewStub bannerGroupStub;

  @NonNull
  public final StoreBookCoverView bookCover;

  @NonNull
  public final ImageView bookCoverBottomShadow;

  /**
   * Like the other stubs, this one must still be in the tree when bind runs. Once inflated, a
   * ViewStub leaves its parent, so binding that tree again no longer finds a ViewStub under this
   * id.
   */
  @NonNull
  public final ViewStub bookDetailCommentLayoutStub;

  @NonNull
  public final TextView bookName;

  @NonNull
  public final LinearLayout bookSvipGroup;

  @NonNull
  public final TextView classify;

  @NonNull
  public final TextView content;

  @NonNull
  public final FrameLayout contentGroup;

  @NonNull
  public final RoundedImageView coverIv;

  @NonNull
  public final ImageView extern;

  @NonNull
  public final LinearLayout fansGroup;

  @NonNull
  public final ViewStub fansGroupStub;

  @NonNull
  public final TextView introduce;

  @NonNull
  public final ConstraintLayout introduceGroup;

  @NonNull
  public final TextView lastChapter;

  @NonNull
  public final LinearLayout marketInfoGroup;

  @NonNull
  public final LinearLayout multyActLayout;

  @NonNull
  public final NavigationBar navigationBar;

  @NonNull
  public final TextView peopleRate;

  @NonNull
  public final TextView prompt;

  @NonNull
  public final MaterialRatingBar rating;

  @NonNull
  public final TextView readNowTv;

  @NonNull
  public final TextView readNum;

  @NonNull
  public final TextView refreshTv;

  @NonNull
  public final LinearLayout rewardGroup;

  @NonNull
  public final TextView sameAuthor;

  @NonNull
  public final TextView scoreTv;

  @NonNull
  public final LinearLayout shareLayout;

  @NonNull
  public final View showBookComment;

  @NonNull
  public final ViewStub similarGroupStub;

  @NonNull
  public final TextView svipBtnOpen;

  @NonNull
  public final LinearLayout svipGroup;

  @NonNull
  public final ImageView svipIcon;

  @NonNull
  public final TextView svipSubTitle;

  @NonNull
  public final TextView svipTitle;

  /**
   * A ConstraintLayout Group draws nothing itself; changing its visibility also changes the
   * visibility of the views it references.
   */
  @NonNull
  public final Group tagGroup;

  /**
   * A RecyclerView shows no items until a layout manager and an adapter are set, and this binding
   * sets neither.
   */
  @NonNull
  public final RecyclerView tagList;

  @NonNull
  public final View toComment;

  @NonNull
  public final TextView updateTime;

  /**
   * A ViewStub, not a filled layout: nothing of its layout is in the tree until inflate runs on
   * it.
   */
  @NonNull
  public final ViewStub wholeBuyGroup;

  @NonNull
  public final TextView wordCount;

  private ActBookDetailNewLayoutBinding(@NonNull LinearLayout rootView, @NonNull View activityEntry,
      @NonNull ViewStub addChapterRewardStub, @NonNull ImageView addShelfIm, @NonNull TextView author,
      @NonNull LinearLayout bannerGroup, @NonNull ViewStub bannerGroupStub,
      @NonNull StoreBookCoverView bookCover, @NonNull ImageView bookCoverBottomShadow,
      @NonNull ViewStub bookDetailCommentLayoutStub, @NonNull TextView bookName,
      @NonNull LinearLayout bookSvipGroup, @NonNull TextView classify, @NonNull TextView content,
      @NonNull FrameLayout contentGroup, @NonNull RoundedImageView coverIv,
      @NonNull ImageView extern, @NonNull LinearLayout fansGroup, @NonNull ViewStub fansGroupStub,
      @NonNull TextView introduce, @NonNull ConstraintLayout introduceGroup,
      @NonNull TextView lastChapter, @NonNull LinearLayout marketInfoGroup,
      @NonNull LinearLayout multyActLayout, @NonNull NavigationBar navigationBar,
      @NonNull TextView peopleRate, @NonNull TextView prompt, @NonNull MaterialRatingBar rating,
      @NonNull TextView readNowTv, @NonNull TextView readNum, @NonNull TextView refreshTv,
      @NonNull LinearLayout rewardGroup, @NonNull TextView sameAuthor, @NonNull TextView scoreTv,
      @NonNull LinearLayout shareLayout, @NonNull View showBookComment,
      @NonNull ViewStub similarGroupStub, @NonNull TextView svipBtnOpen,
      @NonNull LinearLayout svipGroup, @NonNull ImageView svipIcon, @NonNull TextView svipSubTitle,
      @NonNull TextView svipTitle, @NonNull Group tagGroup, @NonNull RecyclerView tagList,
      @NonNull View toComment, @NonNull TextView updateTime, @NonNull ViewStub wholeBuyGroup,
      @NonNull TextView wordCount) {
    this.rootView = rootView;
    this.activityEntry = activityEntry;
    this.addChapterRewardStub = addChapterRewardStub;
    this.addShelfIm = addShelfIm;
    this.author = author;
    this.bannerGroup = bannerGroup;
    this.bannerGroupStub = bannerGroupStub;
    this.bookCover = bookCover;
    this.bookCoverBottomShadow = bookCoverBottomShadow;
    this.bookDetailCommentLayoutStub = bookDetailCommentLayoutStub;
    this.bookName = bookName;
    this.bookSvipGroup = bookSvipGroup;
    this.classify = classify;
    this.content = content;
    this.contentGroup = contentGroup;
    this.coverIv = coverIv;
    this.extern = extern;
    this.fansGroup = fansGroup;
    this.fansGroupStub = fansGroupStub;
    this.introduce = introduce;
    this.introduceGroup = introduceGroup;
    this.lastChapter = lastChapter;
    this.marketInfoGroup = marketInfoGroup;
    this.multyActLayout = multyActLayout;
    this.navigationBar = navigationBar;
    this.peopleRate = peopleRate;
    this.prompt = prompt;
    this.rating = rating;
    this.readNowTv = readNowTv;
    this.readNum = readNum;
    this.refreshTv = refreshTv;
    this.rewardGroup = rewardGroup;
    this.sameAuthor = sameAuthor;
    this.scoreTv = scoreTv;
    this.shareLayout = shareLayout;
    this.showBookComment = showBookComment;
    this.similarGroupStub = similarGroupStub;
    this.svipBtnOpen = svipBtnOpen;
    this.svipGroup = svipGroup;
    this.svipIcon = svipIcon;
    this.svipSubTitle = svipSubTitle;
    this.svipTitle = svipTitle;
    this.tagGroup = tagGroup;
    this.tagList = tagList;
    this.toComment = toComment;
    this.updateTime = updateTime;
    this.wholeBuyGroup = wholeBuyGroup;
    this.wordCount = wordCount;
  }

  /**
   * A covariant override: ViewBinding declares a View return, and this returns the LinearLayout
   * given to the constructor.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the inflater creates no LayoutParams and the root's XML
   * layout_width and layout_height are dropped. A parent that adds the view later applies its own
   * default params.
   */
  @NonNull
  public static ActBookDetailNewLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActBookDetailNewLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the returned view is the layout's root, which bind needs; with
    // attachToRoot true the inflater would return parent instead. parent must be non-null whenever
    // attachToParent is true, because addView is called on it directly.
    View root = inflater.inflate(R.layout.act_book_detail_new_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActBookDetailNewLayoutBinding bind(@NonNull View rootView) {
    // id always holds the id of the lookup in progress, and the labelled block lets any failed
    // lookup skip straight to the error code after it.
    int id;
    missingId: {
      // The first lookup; the order of lookups follows the fields, so the id named in an error is
      // the alphabetically first one missing.
      id = R.id.activity_entry;
      View activityEntry = ViewBindings.findChildViewById(rootView, id);
      if (activityEntry == null) {
        break missingId;
      }

      id = R.id.add_chapter_reward_stub;
      // findChildViewById takes ViewStub as its type from this assignment. If the id belongs to a
      // view of another class, the cast fails here with ClassCastException instead of reaching the
      // missing-id error.
      ViewStub addChapterRewardStub = ViewBindings.findChildViewById(rootView, id);
      if (addChapterRewardStub == null) {
        break missingId;
      }

      id = R.id.add_shelf_im;
      ImageView addShelfIm = ViewBindings.findChildViewById(rootView, id);
      if (addShelfIm == null) {
        break missingId;
      }

      id = R.id.author;
      TextView author = ViewBindings.findChildViewById(rootView, id);
      if (author == null) {
        break missingId;
      }

      id = R.id.banner_group;
      LinearLayout bannerGroup = ViewBindings.findChildViewById(rootView, id);
      if (bannerGroup == null) {
        break missingId;
      }

      id = R.id.banner_group_stub;
      ViewStub bannerGroupStub = ViewBindings.findChildViewById(rootView, id);
      if (bannerGroupStub == null) {
        break missingId;
      }

      id = R.id.book_cover;
      StoreBookCoverView bookCover = ViewBindings.findChildViewById(rootView, id);
      if (bookCover == null) {
        break missingId;
      }

      id = R.id.book_cover_bottom_shadow;
      ImageView bookCoverBottomShadow = ViewBindings.findChildViewById(rootView, id);
      if (bookCoverBottomShadow == null) {
        break missingId;
      }

      id = R.id.book_detail_comment_layout_stub;
      ViewStub bookDetailCommentLayoutStub = ViewBindings.findChildViewById(rootView, id);
      if (bookDetailCommentLayoutStub == null) {
        break missingId;
      }

      id = R.id.book_name;
      TextView bookName = ViewBindings.findChildViewById(rootView, id);
      if (bookName == null) {
        break missingId;
      }

      id = R.id.book_svip_group;
      LinearLayout bookSvipGroup = ViewBindings.findChildViewById(rootView, id);
      if (bookSvipGroup == null) {
        break missingId;
      }

      id = R.id.classify;
      TextView classify = ViewBindings.findChildViewById(rootView, id);
      if (classify == null) {
        break missingId;
      }

      id = R.id.content;
      TextView content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = R.id.content_group;
      FrameLayout contentGroup = ViewBindings.findChildViewById(rootView, id);
      if (contentGroup == null) {
        break missingId;
      }

      id = R.id.cover_iv;
      RoundedImageView coverIv = ViewBindings.findChildViewById(rootView, id);
      if (coverIv == null) {
        break missingId;
      }

      id = R.id.extern;
      ImageView extern = ViewBindings.findChildViewById(rootView, id);
      if (extern == null) {
        break missingId;
      }

      id = R.id.fans_group;
      LinearLayout fansGroup = ViewBindings.findChildViewById(rootView, id);
      if (fansGroup == null) {
        break missingId;
      }

      id = R.id.fans_group_stub;
      ViewStub fansGroupStub = ViewBindings.findChildViewById(rootView, id);
      if (fansGroupStub == null) {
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

      id = R.id.market_info_group;
      LinearLayout marketInfoGroup = ViewBindings.findChildViewById(rootView, id);
      if (marketInfoGroup == null) {
        break missingId;
      }

      id = R.id.multy_act_layout;
      LinearLayout multyActLayout = ViewBindings.findChildViewById(rootView, id);
      if (multyActLayout == null) {
        break missingId;
      }

      id = R.id.navigation_bar;
      NavigationBar navigationBar = ViewBindings.findChildViewById(rootView, id);
      if (navigationBar == null) {
        break missingId;
      }

      id = R.id.people_rate;
      TextView peopleRate = ViewBindings.findChildViewById(rootView, id);
      if (peopleRate == null) {
        break missingId;
      }

      id = R.id.prompt;
      TextView prompt = ViewBindings.findChildViewById(rootView, id);
      if (prompt == null) {
        break missingId;
      }

      id = R.id.rating;
      MaterialRatingBar rating = ViewBindings.findChildViewById(rootView, id);
      if (rating == null) {
        break missingId;
      }

      id = R.id.read_now_tv;
      TextView readNowTv = ViewBindings.findChildViewById(rootView, id);
      if (readNowTv == null) {
        break missingId;
      }

      id = R.id.read_num;
      TextView readNum = ViewBindings.findChildViewById(rootView, id);
      if (readNum == null) {
        break missingId;
      }

      id = R.id.refresh_tv;
      TextView refreshTv = ViewBindings.findChildViewById(rootView, id);
      if (refreshTv == null) {
        break missingId;
      }

      id = R.id.reward_group;
      LinearLayout rewardGroup = ViewBindings.findChildViewById(rootView, id);
      if (rewardGroup == null) {
        break missingId;
      }

      id = R.id.same_author;
      TextView sameAuthor = ViewBindings.findChildViewById(rootView, id);
      if (sameAuthor == null) {
        break missingId;
      }

      id = R.id.score_tv;
      TextView scoreTv = ViewBindings.findChildViewById(rootView, id);
      if (scoreTv == null) {
        break missingId;
      }

      id = R.id.share_layout;
      LinearLayout shareLayout = ViewBindings.findChildViewById(rootView, id);
      if (shareLayout == null) {
        break missingId;
      }

      id = R.id.show_book_comment;
      View showBookComment = ViewBindings.findChildViewById(rootView, id);
      if (showBookComment == null) {
        break missingId;
      }

      id = R.id.similar_group_stub;
      ViewStub similarGroupStub = ViewBindings.findChildViewById(rootView, id);
      if (similarGroupStub == null) {
        break missingId;
      }

      id = R.id.svip_btn_open;
      TextView svipBtnOpen = ViewBindings.findChildViewById(rootView, id);
      if (svipBtnOpen == null) {
        break missingId;
      }

      id = R.id.svip_group;
      LinearLayout svipGroup = ViewBindings.findChildViewById(rootView, id);
      if (svipGroup == null) {
        break missingId;
      }

      id = R.id.svip_icon;
      ImageView svipIcon = ViewBindings.findChildViewById(rootView, id);
      if (svipIcon == null) {
        break missingId;
      }

      id = R.id.svip_sub_title;
      TextView svipSubTitle = ViewBindings.findChildViewById(rootView, id);
      if (svipSubTitle == null) {
        break missingId;
      }

      id = R.id.svip_title;
      TextView svipTitle = ViewBindings.findChildViewById(rootView, id);
      if (svipTitle == null) {
        break missingId;
      }

      id = R.id.tag_group;
      // A Group is itself a child view of its ConstraintLayout, so it is found by id like the
      // other views.
      Group tagGroup = ViewBindings.findChildViewById(rootView, id);
      if (tagGroup == null) {
        break missingId;
      }

      id = R.id.tag_list;
      RecyclerView tagList = ViewBindings.findChildViewById(rootView, id);
      if (tagList == null) {
        break missingId;
      }

      id = R.id.to_comment;
      View toComment = ViewBindings.findChildViewById(rootView, id);
      if (toComment == null) {
        break missingId;
      }

      id = R.id.update_time;
      TextView updateTime = ViewBindings.findChildViewById(rootView, id);
      if (updateTime == null) {
        break missingId;
      }

      id = R.id.whole_buy_group;
      // The last ViewStub to be checked; it, too, must not have been inflated before bind runs.
      ViewStub wholeBuyGroup = ViewBindings.findChildViewById(rootView, id);
      if (wholeBuyGroup == null) {
        break missingId;
      }

      id = R.id.word_count;
      TextView wordCount = ViewBindings.findChildViewById(rootView, id);
      if (wordCount == null) {
        break missingId;
      }

      // Reached only when all 47 lookups returned non-null; the arguments follow the constructor's
      // field order.
      return new ActBookDetailNewLayoutBinding((LinearLayout) rootView, activityEntry,
          addChapterRewardStub, addShelfIm, author, bannerGroup, bannerGroupStub, bookCover,
          bookCoverBottomShadow, bookDetailCommentLayoutStub, bookName, bookSvipGroup, classify,
          content, contentGroup, coverIv, extern, fansGroup, fansGroupStub, introduce,
          introduceGroup, lastChapter, marketInfoGroup, multyActLayout, navigationBar, peopleRate,
          prompt, rating, readNowTv, readNum, refreshTv, rewardGroup, sameAuthor, scoreTv,
          shareLayout, showBookComment, similarGroupStub, svipBtnOpen, svipGroup, svipIcon,
          svipSubTitle, svipTitle, tagGroup, tagList, toComment, updateTime, wholeBuyGroup,
          wordCount);
    }
    // Example: if every id up to share_layout is found and show_book_comment is missing, id equals
    // R.id.show_book_comment and the message ends in id/show_book_comment. Ids after it are not
    // checked, so only the first missing one is ever named. If id has no name in these resources,
    // getResourceName throws Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
