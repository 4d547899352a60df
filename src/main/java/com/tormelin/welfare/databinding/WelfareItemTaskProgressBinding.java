/*
 * Holds the views of the welfare_item_task_progress layout, whose root is a FrameLayout rather
 * than a ConstraintLayout, so getRoot and the cast in bind use FrameLayout. inflate creates the
 * tree and passes it to bind. bind resolves bg_value, icon, progress_state, title and value in
 * that order, and builds the binding only if all five are present. Otherwise it throws a
 * NullPointerException naming the first gap.
 */
package com.tormelin.welfare.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tormelin.welfare.R;

public final class WelfareItemTaskProgressBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * A LinearLayout container, found by the same descendant search as the leaf views.
   */
  @NonNull
  public final LinearLayout bgValue;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final ImageView progressState;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView value;

  private WelfareItemTaskProgressBinding(@NonNull FrameLayout rootView,
      @NonNull LinearLayout bgValue, @NonNull ImageView icon, @NonNull ImageView progressState,
      @NonNull TextView title, @NonNull TextView value) {
    this.rootView = rootView;
    this.bgValue = bgValue;
    this.icon = icon;
    this.progressState = progressState;
    this.title = title;
    this.value = value;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WelfareItemTaskProgressBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WelfareItemTaskProgressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets parent only for layout params; the root joins parent solely through
    // addView below, so attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.welfare_item_task_progress, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WelfareItemTaskProgressBinding bind(@NonNull View rootView) {
    // Keeps the id being looked up so a missing view can be named in the error.
    int id;
    missingId: {
      id = R.id.bg_value;
      LinearLayout bgValue = ViewBindings.findChildViewById(rootView, id);
      if (bgValue == null) {
        break missingId;
      }

      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.progress_state;
      ImageView progressState = ViewBindings.findChildViewById(rootView, id);
      if (progressState == null) {
        break missingId;
      }

      // title and value are both TextViews, so if the layout swapped their ids the binding would
      // still succeed without error. Only the id decides which field gets which view.
      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.value;
      TextView value = ViewBindings.findChildViewById(rootView, id);
      if (value == null) {
        break missingId;
      }

      return new WelfareItemTaskProgressBinding((FrameLayout) rootView, bgValue, icon,
          progressState, title, value);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
