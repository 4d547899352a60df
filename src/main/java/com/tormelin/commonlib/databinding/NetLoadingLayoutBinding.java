/*
 * Binds the network loading layout: a FrameLayout root holding one Lottie animation view. The
 * inflate methods build the tree from R.layout.net_loading_layout and give the root to bind. bind
 * builds the binding only if loading_image is present and the root is a FrameLayout.
 */
package com.tormelin.commonlib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.tormelin.commonlib.R;

public final class NetLoadingLayoutBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * The only child reference. Callers reach the animation through it, while getRoot gives the
   * surrounding FrameLayout.
   */
  @NonNull
  public final LottieAnimationView loadingImage;

  private NetLoadingLayoutBinding(@NonNull FrameLayout rootView,
      @NonNull LottieAnimationView loadingImage) {
    this.rootView = rootView;
    this.loadingImage = loadingImage;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NetLoadingLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NetLoadingLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params but is attached only through addView, so the new root, not
    // the parent, is bound.
    View root = inflater.inflate(R.layout.net_loading_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NetLoadingLayoutBinding bind(@NonNull View rootView) {
    // The last looked-up ID is kept so a missing view can be reported by name.
    int id;
    missingId: {
      // loading_image is the only ID checked, so any failure message names this view.
      id = R.id.loading_image;
      LottieAnimationView loadingImage = ViewBindings.findChildViewById(rootView, id);
      if (loadingImage == null) {
        break missingId;
      }

      // The cast happens only after the lookup succeeds, so a missing child is reported before a
      // wrong root type.
      return new NetLoadingLayoutBinding((FrameLayout) rootView, loadingImage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
