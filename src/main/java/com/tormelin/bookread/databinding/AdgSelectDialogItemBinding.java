/*
 * Wraps the adg_select_dialog_item resource, whose root is a single TextView. text1 and getRoot
 * return the same view. No child lookup occurs, so binding fails only on a null root or a root of
 * another class.
 */
package com.tormelin.bookread.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.tormelin.bookread.R;

public final class AdgSelectDialogItemBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView text1;

  private AdgSelectDialogItemBinding(@NonNull TextView rootView, @NonNull TextView text1) {
    this.rootView = rootView;
    this.text1 = text1;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static AdgSelectDialogItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdgSelectDialogItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.adg_select_dialog_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdgSelectDialogItemBinding bind(@NonNull View rootView) {
    // This explicit check turns a null root into a NullPointerException with the message rootView
    // before any cast is attempted.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // text1 is the root itself, not a child. The root must be a TextView, or this cast throws
    // ClassCastException.
    TextView text1 = (TextView) rootView;

    return new AdgSelectDialogItemBinding((TextView) rootView, text1);
  }
}
