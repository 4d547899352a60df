/*
 * Gives typed access to the views of the store_rank_layout resource, whose root is a LinearLayout:
 * two TextViews, a SmartRefreshLayout and a RecyclerView. inflate inflates the layout, attaches it
 * to a parent only when asked, and hands the root to bind. bind looks up the four views in a fixed
 * order and constructs the binding only when all are present. Otherwise it throws, naming the
 * first missing id.
 */
package reader.changdu.com.reader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import reader.changdu.com.reader.R;

public final class StoreRankLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView rankTypeChoice;

  @NonNull
  public final TextView rankTypeName;

  @NonNull
  public final SmartRefreshLayout refreshGroup;

  @NonNull
  public final RecyclerView storeRankList;

  private StoreRankLayoutBinding(@NonNull LinearLayout rootView, @NonNull TextView rankTypeChoice,
      @NonNull TextView rankTypeName, @NonNull SmartRefreshLayout refreshGroup,
      @NonNull RecyclerView storeRankList) {
    this.rootView = rootView;
    this.rankTypeChoice = rankTypeChoice;
    this.rankTypeName = rankTypeName;
    this.refreshGroup = refreshGroup;
    this.storeRankList = storeRankList;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StoreRankLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StoreRankLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflated with attach false, so the return value is the layout root that bind expects.
    View root = inflater.inflate(R.layout.store_rank_layout, parent, false);
    // Precondition: parent is non-null whenever attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StoreRankLayoutBinding bind(@NonNull View rootView) {
    int id;
    // A break out of this block falls through to the exception, with id still set to the lookup
    // that failed.
    missingId: {
      id = R.id.rank_type_choice;
      TextView rankTypeChoice = ViewBindings.findChildViewById(rootView, id);
      if (rankTypeChoice == null) {
        break missingId;
      }

      id = R.id.rank_type_name;
      TextView rankTypeName = ViewBindings.findChildViewById(rootView, id);
      if (rankTypeName == null) {
        break missingId;
      }

      // The id name refresh_group also appears in StoreNormalLayoutBinding; each bind searches
      // only its own root, so the two never pick up each other's views.
      id = R.id.refresh_group;
      SmartRefreshLayout refreshGroup = ViewBindings.findChildViewById(rootView, id);
      if (refreshGroup == null) {
        break missingId;
      }

      id = R.id.store_rank_list;
      RecyclerView storeRankList = ViewBindings.findChildViewById(rootView, id);
      if (storeRankList == null) {
        break missingId;
      }

      // Reached only when all four lookups succeeded; a root that is not a LinearLayout fails the
      // cast.
      return new StoreRankLayoutBinding((LinearLayout) rootView, rankTypeChoice, rankTypeName,
          refreshGroup, storeRankList);
    }
    // Converts the failing numeric id into its resource name for a readable message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
