/*
 * Binds the chapter_pay_model layout, which exposes two ViewStub children under a LinearLayout
 * root. The inflate overloads build the tree and pass it to bind. bind requires both stubs to be
 * present and throws, naming the first missing id, if either is absent.
 */
package com.tormelin.bookread.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tormelin.bookread.R;

public final class LayoutChapterPayModelBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Inflating a ViewStub replaces it in the hierarchy with the inflated view. This field keeps
   * pointing at the stub object, so callers should use the view that inflate returns.
   */
  @NonNull
  public final ViewStub panelWatchAds;

  @NonNull
  public final ViewStub panelWatchAdsUnEnableStub;

  private LayoutChapterPayModelBinding(@NonNull LinearLayout rootView,
      @NonNull ViewStub panelWatchAds, @NonNull ViewStub panelWatchAdsUnEnableStub) {
    this.rootView = rootView;
    this.panelWatchAds = panelWatchAds;
    this.panelWatchAdsUnEnableStub = panelWatchAdsUnEnableStub;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutChapterPayModelBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutChapterPayModelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates against the parent for layout params only. The root is added to the parent below,
    // and only when requested.
    View root = inflater.inflate(R.layout.layout_chapter_pay_model, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutChapterPayModelBinding bind(@NonNull View rootView) {
    // Set before each lookup, so it names the stub that was not found when the block is left by
    // break.
    int id;
    missingId: {
      id = R.id.panel_watch_ads;
      ViewStub panelWatchAds = ViewBindings.findChildViewById(rootView, id);
      if (panelWatchAds == null) {
        break missingId;
      }

      id = R.id.panel_watch_ads_un_enable_stub;
      ViewStub panelWatchAdsUnEnableStub = ViewBindings.findChildViewById(rootView, id);
      if (panelWatchAdsUnEnableStub == null) {
        break missingId;
      }

      // Both stubs were found. The cast assumes the root is a LinearLayout.
      return new LayoutChapterPayModelBinding((LinearLayout) rootView, panelWatchAds,
          panelWatchAdsUnEnableStub);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
