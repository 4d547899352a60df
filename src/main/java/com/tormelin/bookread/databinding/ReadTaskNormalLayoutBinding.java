/*
 * Binds read_task_normal_layout. An icon ImageView and an info TextView are looked up inside the
 * tree, and the root LinearLayout is exposed both through getRoot() and as panelReadTask. inflate
 * inflates the layout, optionally attaches it, and calls bind, which throws naming the first
 * absent id.
 */
package com.tormelin.bookread.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tormelin.bookread.R;

public final class ReadTaskNormalLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final TextView info;

  /**
   * This is the same object that getRoot() returns, not a separate child view.
   */
  @NonNull
  public final LinearLayout panelReadTask;

  private ReadTaskNormalLayoutBinding(@NonNull LinearLayout rootView, @NonNull ImageView icon,
      @NonNull TextView info, @NonNull LinearLayout panelReadTask) {
    this.rootView = rootView;
    this.icon = icon;
    this.info = info;
    this.panelReadTask = panelReadTask;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ReadTaskNormalLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ReadTaskNormalLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params; attaching is done afterwards by addView, which needs
    // a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.read_task_normal_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ReadTaskNormalLayoutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.info;
      TextView info = ViewBindings.findChildViewById(rootView, id);
      if (info == null) {
        break missingId;
      }

      // The root layout itself is the read task panel.
      LinearLayout panelReadTask = (LinearLayout) rootView;

      // panelReadTask needs no id lookup, since findChildViewById searches only descendants and
      // could never return the root; a root that is not a LinearLayout fails the cast with
      // ClassCastException.
      return new ReadTaskNormalLayoutBinding((LinearLayout) rootView, icon, info, panelReadTask);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
