/*
 * Binds the welfare_sign_gain_item_layout_715 layout to an icon image and a name text, the same
 * two ids that WelfareSignGainItemLayoutBinding resolves from its own layout. inflate creates the
 * view, attaches it to parent only on request, and calls bind. bind checks icon_img before name_tv
 * and throws a NullPointerException naming whichever is missing first.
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

public final class WelfareSignGainItemLayout715Binding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView iconImg;

  @NonNull
  public final TextView nameTv;

  private WelfareSignGainItemLayout715Binding(@NonNull ConstraintLayout rootView,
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
  public static WelfareSignGainItemLayout715Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WelfareSignGainItemLayout715Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.welfare_sign_gain_item_layout_715, parent, false);
    // parent must be non-null when attachToParent is true, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WelfareSignGainItemLayout715Binding bind(@NonNull View rootView) {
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

      // The root is cast, not looked up, so the layout's top element must be a ConstraintLayout or
      // this line throws ClassCastException.
      return new WelfareSignGainItemLayout715Binding((ConstraintLayout) rootView, iconImg, nameTv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
