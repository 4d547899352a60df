/*
 * Binds the right floating view: a DraggingConstraintLayout root with a SpaceView background, a
 * drag image and two TextViews, jinfenTv and titleTv. inflate builds the tree from
 * R.layout.welfare_float_right_view_layout. bind resolves the four children in the order bg_view,
 * drag_img, jinfen_tv, title_tv and stops at the first one missing. The drag_img and title_tv IDs
 * also appear in the left floating binding, but each lookup here searches only under this
 * rootView.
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

import com.tormelin.common.view.SpaceView;
import com.tormelin.welfare.R;
import com.tormelin.welfare.widget.DraggingConstraintLayout;

public final class WelfareFloatRightViewLayoutBinding implements ViewBinding {
  @NonNull
  private final DraggingConstraintLayout rootView;

  @NonNull
  public final SpaceView bgView;

  @NonNull
  public final ImageView dragImg;

  @NonNull
  public final TextView jinfenTv;

  @NonNull
  public final TextView titleTv;

  private WelfareFloatRightViewLayoutBinding(@NonNull DraggingConstraintLayout rootView,
      @NonNull SpaceView bgView, @NonNull ImageView dragImg, @NonNull TextView jinfenTv,
      @NonNull TextView titleTv) {
    this.rootView = rootView;
    this.bgView = bgView;
    this.dragImg = dragImg;
    this.jinfenTv = jinfenTv;
    this.titleTv = titleTv;
  }

  @Override
  @NonNull
  public DraggingConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WelfareFloatRightViewLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WelfareFloatRightViewLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false for attachToRoot keeps the layout params from parent without attaching;
    // attachToParent set to true requires a non-null parent for addView.
    View root = inflater.inflate(R.layout.welfare_float_right_view_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WelfareFloatRightViewLayoutBinding bind(@NonNull View rootView) {
    int id;
    // id tracks the lookup in progress; for example, if drag_img is absent, bg_view has already
    // been found, the break leaves id at R.id.drag_img, the exception names drag_img, and
    // jinfen_tv and title_tv are never searched.
    missingId: {
      id = R.id.bg_view;
      SpaceView bgView = ViewBindings.findChildViewById(rootView, id);
      if (bgView == null) {
        break missingId;
      }

      id = R.id.drag_img;
      ImageView dragImg = ViewBindings.findChildViewById(rootView, id);
      if (dragImg == null) {
        break missingId;
      }

      id = R.id.jinfen_tv;
      TextView jinfenTv = ViewBindings.findChildViewById(rootView, id);
      if (jinfenTv == null) {
        break missingId;
      }

      id = R.id.title_tv;
      TextView titleTv = ViewBindings.findChildViewById(rootView, id);
      if (titleTv == null) {
        break missingId;
      }

      // The root must be a DraggingConstraintLayout, or this cast throws ClassCastException.
      return new WelfareFloatRightViewLayoutBinding((DraggingConstraintLayout) rootView, bgView,
          dragImg, jinfenTv, titleTv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
