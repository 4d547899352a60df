/*
 * Binds layout_search_book_category, a LinearLayout root containing an ImageView and a TextView
 * found by id. The one-argument inflate forwards to the three-argument one. That method inflates
 * detached, optionally adds the root to a parent, and calls bind to resolve both views and wrap
 * them.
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

import reader.changdu.com.reader.R;

public final class LayoutSearchBookCategoryBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final TextView text;

  private LayoutSearchBookCategoryBinding(@NonNull LinearLayout rootView, @NonNull ImageView icon,
      @NonNull TextView text) {
    this.rootView = rootView;
    this.icon = icon;
    this.text = text;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutSearchBookCategoryBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent with no attaching gives a standalone tree, with no container layout parameters
    // applied to its root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutSearchBookCategoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_search_book_category, parent, false);
    if (attachToParent) {
      // Attaching by hand keeps the value handed to bind the layout root, not the parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutSearchBookCategoryBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view, which is then reported below.
    int id;
    missingId: {
      // icon is checked before text, so if both ids are absent, the exception reports icon.
      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.text;
      TextView text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      // Both views were found, so the only remaining requirement is that the root really is a
      // LinearLayout; otherwise the cast throws.
      return new LayoutSearchBookCategoryBinding((LinearLayout) rootView, icon, text);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
