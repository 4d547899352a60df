/*
 * Binds the pop_comment_layout layout, a LinearLayout root holding the parts of a comment panel:
 * close and smiley icons, a rating bar, an edit field, a smiley picker, a send control and a
 * word-count label. The inflate overloads build the tree and delegate to bind, which resolves all
 * eight child views by id in a fixed order. The private constructor runs only when every lookup
 * succeeds, so each public field stays non-null for the binding's lifetime. Otherwise bind throws
 * a NullPointerException naming the first id that was not found.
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

public final class PopCommentLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView close;

  @NonNull
  public final ImageView imgSmiley;

  /**
   * A nested LinearLayout found under main_group; it is a different view from rootView, which
   * getRoot returns.
   */
  @NonNull
  public final LinearLayout mainGroup;

  @NonNull
  public final MaterialRatingBar rating;

  @NonNull
  public final TextView sendBtn;

  @NonNull
  public final SmileyView smileyView;

  @NonNull
  public final SpanEditText smsEdit;

  @NonNull
  public final TextView wordCount;

  private PopCommentLayoutBinding(@NonNull LinearLayout rootView, @NonNull ImageView close,
      @NonNull ImageView imgSmiley, @NonNull LinearLayout mainGroup,
      @NonNull MaterialRatingBar rating, @NonNull TextView sendBtn, @NonNull SmileyView smileyView,
      @NonNull SpanEditText smsEdit, @NonNull TextView wordCount) {
    this.rootView = rootView;
    this.close = close;
    this.imgSmiley = imgSmiley;
    this.mainGroup = mainGroup;
    this.rating = rating;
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
  public static PopCommentLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopCommentLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToRoot false and then attached by addView below; if attachToParent is
    // true and parent is null, this throws NullPointerException.
    View root = inflater.inflate(R.layout.pop_comment_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopCommentLayoutBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first child view that is missing.
    int id;
    missingId: {
      id = R.id.close;
      ImageView close = ViewBindings.findChildViewById(rootView, id);
      if (close == null) {
        break missingId;
      }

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

      id = R.id.send_btn;
      TextView sendBtn = ViewBindings.findChildViewById(rootView, id);
      if (sendBtn == null) {
        break missingId;
      }

      // Unlike the snake_case ids around it, this id is written smileyView, and the field shares
      // that name.
      id = R.id.smileyView;
      SmileyView smileyView = ViewBindings.findChildViewById(rootView, id);
      if (smileyView == null) {
        break missingId;
      }

      id = R.id.sms_edit;
      // The view under sms_edit must be a SpanEditText or a subclass, or this assignment throws
      // ClassCastException.
      SpanEditText smsEdit = ViewBindings.findChildViewById(rootView, id);
      if (smsEdit == null) {
        break missingId;
      }

      id = R.id.word_count;
      TextView wordCount = ViewBindings.findChildViewById(rootView, id);
      if (wordCount == null) {
        break missingId;
      }

      // Cast to LinearLayout; any other root type throws ClassCastException.
      return new PopCommentLayoutBinding((LinearLayout) rootView, close, imgSmiley, mainGroup,
          rating, sendBtn, smileyView, smsEdit, wordCount);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
