/*
 * Gives typed access to the welfare_item_sign layout: title and subtitle text, a sign button, a
 * ConstraintLayout button group, two highlight images, an expand image with a Group helper, a
 * RecyclerView sign list and a bottom spacer. inflate creates the tree using the parent's layout
 * params and passes the root to bind. bind checks all ten children in a fixed order, and either
 * builds the binding in one step or throws a NullPointerException naming the first missing id. The
 * fields are final, so a binding stays tied to the one tree it was built from.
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
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tormelin.common.view.SpaceView;
import com.tormelin.welfare.R;

public final class WelfareItemSignBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final SpaceView bottomSpace;

  /**
   * A nested ConstraintLayout, separate from rootView; bind finds it with the same descendant
   * search it uses for the leaf views.
   */
  @NonNull
  public final ConstraintLayout btnGroup;

  @NonNull
  public final ImageView btnHighLight;

  /**
   * Group is a ConstraintLayout helper rather than a container; the layout's referenced ids decide
   * which views it affects, not this class.
   */
  @NonNull
  public final Group expandGroup;

  @NonNull
  public final ImageView expandImg;

  @NonNull
  public final ImageView itemHighLight;

  @NonNull
  public final TextView signBtn;

  @NonNull
  public final RecyclerView signList;

  @NonNull
  public final TextView subTitleTv;

  @NonNull
  public final TextView titleTv;

  private WelfareItemSignBinding(@NonNull ConstraintLayout rootView,
      @NonNull SpaceView bottomSpace, @NonNull ConstraintLayout btnGroup,
      @NonNull ImageView btnHighLight, @NonNull Group expandGroup, @NonNull ImageView expandImg,
      @NonNull ImageView itemHighLight, @NonNull TextView signBtn, @NonNull RecyclerView signList,
      @NonNull TextView subTitleTv, @NonNull TextView titleTv) {
    this.rootView = rootView;
    this.bottomSpace = bottomSpace;
    this.btnGroup = btnGroup;
    this.btnHighLight = btnHighLight;
    this.expandGroup = expandGroup;
    this.expandImg = expandImg;
    this.itemHighLight = itemHighLight;
    this.signBtn = signBtn;
    this.signList = signList;
    this.subTitleTv = subTitleTv;
    this.titleTv = titleTv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WelfareItemSignBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WelfareItemSignBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root gets parent's layout params but is attached only through addView below, which needs
    // a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.welfare_item_sign, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WelfareItemSignBinding bind(@NonNull View rootView) {
    // Keeps the id being looked up so a missing view can be named in the error.
    int id;
    missingId: {
      // Lookups run in alphabetical order of id names, from bottom_space through title_tv. This
      // order decides what gets reported: if sign_list and title_tv are both absent, the loop
      // stops at sign_list, and only sign_list appears in the error.
      id = R.id.bottom_space;
      SpaceView bottomSpace = ViewBindings.findChildViewById(rootView, id);
      if (bottomSpace == null) {
        break missingId;
      }

      id = R.id.btn_group;
      ConstraintLayout btnGroup = ViewBindings.findChildViewById(rootView, id);
      if (btnGroup == null) {
        break missingId;
      }

      id = R.id.btn_high_light;
      ImageView btnHighLight = ViewBindings.findChildViewById(rootView, id);
      if (btnHighLight == null) {
        break missingId;
      }

      id = R.id.expand_group;
      Group expandGroup = ViewBindings.findChildViewById(rootView, id);
      if (expandGroup == null) {
        break missingId;
      }

      id = R.id.expand_img;
      ImageView expandImg = ViewBindings.findChildViewById(rootView, id);
      if (expandImg == null) {
        break missingId;
      }

      id = R.id.item_high_light;
      ImageView itemHighLight = ViewBindings.findChildViewById(rootView, id);
      if (itemHighLight == null) {
        break missingId;
      }

      id = R.id.sign_btn;
      TextView signBtn = ViewBindings.findChildViewById(rootView, id);
      if (signBtn == null) {
        break missingId;
      }

      id = R.id.sign_list;
      RecyclerView signList = ViewBindings.findChildViewById(rootView, id);
      if (signList == null) {
        break missingId;
      }

      id = R.id.sub_title_tv;
      TextView subTitleTv = ViewBindings.findChildViewById(rootView, id);
      if (subTitleTv == null) {
        break missingId;
      }

      id = R.id.title_tv;
      TextView titleTv = ViewBindings.findChildViewById(rootView, id);
      if (titleTv == null) {
        break missingId;
      }

      // At this point all ten views are non-null. The cast still needs the layout root to be a
      // ConstraintLayout, or it throws ClassCastException.
      return new WelfareItemSignBinding((ConstraintLayout) rootView, bottomSpace, btnGroup,
          btnHighLight, expandGroup, expandImg, itemHighLight, signBtn, signList, subTitleTv,
          titleTv);
    }
    // getResourceName turns the stored int into a readable name, such as package:id/sign_list, for
    // the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
