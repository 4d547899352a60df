/*
 * Binds a ConstraintLayout whose one named child is the AsyncViewStub exposed as cardInfoStub. The
 * inflate overloads create the layout and pass its root to bind. bind looks the stub up below that
 * root and throws with its resource name when it is absent.
 */
package com.tormelin.bookread.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tormelin.bookread.R;
import com.tormelin.frame.inflate.AsyncViewStub;

public final class LayoutShopCoinSubscribeCardLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The binding only locates this stub; whatever it holds is managed by the code using the field.
   */
  @NonNull
  public final AsyncViewStub cardInfoStub;

  private LayoutShopCoinSubscribeCardLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull AsyncViewStub cardInfoStub) {
    this.rootView = rootView;
    this.cardInfoStub = cardInfoStub;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutShopCoinSubscribeCardLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutShopCoinSubscribeCardLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates against the parent for layout params but attaches only through the addView below.
    View root = inflater.inflate(R.layout.layout_shop_coin_subscribe_card_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutShopCoinSubscribeCardLayoutBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.card_info_stub;
      AsyncViewStub cardInfoStub = ViewBindings.findChildViewById(rootView, id);
      if (cardInfoStub == null) {
        break missingId;
      }

      // Casting assumes a ConstraintLayout root; another root type fails here with
      // ClassCastException.
      return new LayoutShopCoinSubscribeCardLayoutBinding((ConstraintLayout) rootView, cardInfoStub);
    }
    // Only one lookup exists, so the reported name is always that of card_info_stub.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
