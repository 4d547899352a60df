/*
 * Binds a store_v3_h3_book_layout item: a cover, the name text, a tags RecyclerView and a
 * read_num_group subtree that is wrapped in its own StoreReadNumLayoutBinding rather than held as
 * a bare view. Inflate loads the layout and calls bind, which checks each child in turn and
 * creates the holder only when all four are present.
 */
package reader.changdu.com.reader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tormelin.reader.view.StoreBookCoverView;

import reader.changdu.com.reader.R;

public final class StoreV3H3BookLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final StoreBookCoverView bookCover;

  @NonNull
  public final TextView name;

  /**
   * A nested binding built from the read_num_group view, so callers get that subtree through
   * StoreReadNumLayoutBinding instead of through the View itself.
   */
  @NonNull
  public final StoreReadNumLayoutBinding readNumGroup;

  @NonNull
  public final RecyclerView tags;

  private StoreV3H3BookLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull StoreBookCoverView bookCover, @NonNull TextView name,
      @NonNull StoreReadNumLayoutBinding readNumGroup, @NonNull RecyclerView tags) {
    this.rootView = rootView;
    this.bookCover = bookCover;
    this.name = name;
    this.readNumGroup = readNumGroup;
    this.tags = tags;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StoreV3H3BookLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StoreV3H3BookLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching, so the parent, when given, only informs layout parameters;
    // addView then attaches the root on request.
    View root = inflater.inflate(R.layout.store_v3_h3_book_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StoreV3H3BookLayoutBinding bind(@NonNull View rootView) {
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

      // Looked up as a plain View because only its presence is checked here.
      // StoreReadNumLayoutBinding.bind receives it next, and its result is what the constructor
      // stores.
      View readNumGroup = ViewBindings.findChildViewById(rootView, R.id.read_num_group);
      if (readNumGroup == null) {
        id = R.id.read_num_group;
        break missingId;
      }
      StoreReadNumLayoutBinding binding_readNumGroup = StoreReadNumLayoutBinding.bind(readNumGroup);

      // tags is checked after the nested bind, so a tree missing tags still reaches the
      // read_num_group binding before failing here.
      RecyclerView tags = ViewBindings.findChildViewById(rootView, R.id.tags);
      if (tags == null) {
        id = R.id.tags;
        break missingId;
      }

      return new StoreV3H3BookLayoutBinding((ConstraintLayout) rootView, bookCover, name,
          binding_readNumGroup, tags);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
