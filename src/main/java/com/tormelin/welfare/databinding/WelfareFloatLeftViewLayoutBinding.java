/*
 * Binds the left floating view: a DraggingConstraintLayout root with a drag image, a title
 * TextView and an included countdown layout. bind resolves the three children by ID in order, and
 * wraps the countdown view it finds in its own HmsCountDownLayoutBinding, so callers reach the
 * countdown's inner views through floatCdv rather than through a plain View. inflate builds the
 * tree from R.layout.welfare_float_left_view_layout and then calls bind.
 */
package com.tormelin.welfare.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tormelin.welfare.R;
import com.tormelin.welfare.widget.DraggingConstraintLayout;

public final class WelfareFloatLeftViewLayoutBinding implements ViewBinding {
  @NonNull
  private final DraggingConstraintLayout rootView;

  @NonNull
  public final ImageView dragImg;

  /**
   * Holds the nested binding, not the included view itself; that binding is built from the view
   * found under R.id.float_cdv.
   */
  @NonNull
  public final HmsCountDownLayoutBinding floatCdv;

  @NonNull
  public final TextView titleTv;

  private WelfareFloatLeftViewLayoutBinding(@NonNull DraggingConstraintLayout rootView,
      @NonNull ImageView dragImg, @NonNull HmsCountDownLayoutBinding floatCdv,
      @NonNull TextView titleTv) {
    this.rootView = rootView;
    this.dragImg = dragImg;
    this.floatCdv = floatCdv;
    this.titleTv = titleTv;
  }

  @Override
  @NonNull
  public DraggingConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WelfareFloatLeftViewLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WelfareFloatLeftViewLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.welfare_float_left_view_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WelfareFloatLeftViewLayoutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.drag_img;
      ImageView dragImg = ViewBindings.findChildViewById(rootView, id);
      if (dragImg == null) {
        break missingId;
      }

      id = R.id.float_cdv;
      // Looked up as a plain View and handed to the nested bind below; an exception thrown inside
      // that call propagates directly and does not take the missing-ID path of this method.
      View floatCdv = ViewBindings.findChildViewById(rootView, id);
      if (floatCdv == null) {
        break missingId;
      }
      // The nested bind runs before title_tv is checked, so the included layout is already bound
      // even when title_tv turns out to be absent and this whole bind throws.
      HmsCountDownLayoutBinding binding_floatCdv = HmsCountDownLayoutBinding.bind(floatCdv);

      id = R.id.title_tv;
      TextView titleTv = ViewBindings.findChildViewById(rootView, id);
      if (titleTv == null) {
        break missingId;
      }

      // The root must be a DraggingConstraintLayout, or this cast throws ClassCastException.
      return new WelfareFloatLeftViewLayoutBinding((DraggingConstraintLayout) rootView, dragImg,
          binding_floatCdv, titleTv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
