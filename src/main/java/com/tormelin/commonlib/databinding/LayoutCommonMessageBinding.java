/*
 * Binds the common message panel: a close image, a JustifyTextView for the message, the panel_msg
 * container and a title. The inflate methods build the tree from R.layout.layout_common_message
 * and pass its root to bind. bind checks the four IDs in a fixed order and builds the binding only
 * if all are found. The root must be a LinearLayout, because bind casts it.
 */
package com.tormelin.commonlib.databinding;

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

import com.tormelin.common.view.JustifyTextView;
import com.tormelin.commonlib.R;

public final class LayoutCommonMessageBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView close;

  @NonNull
  public final JustifyTextView message;

  @NonNull
  public final LinearLayout panelMsg;

  @NonNull
  public final TextView title;

  private LayoutCommonMessageBinding(@NonNull LinearLayout rootView, @NonNull ImageView close,
      @NonNull JustifyTextView message, @NonNull LinearLayout panelMsg, @NonNull TextView title) {
    this.rootView = rootView;
    this.close = close;
    this.message = message;
    this.panelMsg = panelMsg;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutCommonMessageBinding inflate(@NonNull LayoutInflater inflater) {
    // Returns a detached root, since no parent is given.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutCommonMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used for layout params only. The optional attach happens via addView, so the
    // new root is what gets bound.
    View root = inflater.inflate(R.layout.layout_common_message, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutCommonMessageBinding bind(@NonNull View rootView) {
    // The last looked-up ID is kept so a missing view can be reported by name.
    int id;
    // Lookups run in the order close, message, panel_msg, title, and only the first missing one is
    // reported. If message and title are both absent, the exception names message.
    missingId: {
      id = R.id.close;
      ImageView close = ViewBindings.findChildViewById(rootView, id);
      if (close == null) {
        break missingId;
      }

      id = R.id.message;
      // The found view is typed by this assignment, so a view with this ID that is not a
      // JustifyTextView throws ClassCastException, not the exception below.
      JustifyTextView message = ViewBindings.findChildViewById(rootView, id);
      if (message == null) {
        break missingId;
      }

      id = R.id.panel_msg;
      LinearLayout panelMsg = ViewBindings.findChildViewById(rootView, id);
      if (panelMsg == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Casting the root here means a root of another type fails only after all four lookups have
      // passed.
      return new LayoutCommonMessageBinding((LinearLayout) rootView, close, message, panelMsg,
          title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
