/*
 * Binds the act_vip_task_layout layout, whose root is a LinearLayout, to three typed child views.
 * The inflate overloads inflate the layout and pass its root to bind. bind finds each child by id,
 * building the binding only when all three are present, and otherwise throws, naming the first
 * missing id.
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

import com.tormelin.common.view.NavigationBar;
import com.tormelin.commonlib.view.ExpandableHeightGridView;

import reader.changdu.com.reader.R;

public final class ActVipTaskLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ExpandableHeightGridView bookList;

  @NonNull
  public final NavigationBar navigationBar;

  /**
   * A LinearLayout child looked up by its own id, separate from the root, which is also a
   * LinearLayout.
   */
  @NonNull
  public final LinearLayout rules;

  private ActVipTaskLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull ExpandableHeightGridView bookList, @NonNull NavigationBar navigationBar,
      @NonNull LinearLayout rules) {
    this.rootView = rootView;
    this.bookList = bookList;
    this.navigationBar = navigationBar;
    this.rules = rules;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActVipTaskLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActVipTaskLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false returns the root itself for bind; when attachToParent is
    // true, parent must be non-null because addView is called on it.
    View root = inflater.inflate(R.layout.act_vip_task_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActVipTaskLayoutBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the first missing one is reported by its id.
    int id;
    // Example: if book_list and navigation_bar are found but rules is not, the break leaves id at
    // R.id.rules and the message below names it.
    missingId: {
      id = R.id.book_list;
      ExpandableHeightGridView bookList = ViewBindings.findChildViewById(rootView, id);
      if (bookList == null) {
        break missingId;
      }

      id = R.id.navigation_bar;
      NavigationBar navigationBar = ViewBindings.findChildViewById(rootView, id);
      if (navigationBar == null) {
        break missingId;
      }

      id = R.id.rules;
      LinearLayout rules = ViewBindings.findChildViewById(rootView, id);
      if (rules == null) {
        break missingId;
      }

      // The cast requires the root to be a LinearLayout, otherwise ClassCastException is thrown.
      return new ActVipTaskLayoutBinding((LinearLayout) rootView, bookList, navigationBar, rules);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
