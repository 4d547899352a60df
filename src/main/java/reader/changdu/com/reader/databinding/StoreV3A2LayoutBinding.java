/*
 * Gives typed access to the views of the store_v3_a_2_layout resource so callers skip repeated id
 * lookups. Both inflate methods build the view tree and hand it to bind. bind finds eight required
 * children by id and wraps the read_num_group child in its own StoreReadNumLayoutBinding. It then
 * passes everything to the private constructor. Once built, a binding never changes, and getRoot
 * returns the ConstraintLayout at the top of the tree.
 */
package reader.changdu.com.reader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tormelin.reader.view.StoreBookCoverView;

import reader.changdu.com.reader.R;

public final class StoreV3A2LayoutBinding implements ViewBinding {
  /**
   * Private so callers reach the top view only through getRoot; it is typed as ConstraintLayout
   * because bind casts the root to that class.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View bgView;

  @NonNull
  public final StoreBookCoverView bookCover;

  @NonNull
  public final TextView desc;

  @NonNull
  public final Guideline left;

  @NonNull
  public final TextView name;

  /**
   * A nested binding over the read_num_group child rather than a plain view, so that sub-layout's
   * own views can be reached directly.
   */
  @NonNull
  public final StoreReadNumLayoutBinding readNumGroup;

  @NonNull
  public final Guideline right;

  @NonNull
  public final RecyclerView tags;

  private StoreV3A2LayoutBinding(@NonNull ConstraintLayout rootView, @NonNull View bgView,
      @NonNull StoreBookCoverView bookCover, @NonNull TextView desc, @NonNull Guideline left,
      @NonNull TextView name, @NonNull StoreReadNumLayoutBinding readNumGroup,
      @NonNull Guideline right, @NonNull RecyclerView tags) {
    this.rootView = rootView;
    this.bgView = bgView;
    this.bookCover = bookCover;
    this.desc = desc;
    this.left = left;
    this.name = name;
    this.readNumGroup = readNumGroup;
    this.right = right;
    this.tags = tags;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StoreV3A2LayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing a null parent means nothing is attached and the root receives no layout params from
    // a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StoreV3A2LayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given only so the inflater can build layout params for the root. Attachment
    // here is always false and is done by addView below, which fails with a NullPointerException
    // if attachToParent is true while parent is null.
    View root = inflater.inflate(R.layout.store_v3_a_2_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StoreV3A2LayoutBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each step writes its id into the shared variable before searching, so when a null check
    // breaks out of this block, id still names the view that was not found. For example, a missing
    // desc leaves id equal to R.id.desc and skips every later lookup.
    missingId: {
      id = R.id.bg_view;
      View bgView = ViewBindings.findChildViewById(rootView, id);
      if (bgView == null) {
        break missingId;
      }

      id = R.id.book_cover;
      StoreBookCoverView bookCover = ViewBindings.findChildViewById(rootView, id);
      if (bookCover == null) {
        break missingId;
      }

      id = R.id.desc;
      TextView desc = ViewBindings.findChildViewById(rootView, id);
      if (desc == null) {
        break missingId;
      }

      id = R.id.left;
      Guideline left = ViewBindings.findChildViewById(rootView, id);
      if (left == null) {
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
      // Binding the sub-layout can throw by itself if one of that layout's own required children
      // is absent.
      StoreReadNumLayoutBinding binding_readNumGroup = StoreReadNumLayoutBinding.bind(readNumGroup);

      id = R.id.right;
      Guideline right = ViewBindings.findChildViewById(rootView, id);
      if (right == null) {
        break missingId;
      }

      id = R.id.tags;
      RecyclerView tags = ViewBindings.findChildViewById(rootView, id);
      if (tags == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the view handed to bind is not a ConstraintLayout.
      return new StoreV3A2LayoutBinding((ConstraintLayout) rootView, bgView, bookCover, desc, left,
          name, binding_readNumGroup, right, tags);
    }
    // Reached only through a break. The full resource name of the failed id becomes part of the
    // message, so a missing tags view reports its own name and not the raw number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
