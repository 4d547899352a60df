/*
 * Binds the layout_chapter_pay_watch_ads_d layout, rooted in a FrameLayout, into seven typed
 * fields: three image views, two SpaceView instances, a text view and the ConstraintLayout
 * panel_type_1. The static inflate overloads produce the view tree and pass its root to bind,
 * which resolves every id under that root before the private constructor runs. Callers then reach
 * the views through the fields and the root through getRoot.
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
import com.tormelin.common.view.SpaceView;

public final class LayoutChapterPayWatchAdsDBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView arrow;

  @NonNull
  public final SpaceView bg;

  @NonNull
  public final ImageView browseIcon;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final SpaceView mask;

  @NonNull
  public final TextView message;

  /**
   * Found by id like the others, so it is a descendant of the FrameLayout root, not the root
   * itself. bind only requires each id somewhere below the root and does not check that the other
   * views sit inside this panel.
   */
  @NonNull
  public final ConstraintLayout panelType1;

  private LayoutChapterPayWatchAdsDBinding(@NonNull FrameLayout rootView, @NonNull ImageView arrow,
      @NonNull SpaceView bg, @NonNull ImageView browseIcon, @NonNull ImageView icon,
      @NonNull SpaceView mask, @NonNull TextView message, @NonNull ConstraintLayout panelType1) {
    this.rootView = rootView;
    this.arrow = arrow;
    this.bg = bg;
    this.browseIcon = browseIcon;
    this.icon = icon;
    this.mask = mask;
    this.message = message;
    this.panelType1 = panelType1;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutChapterPayWatchAdsDBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutChapterPayWatchAdsDBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With a parent, the inflater uses it only to build layout params for the FrameLayout root.
    // addView below then attaches the root to that parent.
    View root = inflater.inflate(R.layout.layout_chapter_pay_watch_ads_d, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutChapterPayWatchAdsDBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.arrow;
      ImageView arrow = ViewBindings.findChildViewById(rootView, id);
      if (arrow == null) {
        break missingId;
      }

      // bg and mask share their ids with LayoutChapterPaySvipBinding, but each lookup is scoped to
      // the rootView handed to this bind.
      id = R.id.bg;
      SpaceView bg = ViewBindings.findChildViewById(rootView, id);
      if (bg == null) {
        break missingId;
      }

      id = R.id.browse_icon;
      ImageView browseIcon = ViewBindings.findChildViewById(rootView, id);
      if (browseIcon == null) {
        break missingId;
      }

      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.mask;
      SpaceView mask = ViewBindings.findChildViewById(rootView, id);
      if (mask == null) {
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

      return new LayoutChapterPayWatchAdsDBinding((FrameLayout) rootView, arrow, bg, browseIcon,
          icon, mask, message, panelType1);
    }
    // Reached after a break. The message names the first absent id in the order arrow, bg,
    // browse_icon, icon, mask, message, panel_type_1.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
