/*
 * Binds the page_item_sign_exchange layout, a LinearLayout root holding three included sub-layouts
 * with ids item_0, item_1 and item_2. Instead of exposing the raw views, bind wraps each child it
 * finds in its own ItemSignExchangeBinding, so callers reach the inner views through item0, item1
 * and item2. A missing child stops binding and throws with that id's name.
 */
package reader.changdu.com.reader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class PageItemSignExchangeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Nested binding for the first item; its root is the view found under item_0.
   */
  @NonNull
  public final ItemSignExchangeBinding item0;

  @NonNull
  public final ItemSignExchangeBinding item1;

  @NonNull
  public final ItemSignExchangeBinding item2;

  private PageItemSignExchangeBinding(@NonNull LinearLayout rootView,
      @NonNull ItemSignExchangeBinding item0, @NonNull ItemSignExchangeBinding item1,
      @NonNull ItemSignExchangeBinding item2) {
    this.rootView = rootView;
    this.item0 = item0;
    this.item1 = item1;
    this.item2 = item2;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PageItemSignExchangeBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attaching; the caller adds getRoot to a container later if
    // needed.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PageItemSignExchangeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent, when given, supplies layout params only; the view is added to it below, and only if
    // attachToParent is true.
    View root = inflater.inflate(reader.changdu.com.reader.R.layout.page_item_sign_exchange, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PageItemSignExchangeBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be reported by name.
    int id;
    missingId: {
      id = reader.changdu.com.reader.R.id.item_0;
      // Typed only as View, because the inner views are reached through ItemSignExchangeBinding
      // rather than here.
      View item0 = ViewBindings.findChildViewById(rootView, id);
      if (item0 == null) {
        break missingId;
      }
      // Each nested binding is built right after its view is found, so nested bindings are created
      // in the order item_0, item_1, item_2, and a missing later id is reported only after the
      // earlier ones have been bound.
      ItemSignExchangeBinding binding_item0 = ItemSignExchangeBinding.bind(item0);

      id = reader.changdu.com.reader.R.id.item_1;
      View item1 = ViewBindings.findChildViewById(rootView, id);
      if (item1 == null) {
        break missingId;
      }
      ItemSignExchangeBinding binding_item1 = ItemSignExchangeBinding.bind(item1);

      id = reader.changdu.com.reader.R.id.item_2;
      View item2 = ViewBindings.findChildViewById(rootView, id);
      if (item2 == null) {
        break missingId;
      }
      ItemSignExchangeBinding binding_item2 = ItemSignExchangeBinding.bind(item2);

      // Reached only when all three items were found and bound; the cast requires a LinearLayout
      // root.
      return new PageItemSignExchangeBinding((LinearLayout) rootView, binding_item0, binding_item1,
          binding_item2);
    }
    // id still holds whichever of item_0, item_1 or item_2 was missing when the block was left.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
