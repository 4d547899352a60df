/*
 * Binds the empty-state layout: a LinearLayout root with one TextView, none_text. inflate builds
 * the tree from R.layout.wc_no_data_layout, and bind finds that TextView or throws with its
 * resource name.
 */
package com.tormelin.welfare.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tormelin.welfare.R;

public final class WcNoDataLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView noneText;

  private WcNoDataLayoutBinding(@NonNull LinearLayout rootView, @NonNull TextView noneText) {
    this.rootView = rootView;
    this.noneText = noneText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WcNoDataLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WcNoDataLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; when attachToParent is true it must be
    // non-null, since addView is called on it next.
    View root = inflater.inflate(R.layout.wc_no_data_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WcNoDataLayoutBinding bind(@NonNull View rootView) {
    int id;
    // With a single lookup, id can only hold R.id.none_text when the block is left by break, so
    // any failure names that view.
    missingId: {
      id = R.id.none_text;
      TextView noneText = ViewBindings.findChildViewById(rootView, id);
      if (noneText == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws ClassCastException.
      return new WcNoDataLayoutBinding((LinearLayout) rootView, noneText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
