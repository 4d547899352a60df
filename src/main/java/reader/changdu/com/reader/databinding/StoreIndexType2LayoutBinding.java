/*
 * Binds R.layout.store_index_type_2_layout, a LinearLayout root holding a RecyclerView and a
 * TextView exposed as bookList and title. Both inflate overloads produce the root and pass it to
 * bind. bind resolves book_list and then title, and throws a NullPointerException naming the first
 * id it cannot find.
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

public final class StoreIndexType2LayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView bookList;

  @NonNull
  public final TextView title;

  /**
   * Private, so instances come only from bind once both views are found.
   */
  private StoreIndexType2LayoutBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView bookList, @NonNull TextView title) {
    this.rootView = rootView;
    this.bookList = bookList;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StoreIndexType2LayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StoreIndexType2LayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Layout params come from parent, but the root is attached only by the addView below. That
    // call runs when attachToParent is true and needs a non-null parent.
    View root = inflater.inflate(R.layout.store_index_type_2_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StoreIndexType2LayoutBinding bind(@NonNull View rootView) {
    // Each step records the id being looked up so a missing view can be named in the exception.
    int id;
    missingId: {
      id = R.id.book_list;
      RecyclerView bookList = ViewBindings.findChildViewById(rootView, id);
      if (bookList == null) {
        break missingId;
      }

      // Example: if book_list is found but title is not, id holds R.id.title when the break runs,
      // and the message names title's resource.
      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The cast requires a LinearLayout root; any other root type throws ClassCastException here.
      return new StoreIndexType2LayoutBinding((LinearLayout) rootView, bookList, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
