/*
 * Binds R.layout.store_index_type_6_layout, a LinearLayout root holding an
 * ExpandableHeightGridView and two TextViews exposed as bookList, more and title. Both inflate
 * overloads produce the root and call bind. bind resolves book_list, more and title in order and
 * returns the binding only when all are found. The first missing id is reported in a
 * NullPointerException.
 */
package reader.changdu.com.reader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tormelin.commonlib.view.ExpandableHeightGridView;

import reader.changdu.com.reader.R;

public final class StoreIndexType6LayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Found under the same R.id.book_list that other bindings read as a RecyclerView. The type
   * declared here decides the cast, so this layout's view must be an ExpandableHeightGridView.
   */
  @NonNull
  public final ExpandableHeightGridView bookList;

  @NonNull
  public final TextView more;

  @NonNull
  public final TextView title;

  private StoreIndexType6LayoutBinding(@NonNull LinearLayout rootView,
      @NonNull ExpandableHeightGridView bookList, @NonNull TextView more,
      @NonNull TextView title) {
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
  public static StoreIndexType6LayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StoreIndexType6LayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent provides layout params only. Attaching happens in the addView below when
    // attachToParent is true, and parent must then be non-null.
    View root = inflater.inflate(R.layout.store_index_type_6_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StoreIndexType6LayoutBinding bind(@NonNull View rootView) {
    // Each step records the id being looked up so a missing view can be named in the exception.
    int id;
    missingId: {
      id = R.id.book_list;
      // A view with this id that is not an ExpandableHeightGridView fails with ClassCastException
      // rather than reaching the missing-id branch.
      ExpandableHeightGridView bookList = ViewBindings.findChildViewById(rootView, id);
      if (bookList == null) {
        break missingId;
      }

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

      // The cast requires a LinearLayout root; any other type throws ClassCastException after all
      // three lookups.
      return new StoreIndexType6LayoutBinding((LinearLayout) rootView, bookList, more, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
