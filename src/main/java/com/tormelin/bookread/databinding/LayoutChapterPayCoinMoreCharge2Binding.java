/*
 * Binds the two child views of the layout_chapter_pay_coin_more_charge_2 layout, an ImageView and
 * a TextView, to fields. inflate builds the tree and hands its root to bind. bind looks up
 * icon_more and then more_text below the root, builds the binding only when both are found, and
 * otherwise throws naming the first id that was missing.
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

public final class LayoutChapterPayCoinMoreCharge2Binding implements ViewBinding {

  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView iconMore;

  @NonNull
  public final TextView moreText;

  private LayoutChapterPayCoinMoreCharge2Binding(@NonNull ConstraintLayout rootView,
        @NonNull ImageView iconMore, @NonNull TextView moreText) {
    this.rootView = rootView;
    this.iconMore = iconMore;
    this.moreText = moreText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutChapterPayCoinMoreCharge2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutChapterPayCoinMoreCharge2Binding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params here; attaching happens below, where a true
    // attachToParent with a null parent throws.
    View root = inflater.inflate(R.layout.layout_chapter_pay_coin_more_charge_2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutChapterPayCoinMoreCharge2Binding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is not found.
    int id;
    missingId: {
      // The order of lookups decides which id is reported: if both views are missing, the message
      // names icon_more.
      id = R.id.icon_more;
      ImageView iconMore = ViewBindings.findChildViewById(rootView, id);
      if (iconMore == null) {
        break missingId;
      }

      id = R.id.more_text;
      TextView moreText = ViewBindings.findChildViewById(rootView, id);
      if (moreText == null) {
        break missingId;
      }

      // The cast requires the root to be a ConstraintLayout, or it throws a ClassCastException.
      return new LayoutChapterPayCoinMoreCharge2Binding((ConstraintLayout) rootView, iconMore,
          moreText);
    }
    // Turns the int id left by the failed lookup into its resource name, such as
    // package:id/more_text, for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
