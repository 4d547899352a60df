/*
 * Binds a container that holds a single AsyncViewStub and exposes it as a field. The inflate
 * overloads build the layout and pass its root to bind. bind then finds the stub below the root or
 * throws with that stub's resource name. What the stub loads, and when, is left to code that uses
 * the field.
 */
package com.tormelin.bookread.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tormelin.bookread.R;
import com.tormelin.frame.inflate.AsyncViewStub;

public final class LayoutShopCoinActivityZoneLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The only child this binding reaches; the binding does not inflate anything through it.
   */
  @NonNull
  public final AsyncViewStub avsLayoutActRechargeView;

  private LayoutShopCoinActivityZoneLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull AsyncViewStub avsLayoutActRechargeView) {
    this.rootView = rootView;
    this.avsLayoutActRechargeView = avsLayoutActRechargeView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutShopCoinActivityZoneLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutShopCoinActivityZoneLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only shapes layout params; the view is added to it solely when
    // attachToParent is true, which then needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_shop_coin_activity_zone_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutShopCoinActivityZoneLayoutBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.avs_layout_act_recharge_view;
      AsyncViewStub avsLayoutActRechargeView = ViewBindings.findChildViewById(rootView, id);
      if (avsLayoutActRechargeView == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a ConstraintLayout; any other root type throws a
      // ClassCastException.
      return new LayoutShopCoinActivityZoneLayoutBinding((ConstraintLayout) rootView,
          avsLayoutActRechargeView);
    }
    // With a single lookup, id can only be the stub's id here.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
