/*
 * Binds a ConstraintLayout holding one AsyncViewStub, exposed as vipStub. Both inflate overloads
 * end in bind. bind finds the stub below the root and throws a NullPointerException carrying the
 * stub's resource name when it is absent.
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

public final class LayoutShopCoinSubscribeVipLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Located by bind only; using the stub is left to the code holding this binding.
   */
  @NonNull
  public final AsyncViewStub vipStub;

  private LayoutShopCoinSubscribeVipLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull AsyncViewStub vipStub) {
    this.rootView = rootView;
    this.vipStub = vipStub;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutShopCoinSubscribeVipLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutShopCoinSubscribeVipLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Supplying the parent lets layout params match it; attachment happens separately, and only
    // with a non-null parent.
    View root = inflater.inflate(R.layout.layout_shop_coin_subscribe_vip_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutShopCoinSubscribeVipLayoutBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.vip_stub;
      AsyncViewStub vipStub = ViewBindings.findChildViewById(rootView, id);
      if (vipStub == null) {
        break missingId;
      }

      // A root that is not a ConstraintLayout makes this cast throw ClassCastException.
      return new LayoutShopCoinSubscribeVipLayoutBinding((ConstraintLayout) rootView, vipStub);
    }
    // id can only be vip_stub here, since it is the sole lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
