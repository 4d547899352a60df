/*
 * Binds store_layout, a LinearLayout root, to seven required children: a ViewStub, two plain
 * Views, an AutoScrollViewPager, an image, a MagicIndicator tab strip and an included search
 * layout wrapped in BookShelfSearchLayoutBinding. Inflation flows into bind, which checks each id
 * in turn and builds the binding only when all are found. Otherwise it throws with the missing
 * id's resource name.
 */
package reader.changdu.com.reader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.tormelin.commonlib.view.AutoScrollViewPager;

import net.lucode.hackware.magicindicator.MagicIndicator;

import reader.changdu.com.reader.R;

public final class StoreLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Holds the stub itself; once a caller inflates it, the stub removes itself from the hierarchy,
   * so the inflated content must be taken from inflate's return value rather than from this field.
   */
  @NonNull
  public final ViewStub lastReadStub;

  @NonNull
  public final View myTop;

  @NonNull
  public final AutoScrollViewPager pager;

  @NonNull
  public final View searchBg;

  @NonNull
  public final ImageView sexChange;

  @NonNull
  public final MagicIndicator storeTab;

  @NonNull
  public final BookShelfSearchLayoutBinding toSearch;

  private StoreLayoutBinding(@NonNull LinearLayout rootView, @NonNull ViewStub lastReadStub,
      @NonNull View myTop, @NonNull AutoScrollViewPager pager, @NonNull View searchBg,
      @NonNull ImageView sexChange, @NonNull MagicIndicator storeTab,
      @NonNull BookShelfSearchLayoutBinding toSearch) {
    this.rootView = rootView;
    this.lastReadStub = lastReadStub;
    this.myTop = myTop;
    this.pager = pager;
    this.searchBg = searchBg;
    this.sexChange = sexChange;
    this.storeTab = storeTab;
    this.toSearch = toSearch;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StoreLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StoreLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here; the root is added to parent below only when asked, which needs
    // a non-null parent.
    View root = inflater.inflate(R.layout.store_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StoreLayoutBinding bind(@NonNull View rootView) {
    // Last id looked up; it names the failing view in the exception after the block.
    int id;
    missingId: {
      id = R.id.last_read_stub;
      ViewStub lastReadStub = ViewBindings.findChildViewById(rootView, id);
      if (lastReadStub == null) {
        break missingId;
      }

      id = R.id.my_top;
      View myTop = ViewBindings.findChildViewById(rootView, id);
      if (myTop == null) {
        break missingId;
      }

      id = R.id.pager;
      AutoScrollViewPager pager = ViewBindings.findChildViewById(rootView, id);
      if (pager == null) {
        break missingId;
      }

      id = R.id.search_bg;
      View searchBg = ViewBindings.findChildViewById(rootView, id);
      if (searchBg == null) {
        break missingId;
      }

      id = R.id.sex_change;
      ImageView sexChange = ViewBindings.findChildViewById(rootView, id);
      if (sexChange == null) {
        break missingId;
      }

      id = R.id.store_tab;
      MagicIndicator storeTab = ViewBindings.findChildViewById(rootView, id);
      if (storeTab == null) {
        break missingId;
      }

      id = R.id.to_search;
      View toSearch = ViewBindings.findChildViewById(rootView, id);
      if (toSearch == null) {
        break missingId;
      }
      // The include's root is bound as a whole sub-layout, so this nested bind can also throw for
      // ids inside that layout.
      BookShelfSearchLayoutBinding binding_toSearch = BookShelfSearchLayoutBinding.bind(toSearch);

      // Assumes the layout's top element is a LinearLayout; another root type fails the cast with
      // ClassCastException.
      return new StoreLayoutBinding((LinearLayout) rootView, lastReadStub, myTop, pager, searchBg,
          sexChange, storeTab, binding_toSearch);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
