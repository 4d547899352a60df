/*
 * Wraps the special-discount card layout: a ConstraintLayout root with three required children
 * held in final fields. Both inflate overloads end in bind, which resolves each child by id and
 * builds the binding. If a child is missing, bind throws rather than return a partial binding.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tormelin.bookread.R;
import com.tormelin.common.view.SpaceView;

public final class LayoutCardSpecialDiscountBinding implements ViewBinding {
  /**
   * The view passed to bind, which getRoot returns.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final SpaceView specialSealBg;

  @NonNull
  public final ImageView specialSealIm;

  @NonNull
  public final TextView specialSealTv;

  private LayoutCardSpecialDiscountBinding(@NonNull ConstraintLayout rootView,
      @NonNull SpaceView specialSealBg, @NonNull ImageView specialSealIm,
      @NonNull TextView specialSealTv) {
    this.rootView = rootView;
    this.specialSealBg = specialSealBg;
    this.specialSealIm = specialSealIm;
    this.specialSealTv = specialSealTv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutCardSpecialDiscountBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutCardSpecialDiscountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false, so the inflater returns the inflated layout rather than
    // parent; parent only supplies layout params. Attaching happens below, where a null parent
    // with attachToParent true throws NullPointerException.
    View root = inflater.inflate(R.layout.layout_card_special_discount, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutCardSpecialDiscountBinding bind(@NonNull View rootView) {
    // id holds the view id that was last looked up, so a missing one can be reported.
    int id;
    // Lookups run in this fixed order and leave at the first null, so only the first missing id is
    // reported. For example, with special_seal_im and special_seal_tv both absent, the message
    // names special_seal_im.
    missingId: {
      id = R.id.special_seal_bg;
      SpaceView specialSealBg = ViewBindings.findChildViewById(rootView, id);
      if (specialSealBg == null) {
        break missingId;
      }

      id = R.id.special_seal_im;
      ImageView specialSealIm = ViewBindings.findChildViewById(rootView, id);
      if (specialSealIm == null) {
        break missingId;
      }

      id = R.id.special_seal_tv;
      TextView specialSealTv = ViewBindings.findChildViewById(rootView, id);
      if (specialSealTv == null) {
        break missingId;
      }

      // The cast throws ClassCastException if rootView is not a ConstraintLayout.
      return new LayoutCardSpecialDiscountBinding((ConstraintLayout) rootView, specialSealBg,
          specialSealIm, specialSealTv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
