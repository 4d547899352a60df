/*
 * Binds the chapter advertisement layout: a FrameLayout root holding adContainer and the defaultBg
 * image, both required. The inflate overloads create the view tree and pass it to bind. bind looks
 * up the two children, casts the root, and throws NullPointerException naming the first absent id.
 */
package com.tormelin.bookread.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tormelin.bookread.R;

public final class LayoutChapterAdvertiseBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout adContainer;

  @NonNull
  public final ImageView defaultBg;

  private LayoutChapterAdvertiseBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout adContainer, @NonNull ImageView defaultBg) {
    this.rootView = rootView;
    this.adContainer = adContainer;
    this.defaultBg = defaultBg;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutChapterAdvertiseBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater has nothing to build the root's layout params from, and the
    // caller must add the root somewhere itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutChapterAdvertiseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed only so the inflater can build layout params. Attaching happens below, so
    // the returned root is the inflated FrameLayout and not parent.
    View root = inflater.inflate(R.layout.layout_chapter_advertise, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutChapterAdvertiseBinding bind(@NonNull View rootView) {
    // id holds the view id that was last looked up, so a missing one can be reported.
    int id;
    // ad_container is checked before default_bg, so if both are missing only ad_container appears
    // in the error.
    missingId: {
      id = R.id.ad_container;
      FrameLayout adContainer = ViewBindings.findChildViewById(rootView, id);
      if (adContainer == null) {
        break missingId;
      }

      id = R.id.default_bg;
      ImageView defaultBg = ViewBindings.findChildViewById(rootView, id);
      if (defaultBg == null) {
        break missingId;
      }

      return new LayoutChapterAdvertiseBinding((FrameLayout) rootView, adContainer, defaultBg);
    }
    // Turns the numeric id into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
