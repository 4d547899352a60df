/*
 * Binds the layout_chapter_pay_watch_ad layout, whose root is a LinearLayout, into an image view,
 * two text views and a field for the container itself. inflate builds the tree and calls bind.
 * bind finds the three child views by id, then reuses the root as watchAd, so rootView and watchAd
 * hold the same object.
 */
package com.tormelin.bookread.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tormelin.bookread.R;

public final class LayoutChapterPayWatchAdBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView adImg;

  @NonNull
  public final TextView adQuantity;

  @NonNull
  public final TextView adTitle;

  /**
   * Same reference as getRoot(), exposed under the layout's own name for the root. Listeners or
   * visibility set through either field affect one view.
   */
  @NonNull
  public final LinearLayout watchAd;

  private LayoutChapterPayWatchAdBinding(@NonNull LinearLayout rootView, @NonNull ImageView adImg,
      @NonNull TextView adQuantity, @NonNull TextView adTitle, @NonNull LinearLayout watchAd) {
    this.rootView = rootView;
    this.adImg = adImg;
    this.adQuantity = adQuantity;
    this.adTitle = adTitle;
    this.watchAd = watchAd;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutChapterPayWatchAdBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutChapterPayWatchAdBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_chapter_pay_watch_ad, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutChapterPayWatchAdBinding bind(@NonNull View rootView) {
    int id;
    // Only the three child ids are checked. The root is not looked up, since findChildViewById
    // searches below rootView and would not match it.
    missingId: {
      id = R.id.ad_img;
      ImageView adImg = ViewBindings.findChildViewById(rootView, id);
      if (adImg == null) {
        break missingId;
      }

      id = R.id.ad_quantity;
      TextView adQuantity = ViewBindings.findChildViewById(rootView, id);
      if (adQuantity == null) {
        break missingId;
      }

      id = R.id.ad_title;
      TextView adTitle = ViewBindings.findChildViewById(rootView, id);
      if (adTitle == null) {
        break missingId;
      }

      // The root view itself is the watch-ad container.
      LinearLayout watchAd = (LinearLayout) rootView;

      // Both casts to LinearLayout throw ClassCastException if the root is another type, and this
      // happens only after all three lookups have passed.
      return new LayoutChapterPayWatchAdBinding((LinearLayout) rootView, adImg, adQuantity, adTitle,
          watchAd);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
