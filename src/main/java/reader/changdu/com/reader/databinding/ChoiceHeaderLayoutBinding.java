/*
 * Binds choice_header_layout to its LinearLayout root and four TextViews found under ids cancel,
 * from_album, from_photo and title. inflate builds the tree and hands it to bind. bind resolves
 * each id in turn and passes the views to the private constructor only when all are present;
 * otherwise it throws a NullPointerException naming the first missing id.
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

public final class ChoiceHeaderLayoutBinding implements ViewBinding {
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

  private ChoiceHeaderLayoutBinding(@NonNull LinearLayout rootView, @NonNull TextView cancel,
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
  public static ChoiceHeaderLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChoiceHeaderLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only provides layout params here. Attaching is left to addView below so that bind
    // searches the inflated root and not the parent, and that step needs a non-null parent.
    View root = inflater.inflate(R.layout.choice_header_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChoiceHeaderLayoutBinding bind(@NonNull View rootView) {
    int id;
    // A failed lookup leaves this labeled block with id set to the id just tried. For example, if
    // from_photo is missing, cancel and from_album are found, the break happens at from_photo, and
    // title is never searched.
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

      // The layout's root must be a LinearLayout, or this cast throws ClassCastException.
      return new ChoiceHeaderLayoutBinding((LinearLayout) rootView, cancel, fromAlbum, fromPhoto,
          title);
    }
    // Resolves the failing id to its full resource name so the exception message names the missing
    // view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
