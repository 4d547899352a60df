/*
 * Holds the views of layout_shelf_native_ad: an ImageView, two TextViews, a Button and a
 * FrameLayout under a LinearLayout root. inflate builds the tree and bind resolves the five ids in
 * the same order as the fields. It returns a binding only when every one is present, and otherwise
 * throws with the name of the first one it could not find.
 */
package reader.changdu.com.reader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import reader.changdu.com.reader.R;

public final class LayoutShelfNativeAdBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView background;

  @NonNull
  public final TextView body;

  @NonNull
  public final Button cta;

  @NonNull
  public final FrameLayout mediaView;

  @NonNull
  public final TextView primary;

  private LayoutShelfNativeAdBinding(@NonNull LinearLayout rootView, @NonNull ImageView background,
      @NonNull TextView body, @NonNull Button cta, @NonNull FrameLayout mediaView,
      @NonNull TextView primary) {
    this.rootView = rootView;
    this.background = background;
    this.body = body;
    this.cta = cta;
    this.mediaView = mediaView;
    this.primary = primary;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutShelfNativeAdBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutShelfNativeAdBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the inflater hands back the layout root that bind expects; the
    // addView below then requires a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.layout_shelf_native_ad, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutShelfNativeAdBinding bind(@NonNull View rootView) {
    // Reassigned before every lookup so that, after a break, it identifies the absent view.
    int id;
    missingId: {
      id = R.id.background;
      ImageView background = ViewBindings.findChildViewById(rootView, id);
      if (background == null) {
        break missingId;
      }

      id = R.id.body;
      TextView body = ViewBindings.findChildViewById(rootView, id);
      if (body == null) {
        break missingId;
      }

      id = R.id.cta;
      Button cta = ViewBindings.findChildViewById(rootView, id);
      if (cta == null) {
        break missingId;
      }

      id = R.id.media_view;
      // media_view must be a FrameLayout or a subclass; any other element class throws
      // ClassCastException at this assignment instead of leading to the error below.
      FrameLayout mediaView = ViewBindings.findChildViewById(rootView, id);
      if (mediaView == null) {
        break missingId;
      }

      id = R.id.primary;
      TextView primary = ViewBindings.findChildViewById(rootView, id);
      if (primary == null) {
        break missingId;
      }

      return new LayoutShelfNativeAdBinding((LinearLayout) rootView, background, body, cta,
          mediaView, primary);
    }
    // With background, body and cta present but media_view absent, id is R.id.media_view, the
    // message ends with that resource name, and primary is never searched.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
