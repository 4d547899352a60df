/*
 * Holds typed references to the four required views of the dialog_sneak_preview layout. Both
 * inflate overloads create the ConstraintLayout root and pass it to bind, which checks close,
 * message, panel_msg and title in that order. The holder is created only if all four are found;
 * otherwise bind throws naming the first missing id.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tormelin.bookread.R;
import com.tormelin.common.view.JustifyTextView;

public final class DialogSneakPreviewBinding implements ViewBinding {
  /**
   * The ConstraintLayout root that getRoot returns; bind's cast fixes this type.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView close;

  @NonNull
  public final JustifyTextView message;

  @NonNull
  public final LinearLayout panelMsg;

  @NonNull
  public final TextView title;

  /**
   * Private, so a binding is only created by bind once every view has been found.
   */
  private DialogSneakPreviewBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView close,
      @NonNull JustifyTextView message, @NonNull LinearLayout panelMsg, @NonNull TextView title) {
    this.rootView = rootView;
    this.close = close;
    this.message = message;
    this.panelMsg = panelMsg;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogSneakPreviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogSneakPreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here, and attaching is handled by the check that
    // follows. When attachToParent is true, the parent must not be null.
    View root = inflater.inflate(R.layout.dialog_sneak_preview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogSneakPreviewBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so a missing view can be reported by resource name.
    int id;
    // Labeled block: the first lookup that returns null breaks out with id set to that view's id.
    // If message and title are both missing, message is reported because it is checked first.
    missingId: {
      id = R.id.close;
      ImageView close = ViewBindings.findChildViewById(rootView, id);
      if (close == null) {
        break missingId;
      }

      id = R.id.message;
      // The cast to JustifyTextView happens at this assignment, so a view with this id of another
      // class throws ClassCastException.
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

      // Throws ClassCastException unless the given root is a ConstraintLayout.
      return new DialogSneakPreviewBinding((ConstraintLayout) rootView, close, message, panelMsg,
          title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
