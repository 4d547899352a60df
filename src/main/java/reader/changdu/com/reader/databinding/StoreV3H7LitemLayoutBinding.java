/*
 * Binds a layout whose only required child is a cover view with id cover, held alongside the
 * ConstraintLayout root. inflate creates the tree from its layout id and passes it to bind. bind
 * looks up the cover and either returns the finished binding or throws an exception naming the
 * missing id.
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

import com.tormelin.reader.view.StoreBookCoverView;

import reader.changdu.com.reader.R;

public final class StoreV3H7LitemLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final StoreBookCoverView cover;

  private StoreV3H7LitemLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull StoreBookCoverView cover) {
    this.rootView = rootView;
    this.cover = cover;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StoreV3H7LitemLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root gets no layout params from a container and stays
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StoreV3H7LitemLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.store_v3_h7_litem_layout, parent, false);
    // A true attachToParent needs a non-null parent, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StoreV3H7LitemLayoutBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; a missing one breaks out to report its id.
    int id;
    // With a single lookup, the labelled block exits early only when the cover is missing, so the
    // error path always reports the cover id.
    missingId: {
      id = R.id.cover;
      StoreBookCoverView cover = ViewBindings.findChildViewById(rootView, id);
      if (cover == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout; otherwise the cast throws ClassCastException.
      return new StoreV3H7LitemLayoutBinding((ConstraintLayout) rootView, cover);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
