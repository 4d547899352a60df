/*
 * Holds the views of store_v3_a6_book_layout: a cover, a name text, a nested read-number binding
 * and a ConstraintLayout Group, all under a ConstraintLayout root. bind looks up each child by id
 * in a fixed order and throws a NullPointerException naming the first one missing. Both inflate
 * overloads build the view and then call bind.
 */
package reader.changdu.com.reader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tormelin.reader.view.StoreBookCoverView;

import reader.changdu.com.reader.R;

public final class StoreV3A6BookLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final StoreBookCoverView bookCover;

  @NonNull
  public final TextView name;

  /**
   * Wraps the view found under R.id.read_num_group, so that view's own children are reached
   * through this nested binding rather than through fields here.
   */
  @NonNull
  public final StoreReadNumLayoutBinding readNumGroup;

  @NonNull
  public final Group tagGroup;

  private StoreV3A6BookLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull StoreBookCoverView bookCover, @NonNull TextView name,
      @NonNull StoreReadNumLayoutBinding readNumGroup, @NonNull Group tagGroup) {
    this.rootView = rootView;
    this.bookCover = bookCover;
    this.name = name;
    this.readNumGroup = readNumGroup;
    this.tagGroup = tagGroup;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StoreV3A6BookLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StoreV3A6BookLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the parent only provides layout params. The explicit addView below
    // requires a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.store_v3_a6_book_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StoreV3A6BookLayoutBinding bind(@NonNull View rootView) {
    // The first missing view breaks out with its id, which is reported in the exception.
    int id;
    missingId: {
      id = R.id.book_cover;
      StoreBookCoverView bookCover = ViewBindings.findChildViewById(rootView, id);
      if (bookCover == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.read_num_group;
      View readNumGroup = ViewBindings.findChildViewById(rootView, id);
      if (readNumGroup == null) {
        break missingId;
      }
      // The nested bind runs before tag_group is checked, so any failure it raises for its own
      // children surfaces before a missing tag_group would be reported.
      StoreReadNumLayoutBinding binding_readNumGroup = StoreReadNumLayoutBinding.bind(readNumGroup);

      id = R.id.tag_group;
      Group tagGroup = ViewBindings.findChildViewById(rootView, id);
      if (tagGroup == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout; any other root type makes this cast throw
      // ClassCastException.
      return new StoreV3A6BookLayoutBinding((ConstraintLayout) rootView, bookCover, name,
          binding_readNumGroup, tagGroup);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
