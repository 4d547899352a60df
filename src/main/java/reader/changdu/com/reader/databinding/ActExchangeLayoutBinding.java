/*
 * Binds the exchange screen layout, a LinearLayout root holding a list, a navigation bar and a
 * refresh container, to typed fields. inflate builds the tree and calls bind, which resolves the
 * three children by id and passes them to the private constructor. A missing child makes bind
 * throw a NullPointerException naming it.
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

import com.tormelin.common.view.NavigationBar;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import reader.changdu.com.reader.R;

public final class ActExchangeLayoutBinding implements ViewBinding {
  /**
   * Exposed through getRoot as a LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView exchangeList;

  @NonNull
  public final NavigationBar navigationBar;

  @NonNull
  public final SmartRefreshLayout refreshGroup;

  private ActExchangeLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView exchangeList, @NonNull NavigationBar navigationBar,
      @NonNull SmartRefreshLayout refreshGroup) {
    this.rootView = rootView;
    this.exchangeList = exchangeList;
    this.navigationBar = navigationBar;
    this.refreshGroup = refreshGroup;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActExchangeLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // The result is not attached to any parent and carries no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActExchangeLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A parent is required when attachToParent is true, because attaching is done by the addView
    // call below.
    View root = inflater.inflate(R.layout.act_exchange_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActExchangeLayoutBinding bind(@NonNull View rootView) {
    // On a missing child, id holds the id of the view that was not found.
    int id;
    // The order is exchange_list, navigation_bar, refresh_group, and only the first missing id is
    // reported.
    missingId: {
      id = R.id.exchange_list;
      RecyclerView exchangeList = ViewBindings.findChildViewById(rootView, id);
      if (exchangeList == null) {
        break missingId;
      }

      id = R.id.navigation_bar;
      NavigationBar navigationBar = ViewBindings.findChildViewById(rootView, id);
      if (navigationBar == null) {
        break missingId;
      }

      id = R.id.refresh_group;
      SmartRefreshLayout refreshGroup = ViewBindings.findChildViewById(rootView, id);
      if (refreshGroup == null) {
        break missingId;
      }

      // The root is cast to LinearLayout, and a different root type fails here with a
      // ClassCastException.
      return new ActExchangeLayoutBinding((LinearLayout) rootView, exchangeList, navigationBar,
          refreshGroup);
    }
    // The resource name of the id from the failed lookup goes into the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
