/*
 * Binds the buy-now item layout, giving typed access to its background SpaceView and four text
 * views. inflate loads R.layout.layout_charge_buy_now_item and calls bind. bind checks the five
 * ids in order and either builds the binding or throws, naming the first missing one.
 */
package com.tormelin.bookread.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tormelin.bookread.R;
import com.tormelin.common.view.SpaceView;

public final class LayoutChargeBuyNowItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final SpaceView bg;

  @NonNull
  public final TextView btnBuy;

  @NonNull
  public final TextView textChapters;

  @NonNull
  public final TextView textChaptersOrigin;

  @NonNull
  public final TextView textExtra;

  /**
   * Only bind calls this, after confirming each view exists.
   */
  private LayoutChargeBuyNowItemBinding(@NonNull ConstraintLayout rootView, @NonNull SpaceView bg,
      @NonNull TextView btnBuy, @NonNull TextView textChapters,
      @NonNull TextView textChaptersOrigin, @NonNull TextView textExtra) {
    this.rootView = rootView;
    this.bg = bg;
    this.btnBuy = btnBuy;
    this.textChapters = textChapters;
    this.textChaptersOrigin = textChaptersOrigin;
    this.textExtra = textExtra;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutChargeBuyNowItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutChargeBuyNowItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params here; attaching is left to the addView call, so the
    // returned binding wraps the inflated root and not the parent.
    View root = inflater.inflate(R.layout.layout_charge_buy_now_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutChargeBuyNowItemBinding bind(@NonNull View rootView) {
    // On the first missing view, break out and report its id.
    int id;
    // Lookups run bg, btn_buy, text_chapters, text_chapters_origin, text_extra; a layout lacking
    // both text_chapters and text_extra reports text_chapters.
    missingId: {
      id = R.id.bg;
      SpaceView bg = ViewBindings.findChildViewById(rootView, id);
      if (bg == null) {
        break missingId;
      }

      id = R.id.btn_buy;
      TextView btnBuy = ViewBindings.findChildViewById(rootView, id);
      if (btnBuy == null) {
        break missingId;
      }

      id = R.id.text_chapters;
      TextView textChapters = ViewBindings.findChildViewById(rootView, id);
      if (textChapters == null) {
        break missingId;
      }

      id = R.id.text_chapters_origin;
      TextView textChaptersOrigin = ViewBindings.findChildViewById(rootView, id);
      if (textChaptersOrigin == null) {
        break missingId;
      }

      id = R.id.text_extra;
      TextView textExtra = ViewBindings.findChildViewById(rootView, id);
      if (textExtra == null) {
        break missingId;
      }

      // rootView must be a ConstraintLayout, matching the getRoot return type; any other root
      // fails the cast.
      return new LayoutChargeBuyNowItemBinding((ConstraintLayout) rootView, bg, btnBuy,
          textChapters, textChaptersOrigin, textExtra);
    }
    // Puts the readable name of the missing id into the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
