/*
 * Binds the daily task panel, whose root is a HorizontalScrollView holding a ProgressBar and an
 * ExpandableWidthRecyclerView. inflate creates the tree from R.layout.panel_daily_task and hands
 * it to bind, which resolves both children or throws, naming the first ID it could not find.
 */
package com.tormelin.welfare.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tormelin.welfare.R;
import com.tormelin.welfare.widget.ExpandableWidthRecyclerView;

public final class PanelDailyTaskBinding implements ViewBinding {
  @NonNull
  private final HorizontalScrollView rootView;

  @NonNull
  public final ProgressBar progressLine;

  @NonNull
  public final ExpandableWidthRecyclerView progressList;

  private PanelDailyTaskBinding(@NonNull HorizontalScrollView rootView,
      @NonNull ProgressBar progressLine, @NonNull ExpandableWidthRecyclerView progressList) {
    this.rootView = rootView;
    this.progressLine = progressLine;
    this.progressList = progressList;
  }

  @Override
  @NonNull
  public HorizontalScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static PanelDailyTaskBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PanelDailyTaskBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if given, only supplies layout params here, and attaching happens in the next
    // step; attachToParent set to true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.panel_daily_task, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PanelDailyTaskBinding bind(@NonNull View rootView) {
    int id;
    // progress_line is checked before progress_list, so if both are absent the exception names
    // progress_line, and progress_list is never searched.
    missingId: {
      id = R.id.progress_line;
      ProgressBar progressLine = ViewBindings.findChildViewById(rootView, id);
      if (progressLine == null) {
        break missingId;
      }

      id = R.id.progress_list;
      ExpandableWidthRecyclerView progressList = ViewBindings.findChildViewById(rootView, id);
      if (progressList == null) {
        break missingId;
      }

      // The root itself must be a HorizontalScrollView, or this cast throws ClassCastException.
      return new PanelDailyTaskBinding((HorizontalScrollView) rootView, progressLine, progressList);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
