/*
 * Binds a layout that exposes no child views, only its ConstraintLayout root. inflate builds the
 * tree and bind wraps the root. Since bind does no lookups, it cannot fail because of a missing
 * child.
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

public final class StoreV3RightAngleLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  private StoreV3RightAngleLayoutBinding(@NonNull ConstraintLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StoreV3RightAngleLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StoreV3RightAngleLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.store_v3_right_angle_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StoreV3RightAngleLayoutBinding bind(@NonNull View rootView) {
    // With no child lookups, this explicit check is the only point where a null root is reported,
    // using the message rootView.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The root must be a ConstraintLayout, or the cast throws ClassCastException.
    return new StoreV3RightAngleLayoutBinding((ConstraintLayout) rootView);
  }
}
