/*
 * Binds the views of the popup_advertise_cold_complete layout: an action text, a hint text, an
 * icon and a LinearLayout with the id root, all under a FrameLayout. Both inflate methods end in
 * bind, which checks the four ids in order and throws with the first missing one before it builds
 * anything.
 */
package com.tormelin.bookread.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tormelin.bookread.R;

public final class PopupAdvertiseColdCompleteBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView action;

  @NonNull
  public final TextView hint;

  @NonNull
  public final ImageView icon;

  /**
   * This is the child LinearLayout with the id root, not the hierarchy root; getRoot returns the
   * FrameLayout held in rootView instead.
   */
  @NonNull
  public final LinearLayout root;

  private PopupAdvertiseColdCompleteBinding(@NonNull FrameLayout rootView,
      @NonNull TextView action, @NonNull TextView hint, @NonNull ImageView icon,
      @NonNull LinearLayout root) {
    this.rootView = rootView;
    this.action = action;
    this.hint = hint;
    this.icon = icon;
    this.root = root;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    // Returns the FrameLayout passed to bind, which is the outer view and not the root field.
    return rootView;
  }

  @NonNull
  public static PopupAdvertiseColdCompleteBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopupAdvertiseColdCompleteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The local root here is the inflated FrameLayout, not the field of the same name; attach is
    // false so this view is returned, and a true attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.popup_advertise_cold_complete, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopupAdvertiseColdCompleteBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // Each failed lookup leaves this block with id still naming the absent view, so the remaining
    // lookups never run.
    missingId: {
      id = R.id.action;
      TextView action = ViewBindings.findChildViewById(rootView, id);
      if (action == null) {
        break missingId;
      }

      id = R.id.hint;
      TextView hint = ViewBindings.findChildViewById(rootView, id);
      if (hint == null) {
        break missingId;
      }

      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.root;
      // Looked up as a child of rootView, so this finds the inner LinearLayout even though the
      // outer view is the hierarchy root.
      LinearLayout root = ViewBindings.findChildViewById(rootView, id);
      if (root == null) {
        break missingId;
      }

      // The FrameLayout cast happens after all four lookups, so a root of another type throws
      // ClassCastException here.
      return new PopupAdvertiseColdCompleteBinding((FrameLayout) rootView, action, hint, icon,
          root);
    }
    // The message gives the package:type/entry name of the first absent id, checked in the order
    // action, hint, icon, root.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
