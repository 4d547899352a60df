/*
 * Binds detail_market_info_group_layout, a LinearLayout holding two ViewStub placeholders, one for
 * the book discount group and one for the normal free group. bind checks that both stubs exist
 * before building the instance. The stubs stay uninflated here, and inflating them is left to
 * callers.
 */
package reader.changdu.com.reader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import reader.changdu.com.reader.R;

public final class DetailMarketInfoGroupLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Standard ViewStub rules apply: inflate() replaces the stub in its parent, so this field then
   * points at a detached stub, and a second inflate() throws IllegalStateException.
   */
  @NonNull
  public final ViewStub bookDiscountGroupStub;

  @NonNull
  public final ViewStub normalFreeGroupStub;

  private DetailMarketInfoGroupLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull ViewStub bookDiscountGroupStub, @NonNull ViewStub normalFreeGroupStub) {
    this.rootView = rootView;
    this.bookDiscountGroupStub = bookDiscountGroupStub;
    this.normalFreeGroupStub = normalFreeGroupStub;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DetailMarketInfoGroupLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DetailMarketInfoGroupLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Not attached by the inflater; addView below attaches only when asked and requires a non-null
    // parent.
    View root = inflater.inflate(R.layout.detail_market_info_group_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DetailMarketInfoGroupLayoutBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // book_discount_group_stub is checked before normal_free_group_stub, so if both are absent the
    // message names the first.
    missingId: {
      id = R.id.book_discount_group_stub;
      ViewStub bookDiscountGroupStub = ViewBindings.findChildViewById(rootView, id);
      if (bookDiscountGroupStub == null) {
        break missingId;
      }

      id = R.id.normal_free_group_stub;
      ViewStub normalFreeGroupStub = ViewBindings.findChildViewById(rootView, id);
      if (normalFreeGroupStub == null) {
        break missingId;
      }

      return new DetailMarketInfoGroupLayoutBinding((LinearLayout) rootView, bookDiscountGroupStub,
          normalFreeGroupStub);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
