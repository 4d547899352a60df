/*
 * Binds the page_item_newer_books layout, whose FrameLayout root holds a single required
 * ImageView. inflate creates the layout and delegates to bind, which fails at once if the image is
 * absent.
 */
package reader.changdu.com.reader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import reader.changdu.com.reader.R;

/**
 * reader.changdu.com.reader.R.layout.page_item_newer_books
 */
public final class PageItemNewerBooksBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView bookImg;

  private PageItemNewerBooksBinding(@NonNull FrameLayout rootView, @NonNull ImageView bookImg) {
    this.rootView = rootView;
    this.bookImg = bookImg;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PageItemNewerBooksBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root view is created without container layout params and is left
    // unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PageItemNewerBooksBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params here; the view is added to it afterwards, and only when
    // attachToParent is true.
    View root = inflater.inflate(reader.changdu.com.reader.R.layout.page_item_newer_books, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PageItemNewerBooksBinding bind(@NonNull View rootView) {
    // There is only one required child, so no shared id variable is kept; the id is simply
    // repeated in the error path.
    ImageView bookImg = ViewBindings.findChildViewById(rootView, R.id.book_img);
    if (bookImg == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.book_img)));
    }

    // Assumes the layout root is a FrameLayout; any other root type raises ClassCastException.
    return new PageItemNewerBooksBinding((FrameLayout) rootView, bookImg);
  }
}
