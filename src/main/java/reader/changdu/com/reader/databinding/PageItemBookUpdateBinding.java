/*
 * Wraps the book-update page item, a ConstraintLayout root with text views for author, book name,
 * change update and progress, plus a RoundedImageView cover. inflate loads
 * R.layout.page_item_book_update and delegates to bind. bind finds five children by id and reuses
 * the root for mainRoot. A missing id throws with its name; otherwise all fields are set.
 */
package reader.changdu.com.reader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.changu.imageviewlib.roundimageview.RoundedImageView;

import reader.changdu.com.reader.R;

public final class PageItemBookUpdateBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView author;

  @NonNull
  public final TextView bookName;

  @NonNull
  public final TextView changeUpdate;

  @NonNull
  public final RoundedImageView cover;

  /**
   * The same view as rootView and getRoot(): bind takes it by casting the root, not by a lookup,
   * so no missing-id check covers it.
   */
  @NonNull
  public final ConstraintLayout mainRoot;

  @NonNull
  public final TextView progress;

  private PageItemBookUpdateBinding(@NonNull ConstraintLayout rootView, @NonNull TextView author,
      @NonNull TextView bookName, @NonNull TextView changeUpdate, @NonNull RoundedImageView cover,
      @NonNull ConstraintLayout mainRoot, @NonNull TextView progress) {
    this.rootView = rootView;
    this.author = author;
    this.bookName = bookName;
    this.changeUpdate = changeUpdate;
    this.cover = cover;
    this.mainRoot = mainRoot;
    this.progress = progress;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PageItemBookUpdateBinding bind(@NonNull View rootView) {
    // Stops at the first required child that is missing and reports its id.
    int id;
    // Order is author, book_name, change_update, cover, progress. If only progress is absent, id
    // holds R.id.progress when the block is left.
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

      id = R.id.change_update;
      TextView changeUpdate = ViewBindings.findChildViewById(rootView, id);
      if (changeUpdate == null) {
        break missingId;
      }

      id = R.id.cover;
      RoundedImageView cover = ViewBindings.findChildViewById(rootView, id);
      if (cover == null) {
        break missingId;
      }

      // This cast runs before progress is checked, so a root that is not a ConstraintLayout throws
      // ClassCastException instead of the missing-view exception for progress.
      ConstraintLayout mainRoot = (ConstraintLayout) rootView;

      id = R.id.progress;
      TextView progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      return new PageItemBookUpdateBinding((ConstraintLayout) rootView, author, bookName,
          changeUpdate, cover, mainRoot, progress);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static PageItemBookUpdateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PageItemBookUpdateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is done by the addView call below, so attachToParent true requires a non-null
    // parent.
    View root = inflater.inflate(R.layout.page_item_book_update, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
