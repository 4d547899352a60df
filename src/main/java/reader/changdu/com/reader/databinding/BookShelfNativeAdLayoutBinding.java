/*
 * Binds the bookshelf ad slot layout: a FrameLayout root holding an ad container and a close icon.
 * inflate builds the tree and hands it to bind. bind returns a binding only when both children are
 * present; otherwise it throws with the missing id's name.
 */
package reader.changdu.com.reader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import reader.changdu.com.reader.R;

public final class BookShelfNativeAdLayoutBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout adGroup;

  @NonNull
  public final ImageView closeAd;

  private BookShelfNativeAdLayoutBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout adGroup, @NonNull ImageView closeAd) {
    this.rootView = rootView;
    this.adGroup = adGroup;
    this.closeAd = closeAd;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BookShelfNativeAdLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BookShelfNativeAdLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the returned view is the inflated root, not the parent. The root
    // is added to parent afterwards when attachToParent is set.
    View root = inflater.inflate(R.layout.book_shelf_native_ad_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BookShelfNativeAdLayoutBinding bind(@NonNull View rootView) {
    int id;
    // id is updated before each lookup. If ad_group is present but close_ad is absent, the thrown
    // message names close_ad.
    missingId: {
      id = R.id.ad_group;
      FrameLayout adGroup = ViewBindings.findChildViewById(rootView, id);
      if (adGroup == null) {
        break missingId;
      }

      id = R.id.close_ad;
      ImageView closeAd = ViewBindings.findChildViewById(rootView, id);
      if (closeAd == null) {
        break missingId;
      }

      // The root is cast to FrameLayout here, so a root of another type raises ClassCastException.
      return new BookShelfNativeAdLayoutBinding((FrameLayout) rootView, adGroup, closeAd);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
