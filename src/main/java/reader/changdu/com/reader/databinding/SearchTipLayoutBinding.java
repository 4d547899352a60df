/*
 * Binds search_tip_layout, a RelativeLayout root that holds a ListView. The root is exposed twice,
 * through getRoot and through the searchTipRl field. bind searches only for the list; the root
 * itself fills the second field.
 */
package reader.changdu.com.reader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import reader.changdu.com.reader.R;

public final class SearchTipLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ListView searchTipList;

  /**
   * The same object as rootView. bind assigns the root here instead of searching for it.
   */
  @NonNull
  public final RelativeLayout searchTipRl;

  private SearchTipLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull ListView searchTipList, @NonNull RelativeLayout searchTipRl) {
    this.rootView = rootView;
    this.searchTipList = searchTipList;
    this.searchTipRl = searchTipRl;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SearchTipLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SearchTipLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching so that bind receives the RelativeLayout root.
    View root = inflater.inflate(R.layout.search_tip_layout, parent, false);
    // Needs a non-null parent when true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SearchTipLayoutBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // With only one lookup, an early exit always leaves id set to R.id.search_tip_list.
    missingId: {
      id = R.id.search_tip_list;
      ListView searchTipList = ViewBindings.findChildViewById(rootView, id);
      if (searchTipList == null) {
        break missingId;
      }

      // No lookup here: findChildViewById searches only below the root, so the root view is reused
      // directly. If the root is not a RelativeLayout, this cast throws ClassCastException.
      RelativeLayout searchTipRl = (RelativeLayout) rootView;

      return new SearchTipLayoutBinding((RelativeLayout) rootView, searchTipList, searchTipRl);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
