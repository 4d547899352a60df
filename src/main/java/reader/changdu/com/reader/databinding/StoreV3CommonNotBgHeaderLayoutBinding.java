/*
 * Holds the store_v3_common_not_bg_header_layout layout: a ConstraintLayout root and its bg_view
 * child as a plain View. Both inflate overloads delegate to bind. bind fails with a
 * NullPointerException naming bg_view if that child is not found.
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

public final class StoreV3CommonNotBgHeaderLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View bgView;

  private StoreV3CommonNotBgHeaderLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull View bgView) {
    this.rootView = rootView;
    this.bgView = bgView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StoreV3CommonNotBgHeaderLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StoreV3CommonNotBgHeaderLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the parent just lends layout params. attachToParent true
    // requires a non-null parent for the addView that follows.
    View root = inflater.inflate(R.layout.store_v3_common_not_bg_header_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StoreV3CommonNotBgHeaderLayoutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.bg_view;
      View bgView = ViewBindings.findChildViewById(rootView, id);
      if (bgView == null) {
        break missingId;
      }

      return new StoreV3CommonNotBgHeaderLayoutBinding((ConstraintLayout) rootView, bgView);
    }
    // getResourceName turns the numeric id left in id into its full resource name for the message,
    // so a failure reads as a name rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
