/*
 * Binds the layout_btn_item tree, a ConstraintLayout root with two text views and one image view.
 * Both inflate overloads create the tree without attaching it and then call bind, which performs
 * the lookups and wraps the results. bind can also be used on a tree created elsewhere, as long as
 * its root is a ConstraintLayout.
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

public final class LayoutBtnItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView contactCount;

  @NonNull
  public final ImageView image;

  @NonNull
  public final TextView text;

  private LayoutBtnItemBinding(@NonNull ConstraintLayout rootView, @NonNull TextView contactCount,
      @NonNull ImageView image, @NonNull TextView text) {
    this.rootView = rootView;
    this.contactCount = contactCount;
    this.image = image;
    this.text = text;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutBtnItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutBtnItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_btn_item, parent, false);
    if (attachToParent) {
      // Attaching here instead of passing true to LayoutInflater matters because that call would
      // return the parent rather than the layout root. bind needs the layout root.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutBtnItemBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view, which is then reported below.
    int id;
    missingId: {
      // contact_count is checked first, so when it and other ids are all missing, the exception
      // names contact_count.
      id = R.id.contact_count;
      TextView contactCount = ViewBindings.findChildViewById(rootView, id);
      if (contactCount == null) {
        break missingId;
      }

      id = R.id.image;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.text;
      TextView text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      // Runs only when all three lookups returned non-null; the ConstraintLayout cast is the last
      // remaining check.
      return new LayoutBtnItemBinding((ConstraintLayout) rootView, contactCount, image, text);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
