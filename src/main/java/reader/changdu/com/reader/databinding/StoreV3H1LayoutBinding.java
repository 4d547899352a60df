/*
 * Wraps an inflated store_v3_h1_layout tree so callers reach its ConstraintLayout root and its
 * required ViewPager2 book_list without repeated lookups. Both inflate methods load the layout and
 * hand the result to bind, which resolves the child and builds the immutable holder.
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
import androidx.viewpager2.widget.ViewPager2;

import reader.changdu.com.reader.R;

public final class StoreV3H1LayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ViewPager2 bookList;

  private StoreV3H1LayoutBinding(@NonNull ConstraintLayout rootView, @NonNull ViewPager2 bookList) {
    this.rootView = rootView;
    this.bookList = bookList;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StoreV3H1LayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StoreV3H1LayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach set to false lets the inflater use the parent's layout parameters
    // for the root, while attaching is left to the explicit addView below.
    View root = inflater.inflate(R.layout.store_v3_h1_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StoreV3H1LayoutBinding bind(@NonNull View rootView) {
    int id;
    // A missing book_list leaves the block with its id set, so the code after the block throws a
    // NullPointerException naming it, e.g. a message ending in id/book_list. A root that is not a
    // ConstraintLayout fails the cast instead.
    missingId: {
      ViewPager2 bookList = ViewBindings.findChildViewById(rootView, R.id.book_list);
      if (bookList == null) {
        id = R.id.book_list;
        break missingId;
      }

      return new StoreV3H1LayoutBinding((ConstraintLayout) rootView, bookList);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
