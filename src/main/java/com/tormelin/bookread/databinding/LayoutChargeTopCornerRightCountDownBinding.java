/*
 * Binds the layout_charge_top_corner_right_count_down layout to final fields for the same thirteen
 * child ids that LayoutChargeTopCornerBinding requires, so code can drive either layout through
 * the same set of view names. An inflate call creates the tree from this layout resource and
 * passes its root to bind. bind resolves the ids one by one, throws for the first one it cannot
 * find, and otherwise constructs the instance. The root view must be a ConstraintLayout for the
 * final cast to succeed.
 */
package com.tormelin.bookread.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tormelin.bookread.R;
import com.tormelin.commonlib.view.CustomCountDowView;

/**
 * Only bind creates instances, because the constructor is private; each public field is fixed at
 * construction.
 */
public final class LayoutChargeTopCornerRightCountDownBinding implements ViewBinding {
  /**
   * Returned by getRoot; it holds the exact view that was passed to bind, cast to
   * ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CustomCountDowView countDown;

  @NonNull
  public final ImageView iconPercentTip;

  @NonNull
  public final ImageView iconSeal;

  @NonNull
  public final ImageView iconSeal2;

  @NonNull
  public final TextView percent;

  @NonNull
  public final LinearLayout sealParent;

  @NonNull
  public final TextView sealText;

  @NonNull
  public final TextView specialCorner;

  @NonNull
  public final ImageView thirdSealIconBg;

  /**
   * Being a ConstraintLayout Group, this view's visibility is propagated to the views it
   * references inside the same parent.
   */
  @NonNull
  public final Group thirdSealIconGroup;

  @NonNull
  public final ImageView thirdSealIconLight;

  @NonNull
  public final ImageView thirdSealIconZan;

  @NonNull
  public final TextView tip;

  /**
   * All arguments have already passed the null checks in bind, so no further validation happens
   * here.
   */
  private LayoutChargeTopCornerRightCountDownBinding(@NonNull ConstraintLayout rootView,
      @NonNull CustomCountDowView countDown, @NonNull ImageView iconPercentTip,
      @NonNull ImageView iconSeal, @NonNull ImageView iconSeal2, @NonNull TextView percent,
      @NonNull LinearLayout sealParent, @NonNull TextView sealText,
      @NonNull TextView specialCorner, @NonNull ImageView thirdSealIconBg,
      @NonNull Group thirdSealIconGroup, @NonNull ImageView thirdSealIconLight,
      @NonNull ImageView thirdSealIconZan, @NonNull TextView tip) {
    this.rootView = rootView;
    this.countDown = countDown;
    this.iconPercentTip = iconPercentTip;
    this.iconSeal = iconSeal;
    this.iconSeal2 = iconSeal2;
    this.percent = percent;
    this.sealParent = sealParent;
    this.sealText = sealText;
    this.specialCorner = specialCorner;
    this.thirdSealIconBg = thirdSealIconBg;
    this.thirdSealIconGroup = thirdSealIconGroup;
    this.thirdSealIconLight = thirdSealIconLight;
    this.thirdSealIconZan = thirdSealIconZan;
    this.tip = tip;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutChargeTopCornerRightCountDownBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Uses a null parent and no attaching, so the returned root carries no parent-derived layout
    // params until someone adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutChargeTopCornerRightCountDownBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach, so a non-null parent only shapes the root's layout
    // params; attaching happens in the next step and requires parent to be non-null whenever
    // attachToParent is true.
    View root = inflater.inflate(R.layout.layout_charge_top_corner_right_count_down, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding happens after any attaching, so a failed bind can leave the root already added to
    // parent.
    return bind(root);
  }

  @NonNull
  public static LayoutChargeTopCornerRightCountDownBinding bind(@NonNull View rootView) {
    // The first missing child view leaves the block with its id kept for the error message.
    int id;
    // id is updated before each lookup, so breaking out leaves it holding the first absent id; for
    // example, if percent is missing, the four ids before it were found and id equals
    // R.id.percent.
    missingId: {
      id = R.id.count_down;
      // The lookup covers the root's descendants only, and a null result sends control straight to
      // the error path.
      CustomCountDowView countDown = ViewBindings.findChildViewById(rootView, id);
      if (countDown == null) {
        break missingId;
      }

      id = R.id.icon_percent_tip;
      ImageView iconPercentTip = ViewBindings.findChildViewById(rootView, id);
      if (iconPercentTip == null) {
        break missingId;
      }

      id = R.id.icon_seal;
      ImageView iconSeal = ViewBindings.findChildViewById(rootView, id);
      if (iconSeal == null) {
        break missingId;
      }

      id = R.id.icon_seal_2;
      ImageView iconSeal2 = ViewBindings.findChildViewById(rootView, id);
      if (iconSeal2 == null) {
        break missingId;
      }

      id = R.id.percent;
      TextView percent = ViewBindings.findChildViewById(rootView, id);
      if (percent == null) {
        break missingId;
      }

      id = R.id.seal_parent;
      LinearLayout sealParent = ViewBindings.findChildViewById(rootView, id);
      if (sealParent == null) {
        break missingId;
      }

      id = R.id.seal_text;
      TextView sealText = ViewBindings.findChildViewById(rootView, id);
      if (sealText == null) {
        break missingId;
      }

      id = R.id.special_corner;
      TextView specialCorner = ViewBindings.findChildViewById(rootView, id);
      if (specialCorner == null) {
        break missingId;
      }

      id = R.id.third_seal_icon_bg;
      ImageView thirdSealIconBg = ViewBindings.findChildViewById(rootView, id);
      if (thirdSealIconBg == null) {
        break missingId;
      }

      id = R.id.third_seal_icon_group;
      Group thirdSealIconGroup = ViewBindings.findChildViewById(rootView, id);
      if (thirdSealIconGroup == null) {
        break missingId;
      }

      id = R.id.third_seal_icon_light;
      ImageView thirdSealIconLight = ViewBindings.findChildViewById(rootView, id);
      if (thirdSealIconLight == null) {
        break missingId;
      }

      id = R.id.third_seal_icon_zan;
      ImageView thirdSealIconZan = ViewBindings.findChildViewById(rootView, id);
      if (thirdSealIconZan == null) {
        break missingId;
      }

      id = R.id.tip;
      TextView tip = ViewBindings.findChildViewById(rootView, id);
      if (tip == null) {
        break missingId;
      }

      // Reached only when no lookup broke out; a root of any class other than ConstraintLayout
      // makes this cast throw ClassCastException.
      return new LayoutChargeTopCornerRightCountDownBinding((ConstraintLayout) rootView, countDown,
          iconPercentTip, iconSeal, iconSeal2, percent, sealParent, sealText, specialCorner,
          thirdSealIconBg, thirdSealIconGroup, thirdSealIconLight, thirdSealIconZan, tip);
    }
    // Converts the numeric id back to its package:type/entry name for the message, for instance
    // one ending in id/tip.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view always surfaces as this exception, never as a null binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
