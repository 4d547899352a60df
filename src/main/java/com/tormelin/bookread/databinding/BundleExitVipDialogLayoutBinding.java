/*
 * Holds typed references to the 14 required views of bundle_exit_vip_dialog_layout. The inflate
 * overloads inflate that layout and hand the root to bind. bind looks each view up by id in a
 * fixed order and either passes all of them to the private constructor or throws a
 * NullPointerException naming the first absent id. The fields are final and assigned once, so the
 * binding shares no state beyond the views it references, and anything shown in them is set up by
 * the caller afterwards.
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
import com.tormelin.common.view.SpaceView;
import com.changu.imageviewlib.roundimageview.RoundedImageView;

public final class BundleExitVipDialogLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RoundedImageView bgView;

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
  public final SpaceView nightMask;

  /**
   * The binding only holds this RecyclerView; a caller must still give it a layout manager and an
   * adapter before it shows any items.
   */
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
   * Private; bind is the sole caller and has already confirmed that each view exists, so every
   * field is non-null.
   */
  private BundleExitVipDialogLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull RoundedImageView bgView, @NonNull Space bottomSpace, @NonNull TextView btnOk,
      @NonNull TextView chargeTip, @NonNull ImageView closeIm, @NonNull ImageView crownIm,
      @NonNull SpaceView nightMask, @NonNull RecyclerView payWay, @NonNull ImageView questionIm,
      @NonNull TextView subTitle, @NonNull TextView title, @NonNull LinearLayout titleGroup,
      @NonNull ImageView wheatLeft, @NonNull ImageView wheatRight) {
    this.rootView = rootView;
    this.bgView = bgView;
    this.bottomSpace = bottomSpace;
    this.btnOk = btnOk;
    this.chargeTip = chargeTip;
    this.closeIm = closeIm;
    this.crownIm = crownIm;
    this.nightMask = nightMask;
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
  public static BundleExitVipDialogLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment, so the root gets no parent-derived layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BundleExitVipDialogLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Supplying parent with false lets the inflater create matching layout params while attachment
    // is left to the explicit addView; attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.bundle_exit_vip_dialog_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind follows any attach, so a missing view throws after the root is already inside parent.
    return bind(root);
  }

  /**
   * The root passed in must be a ConstraintLayout, because the constructor call casts it.
   */
  @NonNull
  public static BundleExitVipDialogLayoutBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // On the first null lookup the block is left with id naming that view; later ids are not
    // checked, so only one missing view is reported per call.
    missingId: {
      id = R.id.bg_view;
      RoundedImageView bgView = ViewBindings.findChildViewById(rootView, id);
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

      // R.id.charge_tip is also looked up by the type 2 binding; each search is limited to its own
      // rootView's subtree, so the shared id does not clash.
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

      id = R.id.night_mask;
      SpaceView nightMask = ViewBindings.findChildViewById(rootView, id);
      if (nightMask == null) {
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
      // The lookup is generic, so a view at title_group that is not a LinearLayout throws
      // ClassCastException here instead of giving null.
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

      // Reached only after all 14 lookups succeed. Parameter order matters, since several
      // neighbours share the type TextView or ImageView and a swapped pair would compile
      // unnoticed.
      return new BundleExitVipDialogLayoutBinding((ConstraintLayout) rootView, bgView, bottomSpace,
          btnOk, chargeTip, closeIm, crownIm, nightMask, payWay, questionIm, subTitle, title,
          titleGroup, wheatLeft, wheatRight);
    }
    // getResourceName yields the id's full name, for example one ending in id/wheat_right when
    // that view is the first absent, which goes into the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
