/*
 * Binds the list_item_sign_banner layout, a LinearLayout root holding one RoundedImageView. Both
 * inflate overloads create the view tree and pass it to bind. bind throws when the image child is
 * missing and otherwise returns a binding holding the root and that view.
 */
package reader.changdu.com.reader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.changu.imageviewlib.roundimageview.RoundedImageView;

import reader.changdu.com.reader.R;

public final class ListItemSignBannerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * A RoundedImageView rather than a plain ImageView, so the layout must declare this id on that
   * class.
   */
  @NonNull
  public final RoundedImageView image;

  private ListItemSignBannerBinding(@NonNull LinearLayout rootView,
      @NonNull RoundedImageView image) {
    this.rootView = rootView;
    this.image = image;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemSignBannerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemSignBannerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is left to addView below, which requires a non-null parent whenever attachToParent
    // is true.
    View root = inflater.inflate(R.layout.list_item_sign_banner, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemSignBannerBinding bind(@NonNull View rootView) {
    int id;
    // Only R.id.image is looked up among the root's descendants, so the exception, when thrown,
    // always names that id.
    missingId: {
      id = R.id.image;
      RoundedImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout's root is not a LinearLayout.
      return new ListItemSignBannerBinding((LinearLayout) rootView, image);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
