/*
 * Holds typed references to the views of the welfare_sign_pop_layout layout: header images and
 * titles, a sign button with a highlight image, a close image, coin pack images and text, a sign
 * list with a Flow helper, gift image views and a Group helper. inflate builds the view tree from
 * that layout resource and passes its root to bind. bind looks up twenty child views by id. If any
 * one is missing, bind stops and throws; otherwise it builds the holder, whose getRoot returns the
 * top ConstraintLayout.
 */
package com.tormelin.welfare.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.helper.widget.Flow;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tormelin.common.view.SpaceView;
import com.tormelin.welfare.R;
import com.changu.imageviewlib.roundimageview.RoundedImageView;

/**
 * The constructor is private, so only bind creates instances. All twenty-one references, the root
 * included, are final and set once.
 */
public final class WelfareSignPopLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final SpaceView bottomSpace;

  @NonNull
  public final ConstraintLayout btnGroup;

  @NonNull
  public final ImageView btnHighLight;

  @NonNull
  public final ImageView closeImg;

  @NonNull
  public final ImageView coinPackLeftImg;

  @NonNull
  public final ImageView coinPackRightImg;

  @NonNull
  public final TextView coinPackTitleTv;

  /**
   * Flow is a virtual ConstraintLayout helper: it positions the views it references and draws
   * nothing itself.
   */
  @NonNull
  public final Flow listFlow;

  @NonNull
  public final ConstraintLayout mainView;

  @NonNull
  public final TextView signBtn;

  @NonNull
  public final ConstraintLayout signList;

  @NonNull
  public final ImageView signPackGiftImg;

  @NonNull
  public final View signPackGiftImgBg;

  @NonNull
  public final TextView signPackGiftTv;

  /**
   * Group is a ConstraintLayout helper whose visibility and elevation are applied to the views it
   * references, so changing it changes those views rather than a drawn widget.
   */
  @NonNull
  public final Group signPackGroup;

  @NonNull
  public final ImageView singCoinPackGiftBgImg;

  @NonNull
  public final TextView subTitleTv;

  @NonNull
  public final TextView titleTv;

  @NonNull
  public final RoundedImageView topBg;

  @NonNull
  public final ImageView verticalLine;

  private WelfareSignPopLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull SpaceView bottomSpace, @NonNull ConstraintLayout btnGroup,
      @NonNull ImageView btnHighLight, @NonNull ImageView closeImg,
      @NonNull ImageView coinPackLeftImg, @NonNull ImageView coinPackRightImg,
      @NonNull TextView coinPackTitleTv, @NonNull Flow listFlow,
      @NonNull ConstraintLayout mainView, @NonNull TextView signBtn,
      @NonNull ConstraintLayout signList, @NonNull ImageView signPackGiftImg,
      @NonNull View signPackGiftImgBg, @NonNull TextView signPackGiftTv,
      @NonNull Group signPackGroup, @NonNull ImageView singCoinPackGiftBgImg,
      @NonNull TextView subTitleTv, @NonNull TextView titleTv, @NonNull RoundedImageView topBg,
      @NonNull ImageView verticalLine) {
    this.rootView = rootView;
    this.bottomSpace = bottomSpace;
    this.btnGroup = btnGroup;
    this.btnHighLight = btnHighLight;
    this.closeImg = closeImg;
    this.coinPackLeftImg = coinPackLeftImg;
    this.coinPackRightImg = coinPackRightImg;
    this.coinPackTitleTv = coinPackTitleTv;
    this.listFlow = listFlow;
    this.mainView = mainView;
    this.signBtn = signBtn;
    this.signList = signList;
    this.signPackGiftImg = signPackGiftImg;
    this.signPackGiftImgBg = signPackGiftImgBg;
    this.signPackGiftTv = signPackGiftTv;
    this.signPackGroup = signPackGroup;
    this.singCoinPackGiftBgImg = singCoinPackGiftBgImg;
    this.subTitleTv = subTitleTv;
    this.titleTv = titleTv;
    this.topBg = topBg;
    this.verticalLine = verticalLine;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WelfareSignPopLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the root gets no layout params from a container and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WelfareSignPopLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Giving the inflater the parent with false applies the parent's layout params, and attachment
    // happens below only when asked. With attachToParent true and a null parent, addView throws
    // NullPointerException.
    View root = inflater.inflate(R.layout.welfare_sign_pop_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WelfareSignPopLayoutBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Assigning id before each lookup means a break leaves id holding the missing view's id. The
    // order is fixed, and lookups after the first failure never run. For example, if sign_btn is
    // absent, bottom_space through main_view resolve, id equals R.id.sign_btn at the break, and
    // sign_list onward are not checked.
    missingId: {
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

      id = R.id.close_img;
      ImageView closeImg = ViewBindings.findChildViewById(rootView, id);
      if (closeImg == null) {
        break missingId;
      }

      id = R.id.coin_pack_left_img;
      ImageView coinPackLeftImg = ViewBindings.findChildViewById(rootView, id);
      if (coinPackLeftImg == null) {
        break missingId;
      }

      id = R.id.coin_pack_right_img;
      ImageView coinPackRightImg = ViewBindings.findChildViewById(rootView, id);
      if (coinPackRightImg == null) {
        break missingId;
      }

      id = R.id.coin_pack_title_tv;
      TextView coinPackTitleTv = ViewBindings.findChildViewById(rootView, id);
      if (coinPackTitleTv == null) {
        break missingId;
      }

      // Although a helper draws nothing, it is required like any visible view, so a layout without
      // list_flow makes bind throw.
      id = R.id.list_flow;
      Flow listFlow = ViewBindings.findChildViewById(rootView, id);
      if (listFlow == null) {
        break missingId;
      }

      id = R.id.main_view;
      ConstraintLayout mainView = ViewBindings.findChildViewById(rootView, id);
      if (mainView == null) {
        break missingId;
      }

      id = R.id.sign_btn;
      TextView signBtn = ViewBindings.findChildViewById(rootView, id);
      if (signBtn == null) {
        break missingId;
      }

      id = R.id.sign_list;
      ConstraintLayout signList = ViewBindings.findChildViewById(rootView, id);
      if (signList == null) {
        break missingId;
      }

      id = R.id.sign_pack_gift_img;
      ImageView signPackGiftImg = ViewBindings.findChildViewById(rootView, id);
      if (signPackGiftImg == null) {
        break missingId;
      }

      id = R.id.sign_pack_gift_img_bg;
      View signPackGiftImgBg = ViewBindings.findChildViewById(rootView, id);
      if (signPackGiftImgBg == null) {
        break missingId;
      }

      id = R.id.sign_pack_gift_tv;
      TextView signPackGiftTv = ViewBindings.findChildViewById(rootView, id);
      if (signPackGiftTv == null) {
        break missingId;
      }

      // Like list_flow, this helper is required; a layout lacking sign_pack_group fails the bind
      // at this step.
      id = R.id.sign_pack_group;
      Group signPackGroup = ViewBindings.findChildViewById(rootView, id);
      if (signPackGroup == null) {
        break missingId;
      }

      id = R.id.sing_coin_pack_gift_bg_img;
      ImageView singCoinPackGiftBgImg = ViewBindings.findChildViewById(rootView, id);
      if (singCoinPackGiftBgImg == null) {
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

      id = R.id.top_bg;
      RoundedImageView topBg = ViewBindings.findChildViewById(rootView, id);
      if (topBg == null) {
        break missingId;
      }

      id = R.id.vertical_line;
      ImageView verticalLine = ViewBindings.findChildViewById(rootView, id);
      if (verticalLine == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout. Any other view type passes all twenty lookups and
      // then throws ClassCastException here.
      return new WelfareSignPopLayoutBinding((ConstraintLayout) rootView, bottomSpace, btnGroup,
          btnHighLight, closeImg, coinPackLeftImg, coinPackRightImg, coinPackTitleTv, listFlow,
          mainView, signBtn, signList, signPackGiftImg, signPackGiftImgBg, signPackGiftTv,
          signPackGroup, singCoinPackGiftBgImg, subTitleTv, titleTv, topBg, verticalLine);
    }
    // Only a break reaches this point. getResourceName converts the stored numeric id into its
    // resource name so the exception text says which view was absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
