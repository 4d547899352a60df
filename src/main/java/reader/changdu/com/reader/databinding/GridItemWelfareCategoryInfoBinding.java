/*
 * Binds grid_item_welfare_category_info, a FrameLayout root with two TextViews, bookNum and name.
 * inflate creates the view tree and always passes it to bind. bind resolves both children by id in
 * order and returns the holder, or throws naming the first id not found.
 */
package reader.changdu.com.reader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import reader.changdu.com.reader.R;

public final class GridItemWelfareCategoryInfoBinding implements ViewBinding {
  /**
   * Kept as FrameLayout because bind casts the root to that type; getRoot returns it as is.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView bookNum;

  @NonNull
  public final TextView name;

  private GridItemWelfareCategoryInfoBinding(@NonNull FrameLayout rootView,
      @NonNull TextView bookNum, @NonNull TextView name) {
    this.rootView = rootView;
    this.bookNum = bookNum;
    this.name = name;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GridItemWelfareCategoryInfoBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attaching, so the returned root is detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GridItemWelfareCategoryInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false the call returns the inflated root rather than the parent, and bind
    // must receive that root to find its children.
    View root = inflater.inflate(R.layout.grid_item_welfare_category_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GridItemWelfareCategoryInfoBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported.
    int id;
    // A null from either lookup jumps past the return; bookNum is checked before name, so it is
    // the one reported when both are missing.
    missingId: {
      id = R.id.bookNum;
      TextView bookNum = ViewBindings.findChildViewById(rootView, id);
      if (bookNum == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      // Both lookups succeeded here; the cast fails with ClassCastException if the root is not a
      // FrameLayout.
      return new GridItemWelfareCategoryInfoBinding((FrameLayout) rootView, bookNum, name);
    }
    // Converts the remembered id to its full resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
