/*
 * Holds typed references to the views of the dialog_limit_reading layout so callers do not repeat
 * id lookups. Both inflate overloads build the view tree and pass it to bind. bind looks up seven
 * required children by id in a fixed order and builds the holder only when every one is found;
 * otherwise it throws and names the first missing id. The fields are set once in the private
 * constructor, so each binding stays tied to the single view tree it was built from.
 */
package com.tormelin.bookread.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tormelin.bookread.R;

public final class DialogLimitReadingBinding implements ViewBinding {
  /**
   * Root of the layout that getRoot returns; a ConstraintLayout, matching the cast in bind.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView action;

  @NonNull
  public final TextView description;

  @NonNull
  public final FrameLayout illustrationContainer;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView unlockTime;

  @NonNull
  public final ConstraintLayout unlockTimeContainer;

  @NonNull
  public final ImageView unlockTimeIcon;

  /**
   * Private, so instances come only from bind after every lookup has returned a view; no field can
   * hold null.
   */
  private DialogLimitReadingBinding(@NonNull ConstraintLayout rootView, @NonNull TextView action,
      @NonNull TextView description, @NonNull FrameLayout illustrationContainer,
      @NonNull TextView title, @NonNull TextView unlockTime,
      @NonNull ConstraintLayout unlockTimeContainer, @NonNull ImageView unlockTimeIcon) {
    this.rootView = rootView;
    this.action = action;
    this.description = description;
    this.illustrationContainer = illustrationContainer;
    this.title = title;
    this.unlockTime = unlockTime;
    this.unlockTimeContainer = unlockTimeContainer;
    this.unlockTimeIcon = unlockTimeIcon;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogLimitReadingBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the root gets no layout params from a container and is not attached
    // anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogLimitReadingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so LayoutInflater can create the root's layout params from it;
    // attaching is done separately below, which is why false is passed here.
    View root = inflater.inflate(R.layout.dialog_limit_reading, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must be non-null; a null parent makes this call throw
      // a NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogLimitReadingBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so a missing view can be reported by resource name.
    int id;
    // Labeled block: a failed lookup breaks out with id still naming the missing view and falls
    // through to the throw below. Because the lookups run in this order, if both title and
    // unlock_time are missing, title is the one reported.
    missingId: {
      id = R.id.action;
      TextView action = ViewBindings.findChildViewById(rootView, id);
      if (action == null) {
        break missingId;
      }

      id = R.id.description;
      TextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.illustration_container;
      FrameLayout illustrationContainer = ViewBindings.findChildViewById(rootView, id);
      if (illustrationContainer == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.unlock_time;
      TextView unlockTime = ViewBindings.findChildViewById(rootView, id);
      if (unlockTime == null) {
        break missingId;
      }

      id = R.id.unlock_time_container;
      ConstraintLayout unlockTimeContainer = ViewBindings.findChildViewById(rootView, id);
      if (unlockTimeContainer == null) {
        break missingId;
      }

      id = R.id.unlock_time_icon;
      ImageView unlockTimeIcon = ViewBindings.findChildViewById(rootView, id);
      if (unlockTimeIcon == null) {
        break missingId;
      }

      // Throws ClassCastException if the given root is not a ConstraintLayout, so bind must
      // receive this layout's own root view.
      return new DialogLimitReadingBinding((ConstraintLayout) rootView, action, description,
          illustrationContainer, title, unlockTime, unlockTimeContainer, unlockTimeIcon);
    }
    // Turns the numeric id into its full resource name so the exception message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
