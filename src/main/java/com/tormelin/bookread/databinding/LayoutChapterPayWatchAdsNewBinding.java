/*
 * Binds the views of the layout_chapter_pay_watch_ads_new layout to typed final fields: a
 * ConstraintLayout root holding a SpaceView, an ImageView and a TextView. Both inflate overloads
 * end in bind. bind looks up each child id in a fixed order and either returns a fully populated
 * binding or throws, naming the first id it could not find, so no instance ever carries a null
 * view.
 */
package com.tormelin.bookread.databinding;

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

import com.tormelin.bookread.R;
import com.tormelin.common.view.SpaceView;

public final class LayoutChapterPayWatchAdsNewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final SpaceView bgView;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final TextView message;

  private LayoutChapterPayWatchAdsNewBinding(@NonNull ConstraintLayout rootView,
      @NonNull SpaceView bgView, @NonNull ImageView icon, @NonNull TextView message) {
    this.rootView = rootView;
    this.bgView = bgView;
    this.icon = icon;
    this.message = message;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutChapterPayWatchAdsNewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutChapterPayWatchAdsNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, so the parent only supplies layout params and
    // attaching happens in the separate step below; when attachToParent is true, parent must be
    // non-null because addView is called on it directly.
    View root = inflater.inflate(R.layout.layout_chapter_pay_watch_ads_new, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutChapterPayWatchAdsNewBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view so its id can be reported.
    int id;
    missingId: {
      id = R.id.bg_view;
      SpaceView bgView = ViewBindings.findChildViewById(rootView, id);
      if (bgView == null) {
        break missingId;
      }

      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.message;
      TextView message = ViewBindings.findChildViewById(rootView, id);
      if (message == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a ConstraintLayout; any other root type fails
      // here with a ClassCastException rather than the missing-view error.
      return new LayoutChapterPayWatchAdsNewBinding((ConstraintLayout) rootView, bgView, icon,
          message);
    }
    // Reached only by a break, with id still holding the id whose lookup failed; if icon and
    // message are both absent, icon's name is reported because it is checked first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
