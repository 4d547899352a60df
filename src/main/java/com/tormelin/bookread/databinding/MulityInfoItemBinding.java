/*
 * Wraps an inflated layout whose root is a FrameLayout and keeps typed references to its two
 * children, idText and idTip. Callers either use an inflate overload, which inflates
 * R.layout.mulity_info_item and hands the root to bind, or call bind on a view they already
 * inflated. bind looks each child up once and either returns a fully populated binding or throws.
 */
package com.tormelin.bookread.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tormelin.bookread.R;
import com.tormelin.common.view.LeanTextView;

public final class MulityInfoItemBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView idText;

  @NonNull
  public final LeanTextView idTip;

  private MulityInfoItemBinding(@NonNull FrameLayout rootView, @NonNull TextView idText,
      @NonNull LeanTextView idTip) {
    this.rootView = rootView;
    this.idText = idText;
    this.idTip = idTip;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MulityInfoItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MulityInfoItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false returns the new root rather than the parent. The parent
    // still supplies layout params, and the explicit addView below attaches the root only when the
    // caller asks for it.
    View root = inflater.inflate(R.layout.mulity_info_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MulityInfoItemBinding bind(@NonNull View rootView) {
    int id;
    // id is reassigned before each lookup, so a break out of this block leaves it holding the id
    // that was not found. For example, if only the tip child is missing, id is R.id.id_tip and the
    // message names that id.
    missingId: {
      id = R.id.id_text;
      TextView idText = ViewBindings.findChildViewById(rootView, id);
      if (idText == null) {
        break missingId;
      }

      id = R.id.id_tip;
      LeanTextView idTip = ViewBindings.findChildViewById(rootView, id);
      if (idTip == null) {
        break missingId;
      }

      return new MulityInfoItemBinding((FrameLayout) rootView, idText, idTip);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
