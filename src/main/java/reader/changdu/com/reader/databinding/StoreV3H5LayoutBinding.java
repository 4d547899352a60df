/*
 * Binds store_v3_h5_layout, whose ConstraintLayout root holds a ViewPager2 book_list. Both inflate
 * paths end in bind, which finds the pager and returns an immutable holder, or throws if the pager
 * is absent.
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

public final class StoreV3H5LayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ViewPager2 bookList;

  private StoreV3H5LayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull ViewPager2 bookList) {
    this.rootView = rootView;
    this.bookList = bookList;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StoreV3H5LayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StoreV3H5LayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only provides layout parameters during inflation; the addView step is the single
    // place the root is attached.
    View root = inflater.inflate(R.layout.store_v3_h5_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StoreV3H5LayoutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // A null result means no view under the root has the id book_list. The block is then left
      // with id set, and the message built below ends in id/book_list.
      ViewPager2 bookList = ViewBindings.findChildViewById(rootView, R.id.book_list);
      if (bookList == null) {
        id = R.id.book_list;
        break missingId;
      }

      return new StoreV3H5LayoutBinding((ConstraintLayout) rootView, bookList);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
