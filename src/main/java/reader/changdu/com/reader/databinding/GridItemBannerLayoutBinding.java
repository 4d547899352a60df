/*
 * Binds grid_item_banner_layout: five children of a ConstraintLayout root, resolved by bind and
 * stored in final fields. Both inflate overloads end in bind, so a holder always comes from one
 * inflated tree checked in full. The ids book_big and book_small are stored in the fields bookBig
 * and bookSmall.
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

import reader.changdu.com.reader.R;

public final class GridItemBannerLayoutBinding implements ViewBinding {
  /**
   * The root that bind received, returned unchanged by getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View bg;

  @NonNull
  public final ImageView bookBig;

  @NonNull
  public final ImageView bookSmall;

  @NonNull
  public final TextView subTitle;

  @NonNull
  public final TextView title;

  private GridItemBannerLayoutBinding(@NonNull ConstraintLayout rootView, @NonNull View bg,
      @NonNull ImageView bookBig, @NonNull ImageView bookSmall, @NonNull TextView subTitle,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.bg = bg;
    this.bookBig = bookBig;
    this.bookSmall = bookSmall;
    this.subTitle = subTitle;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GridItemBannerLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating with no parent; the root is not attached to anything.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GridItemBannerLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is kept false so the returned view is the layout root, which bind requires.
    // Attaching, if requested, is a separate addView call.
    View root = inflater.inflate(R.layout.grid_item_banner_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GridItemBannerLayoutBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported.
    int id;
    // Lookups run bg, book_big, book_small, subTitle, title; the first null breaks out with id
    // left on that entry, and the later ones are skipped.
    missingId: {
      id = R.id.bg;
      View bg = ViewBindings.findChildViewById(rootView, id);
      if (bg == null) {
        break missingId;
      }

      // The resource id uses an underscore while the Java field is bookBig; only this line ties
      // the two together.
      id = R.id.book_big;
      ImageView bookBig = ViewBindings.findChildViewById(rootView, id);
      if (bookBig == null) {
        break missingId;
      }

      id = R.id.book_small;
      ImageView bookSmall = ViewBindings.findChildViewById(rootView, id);
      if (bookSmall == null) {
        break missingId;
      }

      id = R.id.subTitle;
      TextView subTitle = ViewBindings.findChildViewById(rootView, id);
      if (subTitle == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Every lookup succeeded; the root must be a ConstraintLayout, or this cast throws
      // ClassCastException.
      return new GridItemBannerLayoutBinding((ConstraintLayout) rootView, bg, bookBig, bookSmall,
          subTitle, title);
    }
    // Turns the id that failed into its full resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
