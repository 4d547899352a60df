/*
 * Binds a layout whose ConstraintLayout root wraps a MaxHeightRecyclerView for the bundle records.
 * A caller can inflate the layout, which passes the new root to bind, or bind an existing root.
 * bind requires bundle_list and throws with its name otherwise.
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

import com.tormelin.commonlib.view.MaxHeightRecyclerView;

import reader.changdu.com.reader.R;

public final class BundleRecordListLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The field is typed as MaxHeightRecyclerView, so callers reach that class's methods without
   * casting.
   */
  @NonNull
  public final MaxHeightRecyclerView bundleList;

  private BundleRecordListLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaxHeightRecyclerView bundleList) {
    this.rootView = rootView;
    this.bundleList = bundleList;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BundleRecordListLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BundleRecordListLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets the parent for layout params but does not attach; the addView below does
    // that only on request.
    View root = inflater.inflate(R.layout.bundle_record_list_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BundleRecordListLayoutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // A break from this single lookup means bundle_list is absent, and the message names it.
      id = R.id.bundle_list;
      MaxHeightRecyclerView bundleList = ViewBindings.findChildViewById(rootView, id);
      if (bundleList == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout, so a root of another type throws ClassCastException.
      return new BundleRecordListLayoutBinding((ConstraintLayout) rootView, bundleList);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
