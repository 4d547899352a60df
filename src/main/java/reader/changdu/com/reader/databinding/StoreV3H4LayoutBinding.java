/*
 * Gives typed access to store_v3_h4_layout's ConstraintLayout root and its RecyclerView book_list.
 * The inflate methods produce the view tree and pass it to bind, which does the lookup and
 * construction.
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

public final class StoreV3H4LayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView bookList;

  private StoreV3H4LayoutBinding(@NonNull ConstraintLayout rootView,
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
  public static StoreV3H4LayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StoreV3H4LayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false and then calling addView keeps the parent's layout
    // parameters on the root while letting the caller choose whether to attach.
    View root = inflater.inflate(R.layout.store_v3_h4_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StoreV3H4LayoutBinding bind(@NonNull View rootView) {
    int id;
    // Success returns inside the block. Reaching the code after it means book_list was null, and
    // its id becomes the resource name in the NullPointerException message. The cast assumes the
    // root is a ConstraintLayout.
    missingId: {
      RecyclerView bookList = ViewBindings.findChildViewById(rootView, R.id.book_list);
      if (bookList == null) {
        id = R.id.book_list;
        break missingId;
      }

      return new StoreV3H4LayoutBinding((ConstraintLayout) rootView, bookList);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
