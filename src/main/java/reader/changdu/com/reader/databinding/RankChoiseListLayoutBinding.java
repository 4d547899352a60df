/*
 * Binds the rank_choise_list_layout layout, whose LinearLayout root holds one
 * MaxHeightRecyclerView found by the id rank_list. Both inflate paths end in bind, which either
 * returns a binding with that list set or throws when the list is absent.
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

import com.tormelin.commonlib.view.MaxHeightRecyclerView;

import reader.changdu.com.reader.R;

public final class RankChoiseListLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaxHeightRecyclerView rankList;

  private RankChoiseListLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull MaxHeightRecyclerView rankList) {
    this.rootView = rootView;
    this.rankList = rankList;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RankChoiseListLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RankChoiseListLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; the root itself is returned, then added by hand
    // when attachToParent is true, which needs a non-null parent.
    View root = inflater.inflate(R.layout.rank_choise_list_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RankChoiseListLayoutBinding bind(@NonNull View rootView) {
    // Look up each required child; the first missing id is reported below.
    int id;
    missingId: {
      id = R.id.rank_list;
      MaxHeightRecyclerView rankList = ViewBindings.findChildViewById(rootView, id);
      if (rankList == null) {
        break missingId;
      }

      return new RankChoiseListLayoutBinding((LinearLayout) rootView, rankList);
    }
    // Reached only through the break, so id is always R.id.rank_list here and the message names
    // that resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
