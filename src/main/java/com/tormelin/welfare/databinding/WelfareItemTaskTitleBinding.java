/*
 * Wraps the welfare_item_task_title layout, which exposes no child views. bind only checks the
 * root for null and casts it to ConstraintLayout, so getRoot is the only way to reach the tree.
 */
package com.tormelin.welfare.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.tormelin.welfare.R;

public final class WelfareItemTaskTitleBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  private WelfareItemTaskTitleBinding(@NonNull ConstraintLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WelfareItemTaskTitleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WelfareItemTaskTitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.welfare_item_task_title, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WelfareItemTaskTitleBinding bind(@NonNull View rootView) {
    // There is no id lookup here, so nothing can fail for a missing child. A root that is not a
    // ConstraintLayout still fails the cast below.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new WelfareItemTaskTitleBinding((ConstraintLayout) rootView);
  }
}
