/*
 * Binds the layout_text_viewer_banner layout to typed references. inflate turns the layout
 * resource into a view tree and hands its root to bind. bind looks up the two required children by
 * id, checks that each is present, and wraps them with the root in an immutable holder. Callers
 * read bannerAd and defaultAdvertise directly from the result, and add getRoot() to the screen
 * themselves if they did not attach it while inflating.
 */
package com.tormelin.bookread.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tormelin.bookread.R;

public final class LayoutTextViewerBannerBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout bannerAd;

  @NonNull
  public final ImageView defaultAdvertise;

  /**
   * Private, so instances come only from bind after every child has been found, which is what lets
   * the fields be marked non-null.
   */
  private LayoutTextViewerBannerBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout bannerAd, @NonNull ImageView defaultAdvertise) {
    this.rootView = rootView;
    this.bannerAd = bannerAd;
    this.defaultAdvertise = defaultAdvertise;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutTextViewerBannerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutTextViewerBannerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, so the parent only supplies layout parameters for
    // the root; attaching happens through addView below, and a true attachToParent with a null
    // parent fails there.
    View root = inflater.inflate(R.layout.layout_text_viewer_banner, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutTextViewerBannerBinding bind(@NonNull View rootView) {
    // Stops at the first required child view that is missing and reports its id.
    int id;
    missingId: {
      id = R.id.banner_ad;
      FrameLayout bannerAd = ViewBindings.findChildViewById(rootView, id);
      if (bannerAd == null) {
        break missingId;
      }

      id = R.id.default_advertise;
      ImageView defaultAdvertise = ViewBindings.findChildViewById(rootView, id);
      if (defaultAdvertise == null) {
        break missingId;
      }

      return new LayoutTextViewerBannerBinding((FrameLayout) rootView, bannerAd, defaultAdvertise
              );
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
