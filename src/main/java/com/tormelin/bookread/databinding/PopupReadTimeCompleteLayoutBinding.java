/*
 * Binds popup_read_time_complete_layout to ten typed child views plus its FrameLayout root. Either
 * inflate method inflates the layout, optionally attaches it, then calls bind; bind can also be
 * called alone on a tree that was inflated elsewhere. bind checks each required id in turn and
 * stops at the first one that is absent, throwing with its resource name, so a returned binding
 * always has every field filled. The read task claim and reward views live in the same tree as the
 * action, hint, icon and message views, and the binding keeps no state besides these references.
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

public final class PopupReadTimeCompleteLayoutBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView action;

  @NonNull
  public final TextView hint;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final TextView message;

  @NonNull
  public final LinearLayout readTaskClaimGroup;

  @NonNull
  public final TextView readTaskRewardAction;

  @NonNull
  public final TextView readTaskRewardEarn;

  @NonNull
  public final LinearLayout readTaskRewardGroup;

  @NonNull
  public final TextView readTaskRewardHint;

  @NonNull
  public final ImageView readTaskRewardIcon;

  private PopupReadTimeCompleteLayoutBinding(@NonNull FrameLayout rootView,
      @NonNull TextView action, @NonNull TextView hint, @NonNull ImageView icon,
      @NonNull TextView message, @NonNull LinearLayout readTaskClaimGroup,
      @NonNull TextView readTaskRewardAction, @NonNull TextView readTaskRewardEarn,
      @NonNull LinearLayout readTaskRewardGroup, @NonNull TextView readTaskRewardHint,
      @NonNull ImageView readTaskRewardIcon) {
    this.rootView = rootView;
    this.action = action;
    this.hint = hint;
    this.icon = icon;
    this.message = message;
    this.readTaskClaimGroup = readTaskClaimGroup;
    this.readTaskRewardAction = readTaskRewardAction;
    this.readTaskRewardEarn = readTaskRewardEarn;
    this.readTaskRewardGroup = readTaskRewardGroup;
    this.readTaskRewardHint = readTaskRewardHint;
    this.readTaskRewardIcon = readTaskRewardIcon;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopupReadTimeCompleteLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating with no parent, so the root gets no layout params from a container
    // and is left unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopupReadTimeCompleteLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is passed as false on purpose: the parent still supplies layout params, and
    // attaching is done by addView so that the same root is then handed to bind. With
    // attachToParent true, parent must not be null or addView throws.
    View root = inflater.inflate(R.layout.popup_read_time_complete_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopupReadTimeCompleteLayoutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // ViewBindings.findChildViewById searches only the descendants of rootView, not rootView
      // itself, so an id placed on the root would count as missing.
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

      id = R.id.message;
      TextView message = ViewBindings.findChildViewById(rootView, id);
      if (message == null) {
        break missingId;
      }

      id = R.id.read_task_claim_group;
      LinearLayout readTaskClaimGroup = ViewBindings.findChildViewById(rootView, id);
      if (readTaskClaimGroup == null) {
        break missingId;
      }

      id = R.id.read_task_reward_action;
      TextView readTaskRewardAction = ViewBindings.findChildViewById(rootView, id);
      if (readTaskRewardAction == null) {
        break missingId;
      }

      id = R.id.read_task_reward_earn;
      TextView readTaskRewardEarn = ViewBindings.findChildViewById(rootView, id);
      if (readTaskRewardEarn == null) {
        break missingId;
      }

      id = R.id.read_task_reward_group;
      LinearLayout readTaskRewardGroup = ViewBindings.findChildViewById(rootView, id);
      if (readTaskRewardGroup == null) {
        break missingId;
      }

      id = R.id.read_task_reward_hint;
      TextView readTaskRewardHint = ViewBindings.findChildViewById(rootView, id);
      if (readTaskRewardHint == null) {
        break missingId;
      }

      id = R.id.read_task_reward_icon;
      ImageView readTaskRewardIcon = ViewBindings.findChildViewById(rootView, id);
      if (readTaskRewardIcon == null) {
        break missingId;
      }

      // The cast requires the root of the bound tree to be a FrameLayout; a tree with any other
      // root type fails here with ClassCastException even after all ids were found.
      return new PopupReadTimeCompleteLayoutBinding((FrameLayout) rootView, action, hint, icon,
          message, readTaskClaimGroup, readTaskRewardAction, readTaskRewardEarn,
          readTaskRewardGroup, readTaskRewardHint, readTaskRewardIcon);
    }
    // Reached only through a break. getResourceName turns the stored id into its full resource
    // name for the message, and a NullPointerException is thrown instead of returning a null
    // binding.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
