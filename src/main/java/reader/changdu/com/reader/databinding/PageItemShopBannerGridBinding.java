/*
 * Binds the page_item_shop_banner_grid layout, whose root is itself an ExpandableHeightGridView
 * with no child views bound. bind therefore does no id lookups; it only rejects a null root and
 * casts.
 */
package reader.changdu.com.reader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.tormelin.commonlib.view.ExpandableHeightGridView;

import reader.changdu.com.reader.R;

public final class PageItemShopBannerGridBinding implements ViewBinding {
  @NonNull
  private final ExpandableHeightGridView rootView;

  private PageItemShopBannerGridBinding(@NonNull ExpandableHeightGridView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ExpandableHeightGridView getRoot() {
    return rootView;
  }

  @NonNull
  public static PageItemShopBannerGridBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PageItemShopBannerGridBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.page_item_shop_banner_grid, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PageItemShopBannerGridBinding bind(@NonNull View rootView) {
    // With no children to look up, there is no missing-id path; a null root throws
    // NullPointerException with message rootView before the cast runs.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not an ExpandableHeightGridView throws ClassCastException.
    return new PageItemShopBannerGridBinding((ExpandableHeightGridView) rootView);
  }
}
