/*
 * Binds the jump_layout layout: a LinearLayout root holding three buttons, a nested LinearLayout,
 * an AppCompatSeekBar and a TextView. inflate builds the view tree and passes it to bind, which
 * fetches the six children in a fixed order and stops with a NullPointerException at the first one
 * not found. The resulting object only holds references; it adds no listeners and sets no values
 * on the views.
 */
package com.tormelin.bookread.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tormelin.bookread.R;

public final class JumpLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button buttonBackwark;

  @NonNull
  public final Button buttonForware;

  @NonNull
  public final Button buttonRevoke;

  /**
   * A LinearLayout found by id among the root's descendants, distinct from the view that getRoot
   * returns.
   */
  @NonNull
  public final LinearLayout jumpPanel;

  @NonNull
  public final AppCompatSeekBar seek;

  @NonNull
  public final TextView tvPercent;

  private JumpLayoutBinding(@NonNull LinearLayout rootView, @NonNull Button buttonBackwark,
      @NonNull Button buttonForware, @NonNull Button buttonRevoke, @NonNull LinearLayout jumpPanel,
      @NonNull AppCompatSeekBar seek, @NonNull TextView tvPercent) {
    this.rootView = rootView;
    this.buttonBackwark = buttonBackwark;
    this.buttonForware = buttonForware;
    this.buttonRevoke = buttonRevoke;
    this.jumpPanel = jumpPanel;
    this.seek = seek;
    this.tvPercent = tvPercent;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static JumpLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static JumpLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against the parent with attach false lets the parent produce the root's layout
    // params while leaving the decision to add it to the attachToParent flag.
    View root = inflater.inflate(R.layout.jump_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static JumpLayoutBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id, which is reported below.
    int id;
    // Order matters only for the message: with both button_revoke and seek missing, id is
    // R.id.button_revoke when the block exits, so that name is reported.
    missingId: {
      id = R.id.button_backwark;
      Button buttonBackwark = ViewBindings.findChildViewById(rootView, id);
      if (buttonBackwark == null) {
        break missingId;
      }

      id = R.id.button_forware;
      Button buttonForware = ViewBindings.findChildViewById(rootView, id);
      if (buttonForware == null) {
        break missingId;
      }

      id = R.id.button_revoke;
      Button buttonRevoke = ViewBindings.findChildViewById(rootView, id);
      if (buttonRevoke == null) {
        break missingId;
      }

      id = R.id.jump_panel;
      LinearLayout jumpPanel = ViewBindings.findChildViewById(rootView, id);
      if (jumpPanel == null) {
        break missingId;
      }

      id = R.id.seek;
      AppCompatSeekBar seek = ViewBindings.findChildViewById(rootView, id);
      if (seek == null) {
        break missingId;
      }

      id = R.id.tv_percent;
      TextView tvPercent = ViewBindings.findChildViewById(rootView, id);
      if (tvPercent == null) {
        break missingId;
      }

      // Each argument has passed its null check, which is what keeps the @NonNull fields non-null.
      return new JumpLayoutBinding((LinearLayout) rootView, buttonBackwark, buttonForware,
          buttonRevoke, jumpPanel, seek, tvPercent);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
