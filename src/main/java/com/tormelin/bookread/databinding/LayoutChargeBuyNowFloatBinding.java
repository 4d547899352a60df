/*
 * Binds the views of the buy-now float layout. inflate loads R.layout.layout_charge_buy_now_float
 * and delegates to bind, which looks up seven children by id and builds the binding through the
 * private constructor. Lookups stop at the first missing id and throw, so a returned binding never
 * holds a null field.
 */
package com.tormelin.bookread.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tormelin.bookread.R;
import com.tormelin.common.view.SpaceView;

public final class LayoutChargeBuyNowFloatBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Barrier barrier;

  /**
   * bg and mask are both SpaceView instances, each looked up under its own id.
   */
  @NonNull
  public final SpaceView bg;

  @NonNull
  public final ImageView iconArrow;

  @NonNull
  public final ImageView iconLock;

  @NonNull
  public final SpaceView mask;

  @NonNull
  public final TextView subTitle;

  @NonNull
  public final TextView title;

  private LayoutChargeBuyNowFloatBinding(@NonNull ConstraintLayout rootView,
      @NonNull Barrier barrier, @NonNull SpaceView bg, @NonNull ImageView iconArrow,
      @NonNull ImageView iconLock, @NonNull SpaceView mask, @NonNull TextView subTitle,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.barrier = barrier;
    this.bg = bg;
    this.iconArrow = iconArrow;
    this.iconLock = iconLock;
    this.mask = mask;
    this.subTitle = subTitle;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutChargeBuyNowFloatBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so the inflated root comes back detached and without layout
    // params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutChargeBuyNowFloatBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false keeps root pointing at the layout's own top view;
    // attaching is done afterwards by addView, only when requested.
    View root = inflater.inflate(R.layout.layout_charge_buy_now_float, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutChargeBuyNowFloatBinding bind(@NonNull View rootView) {
    // On the first missing view, break out and report its id.
    int id;
    // The order of checks fixes which id is reported: with both icon_lock and mask absent, the
    // exception names icon_lock, because mask is never reached.
    missingId: {
      id = R.id.barrier;
      Barrier barrier = ViewBindings.findChildViewById(rootView, id);
      if (barrier == null) {
        break missingId;
      }

      id = R.id.bg;
      SpaceView bg = ViewBindings.findChildViewById(rootView, id);
      if (bg == null) {
        break missingId;
      }

      id = R.id.icon_arrow;
      ImageView iconArrow = ViewBindings.findChildViewById(rootView, id);
      if (iconArrow == null) {
        break missingId;
      }

      id = R.id.icon_lock;
      ImageView iconLock = ViewBindings.findChildViewById(rootView, id);
      if (iconLock == null) {
        break missingId;
      }

      id = R.id.mask;
      SpaceView mask = ViewBindings.findChildViewById(rootView, id);
      if (mask == null) {
        break missingId;
      }

      id = R.id.sub_title;
      TextView subTitle = ViewBindings.findChildViewById(rootView, id);
      if (subTitle == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Requires the view passed to bind to be a ConstraintLayout; any other type fails this cast
      // with ClassCastException.
      return new LayoutChargeBuyNowFloatBinding((ConstraintLayout) rootView, barrier, bg, iconArrow,
          iconLock, mask, subTitle, title);
    }
    // Resolves the id to its resource name for the message; the thrown type is
    // NullPointerException even though nothing null is dereferenced.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
