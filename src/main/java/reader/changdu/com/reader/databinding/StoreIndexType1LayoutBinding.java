/*
 * Binds R.layout.store_index_type_1_layout, a LinearLayout root holding a RecyclerView and two
 * TextViews exposed as bookList, more and title. Both inflate overloads end in bind, which
 * resolves book_list, more and title in that order. It returns the binding only when all three are
 * found; otherwise it throws naming the first missing id.
 */
package reader.changdu.com.reader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import reader.changdu.com.reader.R;

public final class StoreIndexType1LayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView bookList;

  @NonNull
  public final TextView more;

  @NonNull
  public final TextView title;

  /**
   * Private, so instances come only from bind after all three lookups succeed.
   */
  private StoreIndexType1LayoutBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView bookList, @NonNull TextView more, @NonNull TextView title) {
    this.rootView = rootView;
    this.bookList = bookList;
    this.more = more;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StoreIndexType1LayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StoreIndexType1LayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent is used only for layout params. Attaching happens in the addView below when
    // attachToParent is true, and that call requires a non-null parent.
    View root = inflater.inflate(R.layout.store_index_type_1_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StoreIndexType1LayoutBinding bind(@NonNull View rootView) {
    // Each step records the id being looked up so a missing view can be named in the exception.
    int id;
    missingId: {
      // Lookup order is book_list, more, title, and the first missing view in that order is the
      // one reported.
      id = R.id.book_list;
      RecyclerView bookList = ViewBindings.findChildViewById(rootView, id);
      if (bookList == null) {
        break missingId;
      }

      // R.id.more and R.id.title also appear in other bindings here. The lookup runs only below
      // this rootView, so each binding gets the views of its own layout.
      id = R.id.more;
      TextView more = ViewBindings.findChildViewById(rootView, id);
      if (more == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The cast requires the root to be a LinearLayout, otherwise ClassCastException.
      return new StoreIndexType1LayoutBinding((LinearLayout) rootView, bookList, more, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
