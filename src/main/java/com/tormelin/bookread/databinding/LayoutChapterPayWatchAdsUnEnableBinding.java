/*
 * Binds the layout_chapter_pay_watch_ads_un_enable layout to typed fields: a ConstraintLayout root
 * plus a SpaceView, an ImageView and a TextView looked up by id. It exposes the same members as
 * the binding for layout_chapter_pay_watch_ads_new but inflates its own layout resource. The two
 * are therefore not interchangeable even though their ids match.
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

public final class LayoutChapterPayWatchAdsUnEnableBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final SpaceView bgView;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final TextView message;

  private LayoutChapterPayWatchAdsUnEnableBinding(@NonNull ConstraintLayout rootView,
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
  public static LayoutChapterPayWatchAdsUnEnableBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience form for callers that will place the root themselves; it never attaches.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutChapterPayWatchAdsUnEnableBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false and adding the view afterwards gives one code path for
    // both attachToParent values; parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.layout_chapter_pay_watch_ads_un_enable, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutChapterPayWatchAdsUnEnableBinding bind(@NonNull View rootView) {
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

      // The constructor is private and called only here, after every lookup returned non-null,
      // which is what makes the @NonNull fields hold.
      return new LayoutChapterPayWatchAdsUnEnableBinding((ConstraintLayout) rootView, bgView, icon,
          message);
    }
    // The failing id is carried out of the labeled block, so the exception names exactly that
    // view; its type is NullPointerException even though no null was dereferenced.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
