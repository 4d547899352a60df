/*
 * Binds the layout_chapter_pay_watch_ads_d_un_enable layout into an icon, a message text view and
 * the panel_type_1 ConstraintLayout under a FrameLayout root. It exposes fewer fields than
 * LayoutChapterPayWatchAdsDBinding but uses the same icon, message and panel_type_1 ids, resolved
 * by the same inflate-then-bind path.
 */
package com.tormelin.bookread.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tormelin.bookread.R;

public final class LayoutChapterPayWatchAdsDUnEnableBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final TextView message;

  @NonNull
  public final ConstraintLayout panelType1;

  private LayoutChapterPayWatchAdsDUnEnableBinding(@NonNull FrameLayout rootView,
      @NonNull ImageView icon, @NonNull TextView message, @NonNull ConstraintLayout panelType1) {
    this.rootView = rootView;
    this.icon = icon;
    this.message = message;
    this.panelType1 = panelType1;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutChapterPayWatchAdsDUnEnableBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutChapterPayWatchAdsDUnEnableBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false even when attachToParent is true, so the returned tree is this
    // layout's root and the binding can be built from it.
    View root = inflater.inflate(R.layout.layout_chapter_pay_watch_ads_d_un_enable,
        parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutChapterPayWatchAdsDUnEnableBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run icon, message, panel_type_1. The first null result breaks out with id naming
    // that view.
    missingId: {
      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.message;
      TextView message = ViewBindings.findChildViewById(rootView, id);
      if (message == null) {
        break missingId;
      }

      id = R.id.panel_type_1;
      ConstraintLayout panelType1 = ViewBindings.findChildViewById(rootView, id);
      if (panelType1 == null) {
        break missingId;
      }

      // The FrameLayout cast is checked last, after all three views are found.
      return new LayoutChapterPayWatchAdsDUnEnableBinding((FrameLayout) rootView, icon, message,
          panelType1);
    }
    // getResources comes from the root view's context, so the name is resolved in the same
    // resources that inflated it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
