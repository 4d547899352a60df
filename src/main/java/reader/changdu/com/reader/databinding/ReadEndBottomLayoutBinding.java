/*
 * Binds read_end_bottom_layout, a LinearLayout root holding the add_shelf_im ImageView and the
 * read_now_tv TextView. inflate builds the view tree and passes its root to bind, which resolves
 * both children by id in that order. It throws naming the first child it cannot find; otherwise
 * the binding exposes both as final fields alongside getRoot.
 */
package reader.changdu.com.reader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import reader.changdu.com.reader.R;

public final class ReadEndBottomLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView addShelfIm;

  @NonNull
  public final TextView readNowTv;

  private ReadEndBottomLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView addShelfIm, @NonNull TextView readNowTv) {
    this.rootView = rootView;
    this.addShelfIm = addShelfIm;
    this.readNowTv = readNowTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ReadEndBottomLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ReadEndBottomLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is applied after inflating rather than by the inflater, so the returned view
    // is the layout root that bind expects; when it is true, parent must not be null.
    View root = inflater.inflate(R.layout.read_end_bottom_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ReadEndBottomLayoutBinding bind(@NonNull View rootView) {
    // Look up each required child; the first missing id is reported below.
    int id;
    missingId: {
      id = R.id.add_shelf_im;
      ImageView addShelfIm = ViewBindings.findChildViewById(rootView, id);
      if (addShelfIm == null) {
        break missingId;
      }

      id = R.id.read_now_tv;
      TextView readNowTv = ViewBindings.findChildViewById(rootView, id);
      if (readNowTv == null) {
        break missingId;
      }

      // The cast fixes the root type: a root that is not a LinearLayout throws ClassCastException
      // here instead of the missing-view exception.
      return new ReadEndBottomLayoutBinding((LinearLayout) rootView, addShelfIm, readNowTv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
