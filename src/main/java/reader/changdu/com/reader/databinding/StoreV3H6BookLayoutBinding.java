/*
 * Wraps one inflated view tree in an object whose final fields are its required children: a cover
 * view, a text view, and a nested binding built over the read_num_group child. The inflate
 * overloads build the tree from their layout id and pass its root to bind. bind is the only caller
 * of the private constructor, so every instance has all its views present. getRoot returns the
 * ConstraintLayout root that bind was given.
 */
package reader.changdu.com.reader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tormelin.reader.view.StoreBookCoverView;

import reader.changdu.com.reader.R;

public final class StoreV3H6BookLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final StoreBookCoverView bookCover;

  @NonNull
  public final TextView name;

  @NonNull
  public final StoreReadNumLayoutBinding readNumGroup;

  private StoreV3H6BookLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull StoreBookCoverView bookCover, @NonNull TextView name,
      @NonNull StoreReadNumLayoutBinding readNumGroup) {
    this.rootView = rootView;
    this.bookCover = bookCover;
    this.name = name;
    this.readNumGroup = readNumGroup;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StoreV3H6BookLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StoreV3H6BookLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater give the root the parent's layout
    // params without adding it, and the addView below attaches it explicitly.
    View root = inflater.inflate(R.layout.store_v3_h6_book_layout, parent, false);
    // When attachToParent is true, parent must be non-null because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StoreV3H6BookLayoutBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; a missing one breaks out to report its id.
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

      // The id is assigned inside the call argument, so it still holds read_num_group's id if the
      // break below is taken.
      View readNumGroup = ViewBindings.findChildViewById(rootView, id = R.id.read_num_group);
      if (readNumGroup == null) {
        break missingId;
      }
      // The found child is wrapped in its own binding, and any exception from that bind propagates
      // out of this one.
      StoreReadNumLayoutBinding binding_readNumGroup = StoreReadNumLayoutBinding.bind(readNumGroup);

      // The cast requires the root to be a ConstraintLayout; any other view type throws
      // ClassCastException even though every lookup succeeded.
      return new StoreV3H6BookLayoutBinding((ConstraintLayout) rootView, bookCover, name,
          binding_readNumGroup);
    }
    // Only reached through a break, so id holds the first lookup that failed; getResourceName
    // turns it into the full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
