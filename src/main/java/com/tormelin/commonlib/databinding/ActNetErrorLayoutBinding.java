/*
 * Inflates or wraps the act_net_error_layout view tree and exposes its root LinearLayout and the
 * navigation bar inside it as final fields. Both inflate overloads end in bind, which looks up the
 * child view once, so the fields never change afterwards.
 */
package com.tormelin.commonlib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tormelin.common.view.NavigationBar;
import com.tormelin.commonlib.R;

public final class ActNetErrorLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout main;

  @NonNull
  public final NavigationBar navigationBar;

  private ActNetErrorLayoutBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout main,
      @NonNull NavigationBar navigationBar) {
    this.rootView = rootView;
    this.main = main;
    this.navigationBar = navigationBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActNetErrorLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActNetErrorLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach set to false lets the inflater size the root from parent's layout
    // params without adding it. Attaching happens separately, so parent must be non-null when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.act_net_error_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActNetErrorLayoutBinding bind(@NonNull View rootView) {
    // main is the root view itself, so it is cast rather than searched for. A root that is not a
    // LinearLayout fails here with ClassCastException.
    LinearLayout main = (LinearLayout) rootView;

    int id;
    missingId: {
      id = R.id.navigationBar;
      NavigationBar navigationBar = ViewBindings.findChildViewById(rootView, id);
      if (navigationBar == null) {
        break missingId;
      }

      return new ActNetErrorLayoutBinding((LinearLayout) rootView, main, navigationBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
