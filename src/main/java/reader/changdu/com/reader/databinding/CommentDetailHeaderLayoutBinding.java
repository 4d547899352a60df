/*
 * Binds comment_detail_header_layout, whose LinearLayout root holds a comment count TextView and
 * an included layout wrapped in its own BookDetailCommentBinding. bind finds the comment count,
 * then the included root. It then hands that included view to BookDetailCommentBinding.bind, so
 * the nested holder is built from the same view tree.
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

import reader.changdu.com.reader.R;

public final class CommentDetailHeaderLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView commentCount;

  /**
   * This is a nested binding rather than a raw view, which gives typed access to the included
   * layout's children.
   */
  @NonNull
  public final BookDetailCommentBinding commentHeader;

  private CommentDetailHeaderLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull TextView commentCount, @NonNull BookDetailCommentBinding commentHeader) {
    this.rootView = rootView;
    this.commentCount = commentCount;
    this.commentHeader = commentHeader;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CommentDetailHeaderLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CommentDetailHeaderLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.comment_detail_header_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CommentDetailHeaderLayoutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.comment_count;
      TextView commentCount = ViewBindings.findChildViewById(rootView, id);
      if (commentCount == null) {
        break missingId;
      }

      id = R.id.comment_header;
      // It is looked up as a plain View because only its ID is checked here. Typing its contents
      // is left to the nested bind.
      View commentHeader = ViewBindings.findChildViewById(rootView, id);
      if (commentHeader == null) {
        break missingId;
      }
      // This runs only after the null check, so the nested bind always receives a non-null root.
      BookDetailCommentBinding binding_commentHeader = BookDetailCommentBinding.bind(commentHeader);

      // The root is cast to LinearLayout; any other root type throws ClassCastException.
      return new CommentDetailHeaderLayoutBinding((LinearLayout) rootView, commentCount,
          binding_commentHeader);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
