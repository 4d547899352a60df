/*
 * Inflates one chapter pay layout and binds its three required children as final fields beside a
 * ConstraintLayout root. Both inflate overloads end in bind. bind looks up each id under the root
 * in a fixed order and either builds the holder or throws, naming the first id it could not find.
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

public final class LayoutChapterPayNewShopD1Binding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed only as View, so callers must cast it before using any widget-specific method.
   */
  @NonNull
  public final View layoutCoins;

  @NonNull
  public final View panelSubModules;

  @NonNull
  public final View payMemberBenefitsStub;

  private LayoutChapterPayNewShopD1Binding(@NonNull ConstraintLayout rootView,
      @NonNull View layoutCoins, @NonNull View panelSubModules, @NonNull View payMemberBenefitsStub) {
    this.rootView = rootView;
    this.layoutCoins = layoutCoins;
    this.panelSubModules = panelSubModules;
    this.payMemberBenefitsStub = payMemberBenefitsStub;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutChapterPayNewShopD1Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutChapterPayNewShopD1Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so it can supply layout params, but attaching is left to the explicit
    // addView below. With attachToRoot true the inflater would return the parent instead of the
    // inflated root, and bind needs that root.
    View root = inflater.inflate(R.layout.layout_chapter_pay_new_shop_d_1, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutChapterPayNewShopD1Binding bind(@NonNull View rootView) {
    // Each missing view breaks out of the block with its id, which is then reported.
    int id;
    missingId: {
      id = R.id.layout_coins;
      View layoutCoins = ViewBindings.findChildViewById(rootView, id);
      if (layoutCoins == null) {
        break missingId;
      }

      id = R.id.panel_sub_modules;
      View panelSubModules = ViewBindings.findChildViewById(rootView, id);
      if (panelSubModules == null) {
        break missingId;
      }

      id = R.id.pay_member_benefits_stub;
      View payMemberBenefitsStub = ViewBindings.findChildViewById(rootView, id);
      if (payMemberBenefitsStub == null) {
        break missingId;
      }

      // The cast throws ClassCastException if rootView is not a ConstraintLayout, for example when
      // bind is called on some other view.
      return new LayoutChapterPayNewShopD1Binding((ConstraintLayout) rootView, layoutCoins,
          panelSubModules, payMemberBenefitsStub);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
