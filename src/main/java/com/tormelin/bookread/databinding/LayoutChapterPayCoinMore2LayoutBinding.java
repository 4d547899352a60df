/*
 * Wraps the root of the layout_chapter_pay_coin_more_2_layout layout, which exposes no child
 * views, so the binding holds only that root. The inflate overloads build the tree and pass the
 * root to bind, which checks it for null and casts it to ConstraintLayout.
 */
package com.tormelin.bookread.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.tormelin.bookread.R;

public final class LayoutChapterPayCoinMore2LayoutBinding implements ViewBinding {

  @NonNull
  private final ConstraintLayout rootView;

  private LayoutChapterPayCoinMore2LayoutBinding(@NonNull ConstraintLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutChapterPayCoinMore2LayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutChapterPayCoinMore2LayoutBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates without attaching. When attachToParent is true the root is added below, and
    // a null parent then throws.
    View root = inflater.inflate(R.layout.layout_chapter_pay_coin_more_2_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutChapterPayCoinMore2LayoutBinding bind(@NonNull View rootView) {
    // Without this check, a null root would pass the cast below unchanged and getRoot would return
    // null.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The cast throws a ClassCastException if the root is not a ConstraintLayout.
    return new LayoutChapterPayCoinMore2LayoutBinding((ConstraintLayout) rootView);
  }
}
