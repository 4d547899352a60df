/*
 * Binds grid_item_welfare_daily_item: a LinearLayout root with a RoundedImageView named image and
 * a TextView named text. Both inflate overloads call bind on the freshly inflated root. bind
 * resolves the two children in order and throws, naming the missing id, if either is absent. The
 * holder's fields are final, so it always refers to the tree it was bound from.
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

public final class GridItemWelfareDailyItemBinding implements ViewBinding {
  /**
   * The view given to bind, returned by getRoot as a LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RoundedImageView image;

  @NonNull
  public final TextView text;

  private GridItemWelfareDailyItemBinding(@NonNull LinearLayout rootView,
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
  public static GridItemWelfareDailyItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached, without container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GridItemWelfareDailyItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Not attaching during inflation keeps the return value on the layout root; a requested attach
    // happens in the addView call below and needs a non-null parent.
    View root = inflater.inflate(R.layout.grid_item_welfare_daily_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GridItemWelfareDailyItemBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported.
    int id;
    // image is resolved before text, and a break from either leaves id on the view that failed.
    missingId: {
      id = R.id.image;
      // The found view is assigned straight to RoundedImageView, so the layout element with this
      // id has to be of that type.
      RoundedImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.text;
      TextView text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      // Built only when both children are non-null; the root cast requires a LinearLayout.
      return new GridItemWelfareDailyItemBinding((LinearLayout) rootView, image, text);
    }
    // Produces the package:type/entry name of the id that failed, for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
