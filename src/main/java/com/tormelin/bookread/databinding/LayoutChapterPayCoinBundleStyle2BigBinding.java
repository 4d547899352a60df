/*
 * Gives typed access to the views of the layout_chapter_pay_coin_bundle_style_2_big layout, whose
 * root must be a ConstraintLayout. The binding has the same eighteen fields, lookup order and
 * failure behaviour as the Style2Act binding above, but it inflates a different layout resource,
 * so the two layouts must keep matching IDs and view types. The inflate overloads create the tree
 * and call bind. bind either returns a fully populated binding or throws naming the first ID it
 * cannot find.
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
import androidx.constraintlayout.widget.Group;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tormelin.bookread.R;
import com.tormelin.frame.inflate.AsyncViewStub;
import com.tormelin.widgets.SimpleTextView;
import com.tormelin.common.view.SpaceView;

public final class LayoutChapterPayCoinBundleStyle2BigBinding implements ViewBinding {
  /**
   * Root of the inflated tree, returned by getRoot. The cast in bind requires it to be a
   * ConstraintLayout, or it throws ClassCastException.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView addFlag;

  @NonNull
  public final TextView addFlagFreeCard;

  /**
   * Declared as plain View, so bind accepts any widget class with this ID. The same holds for
   * strokeBg.
   */
  @NonNull
  public final View bg;

  /**
   * A ConstraintLayout Group applies its visibility to the views it references, so toggling it
   * shows or hides those members together. coinGroup and freeCardGroup work the same way.
   */
  @NonNull
  public final Group boundGroup;

  @NonNull
  public final ImageView boundIconImg;

  @NonNull
  public final SimpleTextView boundTv;

  @NonNull
  public final Group coinGroup;

  @NonNull
  public final ImageView coinIconImg;

  @NonNull
  public final SimpleTextView coinTv;

  @NonNull
  public final TextView currentPriceTv;

  @NonNull
  public final Group freeCardGroup;

  @NonNull
  public final ImageView freeCardImg;

  @NonNull
  public final SimpleTextView freeCardTv;

  @NonNull
  public final TextView originPriceTv;

  @NonNull
  public final SpaceView priceBgView;

  /**
   * A Guideline is never drawn and only gives constrained views a position, so moving it shifts
   * whatever is anchored to it.
   */
  @NonNull
  public final Guideline startLine;

  @NonNull
  public final View strokeBg;

  /**
   * Bound as the AsyncViewStub itself. Views it supplies later get no fields in this binding.
   */
  @NonNull
  public final AsyncViewStub topGroup;

  /**
   * Private, so instances come only from bind, which has already checked all eighteen views for
   * null.
   */
  private LayoutChapterPayCoinBundleStyle2BigBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView addFlag, @NonNull TextView addFlagFreeCard, @NonNull View bg,
      @NonNull Group boundGroup, @NonNull ImageView boundIconImg, @NonNull SimpleTextView boundTv,
      @NonNull Group coinGroup, @NonNull ImageView coinIconImg, @NonNull SimpleTextView coinTv,
      @NonNull TextView currentPriceTv, @NonNull Group freeCardGroup, @NonNull ImageView freeCardImg,
      @NonNull SimpleTextView freeCardTv, @NonNull TextView originPriceTv,
      @NonNull SpaceView priceBgView, @NonNull Guideline startLine, @NonNull View strokeBg,
      @NonNull AsyncViewStub topGroup) {
    this.rootView = rootView;
    this.addFlag = addFlag;
    this.addFlagFreeCard = addFlagFreeCard;
    this.bg = bg;
    this.boundGroup = boundGroup;
    this.boundIconImg = boundIconImg;
    this.boundTv = boundTv;
    this.coinGroup = coinGroup;
    this.coinIconImg = coinIconImg;
    this.coinTv = coinTv;
    this.currentPriceTv = currentPriceTv;
    this.freeCardGroup = freeCardGroup;
    this.freeCardImg = freeCardImg;
    this.freeCardTv = freeCardTv;
    this.originPriceTv = originPriceTv;
    this.priceBgView = priceBgView;
    this.startLine = startLine;
    this.strokeBg = strokeBg;
    this.topGroup = topGroup;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutChapterPayCoinBundleStyle2BigBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Inflates with no container, so the root stays detached and gets no parent-derived layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutChapterPayCoinBundleStyle2BigBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false so the returned view is the layout's root and not parent, while parent, when
    // given, still produces matching layout params.
    View root = inflater.inflate(R.layout.layout_chapter_pay_coin_bundle_style_2_big, parent, false);
    // Attaching is done by hand. parent must be non-null when attachToParent is true, or addView
    // throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutChapterPayCoinBundleStyle2BigBinding bind(@NonNull View rootView) {
    // Assigned just before each lookup so that, once a lookup breaks, it holds the ID that was
    // absent.
    int id;
    // Each null result breaks straight to the throw and skips construction. Order matters for the
    // message: a layout missing both bound_tv and stroke_bg reports bound_tv. A view of an
    // unexpected type throws ClassCastException on assignment instead.
    missingId: {
      id = R.id.add_flag;
      TextView addFlag = ViewBindings.findChildViewById(rootView, id);
      if (addFlag == null) {
        break missingId;
      }

      id = R.id.add_flag_free_card;
      TextView addFlagFreeCard = ViewBindings.findChildViewById(rootView, id);
      if (addFlagFreeCard == null) {
        break missingId;
      }

      id = R.id.bg;
      View bg = ViewBindings.findChildViewById(rootView, id);
      if (bg == null) {
        break missingId;
      }

      id = R.id.bound_group;
      Group boundGroup = ViewBindings.findChildViewById(rootView, id);
      if (boundGroup == null) {
        break missingId;
      }

      id = R.id.bound_icon_img;
      ImageView boundIconImg = ViewBindings.findChildViewById(rootView, id);
      if (boundIconImg == null) {
        break missingId;
      }

      id = R.id.bound_tv;
      SimpleTextView boundTv = ViewBindings.findChildViewById(rootView, id);
      if (boundTv == null) {
        break missingId;
      }

      id = R.id.coin_group;
      Group coinGroup = ViewBindings.findChildViewById(rootView, id);
      if (coinGroup == null) {
        break missingId;
      }

      id = R.id.coin_icon_img;
      ImageView coinIconImg = ViewBindings.findChildViewById(rootView, id);
      if (coinIconImg == null) {
        break missingId;
      }

      id = R.id.coin_tv;
      SimpleTextView coinTv = ViewBindings.findChildViewById(rootView, id);
      if (coinTv == null) {
        break missingId;
      }

      id = R.id.current_price_tv;
      TextView currentPriceTv = ViewBindings.findChildViewById(rootView, id);
      if (currentPriceTv == null) {
        break missingId;
      }

      id = R.id.free_card_group;
      Group freeCardGroup = ViewBindings.findChildViewById(rootView, id);
      if (freeCardGroup == null) {
        break missingId;
      }

      id = R.id.free_card_img;
      ImageView freeCardImg = ViewBindings.findChildViewById(rootView, id);
      if (freeCardImg == null) {
        break missingId;
      }

      id = R.id.free_card_tv;
      SimpleTextView freeCardTv = ViewBindings.findChildViewById(rootView, id);
      if (freeCardTv == null) {
        break missingId;
      }

      id = R.id.origin_price_tv;
      TextView originPriceTv = ViewBindings.findChildViewById(rootView, id);
      if (originPriceTv == null) {
        break missingId;
      }

      id = R.id.price_bg_view;
      SpaceView priceBgView = ViewBindings.findChildViewById(rootView, id);
      if (priceBgView == null) {
        break missingId;
      }

      id = R.id.start_line;
      Guideline startLine = ViewBindings.findChildViewById(rootView, id);
      if (startLine == null) {
        break missingId;
      }

      id = R.id.stroke_bg;
      View strokeBg = ViewBindings.findChildViewById(rootView, id);
      if (strokeBg == null) {
        break missingId;
      }

      id = R.id.top_group;
      AsyncViewStub topGroup = ViewBindings.findChildViewById(rootView, id);
      if (topGroup == null) {
        break missingId;
      }

      // Reached only when all eighteen lookups returned views.
      return new LayoutChapterPayCoinBundleStyle2BigBinding((ConstraintLayout) rootView, addFlag,
          addFlagFreeCard, bg, boundGroup, boundIconImg, boundTv, coinGroup, coinIconImg, coinTv,
          currentPriceTv, freeCardGroup, freeCardImg, freeCardTv, originPriceTv, priceBgView,
          startLine, strokeBg, topGroup);
    }
    // Resolves the numeric ID to its package-qualified resource name, so the exception names the
    // missing view readably.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
