/*
 * Binds comment_detail_book_top_layout, a LinearLayout root holding author, book name, comment
 * count and score TextViews, a RoundedImageView cover and a MaterialRatingBar. inflate delegates
 * to bind, which resolves six children in declaration order. The holder is built only after all
 * six are found, so every public field is non-null. A missing child stops the sequence at that ID
 * and throws a NullPointerException carrying its resource name.
 */
package reader.changdu.com.reader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.changu.imageviewlib.roundimageview.RoundedImageView;

import me.zhanghai.android.materialratingbar.MaterialRatingBar;

import reader.changdu.com.reader.R;

public final class CommentDetailBookTopLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView author;

  @NonNull
  public final TextView bookName;

  @NonNull
  public final TextView commentCount;

  @NonNull
  public final RoundedImageView cover;

  /**
   * bind's generic lookup casts to this rating bar type at the point of assignment.
   */
  @NonNull
  public final MaterialRatingBar rating;

  @NonNull
  public final TextView scoreTv;

  /**
   * The arguments arrive in the same order as the lookups in bind.
   */
  private CommentDetailBookTopLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull TextView author, @NonNull TextView bookName, @NonNull TextView commentCount,
      @NonNull RoundedImageView cover, @NonNull MaterialRatingBar rating,
      @NonNull TextView scoreTv) {
    this.rootView = rootView;
    this.author = author;
    this.bookName = bookName;
    this.commentCount = commentCount;
    this.cover = cover;
    this.rating = rating;
    this.scoreTv = scoreTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CommentDetailBookTopLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CommentDetailBookTopLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only. The separate addView call keeps attaching optional.
    View root = inflater.inflate(R.layout.comment_detail_book_top_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CommentDetailBookTopLayoutBinding bind(@NonNull View rootView) {
    int id;
    // There are six lookups. A null at any step keeps id on that step. For example, a missing
    // rating leaves id at R.id.rating, and score_tv is never searched.
    missingId: {
      id = R.id.author;
      TextView author = ViewBindings.findChildViewById(rootView, id);
      if (author == null) {
        break missingId;
      }

      id = R.id.book_name;
      TextView bookName = ViewBindings.findChildViewById(rootView, id);
      if (bookName == null) {
        break missingId;
      }

      id = R.id.comment_count;
      TextView commentCount = ViewBindings.findChildViewById(rootView, id);
      if (commentCount == null) {
        break missingId;
      }

      id = R.id.cover;
      RoundedImageView cover = ViewBindings.findChildViewById(rootView, id);
      if (cover == null) {
        break missingId;
      }

      id = R.id.rating;
      MaterialRatingBar rating = ViewBindings.findChildViewById(rootView, id);
      if (rating == null) {
        break missingId;
      }

      id = R.id.score_tv;
      TextView scoreTv = ViewBindings.findChildViewById(rootView, id);
      if (scoreTv == null) {
        break missingId;
      }

      // This cast requires a LinearLayout root.
      return new CommentDetailBookTopLayoutBinding((LinearLayout) rootView, author, bookName,
          commentCount, cover, rating, scoreTv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // A NullPointerException is used so that a missing view surfaces at bind time rather than as a
    // null field later.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
