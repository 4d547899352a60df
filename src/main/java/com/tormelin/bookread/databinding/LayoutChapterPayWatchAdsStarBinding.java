/*
 * Binds the layout_chapter_pay_watch_ads_star layout to typed fields: a FrameLayout root with a
 * ConstraintLayout, an ImageView and a TextView beneath it. The no-parent inflate overload
 * delegates to the three-argument one, which inflates, optionally attaches, then calls bind. bind
 * can also be used on its own for a view inflated elsewhere.
 */
package com.tormelin.bookread.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tormelin.bookread.R;

public final class LayoutChapterPayWatchAdsStarBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ConstraintLayout panelType2;

  @NonNull
  public final ImageView starIcon;

  @NonNull
  public final TextView starMessage;

  private LayoutChapterPayWatchAdsStarBinding(@NonNull FrameLayout rootView,
      @NonNull ConstraintLayout panelType2, @NonNull ImageView starIcon,
      @NonNull TextView starMessage) {
    this.rootView = rootView;
    this.panelType2 = panelType2;
    this.starIcon = starIcon;
    this.starMessage = starMessage;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutChapterPayWatchAdsStarBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater has no container to build the root's layout params from, and
    // nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutChapterPayWatchAdsStarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching happens only through the explicit addView below; a true attachToParent with a null
    // parent fails at that call.
    View root = inflater.inflate(R.layout.layout_chapter_pay_watch_ads_star, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutChapterPayWatchAdsStarBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view so its id can be reported.
    int id;
    missingId: {
      id = R.id.panel_type_2;
      ConstraintLayout panelType2 = ViewBindings.findChildViewById(rootView, id);
      if (panelType2 == null) {
        break missingId;
      }

      id = R.id.star_icon;
      ImageView starIcon = ViewBindings.findChildViewById(rootView, id);
      if (starIcon == null) {
        break missingId;
      }

      id = R.id.star_message;
      TextView starMessage = ViewBindings.findChildViewById(rootView, id);
      if (starMessage == null) {
        break missingId;
      }

      // Only reached after all three lookups succeeded; the cast assumes the inflated or supplied
      // root is a FrameLayout.
      return new LayoutChapterPayWatchAdsStarBinding((FrameLayout) rootView, panelType2, starIcon,
          starMessage);
    }
    // id names the first failed lookup in the order panel_type_2, star_icon, star_message;
    // getResourceName turns it into the full resource name used in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
