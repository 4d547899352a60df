/*
 * Wraps the layout_half_screen_unlock_progress_dialog view tree in a binding with a
 * ConstraintLayout root and seven required children, including a nested ConstraintLayout, btnView.
 * Both inflate overloads end in bind, which looks up each child by id in the order the fields are
 * declared. The first missing child aborts binding with an exception naming its resource, so a
 * returned binding always has every field set.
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
import com.tormelin.common.view.SpaceView;

public final class LayoutHalfScreenUnlockProgressDialogBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final SpaceView bgView;

  @NonNull
  public final ImageView btnIcon;

  @NonNull
  public final TextView btnText;

  /**
   * A second ConstraintLayout found by id under the root, distinct from rootView.
   */
  @NonNull
  public final ConstraintLayout btnView;

  @NonNull
  public final ImageView close;

  @NonNull
  public final TextView description;

  @NonNull
  public final TextView title;

  private LayoutHalfScreenUnlockProgressDialogBinding(@NonNull ConstraintLayout rootView,
      @NonNull SpaceView bgView, @NonNull ImageView btnIcon, @NonNull TextView btnText,
      @NonNull ConstraintLayout btnView, @NonNull ImageView close, @NonNull TextView description,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.bgView = bgView;
    this.btnIcon = btnIcon;
    this.btnText = btnText;
    this.btnView = btnView;
    this.close = close;
    this.description = description;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutHalfScreenUnlockProgressDialogBinding inflate(
      @NonNull LayoutInflater inflater) {
    // With no parent, the root's layout attributes from the XML have no container to resolve
    // against, so callers adding the view later supply their own parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutHalfScreenUnlockProgressDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Never attaches during inflation; with attachToParent true the root is added to parent
    // afterwards, so parent must then be non-null.
    View root = inflater.inflate(R.layout.layout_half_screen_unlock_progress_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutHalfScreenUnlockProgressDialogBinding bind(@NonNull View rootView) {
    int id;
    // Each step sets id before searching; a null result breaks out with id still naming that view.
    // If only description is absent, the five earlier lookups succeed and the message names
    // description.
    missingId: {
      id = R.id.bg_view;
      SpaceView bgView = ViewBindings.findChildViewById(rootView, id);
      if (bgView == null) {
        break missingId;
      }

      id = R.id.btn_icon;
      ImageView btnIcon = ViewBindings.findChildViewById(rootView, id);
      if (btnIcon == null) {
        break missingId;
      }

      id = R.id.btn_text;
      TextView btnText = ViewBindings.findChildViewById(rootView, id);
      if (btnText == null) {
        break missingId;
      }

      id = R.id.btn_view;
      ConstraintLayout btnView = ViewBindings.findChildViewById(rootView, id);
      if (btnView == null) {
        break missingId;
      }

      id = R.id.close;
      ImageView close = ViewBindings.findChildViewById(rootView, id);
      if (close == null) {
        break missingId;
      }

      id = R.id.description;
      TextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new LayoutHalfScreenUnlockProgressDialogBinding((ConstraintLayout) rootView, bgView,
          btnIcon, btnText, btnView, close, description, title);
    }
    // The message combines the fixed prefix with the package-qualified resource name of the id
    // that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
