/*
 * View binding for the hms_count_down_layout layout. It inflates the layout or wraps an existing
 * root, looks up each of its eight required children by id and keeps them in final fields. bind
 * checks them in a fixed order and stops at the first one missing, throwing a NullPointerException
 * that names that id's resource; the root must be a LinearLayout.
 * WelfareBottomFloatLayoutBinding.bind reuses bind for its nested view.
 */
package com.tormelin.welfare.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tormelin.welfare.R;

public final class HmsCountDownLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView divider1;

  @NonNull
  public final TextView divider2;

  @NonNull
  public final View hBgView;

  @NonNull
  public final TextView hTv;

  @NonNull
  public final View mBgView;

  @NonNull
  public final TextView mTv;

  @NonNull
  public final View sBgView;

  @NonNull
  public final TextView sTv;

  private HmsCountDownLayoutBinding(@NonNull LinearLayout rootView, @NonNull TextView divider1,
      @NonNull TextView divider2, @NonNull View hBgView, @NonNull TextView hTv,
      @NonNull View mBgView, @NonNull TextView mTv, @NonNull View sBgView, @NonNull TextView sTv) {
    this.rootView = rootView;
    this.divider1 = divider1;
    this.divider2 = divider2;
    this.hBgView = hBgView;
    this.hTv = hTv;
    this.mBgView = mBgView;
    this.mTv = mTv;
    this.sBgView = sBgView;
    this.sTv = sTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HmsCountDownLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from one and stays unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HmsCountDownLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with the parent but never attaches, so the root gets layout params built for that
    // parent; when asked, attaching is then done by addView.
    View root = inflater.inflate(R.layout.hms_count_down_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HmsCountDownLayoutBinding bind(@NonNull View rootView) {
    int id;
    // Each break leaves the block with id still holding the id that failed, which the code after
    // the block turns into the error text.
    missingId: {
      id = R.id.divider1;
      // The search covers the children of rootView; a view of the wrong class under that id throws
      // ClassCastException, not the missing-view error.
      TextView divider1 = ViewBindings.findChildViewById(rootView, id);
      if (divider1 == null) {
        break missingId;
      }

      id = R.id.divider2;
      TextView divider2 = ViewBindings.findChildViewById(rootView, id);
      if (divider2 == null) {
        break missingId;
      }

      id = R.id.h_bg_view;
      View hBgView = ViewBindings.findChildViewById(rootView, id);
      if (hBgView == null) {
        break missingId;
      }

      id = R.id.h_tv;
      TextView hTv = ViewBindings.findChildViewById(rootView, id);
      if (hTv == null) {
        break missingId;
      }

      id = R.id.m_bg_view;
      View mBgView = ViewBindings.findChildViewById(rootView, id);
      if (mBgView == null) {
        break missingId;
      }

      id = R.id.m_tv;
      TextView mTv = ViewBindings.findChildViewById(rootView, id);
      if (mTv == null) {
        break missingId;
      }

      id = R.id.s_bg_view;
      View sBgView = ViewBindings.findChildViewById(rootView, id);
      if (sBgView == null) {
        break missingId;
      }

      id = R.id.s_tv;
      TextView sTv = ViewBindings.findChildViewById(rootView, id);
      if (sTv == null) {
        break missingId;
      }

      // The cast throws ClassCastException when the root is not a LinearLayout.
      return new HmsCountDownLayoutBinding((LinearLayout) rootView, divider1, divider2, hBgView,
          hTv, mBgView, mTv, sBgView, sTv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
