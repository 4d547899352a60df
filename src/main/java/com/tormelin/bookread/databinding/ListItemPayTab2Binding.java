/*
 * Binds list_item_pay_tab_2, a ConstraintLayout whose three required children are disTv, iconImg
 * and tipStyleBg. The inflate methods produce the view tree and pass it to bind. bind resolves the
 * children one by one, in the order they are declared, and builds the binding only once all three
 * are found. A missing child ends in a NullPointerException naming that view's resource id.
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
import com.tormelin.common.view.SpaceView;

public final class ListItemPayTab2Binding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView disTv;

  @NonNull
  public final ImageView iconImg;

  @NonNull
  public final SpaceView tipStyleBg;

  private ListItemPayTab2Binding(@NonNull ConstraintLayout rootView, @NonNull TextView disTv,
      @NonNull ImageView iconImg, @NonNull SpaceView tipStyleBg) {
    this.rootView = rootView;
    this.disTv = disTv;
    this.iconImg = iconImg;
    this.tipStyleBg = tipStyleBg;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemPayTab2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemPayTab2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root's layout params can be derived from it; the inflater
    // never attaches, so addView below is the only attach and happens at most once.
    View root = inflater.inflate(R.layout.list_item_pay_tab_2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemPayTab2Binding bind(@NonNull View rootView) {
    // Stops at the first required child view that is missing and reports its id.
    int id;
    // Checks run dis_tv, icon_img, tip_style_bg; if both icon_img and tip_style_bg are absent, id
    // still holds icon_img at the break, so that is the name reported.
    missingId: {
      id = R.id.dis_tv;
      TextView disTv = ViewBindings.findChildViewById(rootView, id);
      if (disTv == null) {
        break missingId;
      }

      id = R.id.icon_img;
      ImageView iconImg = ViewBindings.findChildViewById(rootView, id);
      if (iconImg == null) {
        break missingId;
      }

      id = R.id.tip_style_bg;
      SpaceView tipStyleBg = ViewBindings.findChildViewById(rootView, id);
      if (tipStyleBg == null) {
        break missingId;
      }

      return new ListItemPayTab2Binding((ConstraintLayout) rootView, disTv, iconImg, tipStyleBg);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
