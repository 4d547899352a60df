/*
 * Binds the bookshelf top card: a ConstraintLayout root with a title, a rounded cover image, a
 * progress text and a read label. bind searches book_name, cover, progress and read in that order
 * and stops at the first one missing. topMainView is the root itself rather than a looked-up
 * child. The binding is constructed only after all four lookups succeed.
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

public final class BookShelfTopLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView bookName;

  @NonNull
  public final RoundedImageView cover;

  @NonNull
  public final TextView progress;

  @NonNull
  public final TextView read;

  /**
   * This holds the same object as rootView, because bind assigns the cast root here instead of
   * searching for a child.
   */
  @NonNull
  public final ConstraintLayout topMainView;

  private BookShelfTopLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView bookName, @NonNull RoundedImageView cover, @NonNull TextView progress,
      @NonNull TextView read, @NonNull ConstraintLayout topMainView) {
    this.rootView = rootView;
    this.bookName = bookName;
    this.cover = cover;
    this.progress = progress;
    this.read = read;
    this.topMainView = topMainView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BookShelfTopLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BookShelfTopLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params; attaching, when requested, is done by the addView
    // below, and the returned binding wraps the inflated root.
    View root = inflater.inflate(R.layout.book_shelf_top_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BookShelfTopLayoutBinding bind(@NonNull View rootView) {
    int id;
    // If book_name resolves but cover does not, id still holds R.id.cover at the break. The
    // exception then names cover, and progress and read are never searched.
    missingId: {
      id = R.id.book_name;
      TextView bookName = ViewBindings.findChildViewById(rootView, id);
      if (bookName == null) {
        break missingId;
      }

      id = R.id.cover;
      // The found view is cast on assignment, so a view of another class under this id throws
      // ClassCastException.
      RoundedImageView cover = ViewBindings.findChildViewById(rootView, id);
      if (cover == null) {
        break missingId;
      }

      id = R.id.progress;
      TextView progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.read;
      TextView read = ViewBindings.findChildViewById(rootView, id);
      if (read == null) {
        break missingId;
      }

      ConstraintLayout topMainView = (ConstraintLayout) rootView;

      return new BookShelfTopLayoutBinding((ConstraintLayout) rootView, bookName, cover, progress,
          read, topMainView);
    }
    // The name comes from the id value left at the break, which is the first lookup that returned
    // null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
