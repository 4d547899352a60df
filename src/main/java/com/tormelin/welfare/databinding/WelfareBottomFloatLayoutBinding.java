/*
 * View binding for the welfare_bottom_float_layout layout. It inflates the layout or wraps an
 * existing root, finds each required child by id and keeps them in final fields; the count-down
 * child is held as its own HmsCountDownLayoutBinding rather than as a plain view. bind checks
 * children in a fixed order and throws a NullPointerException naming the first missing id's
 * resource. A nested view lacking one of its own children fails inside
 * HmsCountDownLayoutBinding.bind instead, before the later outer ids are checked.
 */
package com.tormelin.welfare.databinding;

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

import com.tormelin.welfare.R;

public final class WelfareBottomFloatLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView bottomFloatBtn;

  /**
   * Binding of the nested layout; its root is the bottom_float_cdv view as a LinearLayout, reached
   * through getRoot.
   */
  @NonNull
  public final HmsCountDownLayoutBinding bottomFloatCdv;

  @NonNull
  public final LinearLayout bottomFloatCdvGroup;

  @NonNull
  public final ImageView bottomFloatClose;

  @NonNull
  public final ImageView bottomFloatIcon;

  @NonNull
  public final TextView bottomFloatTitle;

  @NonNull
  public final View closeView;

  private WelfareBottomFloatLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull TextView bottomFloatBtn, @NonNull HmsCountDownLayoutBinding bottomFloatCdv,
      @NonNull LinearLayout bottomFloatCdvGroup, @NonNull ImageView bottomFloatClose,
      @NonNull ImageView bottomFloatIcon, @NonNull TextView bottomFloatTitle,
      @NonNull View closeView) {
    this.rootView = rootView;
    this.bottomFloatBtn = bottomFloatBtn;
    this.bottomFloatCdv = bottomFloatCdv;
    this.bottomFloatCdvGroup = bottomFloatCdvGroup;
    this.bottomFloatClose = bottomFloatClose;
    this.bottomFloatIcon = bottomFloatIcon;
    this.bottomFloatTitle = bottomFloatTitle;
    this.closeView = closeView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WelfareBottomFloatLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WelfareBottomFloatLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only to build the root's layout params; attaching is done separately by
    // addView when asked.
    View root = inflater.inflate(R.layout.welfare_bottom_float_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WelfareBottomFloatLayoutBinding bind(@NonNull View rootView) {
    int id;
    // A break exits here with id set to the failing lookup, so the message below names that
    // resource.
    missingId: {
      id = R.id.bottom_float_btn;
      TextView bottomFloatBtn = ViewBindings.findChildViewById(rootView, id);
      if (bottomFloatBtn == null) {
        break missingId;
      }

      id = R.id.bottom_float_cdv;
      // Found as a plain View; HmsCountDownLayoutBinding.bind then requires it to be a
      // LinearLayout holding all of that layout's children.
      View bottomFloatCdv = ViewBindings.findChildViewById(rootView, id);
      if (bottomFloatCdv == null) {
        break missingId;
      }
      // A missing child in the nested layout throws from here with that layout's id, so the outer
      // ids after this one are never checked.
      HmsCountDownLayoutBinding binding_bottomFloatCdv = HmsCountDownLayoutBinding.bind(bottomFloatCdv);

      id = R.id.bottom_float_cdv_group;
      LinearLayout bottomFloatCdvGroup = ViewBindings.findChildViewById(rootView, id);
      if (bottomFloatCdvGroup == null) {
        break missingId;
      }

      id = R.id.bottom_float_close;
      ImageView bottomFloatClose = ViewBindings.findChildViewById(rootView, id);
      if (bottomFloatClose == null) {
        break missingId;
      }

      id = R.id.bottom_float_icon;
      ImageView bottomFloatIcon = ViewBindings.findChildViewById(rootView, id);
      if (bottomFloatIcon == null) {
        break missingId;
      }

      id = R.id.bottom_float_title;
      TextView bottomFloatTitle = ViewBindings.findChildViewById(rootView, id);
      if (bottomFloatTitle == null) {
        break missingId;
      }

      id = R.id.close_view;
      View closeView = ViewBindings.findChildViewById(rootView, id);
      if (closeView == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if the layout's root is not a LinearLayout.
      return new WelfareBottomFloatLayoutBinding((LinearLayout) rootView, bottomFloatBtn,
          binding_bottomFloatCdv, bottomFloatCdvGroup, bottomFloatClose, bottomFloatIcon,
          bottomFloatTitle, closeView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
