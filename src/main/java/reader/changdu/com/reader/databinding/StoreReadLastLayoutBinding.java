/*
 * Gives typed access to the six child views of the store_read_last_layout resource under a
 * ConstraintLayout root. inflate produces the root and passes it to bind. bind checks each id in
 * turn and stops at the first miss, throwing a NullPointerException that names that id. A binding
 * is built only when every view was found, and its final fields keep pointing at that same tree.
 */
package reader.changdu.com.reader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.changu.imageviewlib.roundimageview.RoundedImageView;

import reader.changdu.com.reader.R;

public final class StoreReadLastLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View bg;

  @NonNull
  public final RoundedImageView bookCover;

  @NonNull
  public final TextView bookName;

  @NonNull
  public final TextView chapterName;

  @NonNull
  public final ImageView close;

  @NonNull
  public final TextView toRead;

  private StoreReadLastLayoutBinding(@NonNull ConstraintLayout rootView, @NonNull View bg,
      @NonNull RoundedImageView bookCover, @NonNull TextView bookName,
      @NonNull TextView chapterName, @NonNull ImageView close, @NonNull TextView toRead) {
    this.rootView = rootView;
    this.bg = bg;
    this.bookCover = bookCover;
    this.bookName = bookName;
    this.chapterName = chapterName;
    this.close = close;
    this.toRead = toRead;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StoreReadLastLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StoreReadLastLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attach false, inflate returns the layout root; passing true would return parent
    // instead, and the cast in bind would fail.
    View root = inflater.inflate(R.layout.store_read_last_layout, parent, false);
    // parent must be non-null here, since it is dereferenced for addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StoreReadLastLayoutBinding bind(@NonNull View rootView) {
    // Each lookup that returns null breaks out of this block, skipping the return; id is assigned
    // before each lookup, so it always names the failure.
    int id;
    missingId: {
      id = R.id.bg;
      // bg is typed as plain View, so any view class carrying this id passes.
      View bg = ViewBindings.findChildViewById(rootView, id);
      if (bg == null) {
        break missingId;
      }

      id = R.id.book_cover;
      RoundedImageView bookCover = ViewBindings.findChildViewById(rootView, id);
      if (bookCover == null) {
        break missingId;
      }

      id = R.id.book_name;
      TextView bookName = ViewBindings.findChildViewById(rootView, id);
      if (bookName == null) {
        break missingId;
      }

      id = R.id.chapter_name;
      TextView chapterName = ViewBindings.findChildViewById(rootView, id);
      if (chapterName == null) {
        break missingId;
      }

      id = R.id.close;
      ImageView close = ViewBindings.findChildViewById(rootView, id);
      if (close == null) {
        break missingId;
      }

      // Example: with every view present except to_read, the five earlier checks pass, id is
      // to_read at the break, and the exception names to_read.
      id = R.id.to_read;
      TextView toRead = ViewBindings.findChildViewById(rootView, id);
      if (toRead == null) {
        break missingId;
      }

      // Throws ClassCastException if the bound root is not a ConstraintLayout.
      return new StoreReadLastLayoutBinding((ConstraintLayout) rootView, bg, bookCover, bookName,
          chapterName, close, toRead);
    }
    // Resolves the recorded id to its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
