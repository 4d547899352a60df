/*
 * Binds one row of the bundle record list: a ConstraintLayout root holding an image, a title and a
 * subtitle. inflate creates the row and calls bind. bind checks img, sub_title and title in that
 * order. It builds the binding only when all three exist; otherwise it throws naming the first one
 * missing.
 */
package reader.changdu.com.reader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import reader.changdu.com.reader.R;

public final class BundleRecordItemLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView img;

  @NonNull
  public final TextView subTitle;

  @NonNull
  public final TextView title;

  private BundleRecordItemLayoutBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView img,
      @NonNull TextView subTitle, @NonNull TextView title) {
    this.rootView = rootView;
    this.img = img;
    this.subTitle = subTitle;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BundleRecordItemLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BundleRecordItemLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false makes inflate return the row root. The parent, when given, only
    // contributes layout params until the manual addView.
    View root = inflater.inflate(R.layout.bundle_record_item_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BundleRecordItemLayoutBinding bind(@NonNull View rootView) {
    int id;
    // With img present and sub_title absent, id equals R.id.sub_title when the block breaks. The
    // title lookup is then skipped and sub_title is reported.
    missingId: {
      id = R.id.img;
      ImageView img = ViewBindings.findChildViewById(rootView, id);
      if (img == null) {
        break missingId;
      }

      id = R.id.sub_title;
      TextView subTitle = ViewBindings.findChildViewById(rootView, id);
      if (subTitle == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout, so a root of another type throws ClassCastException.
      return new BundleRecordItemLayoutBinding((ConstraintLayout) rootView, img, subTitle, title);
    }
    // The failing id is resolved through the root view's Resources into its full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
