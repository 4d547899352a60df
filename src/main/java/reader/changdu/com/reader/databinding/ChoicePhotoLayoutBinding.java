/*
 * Binds choice_photo_layout, a LinearLayout holding title, cancel, from_album and from_photo
 * TextViews. Callers inflate or bind, then read the public final fields. The fields never change
 * after construction, so one binding stays tied to one inflated tree.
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

import reader.changdu.com.reader.R;

public final class ChoicePhotoLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView cancel;

  @NonNull
  public final TextView fromAlbum;

  @NonNull
  public final TextView fromPhoto;

  @NonNull
  public final TextView title;

  private ChoicePhotoLayoutBinding(@NonNull LinearLayout rootView, @NonNull TextView cancel,
      @NonNull TextView fromAlbum, @NonNull TextView fromPhoto, @NonNull TextView title) {
    this.rootView = rootView;
    this.cancel = cancel;
    this.fromAlbum = fromAlbum;
    this.fromPhoto = fromPhoto;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChoicePhotoLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, no container generates layout params, so the root's layout_width and
    // layout_height attributes are not applied until it is added somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChoicePhotoLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.choice_photo_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChoicePhotoLayoutBinding bind(@NonNull View rootView) {
    int id;
    // There are four lookups, in the order cancel, from_album, from_photo, title. Any null skips
    // the rest and jumps to the throw.
    missingId: {
      id = R.id.cancel;
      TextView cancel = ViewBindings.findChildViewById(rootView, id);
      if (cancel == null) {
        break missingId;
      }

      id = R.id.from_album;
      TextView fromAlbum = ViewBindings.findChildViewById(rootView, id);
      if (fromAlbum == null) {
        break missingId;
      }

      id = R.id.from_photo;
      TextView fromPhoto = ViewBindings.findChildViewById(rootView, id);
      if (fromPhoto == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The root, cast to LinearLayout, is both the stored field and the value getRoot returns.
      return new ChoicePhotoLayoutBinding((LinearLayout) rootView, cancel, fromAlbum, fromPhoto,
          title);
    }
    // A NullPointerException is thrown instead of returning null, so callers never receive a
    // partially bound instance.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
