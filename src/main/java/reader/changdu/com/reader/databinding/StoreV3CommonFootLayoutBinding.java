/*
 * Holds the store_v3_common_foot_layout layout: a ConstraintLayout root and one child with id
 * bg_view, exposed as a plain View. inflate builds the layout and calls bind, which fails with a
 * NullPointerException naming bg_view if it is absent.
 */
package reader.changdu.com.reader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import reader.changdu.com.reader.R;

public final class StoreV3CommonFootLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View bgView;

  private StoreV3CommonFootLayoutBinding(@NonNull ConstraintLayout rootView, @NonNull View bgView) {
    this.rootView = rootView;
    this.bgView = bgView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StoreV3CommonFootLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StoreV3CommonFootLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent lends only layout params because attachToRoot is false. attachToParent true then
    // requires a non-null parent for addView.
    View root = inflater.inflate(R.layout.store_v3_common_foot_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StoreV3CommonFootLayoutBinding bind(@NonNull View rootView) {
    int id;
    // Only a missing bg_view leaves this block; a found one returns from inside it, so the lines
    // after the block run only on failure.
    missingId: {
      id = R.id.bg_view;
      View bgView = ViewBindings.findChildViewById(rootView, id);
      if (bgView == null) {
        break missingId;
      }

      return new StoreV3CommonFootLayoutBinding((ConstraintLayout) rootView, bgView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
