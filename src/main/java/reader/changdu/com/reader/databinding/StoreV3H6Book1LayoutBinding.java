/*
 * Gives typed access to the views of the store_v3_h_6_book_1_layout resource, which can be
 * inflated by itself or found inside a parent layout and passed to bind. bind finds five required
 * children, including the read_num_group sub-layout, which it wraps in StoreReadNumLayoutBinding.
 * The results are stored through the private constructor. getRoot returns the top
 * ConstraintLayout.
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

public final class StoreV3H6Book1LayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Field and id keep the spelling bgVirew. Renaming one without the other breaks the lookup in
   * bind.
   */
  @NonNull
  public final View bgVirew;

  @NonNull
  public final StoreBookCoverView bookCover;

  @NonNull
  public final View bottomEnd;

  @NonNull
  public final TextView name;

  /**
   * A nested binding giving direct access to the views inside read_num_group.
   */
  @NonNull
  public final StoreReadNumLayoutBinding readNumGroup;

  private StoreV3H6Book1LayoutBinding(@NonNull ConstraintLayout rootView, @NonNull View bgVirew,
      @NonNull StoreBookCoverView bookCover, @NonNull View bottomEnd, @NonNull TextView name,
      @NonNull StoreReadNumLayoutBinding readNumGroup) {
    this.rootView = rootView;
    this.bgVirew = bgVirew;
    this.bookCover = bookCover;
    this.bottomEnd = bottomEnd;
    this.name = name;
    this.readNumGroup = readNumGroup;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StoreV3H6Book1LayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root gets no parent layout params and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StoreV3H6Book1LayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only informs layout params; attachment is left to the addView call below, which
    // fails if attachToParent is true and parent is null.
    View root = inflater.inflate(R.layout.store_v3_h_6_book_1_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StoreV3H6Book1LayoutBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // On the first null lookup, control breaks to the throw after this block, with id still set to
    // that lookup's id; later lookups are not run.
    missingId: {
      // The id R.id.bg_virew must exist in the layout; if it is absent, the thrown message reports
      // that id's resource name.
      id = R.id.bg_virew;
      View bgVirew = ViewBindings.findChildViewById(rootView, id);
      if (bgVirew == null) {
        break missingId;
      }

      id = R.id.book_cover;
      StoreBookCoverView bookCover = ViewBindings.findChildViewById(rootView, id);
      if (bookCover == null) {
        break missingId;
      }

      id = R.id.bottom_end;
      View bottomEnd = ViewBindings.findChildViewById(rootView, id);
      if (bottomEnd == null) {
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
      // May throw for a missing view inside the read-count sub-layout, after this layout's own
      // read_num_group was found.
      StoreReadNumLayoutBinding binding_readNumGroup = StoreReadNumLayoutBinding.bind(readNumGroup);

      // The root must be a ConstraintLayout, or this cast throws ClassCastException.
      return new StoreV3H6Book1LayoutBinding((ConstraintLayout) rootView, bgVirew, bookCover,
          bottomEnd, name, binding_readNumGroup);
    }
    // Converts the missing id to its resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
