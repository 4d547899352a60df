/*
 * Binds the single ImageView of the layout_chapter_pay_coin_more_layout layout to a field. The
 * inflate overloads create the tree and hand its root to bind, which looks up more_charge below
 * the root. bind returns a binding only when that view exists and otherwise throws, naming the id.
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

public final class LayoutChapterPayCoinMoreLayoutBinding implements ViewBinding {

  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView moreCharge;

  private LayoutChapterPayCoinMoreLayoutBinding(@NonNull ConstraintLayout rootView,
        @NonNull ImageView moreCharge) {
    this.rootView = rootView;
    this.moreCharge = moreCharge;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutChapterPayCoinMoreLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutChapterPayCoinMoreLayoutBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches; parent only shapes layout params, and attaching happens below,
    // where a null parent throws.
    View root = inflater.inflate(R.layout.layout_chapter_pay_coin_more_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutChapterPayCoinMoreLayoutBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is not found.
    int id;
    missingId: {
      // The search covers only descendants, so an id set on the root itself is not found here.
      id = R.id.more_charge;
      ImageView moreCharge = ViewBindings.findChildViewById(rootView, id);
      if (moreCharge == null) {
        break missingId;
      }

      // The cast throws a ClassCastException unless the root is a ConstraintLayout.
      return new LayoutChapterPayCoinMoreLayoutBinding((ConstraintLayout) rootView, moreCharge);
    }
    // Reached only when more_charge was not found, so the message always names that one id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
