/*
 * Binds R.layout.store_index_layout: a LinearLayout root containing a SmartRefreshLayout and a
 * BetterRecyclerView. Both inflate overloads produce the root and pass it to bind. bind finds
 * refresh_group and then store_index_list, and returns the binding only when both are present. A
 * missing view causes a NullPointerException whose message carries that view's resource name.
 */
package reader.changdu.com.reader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tormelin.reader.view.BetterRecyclerView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import reader.changdu.com.reader.R;

public final class StoreIndexLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final SmartRefreshLayout refreshGroup;

  /**
   * Looked up from rootView rather than from refreshGroup, so it can be found at any depth below
   * the root, including inside the refresh layout.
   */
  @NonNull
  public final BetterRecyclerView storeIndexList;

  private StoreIndexLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull SmartRefreshLayout refreshGroup, @NonNull BetterRecyclerView storeIndexList) {
    this.rootView = rootView;
    this.refreshGroup = refreshGroup;
    this.storeIndexList = storeIndexList;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StoreIndexLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StoreIndexLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent supplies layout params but inflation never attaches. The addView below attaches only
    // when attachToParent is true, which needs a non-null parent.
    View root = inflater.inflate(R.layout.store_index_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StoreIndexLayoutBinding bind(@NonNull View rootView) {
    // Each step records the id being looked up so a missing view can be named in the exception.
    int id;
    missingId: {
      id = R.id.refresh_group;
      SmartRefreshLayout refreshGroup = ViewBindings.findChildViewById(rootView, id);
      if (refreshGroup == null) {
        break missingId;
      }

      id = R.id.store_index_list;
      // findChildViewById returns whatever type the variable declares. A view under this id of
      // another class fails with ClassCastException instead of the missing-view exception.
      BetterRecyclerView storeIndexList = ViewBindings.findChildViewById(rootView, id);
      if (storeIndexList == null) {
        break missingId;
      }

      return new StoreIndexLayoutBinding((LinearLayout) rootView, refreshGroup, storeIndexList);
    }
    // Converts the numeric id into its full package:type/entry resource name so the exception
    // message identifies the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
