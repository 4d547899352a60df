/*
 * Binds the jump_percent layout, a LinearLayout root with an EditText and a TextView. inflate
 * creates the views and hands the root to bind, which finds input_percent and then txt_percent,
 * returning the binding only when both exist.
 */
package com.tormelin.bookread.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tormelin.bookread.R;

public final class JumpPercentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The binding only exposes this field; it reads nothing from it and sets no text.
   */
  @NonNull
  public final EditText inputPercent;

  @NonNull
  public final TextView txtPercent;

  private JumpPercentBinding(@NonNull LinearLayout rootView, @NonNull EditText inputPercent,
      @NonNull TextView txtPercent) {
    this.rootView = rootView;
    this.inputPercent = inputPercent;
    this.txtPercent = txtPercent;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static JumpPercentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static JumpPercentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used for layout params even when attachToParent is false; through the one-argument
    // overload it is null and the root's layout_ attributes are ignored.
    View root = inflater.inflate(R.layout.jump_percent, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static JumpPercentBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id, which is reported below.
    int id;
    missingId: {
      id = R.id.input_percent;
      EditText inputPercent = ViewBindings.findChildViewById(rootView, id);
      if (inputPercent == null) {
        break missingId;
      }

      id = R.id.txt_percent;
      TextView txtPercent = ViewBindings.findChildViewById(rootView, id);
      if (txtPercent == null) {
        break missingId;
      }

      return new JumpPercentBinding((LinearLayout) rootView, inputPercent, txtPercent);
    }
    // If input_percent is absent, txt_percent is never looked up, so the message names
    // input_percent in that case.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
