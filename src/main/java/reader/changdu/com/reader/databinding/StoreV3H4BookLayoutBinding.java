/*
 * Binds a store_v3_h4_book_layout item made of a cover, name text and a read_num_group subtree
 * wrapped as a StoreReadNumLayoutBinding, all under a ConstraintLayout root. Inflate hands the new
 * tree to bind, which resolves the three children in order and stops at the first absent one.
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

public final class StoreV3H4BookLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final StoreBookCoverView bookCover;

  @NonNull
  public final TextView name;

  @NonNull
  public final StoreReadNumLayoutBinding readNumGroup;

  /**
   * Reachable only from bind, after every child has been found. The fields are final, so the
   * binding never points at different views later.
   */
  private StoreV3H4BookLayoutBinding(@NonNull ConstraintLayout rootView,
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
  public static StoreV3H4BookLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StoreV3H4BookLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout parameters here. Attaching is left to the explicit
    // addView, so the single inflate call serves both choices of attachToParent.
    View root = inflater.inflate(R.layout.store_v3_h4_book_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StoreV3H4BookLayoutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      StoreBookCoverView bookCover = ViewBindings.findChildViewById(rootView, R.id.book_cover);
      if (bookCover == null) {
        id = R.id.book_cover;
        break missingId;
      }

      TextView name = ViewBindings.findChildViewById(rootView, R.id.name);
      if (name == null) {
        id = R.id.name;
        break missingId;
      }

      // The raw view is checked for null before StoreReadNumLayoutBinding.bind sees it, so a
      // missing group is reported under read_num_group by this class's own message.
      View readNumGroup = ViewBindings.findChildViewById(rootView, R.id.read_num_group);
      if (readNumGroup == null) {
        id = R.id.read_num_group;
        break missingId;
      }
      StoreReadNumLayoutBinding binding_readNumGroup = StoreReadNumLayoutBinding.bind(readNumGroup);

      return new StoreV3H4BookLayoutBinding((ConstraintLayout) rootView, bookCover, name,
          binding_readNumGroup);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
