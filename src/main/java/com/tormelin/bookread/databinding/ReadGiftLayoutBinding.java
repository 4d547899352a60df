/*
 * Binds read_gift_layout, a FrameLayout root holding one LottieAnimationView under the id
 * day_gift. inflate builds the tree and calls bind, which throws NullPointerException naming
 * day_gift if that view is absent, so dayGift is never null once a binding exists.
 */
package com.tormelin.bookread.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.tormelin.bookread.R;

public final class ReadGiftLayoutBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LottieAnimationView dayGift;

  private ReadGiftLayoutBinding(@NonNull FrameLayout rootView,
      @NonNull LottieAnimationView dayGift) {
    this.rootView = rootView;
    this.dayGift = dayGift;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ReadGiftLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ReadGiftLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only supplies layout params here; attaching happens in the next
    // step, and attachToParent true with a null parent throws there.
    View root = inflater.inflate(R.layout.read_gift_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ReadGiftLayoutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.day_gift;
      LottieAnimationView dayGift = ViewBindings.findChildViewById(rootView, id);
      if (dayGift == null) {
        break missingId;
      }

      // Fails with ClassCastException if the root of the tree is not a FrameLayout, even though
      // day_gift was found.
      return new ReadGiftLayoutBinding((FrameLayout) rootView, dayGift);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
