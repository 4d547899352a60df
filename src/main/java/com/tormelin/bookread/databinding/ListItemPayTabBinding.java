/*
 * Gives typed access to the list_item_pay_tab layout: a LinearLayout root holding the bonus text
 * view and the check and icon image views. inflate builds the views, optionally adds the root to a
 * parent, and hands it to bind. bind finds each child by id and either returns a fully populated
 * binding or throws, naming the first id it could not find.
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

public final class ListItemPayTabBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView bonus;

  @NonNull
  public final ImageView check;

  @NonNull
  public final ImageView icon;

  private ListItemPayTabBinding(@NonNull LinearLayout rootView, @NonNull TextView bonus,
      @NonNull ImageView check, @NonNull ImageView icon) {
    this.rootView = rootView;
    this.bonus = bonus;
    this.check = check;
    this.icon = icon;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns the same root view that bind received, not a copy, so changes made through it show
    // on screen.
    return rootView;
  }

  @NonNull
  public static ListItemPayTabBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemPayTabBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.list_item_pay_tab, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemPayTabBinding bind(@NonNull View rootView) {
    // Stops at the first required child view that is missing and reports its id.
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

      return new ListItemPayTabBinding((LinearLayout) rootView, bonus, check, icon);
    }
    // Reached only through a break, with id set to the lookup that failed; getResourceName turns
    // it into the package:type/name form, so a missing check view yields a message ending in
    // id/check.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
