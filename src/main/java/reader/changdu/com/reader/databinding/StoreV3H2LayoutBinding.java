/*
 * Binds store_v3_h2_layout, exposing its ConstraintLayout root and the RecyclerView book_list.
 * Both inflate overloads end in bind, the one place that validates the tree and constructs the
 * holder.
 */
package reader.changdu.com.reader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import reader.changdu.com.reader.R;

public final class StoreV3H2LayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView bookList;

  private StoreV3H2LayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView bookList) {
    this.rootView = rootView;
    this.bookList = bookList;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StoreV3H2LayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StoreV3H2LayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is never forwarded to the inflater; the parent only shapes the root's layout
    // parameters, and attaching happens through addView.
    View root = inflater.inflate(R.layout.store_v3_h2_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StoreV3H2LayoutBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block returns early on success. Only a null book_list falls through to the lines
    // after it, which turn R.id.book_list into its resource name and throw a NullPointerException
    // carrying it.
    missingId: {
      RecyclerView bookList = ViewBindings.findChildViewById(rootView, R.id.book_list);
      if (bookList == null) {
        id = R.id.book_list;
        break missingId;
      }

      return new StoreV3H2LayoutBinding((ConstraintLayout) rootView, bookList);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
