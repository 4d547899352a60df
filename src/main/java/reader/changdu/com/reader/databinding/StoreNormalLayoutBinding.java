/*
 * Gives typed access to the views of the store_normal_layout resource: a BetterRecyclerView and a
 * SmartRefreshLayout under a ConstraintLayout root. inflate inflates the layout without attaching
 * it, adds it to the parent only on request, and passes the root to bind. bind looks up both views
 * by id and builds the binding only if both exist; otherwise it throws, naming the first missing
 * id.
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

import com.tormelin.reader.view.BetterRecyclerView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import reader.changdu.com.reader.R;

public final class StoreNormalLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final BetterRecyclerView bookStoreList;

  @NonNull
  public final SmartRefreshLayout refreshGroup;

  private StoreNormalLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull BetterRecyclerView bookStoreList, @NonNull SmartRefreshLayout refreshGroup) {
    this.rootView = rootView;
    this.bookStoreList = bookStoreList;
    this.refreshGroup = refreshGroup;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StoreNormalLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StoreNormalLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes inflate return the layout root itself, which bind then casts and
    // searches.
    View root = inflater.inflate(R.layout.store_normal_layout, parent, false);
    // parent must not be null when this is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StoreNormalLayoutBinding bind(@NonNull View rootView) {
    int id;
    // A break leaves this block and reaches the exception below, skipping the return.
    missingId: {
      id = R.id.book_store_list;
      BetterRecyclerView bookStoreList = ViewBindings.findChildViewById(rootView, id);
      if (bookStoreList == null) {
        break missingId;
      }

      // Example: if book_store_list is found but refresh_group is not, id is refresh_group when
      // the break runs, and the message names it.
      id = R.id.refresh_group;
      SmartRefreshLayout refreshGroup = ViewBindings.findChildViewById(rootView, id);
      if (refreshGroup == null) {
        break missingId;
      }

      // Each lookup above returned non-null, so the constructor never gets a null field.
      return new StoreNormalLayoutBinding((ConstraintLayout) rootView, bookStoreList, refreshGroup);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
