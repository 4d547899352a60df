/*
 * Gives typed access to the views of the layout_arrow_list_with_width resource. An inflate
 * overload inflates it and passes the root to bind, which looks up the required children by id and
 * hands them to the private constructor. The list field is typed as MaxHeightRecyclerView, so the
 * view with that id in the layout must be of that class or the lookup's assignment fails. A
 * missing id makes bind throw instead of returning a partial binding.
 */
package com.tormelin.welfare.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tormelin.welfare.R;
import com.tormelin.welfare.widget.MaxHeightRecyclerView;

public final class LayoutArrowListWithWidthBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final ImageView arrowDown;

  @NonNull
  public final ImageView arrowTop;

  @NonNull
  public final FrameLayout bgView;

  @NonNull
  public final MaxHeightRecyclerView list;

  @NonNull
  public final LinearLayout mainView;

  private LayoutArrowListWithWidthBinding(@NonNull CoordinatorLayout rootView,
      @NonNull ImageView arrowDown, @NonNull ImageView arrowTop, @NonNull FrameLayout bgView,
      @NonNull MaxHeightRecyclerView list, @NonNull LinearLayout mainView) {
    this.rootView = rootView;
    this.arrowDown = arrowDown;
    this.arrowTop = arrowTop;
    this.bgView = bgView;
    this.list = list;
    this.mainView = mainView;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutArrowListWithWidthBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutArrowListWithWidthBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false, so the returned root is the layout's own root. When attaching is requested,
    // addView does it, which needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_arrow_list_with_width, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutArrowListWithWidthBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // The first lookup that returns null ends the block with id still set, and the code after the
    // block reports that id. Lookups run in field order, so arrow_down is reported before later
    // ones.
    missingId: {
      id = R.id.arrow_down;
      ImageView arrowDown = ViewBindings.findChildViewById(rootView, id);
      if (arrowDown == null) {
        break missingId;
      }

      id = R.id.arrow_top;
      ImageView arrowTop = ViewBindings.findChildViewById(rootView, id);
      if (arrowTop == null) {
        break missingId;
      }

      id = R.id.bg_view;
      FrameLayout bgView = ViewBindings.findChildViewById(rootView, id);
      if (bgView == null) {
        break missingId;
      }

      id = R.id.list;
      MaxHeightRecyclerView list = ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      id = R.id.main_view;
      LinearLayout mainView = ViewBindings.findChildViewById(rootView, id);
      if (mainView == null) {
        break missingId;
      }

      // Throws ClassCastException if the given root is not a CoordinatorLayout.
      return new LayoutArrowListWithWidthBinding((CoordinatorLayout) rootView, arrowDown, arrowTop,
          bgView, list, mainView);
    }
    // getResourceName gives the full name, such as the package followed by :id/bg_view when
    // bg_view is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
