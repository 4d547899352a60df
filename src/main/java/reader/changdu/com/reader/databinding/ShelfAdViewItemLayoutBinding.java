/*
 * Binds R.layout.shelf_ad_view_item_layout, whose ConstraintLayout root contains a FrameLayout and
 * an ImageView exposed as adGroup and closeAd. Both inflate overloads end in bind, which looks the
 * two views up by id in that order. It builds the binding only when both exist; otherwise it
 * throws a NullPointerException naming the first id not found.
 */
package reader.changdu.com.reader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import reader.changdu.com.reader.R;

public final class ShelfAdViewItemLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The FrameLayout found under R.id.ad_group; this class stores the reference and adds no
   * children to it.
   */
  @NonNull
  public final FrameLayout adGroup;

  @NonNull
  public final ImageView closeAd;

  private ShelfAdViewItemLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout adGroup, @NonNull ImageView closeAd) {
    this.rootView = rootView;
    this.adGroup = adGroup;
    this.closeAd = closeAd;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ShelfAdViewItemLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates standalone: there is no parent for layout params, and the root is left unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ShelfAdViewItemLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches the root itself; attaching happens only through the addView below,
    // which needs a non-null parent.
    View root = inflater.inflate(R.layout.shelf_ad_view_item_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShelfAdViewItemLayoutBinding bind(@NonNull View rootView) {
    // Each step records the id being looked up so a missing view can be named in the exception.
    int id;
    missingId: {
      id = R.id.ad_group;
      FrameLayout adGroup = ViewBindings.findChildViewById(rootView, id);
      if (adGroup == null) {
        break missingId;
      }

      // Looked up only after ad_group was found. When ad_group is missing, close_ad is never
      // checked and the exception names ad_group.
      id = R.id.close_ad;
      ImageView closeAd = ViewBindings.findChildViewById(rootView, id);
      if (closeAd == null) {
        break missingId;
      }

      // The cast requires the root to be a ConstraintLayout. Any other root type throws
      // ClassCastException after both lookups succeed.
      return new ShelfAdViewItemLayoutBinding((ConstraintLayout) rootView, adGroup, closeAd);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
