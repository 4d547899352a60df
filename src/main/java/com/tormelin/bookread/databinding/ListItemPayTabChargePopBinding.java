/*
 * Holds typed references to the list_item_pay_tab_charge_pop layout: its LinearLayout root, one
 * TextView and two ImageViews. Both inflate overloads inflate that layout and hand the result to
 * bind, which can also be called directly on a view inflated elsewhere. bind throws a
 * NullPointerException naming the first absent ID, so every binding it returns has all fields
 * non-null.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tormelin.bookread.R;

public final class ListItemPayTabChargePopBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView bonus;

  @NonNull
  public final ImageView check;

  @NonNull
  public final ImageView icon;

  /**
   * Private, so instances only come from bind, after every child has passed its null check.
   */
  private ListItemPayTabChargePopBinding(@NonNull LinearLayout rootView, @NonNull TextView bonus,
      @NonNull ImageView check, @NonNull ImageView icon) {
    this.rootView = rootView;
    this.bonus = bonus;
    this.check = check;
    this.icon = icon;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemPayTabChargePopBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemPayTabChargePopBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with parent but attachToRoot false takes layout params from parent without adding
    // the view. The view is added below only on request, and that case needs a non-null parent.
    View root = inflater.inflate(R.layout.list_item_pay_tab_charge_pop, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemPayTabChargePopBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one breaks out
    // and its ID is reported.
    int id;
    missingId: {
      id = R.id.bonus;
      TextView bonus = ViewBindings.findChildViewById(rootView, id);
      if (bonus == null) {
        break missingId;
      }

      id = R.id.check;
      ImageView check = ViewBindings.findChildViewById(rootView, id);
      if (check == null) {
        break missingId;
      }

      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      // The root must itself be a LinearLayout, or this cast throws ClassCastException.
      return new ListItemPayTabChargePopBinding((LinearLayout) rootView, bonus, check, icon);
    }
    // If bonus and icon are both missing, id still holds R.id.bonus here, because the lookups stop
    // at the first failure.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
