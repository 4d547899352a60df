/*
 * Binds the chapter_pay_new_shop_d_0 layout, whose three required children are all held as plain
 * View references under a ConstraintLayout root. The inflate overloads build the tree and pass the
 * root to bind. bind checks the children in a fixed order and throws an exception naming the first
 * missing id.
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

public final class LayoutChapterPayNewShopD0Binding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed only as View, so bind checks that a view with this id exists but not its class. A caller
   * that needs a subclass must cast it. The same applies to the next two fields.
   */
  @NonNull
  public final View layoutCoins;

  @NonNull
  public final View panelSubModules;

  @NonNull
  public final View payMemberBenefitsStub;

  private LayoutChapterPayNewShopD0Binding(@NonNull ConstraintLayout rootView,
      @NonNull View layoutCoins, @NonNull View panelSubModules,
      @NonNull View payMemberBenefitsStub) {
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
  public static LayoutChapterPayNewShopD0Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutChapterPayNewShopD0Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only supplies layout params during inflation. The root is attached
    // to it below, and only if attachToParent is true.
    View root = inflater.inflate(R.layout.layout_chapter_pay_new_shop_d_0, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutChapterPayNewShopD0Binding bind(@NonNull View rootView) {
    // Holds the id of the lookup in progress, so the thrown message names the child that was not
    // found.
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

      // Reached only after all three lookups succeed. The cast assumes a ConstraintLayout root.
      return new LayoutChapterPayNewShopD0Binding((ConstraintLayout) rootView, layoutCoins,
          panelSubModules, payMemberBenefitsStub);
    }
    // Turns the failing id into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
