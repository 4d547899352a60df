/*
 * Binds the layout_app_score_tag layout, a ConstraintLayout root with an ImageView and a TextView.
 * inflate inflates it and passes the root to bind, which finds icon_refresh and then tag_name and
 * builds the binding only if both are present.
 */
package com.tormelin.bookread.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tormelin.bookread.R;

public final class LayoutAppScoreTagBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView iconRefresh;

  @NonNull
  public final TextView tagName;

  private LayoutAppScoreTagBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView iconRefresh, @NonNull TextView tagName) {
    this.rootView = rootView;
    this.iconRefresh = iconRefresh;
    this.tagName = tagName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutAppScoreTagBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root's layout_ attributes are ignored and it is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutAppScoreTagBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_app_score_tag, parent, false);
    // Adding here rather than through inflate keeps the add under the caller's flag; parent must
    // be non-null when the flag is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutAppScoreTagBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id, which is reported below.
    int id;
    missingId: {
      id = R.id.icon_refresh;
      ImageView iconRefresh = ViewBindings.findChildViewById(rootView, id);
      if (iconRefresh == null) {
        break missingId;
      }

      id = R.id.tag_name;
      TextView tagName = ViewBindings.findChildViewById(rootView, id);
      if (tagName == null) {
        break missingId;
      }

      // Fails with ClassCastException if the bound root is not a ConstraintLayout.
      return new LayoutAppScoreTagBinding((ConstraintLayout) rootView, iconRefresh, tagName);
    }
    // When both ids are absent, icon_refresh is the one reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
