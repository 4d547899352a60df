/*
 * Binds the read-book task panel, whose whole layout is a single RecyclerView. Because of that,
 * bind does no child lookups: it checks the root for null and wraps it.
 */
package com.tormelin.welfare.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.tormelin.welfare.R;

public final class PanelReadBookTaskBinding implements ViewBinding {
  @NonNull
  private final RecyclerView rootView;

  private PanelReadBookTaskBinding(@NonNull RecyclerView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public RecyclerView getRoot() {
    return rootView;
  }

  @NonNull
  public static PanelReadBookTaskBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PanelReadBookTaskBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.panel_read_book_task, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PanelReadBookTaskBinding bind(@NonNull View rootView) {
    // With no lookups to reject a null view, this check is the only guard; the
    // NullPointerException message is just "rootView".
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The inflated or passed-in root must itself be a RecyclerView, or this cast throws
    // ClassCastException.
    return new PanelReadBookTaskBinding((RecyclerView) rootView);
  }
}
