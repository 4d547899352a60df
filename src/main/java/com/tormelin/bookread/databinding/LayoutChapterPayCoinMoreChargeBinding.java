/*
 * Binds the two child views of the layout_chapter_pay_coin_more_charge layout, a SpaceView and an
 * ImageView, to fields. The inflate overloads create the tree and pass its root to bind. bind
 * finds bg_view first and then more_im among the root's descendants. It constructs the binding
 * only once both are present, and otherwise throws with the resource name of the first one that
 * was absent.
 */
package com.tormelin.bookread.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tormelin.bookread.R;
import com.tormelin.common.view.SpaceView;

public final class LayoutChapterPayCoinMoreChargeBinding implements ViewBinding {

  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final SpaceView bgView;

  @NonNull
  public final ImageView moreIm;

  private LayoutChapterPayCoinMoreChargeBinding(@NonNull ConstraintLayout rootView,
        @NonNull SpaceView bgView, @NonNull ImageView moreIm) {
    this.rootView = rootView;
    this.bgView = bgView;
    this.moreIm = moreIm;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutChapterPayCoinMoreChargeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutChapterPayCoinMoreChargeBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used only for layout params at this step; a true attachToParent with a null parent
    // fails when the root is added below.
    View root = inflater.inflate(R.layout.layout_chapter_pay_coin_more_charge, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutChapterPayCoinMoreChargeBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is not found.
    int id;
    missingId: {
      // If bg_view is missing, more_im is never searched for, and the exception reports bg_view.
      id = R.id.bg_view;
      SpaceView bgView = ViewBindings.findChildViewById(rootView, id);
      if (bgView == null) {
        break missingId;
      }

      id = R.id.more_im;
      ImageView moreIm = ViewBindings.findChildViewById(rootView, id);
      if (moreIm == null) {
        break missingId;
      }

      // A root that is not a ConstraintLayout makes this cast throw a ClassCastException.
      return new LayoutChapterPayCoinMoreChargeBinding((ConstraintLayout) rootView, bgView, moreIm);
    }
    // Example: bg_view is found but more_im is not, so id holds R.id.more_im and the message ends
    // with its package:id/more_im name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
