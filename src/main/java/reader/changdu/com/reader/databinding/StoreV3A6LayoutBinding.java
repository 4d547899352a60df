/*
 * Holds the views of store_v3_a6_layout: a RecyclerView book list and a title area exposed as a
 * nested LayoutBookStoreTitleBinding. bind checks bookList first, then title_group, and throws a
 * NullPointerException naming whichever id is missing first. inflate builds the view and hands it
 * to bind.
 */
package reader.changdu.com.reader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import reader.changdu.com.reader.R;

public final class StoreV3A6LayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView bookList;

  /**
   * Built by binding the view with id title_group, so the title's own children are reached through
   * this nested binding.
   */
  @NonNull
  public final LayoutBookStoreTitleBinding titleGroup;

  private StoreV3A6LayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView bookList, @NonNull LayoutBookStoreTitleBinding titleGroup) {
    this.rootView = rootView;
    this.bookList = bookList;
    this.titleGroup = titleGroup;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StoreV3A6LayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StoreV3A6LayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only lends layout params here, because attachToRoot is false. Passing
    // attachToParent true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.store_v3_a6_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StoreV3A6LayoutBinding bind(@NonNull View rootView) {
    // The first missing view breaks out with its id, which is reported in the exception.
    int id;
    missingId: {
      id = R.id.bookList;
      RecyclerView bookList = ViewBindings.findChildViewById(rootView, id);
      if (bookList == null) {
        break missingId;
      }

      id = R.id.title_group;
      View titleGroup = ViewBindings.findChildViewById(rootView, id);
      if (titleGroup == null) {
        break missingId;
      }
      // Example: if bookList exists but title_group does not, the block is left with id set to
      // R.id.title_group, and the nested binding is never created.
      LayoutBookStoreTitleBinding binding_titleGroup = LayoutBookStoreTitleBinding.bind(titleGroup);

      return new StoreV3A6LayoutBinding((ConstraintLayout) rootView, bookList, binding_titleGroup);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
