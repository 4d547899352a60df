/*
 * Holds typed references to the ad_layout resource, whose root is a FrameLayout containing an
 * ImageView and a LinearLayout found by id. The inflate methods delegate to bind. bind throws a
 * NullPointerException naming the first of the two ids it cannot find.
 */
package com.tormelin.bookread.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tormelin.bookread.R;

public final class AdLayoutBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView adDelete;

  @NonNull
  public final LinearLayout adLayout;

  private AdLayoutBinding(@NonNull FrameLayout rootView, @NonNull ImageView adDelete,
      @NonNull LinearLayout adLayout) {
    this.rootView = rootView;
    this.adDelete = adDelete;
    this.adLayout = adLayout;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for the root's layout parameters. Attaching is done separately
    // below, and a true attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.ad_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdLayoutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // adDelete is checked before adLayout, so if both are absent, the exception names adDelete.
      id = R.id.adDelete;
      ImageView adDelete = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (adDelete == null) {
        break missingId;
      }

      id = R.id.adLayout;
      LinearLayout adLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (adLayout == null) {
        break missingId;
      }

      // The root must be a FrameLayout, or this cast throws ClassCastException.
      return new AdLayoutBinding((FrameLayout) rootView, adDelete, adLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
