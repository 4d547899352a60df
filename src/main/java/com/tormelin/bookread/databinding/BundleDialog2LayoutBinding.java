/*
 * Gives typed access to the root and thirteen named children of bundle_dialog_2_layout. The
 * inflate methods build the view tree, attach it to a parent when asked, and pass it to bind. bind
 * looks up each required child in a fixed order and either returns an immutable instance holding
 * all of them, or throws naming the first id it could not find. Because the constructor is
 * private, bind is the only way to get an instance, so every public field is non-null in any
 * instance that exists.
 */
package com.tormelin.bookread.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tormelin.bookread.R;

public final class BundleDialog2LayoutBinding implements ViewBinding {
  /**
   * Declared as ConstraintLayout because bind casts the root to that type; getRoot returns it
   * unchanged.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View bgView;

  @NonNull
  public final Space bottomSpace;

  @NonNull
  public final TextView btnOk;

  @NonNull
  public final TextView chargeTip;

  @NonNull
  public final ImageView closeIm;

  @NonNull
  public final ImageView crownIm;

  @NonNull
  public final RecyclerView payWay;

  @NonNull
  public final ImageView questionIm;

  @NonNull
  public final TextView subTitle;

  @NonNull
  public final TextView title;

  @NonNull
  public final LinearLayout titleGroup;

  @NonNull
  public final ImageView wheatLeft;

  @NonNull
  public final ImageView wheatRight;

  /**
   * Only bind calls this, after every lookup has succeeded.
   */
  private BundleDialog2LayoutBinding(@NonNull ConstraintLayout rootView, @NonNull View bgView,
      @NonNull Space bottomSpace, @NonNull TextView btnOk, @NonNull TextView chargeTip,
      @NonNull ImageView closeIm, @NonNull ImageView crownIm, @NonNull RecyclerView payWay,
      @NonNull ImageView questionIm, @NonNull TextView subTitle, @NonNull TextView title,
      @NonNull LinearLayout titleGroup, @NonNull ImageView wheatLeft,
      @NonNull ImageView wheatRight) {
    this.rootView = rootView;
    this.bgView = bgView;
    this.bottomSpace = bottomSpace;
    this.btnOk = btnOk;
    this.chargeTip = chargeTip;
    this.closeIm = closeIm;
    this.crownIm = crownIm;
    this.payWay = payWay;
    this.questionIm = questionIm;
    this.subTitle = subTitle;
    this.title = title;
    this.titleGroup = titleGroup;
    this.wheatLeft = wheatLeft;
    this.wheatRight = wheatRight;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BundleDialog2LayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the layout's root layout parameters are not resolved against any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BundleDialog2LayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches by itself; the parent is passed only so the root's layout
    // parameters are built for it, and attaching is done below when requested.
    View root = inflater.inflate(R.layout.bundle_dialog_2_layout, parent, false);
    // A true attachToParent needs a non-null parent, or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BundleDialog2LayoutBinding bind(@NonNull View rootView) {
    // Holds the id being checked, so after a break it still names the lookup that failed.
    int id;
    // Any null lookup breaks out of this labeled block to the throw at its end; the return inside
    // is reached only when all thirteen children were found.
    missingId: {
      id = R.id.bg_view;
      View bgView = ViewBindings.findChildViewById(rootView, id);
      if (bgView == null) {
        break missingId;
      }

      id = R.id.bottom_space;
      Space bottomSpace = ViewBindings.findChildViewById(rootView, id);
      if (bottomSpace == null) {
        break missingId;
      }

      id = R.id.btn_ok;
      TextView btnOk = ViewBindings.findChildViewById(rootView, id);
      if (btnOk == null) {
        break missingId;
      }

      id = R.id.charge_tip;
      TextView chargeTip = ViewBindings.findChildViewById(rootView, id);
      if (chargeTip == null) {
        break missingId;
      }

      id = R.id.close_im;
      ImageView closeIm = ViewBindings.findChildViewById(rootView, id);
      if (closeIm == null) {
        break missingId;
      }

      id = R.id.crown_im;
      ImageView crownIm = ViewBindings.findChildViewById(rootView, id);
      if (crownIm == null) {
        break missingId;
      }

      id = R.id.pay_way;
      RecyclerView payWay = ViewBindings.findChildViewById(rootView, id);
      if (payWay == null) {
        break missingId;
      }

      id = R.id.question_im;
      ImageView questionIm = ViewBindings.findChildViewById(rootView, id);
      if (questionIm == null) {
        break missingId;
      }

      id = R.id.sub_title;
      TextView subTitle = ViewBindings.findChildViewById(rootView, id);
      if (subTitle == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.title_group;
      LinearLayout titleGroup = ViewBindings.findChildViewById(rootView, id);
      if (titleGroup == null) {
        break missingId;
      }

      id = R.id.wheat_left;
      ImageView wheatLeft = ViewBindings.findChildViewById(rootView, id);
      if (wheatLeft == null) {
        break missingId;
      }

      id = R.id.wheat_right;
      ImageView wheatRight = ViewBindings.findChildViewById(rootView, id);
      if (wheatRight == null) {
        break missingId;
      }

      // Throws ClassCastException if the root passed in is not a ConstraintLayout, even when all
      // children were found.
      return new BundleDialog2LayoutBinding((ConstraintLayout) rootView, bgView, bottomSpace,
          btnOk, chargeTip, closeIm, crownIm, payWay, questionIm, subTitle, title, titleGroup,
          wheatLeft, wheatRight);
    }
    // getResourceName gives the full package:type/name form, so a missing close_im yields a
    // message ending in id/close_im; checks run in the order above, so when several are missing
    // only the first, such as bg_view before btn_ok, is reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
