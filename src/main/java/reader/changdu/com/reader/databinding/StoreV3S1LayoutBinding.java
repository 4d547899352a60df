/*
 * Binds a ConstraintLayout tree with a plain background view, a Space, a RecyclerView and an
 * included title group, the last wrapped in a nested LayoutBookStoreS1TitleBinding. inflate builds
 * the tree and calls bind. bind finds the four ids in order, binds the nested group, and only then
 * constructs the holder, so a binding exists only when every child was found.
 */
package reader.changdu.com.reader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Space;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import reader.changdu.com.reader.R;

public final class StoreV3S1LayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View bgView;

  @NonNull
  public final Space endGroup;

  @NonNull
  public final RecyclerView tagList;

  @NonNull
  public final LayoutBookStoreS1TitleBinding titleGroup;

  private StoreV3S1LayoutBinding(@NonNull ConstraintLayout rootView, @NonNull View bgView,
      @NonNull Space endGroup, @NonNull RecyclerView tagList,
      @NonNull LayoutBookStoreS1TitleBinding titleGroup) {
    this.rootView = rootView;
    this.bgView = bgView;
    this.endGroup = endGroup;
    this.tagList = tagList;
    this.titleGroup = titleGroup;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StoreV3S1LayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StoreV3S1LayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params for the new root, while attachToRoot false leaves the
    // attaching to the addView below.
    View root = inflater.inflate(R.layout.store_v3_s1_layout, parent, false);
    // A true attachToParent requires a non-null parent, since addView is called on it unguarded.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StoreV3S1LayoutBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; a missing one breaks out to report its id.
    int id;
    missingId: {
      id = R.id.bg_view;
      View bgView = ViewBindings.findChildViewById(rootView, id);
      if (bgView == null) {
        break missingId;
      }

      id = R.id.end_group;
      // The generic lookup casts to Space on assignment, so a view of another class under
      // end_group throws ClassCastException instead of taking the missing-id path.
      Space endGroup = ViewBindings.findChildViewById(rootView, id);
      if (endGroup == null) {
        break missingId;
      }

      id = R.id.tag_list;
      RecyclerView tagList = ViewBindings.findChildViewById(rootView, id);
      if (tagList == null) {
        break missingId;
      }

      // The title group is checked for presence before it is bound. A missing title_group is
      // reported here, while failures inside the included layout surface from the nested bind.
      id = R.id.title_group;
      View titleGroup = ViewBindings.findChildViewById(rootView, id);
      if (titleGroup == null) {
        break missingId;
      }
      LayoutBookStoreS1TitleBinding binding_titleGroup = LayoutBookStoreS1TitleBinding.bind(titleGroup);

      return new StoreV3S1LayoutBinding((ConstraintLayout) rootView, bgView, endGroup, tagList,
          binding_titleGroup);
    }
    // Only a break reaches this line, so id is the first missing view, and getResourceName expands
    // it into the full name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
