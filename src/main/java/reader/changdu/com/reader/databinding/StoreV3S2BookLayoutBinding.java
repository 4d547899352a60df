/*
 * Binds a layout whose single required child is a RoundedImageView with id book_cover, held with
 * the ConstraintLayout root. inflate builds the tree from its layout id and passes it to bind.
 * bind returns the binding or throws an exception naming the missing id.
 */
package reader.changdu.com.reader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.changu.imageviewlib.roundimageview.RoundedImageView;

import reader.changdu.com.reader.R;

public final class StoreV3S2BookLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RoundedImageView bookCover;

  private StoreV3S2BookLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull RoundedImageView bookCover) {
    this.rootView = rootView;
    this.bookCover = bookCover;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StoreV3S2BookLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StoreV3S2BookLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false gives the root the parent's layout params, and the
    // addView below attaches it only when asked.
    View root = inflater.inflate(R.layout.store_v3_s2_book_layout, parent, false);
    // A true attachToParent requires a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StoreV3S2BookLayoutBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; a missing one breaks out to report its id.
    int id;
    missingId: {
      id = R.id.book_cover;
      // The assignment casts the found view to RoundedImageView, so a view of another type under
      // book_cover throws ClassCastException instead of reaching the missing-id message.
      RoundedImageView bookCover = ViewBindings.findChildViewById(rootView, id);
      if (bookCover == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout or the cast throws.
      return new StoreV3S2BookLayoutBinding((ConstraintLayout) rootView, bookCover);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
