/*
 * Gives typed access to the book_detail_comment_layout views: a RecyclerView, five TextViews and a
 * LinearLayout, all under a LinearLayout root. The inflate overloads create the tree and pass it
 * to bind. bind checks the seven children in order and builds one binding holding them all.
 * getRoot returns the bound root, so callers add or remove that view while reaching children
 * through the fields.
 */
package reader.changdu.com.reader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import reader.changdu.com.reader.R;

public final class BookDetailCommentLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView commentContentList;

  @NonNull
  public final TextView commentCount;

  @NonNull
  public final LinearLayout commentTitleGroup;

  @NonNull
  public final TextView commentTitleTv;

  @NonNull
  public final TextView notComment;

  @NonNull
  public final TextView showBookComment;

  @NonNull
  public final TextView toComment;

  private BookDetailCommentLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView commentContentList, @NonNull TextView commentCount,
      @NonNull LinearLayout commentTitleGroup, @NonNull TextView commentTitleTv,
      @NonNull TextView notComment, @NonNull TextView showBookComment,
      @NonNull TextView toComment) {
    this.rootView = rootView;
    this.commentContentList = commentContentList;
    this.commentCount = commentCount;
    this.commentTitleGroup = commentTitleGroup;
    this.commentTitleTv = commentTitleTv;
    this.notComment = notComment;
    this.showBookComment = showBookComment;
    this.toComment = toComment;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BookDetailCommentLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BookDetailCommentLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating unattached keeps the layout's root as the result; when attachToParent is true it
    // is added afterwards, so parent must then be non-null.
    View root = inflater.inflate(R.layout.book_detail_comment_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BookDetailCommentLayoutBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each ID is stored before its lookup, so the break carries the first absent view's ID to the
    // exception. If not_comment is missing, the four views before it have been found, and the
    // error names not_comment.
    missingId: {
      id = R.id.comment_content_list;
      // The found view is assigned to a RecyclerView variable, so the view under
      // comment_content_list must be that type or the assignment fails with ClassCastException.
      RecyclerView commentContentList = ViewBindings.findChildViewById(rootView, id);
      if (commentContentList == null) {
        break missingId;
      }

      id = R.id.comment_count;
      TextView commentCount = ViewBindings.findChildViewById(rootView, id);
      if (commentCount == null) {
        break missingId;
      }

      id = R.id.comment_title_group;
      LinearLayout commentTitleGroup = ViewBindings.findChildViewById(rootView, id);
      if (commentTitleGroup == null) {
        break missingId;
      }

      id = R.id.comment_title_tv;
      TextView commentTitleTv = ViewBindings.findChildViewById(rootView, id);
      if (commentTitleTv == null) {
        break missingId;
      }

      id = R.id.not_comment;
      TextView notComment = ViewBindings.findChildViewById(rootView, id);
      if (notComment == null) {
        break missingId;
      }

      id = R.id.show_book_comment;
      TextView showBookComment = ViewBindings.findChildViewById(rootView, id);
      if (showBookComment == null) {
        break missingId;
      }

      id = R.id.to_comment;
      TextView toComment = ViewBindings.findChildViewById(rootView, id);
      if (toComment == null) {
        break missingId;
      }

      // Construction happens only after all seven lookups succeed, so no field of a returned
      // binding is null.
      return new BookDetailCommentLayoutBinding((LinearLayout) rootView, commentContentList,
          commentCount, commentTitleGroup, commentTitleTv, notComment, showBookComment, toComment);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
