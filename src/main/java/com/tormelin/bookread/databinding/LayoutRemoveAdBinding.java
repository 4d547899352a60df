/*
 * Binds a small clickable row with an arrow and a text label, offering the two usual inflate entry
 * points that both end in bind. The root LinearLayout doubles as the panelRemoveAd field, so only
 * the arrow and the label are looked up by id. A missing child stops binding with an exception
 * naming its resource id.
 */
package com.tormelin.bookread.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tormelin.bookread.R;

public final class LayoutRemoveAdBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView arrow;

  @NonNull
  public final LinearLayout panelRemoveAd;

  @NonNull
  public final TextView removeAd;

  private LayoutRemoveAdBinding(@NonNull LinearLayout rootView, @NonNull ImageView arrow,
      @NonNull LinearLayout panelRemoveAd, @NonNull TextView removeAd) {
    this.rootView = rootView;
    this.arrow = arrow;
    this.panelRemoveAd = panelRemoveAd;
    this.removeAd = removeAd;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutRemoveAdBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutRemoveAdBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent is used only to build layout params; attachment is left to the addView below, which
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_remove_ad, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutRemoveAdBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.arrow;
      ImageView arrow = ViewBindings.findChildViewById(rootView, id);
      if (arrow == null) {
        break missingId;
      }

      // This panel is the root view itself, not a child, so it needs no lookup and cannot be
      // missing; panelRemoveAd and getRoot return the same object.
      LinearLayout panelRemoveAd = (LinearLayout) rootView;

      id = R.id.remove_ad;
      TextView removeAd = ViewBindings.findChildViewById(rootView, id);
      if (removeAd == null) {
        break missingId;
      }

      return new LayoutRemoveAdBinding((LinearLayout) rootView, arrow, panelRemoveAd, removeAd);
    }
    // Reached only through a break, so id names the arrow or remove_ad lookup, whichever failed
    // first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
