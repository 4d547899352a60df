/*
 * Binds the bookshelf search bar layout, whose LinearLayout root contains a separate LinearLayout
 * reached as searchBg. A caller can inflate the layout, which then calls bind, or bind a view it
 * already has. bind throws if search_bg is absent.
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

import reader.changdu.com.reader.R;

public final class BookShelfSearchLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout searchBg;

  private BookShelfSearchLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout searchBg) {
    this.rootView = rootView;
    this.searchBg = searchBg;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BookShelfSearchLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BookShelfSearchLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater derive layout params from it, and false keeps the return
    // value as the inflated root. addView performs the attach only when attachToParent is true.
    View root = inflater.inflate(R.layout.book_shelf_search_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BookShelfSearchLayoutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.search_bg;
      // The result is assigned to a LinearLayout, so a view of another class under this id fails
      // with ClassCastException.
      LinearLayout searchBg = ViewBindings.findChildViewById(rootView, id);
      if (searchBg == null) {
        break missingId;
      }

      // searchBg is a child found by id, distinct from the root that getRoot returns.
      return new BookShelfSearchLayoutBinding((LinearLayout) rootView, searchBg);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
