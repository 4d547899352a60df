/*
 * Wraps the layout_chapter_pay_grid_batch_buy layout, whose root is itself a RecyclerView with no
 * child ids to bind. Both inflate overloads inflate the layout and pass the result to bind, which
 * only checks the root for null and casts it. The binding therefore gives callers typed access to
 * the list through getRoot alone.
 */
package com.tormelin.bookread.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.tormelin.bookread.R;

public final class LayoutChapterPayGridBatchBuyBinding implements ViewBinding {
  @NonNull
  private final RecyclerView rootView;

  /**
   * Stores only the root, because this layout exposes no other views.
   */
  private LayoutChapterPayGridBatchBuyBinding(@NonNull RecyclerView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public RecyclerView getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutChapterPayGridBatchBuyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutChapterPayGridBatchBuyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The attach flag is false so the RecyclerView itself is returned; attaching is done by
    // addView and needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_chapter_pay_grid_batch_buy, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutChapterPayGridBatchBuyBinding bind(@NonNull View rootView) {
    // With no child lookups to fail, this null check is the only validation, and its message names
    // the parameter rather than a view id.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException when the passed view is not a RecyclerView.
    return new LayoutChapterPayGridBatchBuyBinding((RecyclerView) rootView);
  }
}
