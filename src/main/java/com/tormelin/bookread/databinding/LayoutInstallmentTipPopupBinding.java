/*
 * Binds the layout_installment_tip_popup tree, rooted in a ConstraintLayout, to eight required
 * children: two arrow images, a divider, an inner panel and two label/value text pairs. inflate
 * builds the tree and passes it to bind, which looks up each child by id in a fixed order. Binding
 * succeeds only when all eight are found. Otherwise it throws on the first one that is absent, so
 * callers never receive a partly filled binding.
 */
package com.tormelin.bookread.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tormelin.bookread.R;

public final class LayoutInstallmentTipPopupBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView arrowDown;

  @NonNull
  public final ImageView arrowTop;

  @NonNull
  public final View divider;

  @NonNull
  public final ConstraintLayout panel;

  @NonNull
  public final TextView startingLabel;

  @NonNull
  public final TextView startingValue;

  @NonNull
  public final TextView totalLabel;

  @NonNull
  public final TextView totalValue;

  private LayoutInstallmentTipPopupBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView arrowDown, @NonNull ImageView arrowTop, @NonNull View divider,
      @NonNull ConstraintLayout panel, @NonNull TextView startingLabel,
      @NonNull TextView startingValue, @NonNull TextView totalLabel, @NonNull TextView totalValue) {
    this.rootView = rootView;
    this.arrowDown = arrowDown;
    this.arrowTop = arrowTop;
    this.divider = divider;
    this.panel = panel;
    this.startingLabel = startingLabel;
    this.startingValue = startingValue;
    this.totalLabel = totalLabel;
    this.totalValue = totalValue;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutInstallmentTipPopupBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and no attachment, so the root is created standalone and the XML layout
    // parameters of its top element are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutInstallmentTipPopupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches; a true attachToParent adds the root afterwards and needs a
    // non-null parent, otherwise addView throws.
    View root = inflater.inflate(R.layout.layout_installment_tip_popup, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutInstallmentTipPopupBinding bind(@NonNull View rootView) {
    int id;
    // Eight lookups run in field order, each storing its id first. If total_value is missing, the
    // first seven succeed, the eighth returns null, and the break leaves id set to total_value for
    // the message below.
    missingId: {
      id = R.id.arrow_down;
      ImageView arrowDown = ViewBindings.findChildViewById(rootView, id);
      if (arrowDown == null) {
        break missingId;
      }

      id = R.id.arrow_top;
      ImageView arrowTop = ViewBindings.findChildViewById(rootView, id);
      if (arrowTop == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.panel;
      ConstraintLayout panel = ViewBindings.findChildViewById(rootView, id);
      if (panel == null) {
        break missingId;
      }

      id = R.id.starting_label;
      TextView startingLabel = ViewBindings.findChildViewById(rootView, id);
      if (startingLabel == null) {
        break missingId;
      }

      id = R.id.starting_value;
      TextView startingValue = ViewBindings.findChildViewById(rootView, id);
      if (startingValue == null) {
        break missingId;
      }

      id = R.id.total_label;
      TextView totalLabel = ViewBindings.findChildViewById(rootView, id);
      if (totalLabel == null) {
        break missingId;
      }

      id = R.id.total_value;
      TextView totalValue = ViewBindings.findChildViewById(rootView, id);
      if (totalValue == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded; a root that is not a ConstraintLayout makes this
      // cast throw ClassCastException.
      return new LayoutInstallmentTipPopupBinding((ConstraintLayout) rootView, arrowDown, arrowTop,
          divider, panel, startingLabel, startingValue, totalLabel, totalValue);
    }
    // Turns the failed id into its package-qualified resource name so the exception identifies the
    // absent view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
