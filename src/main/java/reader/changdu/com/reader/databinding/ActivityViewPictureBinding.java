/*
 * Binds the picture-viewing layout: a RelativeLayout root containing a download ImageView and an
 * AdapterHeightImageView. bind finds the two children by id. For the root field it reuses the root
 * view itself instead of searching, so the root and rootView fields refer to the same object.
 * Either inflate overload inflates the layout and ends in bind.
 */
package reader.changdu.com.reader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tormelin.reader.view.AdapterHeightImageView;

import reader.changdu.com.reader.R;

public final class ActivityViewPictureBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView download;

  @NonNull
  public final AdapterHeightImageView picture;

  /**
   * This is the same object that getRoot returns, obtained by casting the root rather than by an
   * id lookup.
   */
  @NonNull
  public final RelativeLayout root;

  private ActivityViewPictureBinding(@NonNull RelativeLayout rootView, @NonNull ImageView download,
      @NonNull AdapterHeightImageView picture, @NonNull RelativeLayout root) {
    this.rootView = rootView;
    this.download = download;
    this.picture = picture;
    this.root = root;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityViewPictureBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityViewPictureBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only resolves layout parameters; addView below attaches the root only when
    // attachToParent is true, and that requires a non-null parent.
    View root = inflater.inflate(R.layout.activity_view_picture, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityViewPictureBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // download is looked up before picture, so if both are missing the exception names download.
      id = R.id.download;
      ImageView download = ViewBindings.findChildViewById(rootView, id);
      if (download == null) {
        break missingId;
      }

      id = R.id.picture;
      AdapterHeightImageView picture = ViewBindings.findChildViewById(rootView, id);
      if (picture == null) {
        break missingId;
      }

      // The root is taken from rootView directly because ViewBindings.findChildViewById skips the
      // view it is given. This cast fails with ClassCastException if the layout root is not a
      // RelativeLayout.
      RelativeLayout root = (RelativeLayout) rootView;

      return new ActivityViewPictureBinding((RelativeLayout) rootView, download, picture, root);
    }
    // This is reached only through a break, with id set to the lookup that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
