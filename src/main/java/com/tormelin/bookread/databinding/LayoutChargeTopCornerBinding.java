/*
 * Binds the layout_charge_top_corner layout to typed final fields, so callers reach its thirteen
 * required children without doing their own lookups. Either inflate overload builds the view tree
 * and hands its root to bind. bind looks up each child id in a fixed order and stops at the first
 * one that is absent; if all are found, it builds an instance through the private constructor. The
 * root must be a ConstraintLayout, and because every field is final an instance stays tied to the
 * tree it was bound from.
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
 * Holds the root plus one reference per required child; the constructor is private, so instances
 * come only from bind.
 */
public final class LayoutChargeTopCornerBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot; it is typed as ConstraintLayout because bind casts
   * the root view to that class.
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
   * A ConstraintLayout Group, so changing its visibility applies to each view it references rather
   * than to a view of its own.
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
   * Receives views that bind has already checked for null, so it stores them with no checks of its
   * own.
   */
  private LayoutChargeTopCornerBinding(@NonNull ConstraintLayout rootView,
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
  public static LayoutChargeTopCornerBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a parent and is attached
    // nowhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutChargeTopCornerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false even when attaching, so the parent only supplies layout params during inflation
    // and the addView below does the attaching; attachToParent set to true needs a non-null
    // parent, because addView is called on it.
    View root = inflater.inflate(R.layout.layout_charge_top_corner, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // The tree is bound the same way whether or not it was attached.
    return bind(root);
  }

  @NonNull
  public static LayoutChargeTopCornerBinding bind(@NonNull View rootView) {
    // The first missing child view leaves the block with its id kept for the error message.
    int id;
    // Each lookup sets id before searching, so after a break, id names the child that was not
    // found; the checks run in field order, so with both icon_seal and tip missing, only icon_seal
    // is reported.
    missingId: {
      id = R.id.count_down;
      // ViewBindings.findChildViewById searches the descendants of the root, not the root itself,
      // and returns null when nothing matches.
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

      // Reached only when all thirteen lookups succeeded; the cast throws ClassCastException if
      // the layout's root is not a ConstraintLayout.
      return new LayoutChargeTopCornerBinding((ConstraintLayout) rootView, countDown,
          iconPercentTip, iconSeal, iconSeal2, percent, sealParent, sealText, specialCorner,
          thirdSealIconBg, thirdSealIconGroup, thirdSealIconLight, thirdSealIconZan, tip);
    }
    // getResourceName returns the package:type/entry form, so a missing seal_text gives a message
    // ending in id/seal_text.
    String missingId = rootView.getResources().getResourceName(id);
    // bind never returns null: a failed lookup always ends in this exception.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
