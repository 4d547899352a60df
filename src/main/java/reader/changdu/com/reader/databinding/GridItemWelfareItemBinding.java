/*
 * Binds grid_item_welfare_item, a LinearLayout root with a RoundedImageView image and a TextView
 * text. inflate builds the tree and calls bind. bind finds each child by id, image first, and
 * either returns a holder with both references or throws with the resource name of the first
 * missing one.
 */
package reader.changdu.com.reader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.changu.imageviewlib.roundimageview.RoundedImageView;

import reader.changdu.com.reader.R;

public final class GridItemWelfareItemBinding implements ViewBinding {
  /**
   * Root exactly as passed to bind, exposed through getRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RoundedImageView image;

  @NonNull
  public final TextView text;

  private GridItemWelfareItemBinding(@NonNull LinearLayout rootView,
      @NonNull RoundedImageView image, @NonNull TextView text) {
    this.rootView = rootView;
    this.image = image;
    this.text = text;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GridItemWelfareItemBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attaching, so the root comes back standalone.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GridItemWelfareItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Kept unattached during inflation so that bind is given the layout's root rather than the
    // parent; the addView branch attaches it afterwards when asked.
    View root = inflater.inflate(R.layout.grid_item_welfare_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GridItemWelfareItemBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported.
    int id;
    // A missing image stops the block before text is looked up, so the error names image even if
    // text is absent too.
    missingId: {
      id = R.id.image;
      RoundedImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.text;
      TextView text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      // Reached only with both children found; a root that is not a LinearLayout makes this cast
      // throw.
      return new GridItemWelfareItemBinding((LinearLayout) rootView, image, text);
    }
    // Resolves the failed id to its full resource name for the exception.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
