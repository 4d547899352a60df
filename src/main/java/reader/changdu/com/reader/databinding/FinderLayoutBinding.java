/*
 * Gives typed, final references to three views in the finder_layout tree: a plain top View, a
 * ViewPager and a TabPagerLayout. Both inflate overloads create the tree and pass its root to
 * bind, which looks the children up by id one after another. It returns a binding whose fields are
 * all non-null, or throws on the first id it cannot find.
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
import androidx.viewpager.widget.ViewPager;

import com.tormelin.reader.tab.TabPagerLayout;

import reader.changdu.com.reader.R;

public final class FinderLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final View myTop;

  @NonNull
  public final ViewPager pager;

  @NonNull
  public final TabPagerLayout storeTab;

  private FinderLayoutBinding(@NonNull LinearLayout rootView, @NonNull View myTop,
      @NonNull ViewPager pager, @NonNull TabPagerLayout storeTab) {
    this.rootView = rootView;
    this.myTop = myTop;
    this.pager = pager;
    this.storeTab = storeTab;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FinderLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FinderLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the inflater returns the layout's own root rather than the parent,
    // which is what bind needs; the view is then added by hand, so a true attachToParent requires
    // a non-null parent.
    View root = inflater.inflate(R.layout.finder_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FinderLayoutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.my_top;
      View myTop = ViewBindings.findChildViewById(rootView, id);
      if (myTop == null) {
        break missingId;
      }

      id = R.id.pager;
      ViewPager pager = ViewBindings.findChildViewById(rootView, id);
      if (pager == null) {
        break missingId;
      }

      id = R.id.store_tab;
      TabPagerLayout storeTab = ViewBindings.findChildViewById(rootView, id);
      if (storeTab == null) {
        break missingId;
      }

      return new FinderLayoutBinding((LinearLayout) rootView, myTop, pager, storeTab);
    }
    // id still holds the last constant tried: if my_top is found but pager is not, the message
    // ends with the resource name for id/pager and store_tab is never searched.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
