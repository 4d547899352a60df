/*
 * Holds typed references to the views of the dialog_recharge_base layout, whose root is a
 * FrameLayout. Both inflate overloads build the view tree and pass it to bind. bind looks up
 * nineteen required children by id in a fixed order and creates the holder only when every lookup
 * succeeds. If any lookup fails, it throws a NullPointerException naming the first id it could not
 * find. The fields are all final and set only in the private constructor, so the holder never
 * points at a different view tree after it is built. Some children are AsyncViewStub,
 * CustomCountDowView and RollingTextView instances, and they are kept under those exact types.
 */
package com.tormelin.bookread.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tormelin.bookread.R;
import com.tormelin.commonlib.view.CustomCountDowView;
import com.tormelin.frame.inflate.AsyncViewStub;
import com.tormelin.widgets.RollingTextView;

public final class DialogRechargeBaseBinding implements ViewBinding {
  /**
   * Outer FrameLayout returned by getRoot. It is a separate view from mainRoot, which is a
   * ConstraintLayout found by id inside it.
   */
  @NonNull
  private final FrameLayout rootView;

  /**
   * Kept as the stub type itself. bind only checks that a view with this id exists when it runs,
   * so the stub must still be in the tree at that moment.
   */
  @NonNull
  public final AsyncViewStub card;

  @NonNull
  public final ImageView closeIm;

  @NonNull
  public final AsyncViewStub coin;

  @NonNull
  public final CustomCountDowView countDown;

  @NonNull
  public final ImageView icon;

  /**
   * Not the binding root: getRoot returns rootView, and this is a descendant looked up by the id
   * main_root.
   */
  @NonNull
  public final ConstraintLayout mainRoot;

  @NonNull
  public final TextView origin;

  @NonNull
  public final ConstraintLayout panelPrice;

  @NonNull
  public final RecyclerView payWay;

  @NonNull
  public final FrameLayout payWayParent;

  @NonNull
  public final TextView preText;

  @NonNull
  public final RollingTextView price;

  @NonNull
  public final TextView rechargeTip;

  @NonNull
  public final FrameLayout recharges;

  @NonNull
  public final TextView saleTv;

  @NonNull
  public final TextView subText;

  @NonNull
  public final TextView title;

  @NonNull
  public final AsyncViewStub vip;

  @NonNull
  public final AsyncViewStub vipInstall;

  /**
   * Private, so a binding exists only after all nineteen lookups in bind have succeeded. The
   * argument order must match the single call site in bind.
   */
  private DialogRechargeBaseBinding(@NonNull FrameLayout rootView, @NonNull AsyncViewStub card,
      @NonNull ImageView closeIm, @NonNull AsyncViewStub coin, @NonNull CustomCountDowView countDown,
      @NonNull ImageView icon, @NonNull ConstraintLayout mainRoot, @NonNull TextView origin,
      @NonNull ConstraintLayout panelPrice, @NonNull RecyclerView payWay,
      @NonNull FrameLayout payWayParent, @NonNull TextView preText, @NonNull RollingTextView price,
      @NonNull TextView rechargeTip, @NonNull FrameLayout recharges, @NonNull TextView saleTv,
      @NonNull TextView subText, @NonNull TextView title, @NonNull AsyncViewStub vip,
      @NonNull AsyncViewStub vipInstall) {
    this.rootView = rootView;
    this.card = card;
    this.closeIm = closeIm;
    this.coin = coin;
    this.countDown = countDown;
    this.icon = icon;
    this.mainRoot = mainRoot;
    this.origin = origin;
    this.panelPrice = panelPrice;
    this.payWay = payWay;
    this.payWayParent = payWayParent;
    this.preText = preText;
    this.price = price;
    this.rechargeTip = rechargeTip;
    this.recharges = recharges;
    this.saleTv = saleTv;
    this.subText = subText;
    this.title = title;
    this.vip = vip;
    this.vipInstall = vipInstall;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogRechargeBaseBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the root gets no container layout params and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogRechargeBaseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is always passed here. The parent only supplies layout params, and attaching happens
    // in the next step.
    View root = inflater.inflate(R.layout.dialog_recharge_base, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true; otherwise this throws a
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogRechargeBaseBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so a missing view can be reported by resource name.
    int id;
    // Labeled block: each failed lookup breaks out with id holding the missing view's id. The
    // checks run in order from card to vip_install, so if close_im and vip are both absent,
    // close_im is the one reported.
    missingId: {
      id = R.id.card;
      // findChildViewById is generic and the cast happens at this assignment. A view with this id
      // but an unrelated class throws ClassCastException here instead of breaking out.
      AsyncViewStub card = ViewBindings.findChildViewById(rootView, id);
      if (card == null) {
        break missingId;
      }

      id = R.id.close_im;
      ImageView closeIm = ViewBindings.findChildViewById(rootView, id);
      if (closeIm == null) {
        break missingId;
      }

      id = R.id.coin;
      AsyncViewStub coin = ViewBindings.findChildViewById(rootView, id);
      if (coin == null) {
        break missingId;
      }

      id = R.id.count_down;
      CustomCountDowView countDown = ViewBindings.findChildViewById(rootView, id);
      if (countDown == null) {
        break missingId;
      }

      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.main_root;
      ConstraintLayout mainRoot = ViewBindings.findChildViewById(rootView, id);
      if (mainRoot == null) {
        break missingId;
      }

      id = R.id.origin;
      TextView origin = ViewBindings.findChildViewById(rootView, id);
      if (origin == null) {
        break missingId;
      }

      id = R.id.panel_price;
      ConstraintLayout panelPrice = ViewBindings.findChildViewById(rootView, id);
      if (panelPrice == null) {
        break missingId;
      }

      id = R.id.pay_way;
      RecyclerView payWay = ViewBindings.findChildViewById(rootView, id);
      if (payWay == null) {
        break missingId;
      }

      id = R.id.pay_way_parent;
      FrameLayout payWayParent = ViewBindings.findChildViewById(rootView, id);
      if (payWayParent == null) {
        break missingId;
      }

      id = R.id.pre_text;
      TextView preText = ViewBindings.findChildViewById(rootView, id);
      if (preText == null) {
        break missingId;
      }

      id = R.id.price;
      // The lookup must find a RollingTextView. A plain TextView with the id price would fail the
      // cast at this line.
      RollingTextView price = ViewBindings.findChildViewById(rootView, id);
      if (price == null) {
        break missingId;
      }

      id = R.id.recharge_tip;
      TextView rechargeTip = ViewBindings.findChildViewById(rootView, id);
      if (rechargeTip == null) {
        break missingId;
      }

      id = R.id.recharges;
      FrameLayout recharges = ViewBindings.findChildViewById(rootView, id);
      if (recharges == null) {
        break missingId;
      }

      id = R.id.sale_tv;
      TextView saleTv = ViewBindings.findChildViewById(rootView, id);
      if (saleTv == null) {
        break missingId;
      }

      id = R.id.sub_text;
      TextView subText = ViewBindings.findChildViewById(rootView, id);
      if (subText == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.vip;
      AsyncViewStub vip = ViewBindings.findChildViewById(rootView, id);
      if (vip == null) {
        break missingId;
      }

      id = R.id.vip_install;
      AsyncViewStub vipInstall = ViewBindings.findChildViewById(rootView, id);
      if (vipInstall == null) {
        break missingId;
      }

      // The cast requires the given root to be a FrameLayout; any other root type throws
      // ClassCastException.
      return new DialogRechargeBaseBinding((FrameLayout) rootView, card, closeIm, coin, countDown,
          icon, mainRoot, origin, panelPrice, payWay, payWayParent, preText, price, rechargeTip,
          recharges, saleTv, subText, title, vip, vipInstall);
    }
    // Resolves the id stored by the failed lookup into its package:type/entry resource name for
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
