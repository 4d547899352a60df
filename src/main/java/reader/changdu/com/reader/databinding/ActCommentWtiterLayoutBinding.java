/*
 * Gives typed access to the views of the comment writer layout so callers can use them without
 * looking each one up again. Either inflate overload builds the view tree and passes it to bind.
 * bind finds nine child views by id, takes commentMain from the root itself, and hands everything
 * to the private constructor. bind can also wrap a tree that was inflated elsewhere. If a required
 * child is missing, binding fails with a NullPointerException that names it, so any instance that
 * is returned has every field filled.
 */
package reader.changdu.com.reader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tormelin.commonlib.smiley.SmileyView;
import com.tormelin.commonlib.view.SpanEditText;

import me.zhanghai.android.materialratingbar.MaterialRatingBar;

import reader.changdu.com.reader.R;

public final class ActCommentWtiterLayoutBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot, whose return type is narrowed to LinearLayout so
   * callers need no cast.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView close;

  /**
   * This is the same object as the root, because bind assigns it from the root view rather than
   * from a child lookup.
   */
  @NonNull
  public final LinearLayout commentMain;

  @NonNull
  public final ImageView imgSmiley;

  @NonNull
  public final LinearLayout mainGroup;

  @NonNull
  public final MaterialRatingBar rating;

  @NonNull
  public final TextView scoreTv;

  @NonNull
  public final TextView sendBtn;

  @NonNull
  public final SmileyView smileyView;

  @NonNull
  public final SpanEditText smsEdit;

  @NonNull
  public final TextView wordCount;

  /**
   * Called only from bind, after every lookup has been checked for null, so the annotated fields
   * really do hold views.
   */
  private ActCommentWtiterLayoutBinding(@NonNull LinearLayout rootView, @NonNull ImageView close,
      @NonNull LinearLayout commentMain, @NonNull ImageView imgSmiley,
      @NonNull LinearLayout mainGroup, @NonNull MaterialRatingBar rating,
      @NonNull TextView scoreTv, @NonNull TextView sendBtn, @NonNull SmileyView smileyView,
      @NonNull SpanEditText smsEdit, @NonNull TextView wordCount) {
    this.rootView = rootView;
    this.close = close;
    this.commentMain = commentMain;
    this.imgSmiley = imgSmiley;
    this.mainGroup = mainGroup;
    this.rating = rating;
    this.scoreTv = scoreTv;
    this.sendBtn = sendBtn;
    this.smileyView = smileyView;
    this.smsEdit = smsEdit;
    this.wordCount = wordCount;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActCommentWtiterLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent and false, so the returned root is detached and gets no parent layout
    // params; the caller must add it to a hierarchy or set it as content.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActCommentWtiterLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given to the inflater only so that it can build layout params, and the
    // inflater is told not to attach; attaching happens below through addView, so parent must be
    // non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.act_comment_wtiter_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActCommentWtiterLayoutBinding bind(@NonNull View rootView) {
    // On a missing child, id holds the id of the view that was not found.
    int id;
    // The lookups run in a fixed order and stop at the first one that fails, so only that view is
    // reported even if later ones are missing too.
    missingId: {
      id = R.id.close;
      ImageView close = ViewBindings.findChildViewById(rootView, id);
      if (close == null) {
        break missingId;
      }

      // The root needs no lookup because it is the commentMain container; a root that is not a
      // LinearLayout fails here with a ClassCastException.
      LinearLayout commentMain = (LinearLayout) rootView;

      id = R.id.img_smiley;
      ImageView imgSmiley = ViewBindings.findChildViewById(rootView, id);
      if (imgSmiley == null) {
        break missingId;
      }

      id = R.id.main_group;
      LinearLayout mainGroup = ViewBindings.findChildViewById(rootView, id);
      if (mainGroup == null) {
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

      id = R.id.send_btn;
      TextView sendBtn = ViewBindings.findChildViewById(rootView, id);
      if (sendBtn == null) {
        break missingId;
      }

      id = R.id.smiley_view;
      SmileyView smileyView = ViewBindings.findChildViewById(rootView, id);
      if (smileyView == null) {
        break missingId;
      }

      id = R.id.sms_edit;
      SpanEditText smsEdit = ViewBindings.findChildViewById(rootView, id);
      if (smsEdit == null) {
        break missingId;
      }

      id = R.id.word_count;
      TextView wordCount = ViewBindings.findChildViewById(rootView, id);
      if (wordCount == null) {
        break missingId;
      }

      // Reached only when all nine lookups returned a view.
      return new ActCommentWtiterLayoutBinding((LinearLayout) rootView, close, commentMain,
          imgSmiley, mainGroup, rating, scoreTv, sendBtn, smileyView, smsEdit, wordCount);
    }
    // getResourceName turns the numeric id into its full resource name, so the message shows the
    // id as written in the layout rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
