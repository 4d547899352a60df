/*
 * Binds the layout_act_recharge_view layout, whose ConstraintLayout root holds a
 * CustomCountDowView, a RecyclerView, a TextViewAdapterItalic and a plain View named viewMask. The
 * inflate overloads inflate the layout and delegate to bind, which looks the four children up in
 * order and either builds the binding or throws naming the first id it cannot find. Callers use
 * the public final fields directly; the binding keeps no other state.
 */
package com.tormelin.bookread.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tormelin.bookread.R;
import com.tormelin.commonlib.view.CustomCountDowView;
import com.tormelin.commonlib.view.TextViewAdapterItalic;

public final class LayoutActRechargeViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The lookup returns an unchecked generic type, so a view of another class under count_down_view
   * fails at its assignment in bind with ClassCastException rather than returning null.
   */
  @NonNull
  public final CustomCountDowView countDownView;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextViewAdapterItalic tvTitle;

  /**
   * Held as a plain View, so any view type under view_mask is accepted.
   */
  @NonNull
  public final View viewMask;

  private LayoutActRechargeViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull CustomCountDowView countDownView, @NonNull RecyclerView recyclerView,
      @NonNull TextViewAdapterItalic tvTitle, @NonNull View viewMask) {
    this.rootView = rootView;
    this.countDownView = countDownView;
    this.recyclerView = recyclerView;
    this.tvTitle = tvTitle;
    this.viewMask = viewMask;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutActRechargeViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutActRechargeViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_act_recharge_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutActRechargeViewBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id, which is reported below.
    int id;
    missingId: {
      id = R.id.count_down_view;
      CustomCountDowView countDownView = ViewBindings.findChildViewById(rootView, id);
      if (countDownView == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextViewAdapterItalic tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.view_mask;
      View viewMask = ViewBindings.findChildViewById(rootView, id);
      if (viewMask == null) {
        break missingId;
      }

      // rootView is passed on unchanged apart from the cast, so getRoot returns the same object
      // bind received.
      return new LayoutActRechargeViewBinding((ConstraintLayout) rootView, countDownView,
          recyclerView, tvTitle, viewMask);
    }
    // getResourceName expands the int id into its package:type/entry form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
