/*
 * Binds the welfare_sign_gain_item_layout layout, an icon image plus a name text. It is also the
 * nested binding for each of the five num_ entries of WelfareSignGainToastLayoutBinding. The
 * inflate overloads create a fresh view tree, while bind wraps a tree that already exists, as it
 * does inside that toast layout.
 */
package com.tormelin.welfare.databinding;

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

import com.tormelin.welfare.R;

public final class WelfareSignGainItemLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView iconImg;

  @NonNull
  public final TextView nameTv;

  private WelfareSignGainItemLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView iconImg, @NonNull TextView nameTv) {
    this.rootView = rootView;
    this.iconImg = iconImg;
    this.nameTv = nameTv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WelfareSignGainItemLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WelfareSignGainItemLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.welfare_sign_gain_item_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * When the toast binding calls this, rootView is an included copy of this layout. The lookups
   * then search only that copy and the cast applies to that copy's root, and a missing icon_img or
   * name_tv there throws from here with the inner id.
   */
  @NonNull
  public static WelfareSignGainItemLayoutBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first, so the first missing view is reported by name.
    int id;
    missingId: {
      id = R.id.icon_img;
      ImageView iconImg = ViewBindings.findChildViewById(rootView, id);
      if (iconImg == null) {
        break missingId;
      }

      id = R.id.name_tv;
      TextView nameTv = ViewBindings.findChildViewById(rootView, id);
      if (nameTv == null) {
        break missingId;
      }

      return new WelfareSignGainItemLayoutBinding((ConstraintLayout) rootView, iconImg, nameTv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
