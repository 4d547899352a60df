/*
 * Turns the act_book_list_layout view tree into an object holding typed references to its
 * RecyclerView, navigation bar, SmartRefreshLayout and the included no_data layout. Both inflate
 * overloads end in bind. bind finds each required view once and throws, naming the first id it
 * cannot find. Otherwise it hands every view to the private constructor, so a returned binding
 * never holds a null field.
 */
package reader.changdu.com.reader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.tormelin.common.view.NavigationBar;

import reader.changdu.com.reader.R;

public final class ActBookListLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView bookListView;

  @NonNull
  public final NavigationBar navigationBar;

  @NonNull
  public final NoDataLayoutBinding noData;

  @NonNull
  public final SmartRefreshLayout refreshGroup;

  private ActBookListLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView bookListView, @NonNull NavigationBar navigationBar,
      @NonNull NoDataLayoutBinding noData, @NonNull SmartRefreshLayout refreshGroup) {
    this.rootView = rootView;
    this.bookListView = bookListView;
    this.navigationBar = navigationBar;
    this.noData = noData;
    this.refreshGroup = refreshGroup;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActBookListLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActBookListLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent goes to the inflater only so the root gets layout params that suit it. Attaching
    // is done by hand below, so a null parent works when attachToParent is false.
    View root = inflater.inflate(R.layout.act_book_list_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActBookListLayoutBinding bind(@NonNull View rootView) {
    int id;
    // id is reassigned before each lookup, so after a break it still names the view that failed;
    // for example, with book_list_view present and navigation_bar absent, the exception reports
    // navigation_bar.
    missingId: {
      id = R.id.book_list_view;
      RecyclerView bookListView = ViewBindings.findChildViewById(rootView, id);
      if (bookListView == null) {
        break missingId;
      }

      id = R.id.navigation_bar;
      NavigationBar navigationBar = ViewBindings.findChildViewById(rootView, id);
      if (navigationBar == null) {
        break missingId;
      }

      id = R.id.no_data;
      View noData = ViewBindings.findChildViewById(rootView, id);
      if (noData == null) {
        break missingId;
      }
      // no_data is the root of an included layout, so it gets its own nested binding, built before
      // refresh_group is even looked up.
      NoDataLayoutBinding binding_noData = NoDataLayoutBinding.bind(noData);

      id = R.id.refresh_group;
      SmartRefreshLayout refreshGroup = ViewBindings.findChildViewById(rootView, id);
      if (refreshGroup == null) {
        break missingId;
      }

      // The cast requires the root view to really be a LinearLayout; any other class throws
      // ClassCastException here.
      return new ActBookListLayoutBinding((LinearLayout) rootView, bookListView, navigationBar,
          binding_noData, refreshGroup);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
