/*
 * Gives typed access to the views of the fragment_welfare_layout resource. Either inflate overload
 * inflates the resource and hands the root to bind, which looks up each required child by id in
 * turn and passes them all to the private constructor; callers that already hold an inflated root
 * call bind directly. Every field is final and set once, so a binding stays tied to the one view
 * tree it was built from. If any required id is absent, bind throws rather than returning a partly
 * filled binding.
 */
package com.tormelin.welfare.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tormelin.welfare.R;

/**
 * Implements ViewBinding, so generic code can reach the root through getRoot without knowing this
 * concrete layout.
 */
public final class FragmentWelfareLayoutBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot, which narrows the return type to
   * CoordinatorLayout.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final ImageView backItemImgTop;

  @NonNull
  public final ImageView backTopItemImg;

  /**
   * Holds the ViewStub itself. Once a caller inflates the stub, the stub leaves the hierarchy but
   * this field still points at it, so the inflated view has to be taken from the stub's inflate
   * return value.
   */
  @NonNull
  public final ViewStub bottomFloatStub;

  @NonNull
  public final View cdvBgView;

  /**
   * A ConstraintLayout Group: a visibility set on it is applied to the views it references, so a
   * visibility set directly on one of those views can be overridden by the group.
   */
  @NonNull
  public final Group cdvViewGroup;

  @NonNull
  public final ImageView coinArrowIm;

  @NonNull
  public final ConstraintLayout coinGroup;

  @NonNull
  public final ImageView coinIconIm;

  @NonNull
  public final TextView coinLabel;

  @NonNull
  public final TextView coinTv;

  /**
   * Also held as a ViewStub; the note on bottomFloatStub applies here as well.
   */
  @NonNull
  public final ViewStub errorPageCommon;

  @NonNull
  public final ImageView giftArrowIm;

  @NonNull
  public final ConstraintLayout giftGroup;

  @NonNull
  public final ImageView giftIconIm;

  @NonNull
  public final TextView giftLabel;

  @NonNull
  public final TextView giftTv;

  @NonNull
  public final LinearLayout navigationBar;

  @NonNull
  public final ImageView pointArrowCdvImg;

  @NonNull
  public final ImageView pointArrowIm;

  /**
   * Unlike the other fields, this is a nested binding rather than a View; bind builds it from the
   * view found under point_cdv.
   */
  @NonNull
  public final HmsCountDownLayoutBinding pointCdv;

  @NonNull
  public final ConstraintLayout pointGroup;

  @NonNull
  public final ImageView pointIconIm;

  @NonNull
  public final TextView pointLabel;

  @NonNull
  public final TextView pointTv;

  @NonNull
  public final ImageView questionImgTop;

  @NonNull
  public final ImageView shadowImg;

  /**
   * A third ViewStub, with the same caveat as bottomFloatStub.
   */
  @NonNull
  public final ViewStub signRewardListStub;

  @NonNull
  public final LinearLayout tabGroup;

  @NonNull
  public final RecyclerView tabList;

  @NonNull
  public final ConstraintLayout tabTopGroup;

  @NonNull
  public final RecyclerView tabTopList;

  @NonNull
  public final TextView titleTv;

  @NonNull
  public final ImageView topBgView;

  @NonNull
  public final ConstraintLayout topRootView;

  @NonNull
  public final View topViewBottomSpace;

  @NonNull
  public final ConstraintLayout userInfoGroup;

  @NonNull
  public final RecyclerView welfareList;

  /**
   * Private, so instances come only from bind, which has already checked that every argument was
   * found; the constructor stores them without further checks.
   */
  private FragmentWelfareLayoutBinding(@NonNull CoordinatorLayout rootView,
      @NonNull ImageView backItemImgTop, @NonNull ImageView backTopItemImg,
      @NonNull ViewStub bottomFloatStub, @NonNull View cdvBgView, @NonNull Group cdvViewGroup,
      @NonNull ImageView coinArrowIm, @NonNull ConstraintLayout coinGroup,
      @NonNull ImageView coinIconIm, @NonNull TextView coinLabel, @NonNull TextView coinTv,
      @NonNull ViewStub errorPageCommon, @NonNull ImageView giftArrowIm,
      @NonNull ConstraintLayout giftGroup, @NonNull ImageView giftIconIm,
      @NonNull TextView giftLabel, @NonNull TextView giftTv, @NonNull LinearLayout navigationBar,
      @NonNull ImageView pointArrowCdvImg, @NonNull ImageView pointArrowIm,
      @NonNull HmsCountDownLayoutBinding pointCdv, @NonNull ConstraintLayout pointGroup,
      @NonNull ImageView pointIconIm, @NonNull TextView pointLabel, @NonNull TextView pointTv,
      @NonNull ImageView questionImgTop, @NonNull ImageView shadowImg,
      @NonNull ViewStub signRewardListStub, @NonNull LinearLayout tabGroup,
      @NonNull RecyclerView tabList, @NonNull ConstraintLayout tabTopGroup,
      @NonNull RecyclerView tabTopList, @NonNull TextView titleTv, @NonNull ImageView topBgView,
      @NonNull ConstraintLayout topRootView, @NonNull View topViewBottomSpace,
      @NonNull ConstraintLayout userInfoGroup, @NonNull RecyclerView welfareList) {
    this.rootView = rootView;
    this.backItemImgTop = backItemImgTop;
    this.backTopItemImg = backTopItemImg;
    this.bottomFloatStub = bottomFloatStub;
    this.cdvBgView = cdvBgView;
    this.cdvViewGroup = cdvViewGroup;
    this.coinArrowIm = coinArrowIm;
    this.coinGroup = coinGroup;
    this.coinIconIm = coinIconIm;
    this.coinLabel = coinLabel;
    this.coinTv = coinTv;
    this.errorPageCommon = errorPageCommon;
    this.giftArrowIm = giftArrowIm;
    this.giftGroup = giftGroup;
    this.giftIconIm = giftIconIm;
    this.giftLabel = giftLabel;
    this.giftTv = giftTv;
    this.navigationBar = navigationBar;
    this.pointArrowCdvImg = pointArrowCdvImg;
    this.pointArrowIm = pointArrowIm;
    this.pointCdv = pointCdv;
    this.pointGroup = pointGroup;
    this.pointIconIm = pointIconIm;
    this.pointLabel = pointLabel;
    this.pointTv = pointTv;
    this.questionImgTop = questionImgTop;
    this.shadowImg = shadowImg;
    this.signRewardListStub = signRewardListStub;
    this.tabGroup = tabGroup;
    this.tabList = tabList;
    this.tabTopGroup = tabTopGroup;
    this.tabTopList = tabTopList;
    this.titleTv = titleTv;
    this.topBgView = topBgView;
    this.topRootView = topRootView;
    this.topViewBottomSpace = topViewBottomSpace;
    this.userInfoGroup = userInfoGroup;
    this.welfareList = welfareList;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  /**
   * Passes no parent and no attach, so the layout_ attributes on the XML root are not applied to
   * the returned view.
   */
  @NonNull
  public static FragmentWelfareLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Precondition: parent must be non-null when attachToParent is true, because addView is then
   * called on it.
   */
  @NonNull
  public static FragmentWelfareLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach set to false even when attaching is requested, so the parent only
    // supplies layout params here. The explicit addView below does the attaching, which keeps root
    // equal to the layout's own root rather than the parent that inflate would return on attach.
    View root = inflater.inflate(R.layout.fragment_welfare_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after attaching, so if a required id is missing the root has already been added to
    // parent when the exception is thrown.
    return bind(root);
  }

  /**
   * Accepts any view, but rootView must be a CoordinatorLayout inflated from this layout;
   * otherwise a lookup fails or the final cast throws ClassCastException.
   */
  @NonNull
  public static FragmentWelfareLayoutBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Labeled block: each failed lookup breaks out with id still set to the id that failed, so the
    // code after the block can name it, and reaching the return means every lookup succeeded.
    // Lookups run in field order, so when several views are missing only the first is reported.
    missingId: {
      id = R.id.back_item_img_top;
      // findChildViewById searches the views under rootView and returns null when none has the id;
      // the typed assignment relies on the found view's class matching the declared type.
      ImageView backItemImgTop = ViewBindings.findChildViewById(rootView, id);
      if (backItemImgTop == null) {
        break missingId;
      }

      id = R.id.back_top_item_img;
      ImageView backTopItemImg = ViewBindings.findChildViewById(rootView, id);
      if (backTopItemImg == null) {
        break missingId;
      }

      id = R.id.bottom_float_stub;
      // bind expects the stub not yet inflated, because an inflated stub is no longer in the tree,
      // so calling bind on such a tree can fail here.
      ViewStub bottomFloatStub = ViewBindings.findChildViewById(rootView, id);
      if (bottomFloatStub == null) {
        break missingId;
      }

      id = R.id.cdv_bg_view;
      View cdvBgView = ViewBindings.findChildViewById(rootView, id);
      if (cdvBgView == null) {
        break missingId;
      }

      id = R.id.cdv_view_group;
      // A Group is itself a child view of its ConstraintLayout, so it is found by id like any
      // other view.
      Group cdvViewGroup = ViewBindings.findChildViewById(rootView, id);
      if (cdvViewGroup == null) {
        break missingId;
      }

      id = R.id.coin_arrow_im;
      ImageView coinArrowIm = ViewBindings.findChildViewById(rootView, id);
      if (coinArrowIm == null) {
        break missingId;
      }

      id = R.id.coin_group;
      ConstraintLayout coinGroup = ViewBindings.findChildViewById(rootView, id);
      if (coinGroup == null) {
        break missingId;
      }

      id = R.id.coin_icon_im;
      ImageView coinIconIm = ViewBindings.findChildViewById(rootView, id);
      if (coinIconIm == null) {
        break missingId;
      }

      id = R.id.coin_label;
      TextView coinLabel = ViewBindings.findChildViewById(rootView, id);
      if (coinLabel == null) {
        break missingId;
      }

      id = R.id.coin_tv;
      TextView coinTv = ViewBindings.findChildViewById(rootView, id);
      if (coinTv == null) {
        break missingId;
      }

      id = R.id.error_page_common;
      ViewStub errorPageCommon = ViewBindings.findChildViewById(rootView, id);
      if (errorPageCommon == null) {
        break missingId;
      }

      id = R.id.gift_arrow_im;
      ImageView giftArrowIm = ViewBindings.findChildViewById(rootView, id);
      if (giftArrowIm == null) {
        break missingId;
      }

      id = R.id.gift_group;
      ConstraintLayout giftGroup = ViewBindings.findChildViewById(rootView, id);
      if (giftGroup == null) {
        break missingId;
      }

      id = R.id.gift_icon_im;
      ImageView giftIconIm = ViewBindings.findChildViewById(rootView, id);
      if (giftIconIm == null) {
        break missingId;
      }

      id = R.id.gift_label;
      TextView giftLabel = ViewBindings.findChildViewById(rootView, id);
      if (giftLabel == null) {
        break missingId;
      }

      id = R.id.gift_tv;
      TextView giftTv = ViewBindings.findChildViewById(rootView, id);
      if (giftTv == null) {
        break missingId;
      }

      id = R.id.navigation_bar;
      LinearLayout navigationBar = ViewBindings.findChildViewById(rootView, id);
      if (navigationBar == null) {
        break missingId;
      }

      id = R.id.point_arrow_cdv_img;
      ImageView pointArrowCdvImg = ViewBindings.findChildViewById(rootView, id);
      if (pointArrowCdvImg == null) {
        break missingId;
      }

      id = R.id.point_arrow_im;
      ImageView pointArrowIm = ViewBindings.findChildViewById(rootView, id);
      if (pointArrowIm == null) {
        break missingId;
      }

      id = R.id.point_cdv;
      // Fetched as a plain View because only the nested binding is kept. The null check comes
      // before the nested bind, so a missing include is reported as point_cdv.
      View pointCdv = ViewBindings.findChildViewById(rootView, id);
      if (pointCdv == null) {
        break missingId;
      }
      // The nested binding is built midway through the lookups, so an exception from its bind
      // stops this method before the later ids are checked.
      HmsCountDownLayoutBinding binding_pointCdv = HmsCountDownLayoutBinding.bind(pointCdv);

      id = R.id.point_group;
      ConstraintLayout pointGroup = ViewBindings.findChildViewById(rootView, id);
      if (pointGroup == null) {
        break missingId;
      }

      id = R.id.point_icon_im;
      ImageView pointIconIm = ViewBindings.findChildViewById(rootView, id);
      if (pointIconIm == null) {
        break missingId;
      }

      id = R.id.point_label;
      TextView pointLabel = ViewBindings.findChildViewById(rootView, id);
      if (pointLabel == null) {
        break missingId;
      }

      id = R.id.point_tv;
      TextView pointTv = ViewBindings.findChildViewById(rootView, id);
      if (pointTv == null) {
        break missingId;
      }

      id = R.id.question_img_top;
      ImageView questionImgTop = ViewBindings.findChildViewById(rootView, id);
      if (questionImgTop == null) {
        break missingId;
      }

      id = R.id.shadow_img;
      ImageView shadowImg = ViewBindings.findChildViewById(rootView, id);
      if (shadowImg == null) {
        break missingId;
      }

      id = R.id.sign_reward_list_stub;
      ViewStub signRewardListStub = ViewBindings.findChildViewById(rootView, id);
      if (signRewardListStub == null) {
        break missingId;
      }

      id = R.id.tab_group;
      LinearLayout tabGroup = ViewBindings.findChildViewById(rootView, id);
      if (tabGroup == null) {
        break missingId;
      }

      id = R.id.tab_list;
      RecyclerView tabList = ViewBindings.findChildViewById(rootView, id);
      if (tabList == null) {
        break missingId;
      }

      id = R.id.tab_top_group;
      ConstraintLayout tabTopGroup = ViewBindings.findChildViewById(rootView, id);
      if (tabTopGroup == null) {
        break missingId;
      }

      id = R.id.tab_top_list;
      RecyclerView tabTopList = ViewBindings.findChildViewById(rootView, id);
      if (tabTopList == null) {
        break missingId;
      }

      id = R.id.title_tv;
      TextView titleTv = ViewBindings.findChildViewById(rootView, id);
      if (titleTv == null) {
        break missingId;
      }

      id = R.id.top_bg_view;
      ImageView topBgView = ViewBindings.findChildViewById(rootView, id);
      if (topBgView == null) {
        break missingId;
      }

      id = R.id.top_root_view;
      ConstraintLayout topRootView = ViewBindings.findChildViewById(rootView, id);
      if (topRootView == null) {
        break missingId;
      }

      id = R.id.top_view_bottom_space;
      View topViewBottomSpace = ViewBindings.findChildViewById(rootView, id);
      if (topViewBottomSpace == null) {
        break missingId;
      }

      id = R.id.user_info_group;
      ConstraintLayout userInfoGroup = ViewBindings.findChildViewById(rootView, id);
      if (userInfoGroup == null) {
        break missingId;
      }

      id = R.id.welfare_list;
      RecyclerView welfareList = ViewBindings.findChildViewById(rootView, id);
      if (welfareList == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a CoordinatorLayout. The found views are passed in
      // the constructor's parameter order, with binding_pointCdv in the pointCdv slot.
      return new FragmentWelfareLayoutBinding((CoordinatorLayout) rootView, backItemImgTop,
          backTopItemImg, bottomFloatStub, cdvBgView, cdvViewGroup, coinArrowIm, coinGroup,
          coinIconIm, coinLabel, coinTv, errorPageCommon, giftArrowIm, giftGroup, giftIconIm,
          giftLabel, giftTv, navigationBar, pointArrowCdvImg, pointArrowIm, binding_pointCdv,
          pointGroup, pointIconIm, pointLabel, pointTv, questionImgTop, shadowImg,
          signRewardListStub, tabGroup, tabList, tabTopGroup, tabTopList, titleTv, topBgView,
          topRootView, topViewBottomSpace, userInfoGroup, welfareList);
    }
    // Turns the numeric id into its full resource name, for example the package followed by
    // :id/coin_tv when the coin_tv lookup failed, so the message names the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown as NullPointerException rather than returning null, so callers never receive a
    // binding with a null field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
