/*
 * Binds store_layout_v3, a LinearLayout root with a ViewStub, a ViewPager2, a TabPagerLayout and
 * an included search bar wrapped in StoreSearchBarBinding. bind resolves these four ids in order
 * and either constructs the binding or throws, naming the first missing one.
 */
package reader.changdu.com.reader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.tormelin.reader.tab.TabPagerLayout;

import reader.changdu.com.reader.R;

public final class StoreLayoutV3Binding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * A ViewStub removes itself from the hierarchy when inflated, so after that this reference no
   * longer points into the tree.
   */
  @NonNull
  public final ViewStub lastReadStub;

  @NonNull
  public final ViewPager2 pager;

  @NonNull
  public final TabPagerLayout storeTab;

  /**
   * Nested binding for the included search bar; its children are reached through this field rather
   * than directly.
   */
  @NonNull
  public final StoreSearchBarBinding toSearch;

  private StoreLayoutV3Binding(@NonNull LinearLayout rootView, @NonNull ViewStub lastReadStub,
      @NonNull ViewPager2 pager, @NonNull TabPagerLayout storeTab,
      @NonNull StoreSearchBarBinding toSearch) {
    this.rootView = rootView;
    this.lastReadStub = lastReadStub;
    this.pager = pager;
    this.storeTab = storeTab;
    this.toSearch = toSearch;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StoreLayoutV3Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StoreLayoutV3Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is handled after inflation, so parent must be non-null when it is true.
    View root = inflater.inflate(R.layout.store_layout_v3, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StoreLayoutV3Binding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.last_read_stub;
      ViewStub lastReadStub = ViewBindings.findChildViewById(rootView, id);
      if (lastReadStub == null) {
        break missingId;
      }

      id = R.id.pager;
      ViewPager2 pager = ViewBindings.findChildViewById(rootView, id);
      if (pager == null) {
        break missingId;
      }

      id = R.id.store_tab;
      TabPagerLayout storeTab = ViewBindings.findChildViewById(rootView, id);
      if (storeTab == null) {
        break missingId;
      }

      id = R.id.to_search;
      View toSearch = ViewBindings.findChildViewById(rootView, id);
      if (toSearch == null) {
        break missingId;
      }
      // StoreSearchBarBinding.bind can itself throw if the search bar layout lacks search_tip.
      StoreSearchBarBinding binding_toSearch = StoreSearchBarBinding.bind(toSearch);

      return new StoreLayoutV3Binding((LinearLayout) rootView, lastReadStub, pager, storeTab,
          binding_toSearch);
    }
    // id still holds whichever lookup returned null, so that view's resource name ends up in the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
