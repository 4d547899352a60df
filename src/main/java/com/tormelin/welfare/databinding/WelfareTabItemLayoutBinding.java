/*
 * Binds welfare_tab_item_layout, whose root is RoundConstraintLayout rather than a plain
 * ConstraintLayout, and exposes its icon_img ImageView and my_title_tv TextView. inflate hands the
 * new tree to bind. bind finds both children by id and returns the binding or throws naming the
 * missing one.
 */
package com.tormelin.welfare.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tormelin.welfare.R;
import com.tormelin.welfare.widget.RoundConstraintLayout;

public final class WelfareTabItemLayoutBinding implements ViewBinding {
  @NonNull
  private final RoundConstraintLayout rootView;

  @NonNull
  public final ImageView iconImg;

  @NonNull
  public final TextView myTitleTv;

  private WelfareTabItemLayoutBinding(@NonNull RoundConstraintLayout rootView,
      @NonNull ImageView iconImg, @NonNull TextView myTitleTv) {
    this.rootView = rootView;
    this.iconImg = iconImg;
    this.myTitleTv = myTitleTv;
  }

  @Override
  @NonNull
  public RoundConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WelfareTabItemLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WelfareTabItemLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.welfare_tab_item_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WelfareTabItemLayoutBinding bind(@NonNull View rootView) {
    // Stops at the first missing child and reports its id.
    int id;
    missingId: {
      // R.id.icon_img is also looked up by the sign reward item binding; the search covers only
      // rootView's children, so sharing the id across layouts does not cross-match.
      id = R.id.icon_img;
      ImageView iconImg = ViewBindings.findChildViewById(rootView, id);
      if (iconImg == null) {
        break missingId;
      }

      id = R.id.my_title_tv;
      TextView myTitleTv = ViewBindings.findChildViewById(rootView, id);
      if (myTitleTv == null) {
        break missingId;
      }

      // If the layout's root changes to another class, this cast throws ClassCastException even
      // though both children were found.
      return new WelfareTabItemLayoutBinding((RoundConstraintLayout) rootView, iconImg, myTitleTv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
