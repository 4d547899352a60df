/*
 * Wraps a ConstraintLayout-rooted layout that exposes no child views, so binding it only checks
 * the root and keeps it for getRoot.
 */
package reader.changdu.com.reader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import reader.changdu.com.reader.R;

public final class StoreV3A8LayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  private StoreV3A8LayoutBinding(@NonNull ConstraintLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StoreV3A8LayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StoreV3A8LayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent must be non-null whenever attachToParent is true, since the root is added with
    // addView.
    View root = inflater.inflate(R.layout.store_v3_a8_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StoreV3A8LayoutBinding bind(@NonNull View rootView) {
    // With no children to look up, the only failure bind reports itself is a null root, caught
    // here despite the @NonNull annotation.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not a ConstraintLayout throws ClassCastException here.
    return new StoreV3A8LayoutBinding((ConstraintLayout) rootView);
  }
}
