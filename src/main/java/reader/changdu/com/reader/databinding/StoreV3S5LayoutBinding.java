/*
 * Binds a ConstraintLayout tree holding a ViewPager2 and a RecyclerView, exposing both as final
 * fields. inflate builds the tree and passes its root to bind. bind finds book_list and then
 * indicator, and constructs the holder only when both exist; otherwise it throws an exception
 * naming the first missing id.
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
import androidx.viewpager2.widget.ViewPager2;

import reader.changdu.com.reader.R;

public final class StoreV3S5LayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ViewPager2 bookList;

  /**
   * The indicator is held separately from the pager, and nothing in this binding links the two
   * views.
   */
  @NonNull
  public final RecyclerView indicator;

  private StoreV3S5LayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull ViewPager2 bookList, @NonNull RecyclerView indicator) {
    this.rootView = rootView;
    this.bookList = bookList;
    this.indicator = indicator;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StoreV3S5LayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StoreV3S5LayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false gives the root the parent's layout params, and the
    // attaching is left to the addView below.
    View root = inflater.inflate(R.layout.store_v3_s5_layout, parent, false);
    // A true attachToParent requires a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StoreV3S5LayoutBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; a missing one breaks out to report its id.
    int id;
    missingId: {
      id = R.id.book_list;
      ViewPager2 bookList = ViewBindings.findChildViewById(rootView, id);
      if (bookList == null) {
        break missingId;
      }

      // If both views are missing, the break at book_list means only book_list is reported.
      id = R.id.indicator;
      RecyclerView indicator = ViewBindings.findChildViewById(rootView, id);
      if (indicator == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout or the cast throws ClassCastException.
      return new StoreV3S5LayoutBinding((ConstraintLayout) rootView, bookList, indicator);
    }
    // Only reached through a break, so id names the missing view for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
