/*
 * Inflates the chapter preview-unlock layout and binds seven required children under a
 * ConstraintLayout root: a background View, four TextViews, an ImageView and a ViewStub. inflate
 * goes through bind, which fails fast on the first unresolved id, so callers can use every field
 * without null checks.
 */
package com.tormelin.bookread.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tormelin.bookread.R;

public final class LayoutChapterPayPreviewUnlockBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed as plain View, so only View methods are available without a cast.
   */
  @NonNull
  public final View bg;

  @NonNull
  public final TextView coin;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final TextView origin;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView unit;

  /**
   * Holds the ViewStub itself. After the stub is inflated, Android removes it from the hierarchy
   * and this field keeps pointing at the detached stub. The inflated content must be reached
   * through the View that the stub's inflate() returns.
   */
  @NonNull
  public final ViewStub vip;

  private LayoutChapterPayPreviewUnlockBinding(@NonNull ConstraintLayout rootView, @NonNull View bg,
      @NonNull TextView coin, @NonNull ImageView icon, @NonNull TextView origin,
      @NonNull TextView title, @NonNull TextView unit, @NonNull ViewStub vip) {
    this.rootView = rootView;
    this.bg = bg;
    this.coin = coin;
    this.icon = icon;
    this.origin = origin;
    this.title = title;
    this.unit = unit;
    this.vip = vip;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutChapterPayPreviewUnlockBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutChapterPayPreviewUnlockBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only supplies layout params. Attaching is done separately by
    // addView, so the inflated root rather than the parent is what bind receives.
    View root = inflater.inflate(R.layout.layout_chapter_pay_preview_unlock, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutChapterPayPreviewUnlockBinding bind(@NonNull View rootView) {
    // Each missing view breaks out of the block with its id, which is then reported.
    int id;
    missingId: {
      id = R.id.bg;
      View bg = ViewBindings.findChildViewById(rootView, id);
      if (bg == null) {
        break missingId;
      }

      id = R.id.coin;
      TextView coin = ViewBindings.findChildViewById(rootView, id);
      if (coin == null) {
        break missingId;
      }

      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.origin;
      TextView origin = ViewBindings.findChildViewById(rootView, id);
      if (origin == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.unit;
      TextView unit = ViewBindings.findChildViewById(rootView, id);
      if (unit == null) {
        break missingId;
      }

      // Last lookup; success here means all seven views were found and the holder can be built.
      id = R.id.vip;
      ViewStub vip = ViewBindings.findChildViewById(rootView, id);
      if (vip == null) {
        break missingId;
      }

      return new LayoutChapterPayPreviewUnlockBinding((ConstraintLayout) rootView, bg, coin, icon,
          origin, title, unit, vip);
    }
    // For example, a layout missing unit reports a name ending in id/unit, since id was set to
    // R.id.unit just before its failed lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
