/*
 * Gives typed access to the views of the chapter_pay_mix_vip layout. The inflate overloads create
 * the view tree, and bind looks up the six required children in a fixed order. bind wraps the
 * panel_buy child in a LayoutChargeMixItemPriceBinding and either returns the binding or throws an
 * exception that names the first missing id.
 */
package com.tormelin.bookread.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tormelin.bookread.R;
import com.tormelin.frame.inflate.AsyncViewStub;
import com.tormelin.widgets.LinearColorTextView;
import com.tormelin.common.view.SpaceView;

public final class LayoutChapterPayMixVipBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final SpaceView bg;

  /**
   * Binding of the included price panel. Its inner views are reached through this object, not
   * through this class.
   */
  @NonNull
  public final LayoutChargeMixItemPriceBinding panelBuy;

  @NonNull
  public final SpaceView stateDefault;

  @NonNull
  public final TextView subTitle;

  @NonNull
  public final LinearColorTextView title;

  @NonNull
  public final AsyncViewStub topGroup;

  private LayoutChapterPayMixVipBinding(@NonNull ConstraintLayout rootView, @NonNull SpaceView bg,
      @NonNull LayoutChargeMixItemPriceBinding panelBuy, @NonNull SpaceView stateDefault,
      @NonNull TextView subTitle, @NonNull LinearColorTextView title,
      @NonNull AsyncViewStub topGroup) {
    this.rootView = rootView;
    this.bg = bg;
    this.panelBuy = panelBuy;
    this.stateDefault = stateDefault;
    this.subTitle = subTitle;
    this.title = title;
    this.topGroup = topGroup;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutChapterPayMixVipBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root is created without container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutChapterPayMixVipBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if one is given, only supplies layout params during inflation. Attaching happens
    // separately below, and only when attachToParent is true.
    View root = inflater.inflate(R.layout.layout_chapter_pay_mix_vip, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutChapterPayMixVipBinding bind(@NonNull View rootView) {
    // Keeps the last id looked up, so after a break the thrown message reports that view. For
    // example, a missing title leaves R.id.title here.
    int id;
    missingId: {
      id = R.id.bg;
      SpaceView bg = ViewBindings.findChildViewById(rootView, id);
      if (bg == null) {
        break missingId;
      }

      id = R.id.panel_buy;
      View panelBuy = ViewBindings.findChildViewById(rootView, id);
      if (panelBuy == null) {
        break missingId;
      }
      // Binds the included panel right after it is found and before state_default is searched.
      LayoutChargeMixItemPriceBinding binding_panelBuy = LayoutChargeMixItemPriceBinding.bind(panelBuy);

      id = R.id.state_default;
      SpaceView stateDefault = ViewBindings.findChildViewById(rootView, id);
      if (stateDefault == null) {
        break missingId;
      }

      id = R.id.sub_title;
      TextView subTitle = ViewBindings.findChildViewById(rootView, id);
      if (subTitle == null) {
        break missingId;
      }

      id = R.id.title;
      LinearColorTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.top_group;
      AsyncViewStub topGroup = ViewBindings.findChildViewById(rootView, id);
      if (topGroup == null) {
        break missingId;
      }

      // Reached only after all six lookups succeed. The cast requires the layout's top element to
      // be a ConstraintLayout.
      return new LayoutChapterPayMixVipBinding((ConstraintLayout) rootView, bg, binding_panelBuy,
          stateDefault, subTitle, title, topGroup);
    }
    // Resolves the failing id to its resource name so the exception message reads as a name, not a
    // number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
