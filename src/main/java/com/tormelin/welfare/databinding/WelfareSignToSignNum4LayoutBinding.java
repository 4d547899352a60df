/*
 * Binds welfare_sign_to_sign_num_4_layout: three add_flag TextViews and four icon ImageViews under
 * a ConstraintLayout root. Unlike the Num1 and Num2 bindings, it has no per-item TextView. inflate
 * creates the tree and delegates to bind, which checks all seven ids in order and throws for the
 * first one absent. Construction happens only after all seven lookups succeed, so a binding never
 * holds a partial set of views.
 */
package com.tormelin.welfare.databinding;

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

import com.tormelin.welfare.R;

public final class WelfareSignToSignNum4LayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * There are three add_flag views, one fewer than the four icons.
   */
  @NonNull
  public final TextView addFlag1;

  @NonNull
  public final TextView addFlag2;

  @NonNull
  public final TextView addFlag3;

  @NonNull
  public final ImageView num41Icon;

  @NonNull
  public final ImageView num42Icon;

  @NonNull
  public final ImageView num43Icon;

  @NonNull
  public final ImageView num44Icon;

  private WelfareSignToSignNum4LayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView addFlag1, @NonNull TextView addFlag2, @NonNull TextView addFlag3,
      @NonNull ImageView num41Icon, @NonNull ImageView num42Icon, @NonNull ImageView num43Icon,
      @NonNull ImageView num44Icon) {
    this.rootView = rootView;
    this.addFlag1 = addFlag1;
    this.addFlag2 = addFlag2;
    this.addFlag3 = addFlag3;
    this.num41Icon = num41Icon;
    this.num42Icon = num42Icon;
    this.num43Icon = num43Icon;
    this.num44Icon = num44Icon;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WelfareSignToSignNum4LayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Returns a detached tree; the caller must add getRoot() to a parent itself to display it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WelfareSignToSignNum4LayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only informs layout params here; addView below performs the attachment and needs
    // a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.welfare_sign_to_sign_num_4_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WelfareSignToSignNum4LayoutBinding bind(@NonNull View rootView) {
    // Stops at the first missing child and reports its id.
    int id;
    // The three add_flag ids are checked before the icons, so if add_flag_2 and num_4_3_icon are
    // both missing, the message names add_flag_2. id always reflects the earliest failure in this
    // sequence.
    missingId: {
      id = R.id.add_flag_1;
      TextView addFlag1 = ViewBindings.findChildViewById(rootView, id);
      if (addFlag1 == null) {
        break missingId;
      }

      id = R.id.add_flag_2;
      TextView addFlag2 = ViewBindings.findChildViewById(rootView, id);
      if (addFlag2 == null) {
        break missingId;
      }

      id = R.id.add_flag_3;
      TextView addFlag3 = ViewBindings.findChildViewById(rootView, id);
      if (addFlag3 == null) {
        break missingId;
      }

      id = R.id.num_4_1_icon;
      ImageView num41Icon = ViewBindings.findChildViewById(rootView, id);
      if (num41Icon == null) {
        break missingId;
      }

      id = R.id.num_4_2_icon;
      ImageView num42Icon = ViewBindings.findChildViewById(rootView, id);
      if (num42Icon == null) {
        break missingId;
      }

      id = R.id.num_4_3_icon;
      ImageView num43Icon = ViewBindings.findChildViewById(rootView, id);
      if (num43Icon == null) {
        break missingId;
      }

      id = R.id.num_4_4_icon;
      ImageView num44Icon = ViewBindings.findChildViewById(rootView, id);
      if (num44Icon == null) {
        break missingId;
      }

      // Arguments are matched by position, and three consecutive TextViews and four consecutive
      // ImageViews share types, so reordering any of them would still compile while binding fields
      // to the wrong views.
      return new WelfareSignToSignNum4LayoutBinding((ConstraintLayout) rootView, addFlag1, addFlag2,
          addFlag3, num41Icon, num42Icon, num43Icon, num44Icon);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
