/*
 * Binds a pop-up layout made of a ConstraintLayout root with two ImageViews, close and img.
 * inflate inflates the layout and delegates to bind. bind finds both children by id and throws a
 * NullPointerException naming the first absent one.
 */
package reader.changdu.com.reader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import reader.changdu.com.reader.R;

public final class AdvertisePopLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView close;

  @NonNull
  public final ImageView img;

  private AdvertisePopLayoutBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView close,
      @NonNull ImageView img) {
    this.rootView = rootView;
    this.close = close;
    this.img = img;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdvertisePopLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the root is created detached and with no container layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdvertisePopLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent resolves layout parameters, but attaching is done below and only when
    // attachToParent is true, which requires a non-null parent.
    View root = inflater.inflate(R.layout.advertise_pop_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdvertisePopLayoutBinding bind(@NonNull View rootView) {
    int id;
    // close is checked before img, so when both are missing the message names close.
    missingId: {
      id = R.id.close;
      ImageView close = ViewBindings.findChildViewById(rootView, id);
      if (close == null) {
        break missingId;
      }

      id = R.id.img;
      ImageView img = ViewBindings.findChildViewById(rootView, id);
      if (img == null) {
        break missingId;
      }

      // The cast requires the layout root to be a ConstraintLayout.
      return new AdvertisePopLayoutBinding((ConstraintLayout) rootView, close, img);
    }
    // id holds the lookup that returned null when the labeled block was left.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
