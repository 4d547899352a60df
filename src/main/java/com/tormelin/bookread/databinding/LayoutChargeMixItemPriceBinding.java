/*
 * Binds the price layout, which holds a RollingTextView named action and two TextViews, origin and
 * suffix. inflate loads R.layout.layout_charge_mix_item_price and calls bind. bind checks the
 * three ids in order and builds the binding only if all are found.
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
import com.tormelin.widgets.RollingTextView;

public final class LayoutChargeMixItemPriceBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RollingTextView action;

  @NonNull
  public final TextView origin;

  @NonNull
  public final TextView suffix;

  private LayoutChargeMixItemPriceBinding(@NonNull ConstraintLayout rootView,
      @NonNull RollingTextView action, @NonNull TextView origin, @NonNull TextView suffix) {
    this.rootView = rootView;
    this.action = action;
    this.origin = origin;
    this.suffix = suffix;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutChargeMixItemPriceBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience overload: no parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutChargeMixItemPriceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_charge_mix_item_price, parent, false);
    // A true attachToParent with a null parent throws NullPointerException from addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutChargeMixItemPriceBinding bind(@NonNull View rootView) {
    // On the first missing view, break out and report its id.
    int id;
    // With action present but origin and suffix absent, the block exits at origin, so the
    // exception names origin.
    missingId: {
      id = R.id.action;
      RollingTextView action = ViewBindings.findChildViewById(rootView, id);
      if (action == null) {
        break missingId;
      }

      id = R.id.origin;
      TextView origin = ViewBindings.findChildViewById(rootView, id);
      if (origin == null) {
        break missingId;
      }

      id = R.id.suffix;
      TextView suffix = ViewBindings.findChildViewById(rootView, id);
      if (suffix == null) {
        break missingId;
      }

      // The cast requires the root to be a ConstraintLayout, the type getRoot returns.
      return new LayoutChargeMixItemPriceBinding((ConstraintLayout) rootView, action, origin,
          suffix);
    }
    // The message is built from the resource name, not from the raw integer id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
