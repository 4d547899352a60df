/*
 * Binds the popup_advertise_cold_down layout to typed fields. inflate builds the view tree and
 * hands it to bind, which looks up seven required descendants by id and passes them, with the root
 * FrameLayout, to the private constructor. Every field is set once and is never null, so callers
 * can use them without checks. A binding holds views only from the tree it was built from, and
 * binding another tree needs a new bind call.
 */
package com.tormelin.bookread.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tormelin.bookread.R;

public final class PopupAdvertiseColdDownBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView hint;

  @NonNull
  public final TextView m1;

  @NonNull
  public final TextView m2;

  @NonNull
  public final TextView msg;

  /**
   * Distinct from getRoot(): this is a LinearLayout found inside the tree under the id root, while
   * getRoot() returns the outer FrameLayout.
   */
  @NonNull
  public final LinearLayout root;

  @NonNull
  public final TextView s1;

  @NonNull
  public final TextView s2;

  private PopupAdvertiseColdDownBinding(@NonNull FrameLayout rootView, @NonNull TextView hint,
      @NonNull TextView m1, @NonNull TextView m2, @NonNull TextView msg,
      @NonNull LinearLayout root, @NonNull TextView s1, @NonNull TextView s2) {
    this.rootView = rootView;
    this.hint = hint;
    this.m1 = m1;
    this.m2 = m2;
    this.msg = msg;
    this.root = root;
    this.s1 = s1;
    this.s2 = s2;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopupAdvertiseColdDownBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopupAdvertiseColdDownBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false lets the inflater take layout params from parent without attaching to it; the
    // optional addView below does the attaching, and it needs a non-null parent when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.popup_advertise_cold_down, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopupAdvertiseColdDownBinding bind(@NonNull View rootView) {
    int id;
    // id always holds the last id tried, so a failed lookup breaks out with it naming the first
    // missing view, which the message below reports; lookups run in field order.
    missingId: {
      id = R.id.hint;
      TextView hint = ViewBindings.findChildViewById(rootView, id);
      if (hint == null) {
        break missingId;
      }

      id = R.id.m1;
      TextView m1 = ViewBindings.findChildViewById(rootView, id);
      if (m1 == null) {
        break missingId;
      }

      id = R.id.m2;
      TextView m2 = ViewBindings.findChildViewById(rootView, id);
      if (m2 == null) {
        break missingId;
      }

      id = R.id.msg;
      TextView msg = ViewBindings.findChildViewById(rootView, id);
      if (msg == null) {
        break missingId;
      }

      id = R.id.root;
      LinearLayout root = ViewBindings.findChildViewById(rootView, id);
      if (root == null) {
        break missingId;
      }

      id = R.id.s1;
      TextView s1 = ViewBindings.findChildViewById(rootView, id);
      if (s1 == null) {
        break missingId;
      }

      id = R.id.s2;
      TextView s2 = ViewBindings.findChildViewById(rootView, id);
      if (s2 == null) {
        break missingId;
      }

      return new PopupAdvertiseColdDownBinding((FrameLayout) rootView, hint, m1, m2, msg, root, s1,
          s2);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
