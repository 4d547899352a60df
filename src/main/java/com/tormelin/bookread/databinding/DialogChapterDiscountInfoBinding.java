/*
 * Binds the dialog_chapter_discount_info layout, a ConstraintLayout with ten required children, to
 * typed fields. inflate builds the tree and forwards its root to bind. bind resolves each id in
 * declaration order and constructs the binding only when every lookup succeeds; otherwise it
 * throws a NullPointerException naming the first missing resource. Callers keep the returned
 * object, use getRoot as the dialog content and reach each child through the fields; the binding
 * holds references only and shares no state between instances.
 */
package com.tormelin.bookread.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tormelin.bookread.R;
import com.tormelin.common.view.SpaceView;

public final class DialogChapterDiscountInfoBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * An android.widget.Space, so the view under R.id.bottom_space must be a Space; it draws nothing
   * and only takes up layout room.
   */
  @NonNull
  public final Space bottomSpace;

  @NonNull
  public final ImageView close;

  @NonNull
  public final ImageView contentImg;

  @NonNull
  public final TextView discountTv;

  /**
   * Plain View type, so the check in bind only proves the id exists, whatever widget the layout
   * puts there.
   */
  @NonNull
  public final View highLight;

  /**
   * SpaceView is the class from com.tormelin.common.view; bind casts the view at R.id.night_mask
   * to it, so another class there throws ClassCastException.
   */
  @NonNull
  public final SpaceView nightMask;

  @NonNull
  public final TextView offTv;

  @NonNull
  public final TextView okBtn;

  @NonNull
  public final TextView subTitleTv;

  @NonNull
  public final TextView titleTv;

  private DialogChapterDiscountInfoBinding(@NonNull ConstraintLayout rootView,
      @NonNull Space bottomSpace, @NonNull ImageView close, @NonNull ImageView contentImg,
      @NonNull TextView discountTv, @NonNull View highLight, @NonNull SpaceView nightMask,
      @NonNull TextView offTv, @NonNull TextView okBtn, @NonNull TextView subTitleTv,
      @NonNull TextView titleTv) {
    this.rootView = rootView;
    this.bottomSpace = bottomSpace;
    this.close = close;
    this.contentImg = contentImg;
    this.discountTv = discountTv;
    this.highLight = highLight;
    this.nightMask = nightMask;
    this.offTv = offTv;
    this.okBtn = okBtn;
    this.subTitleTv = subTitleTv;
    this.titleTv = titleTv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogChapterDiscountInfoBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the root ConstraintLayout gets no layout params from its XML attributes
    // until some container adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogChapterDiscountInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates detached, so the returned view is the layout's root, not the parent; addView
    // then attaches it when requested, which needs parent to be non-null.
    View root = inflater.inflate(R.layout.dialog_chapter_discount_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogChapterDiscountInfoBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.bottom_space;
      Space bottomSpace = ViewBindings.findChildViewById(rootView, id);
      if (bottomSpace == null) {
        break missingId;
      }

      id = R.id.close;
      ImageView close = ViewBindings.findChildViewById(rootView, id);
      if (close == null) {
        break missingId;
      }

      id = R.id.content_img;
      ImageView contentImg = ViewBindings.findChildViewById(rootView, id);
      if (contentImg == null) {
        break missingId;
      }

      id = R.id.discount_tv;
      TextView discountTv = ViewBindings.findChildViewById(rootView, id);
      if (discountTv == null) {
        break missingId;
      }

      id = R.id.high_light;
      View highLight = ViewBindings.findChildViewById(rootView, id);
      if (highLight == null) {
        break missingId;
      }

      id = R.id.night_mask;
      SpaceView nightMask = ViewBindings.findChildViewById(rootView, id);
      if (nightMask == null) {
        break missingId;
      }

      id = R.id.off_tv;
      TextView offTv = ViewBindings.findChildViewById(rootView, id);
      if (offTv == null) {
        break missingId;
      }

      id = R.id.ok_btn;
      TextView okBtn = ViewBindings.findChildViewById(rootView, id);
      if (okBtn == null) {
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

      // The cast requires the layout root to be a ConstraintLayout.
      return new DialogChapterDiscountInfoBinding((ConstraintLayout) rootView, bottomSpace, close,
          contentImg, discountTv, highLight, nightMask, offTv, okBtn, subTitleTv, titleTv);
    }
    // Resolves the numeric id to its package:type/entry name for the message; with both ok_btn and
    // title_tv missing, only ok_btn is named, since the checks stop at the first gap.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
