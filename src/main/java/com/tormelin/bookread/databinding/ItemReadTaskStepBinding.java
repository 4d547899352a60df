/*
 * Holds typed references to the child views of the item_read_task_step layout, whose root is a
 * ConstraintLayout. Both inflate overloads end in bind, which looks up the five children by id in
 * a fixed order and either builds the binding or throws for the first id it cannot find. Every
 * field is final and set once in the private constructor, so instances come only from bind.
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

public final class ItemReadTaskStepBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View gap;

  @NonNull
  public final View gapRight;

  @NonNull
  public final TextView getPoint;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final TextView numCount;

  private ItemReadTaskStepBinding(@NonNull ConstraintLayout rootView, @NonNull View gap,
      @NonNull View gapRight, @NonNull TextView getPoint, @NonNull ImageView icon,
      @NonNull TextView numCount) {
    this.rootView = rootView;
    this.gap = gap;
    this.gapRight = gapRight;
    this.getPoint = getPoint;
    this.icon = icon;
    this.numCount = numCount;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemReadTaskStepBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's own layout_ attributes are not resolved against anything and the
    // view is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemReadTaskStepBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false lets the parent supply layout params, while the explicit addView
    // below does the attaching; a null parent with attachToParent true fails at addView.
    View root = inflater.inflate(R.layout.item_read_task_step, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemReadTaskStepBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id, which is reported below.
    int id;
    // For example, if gap is found but gap_right is not, id still holds R.id.gap_right when the
    // break lands, and getResourceName turns it into the readable name used in the message.
    missingId: {
      id = R.id.gap;
      View gap = ViewBindings.findChildViewById(rootView, id);
      if (gap == null) {
        break missingId;
      }

      id = R.id.gap_right;
      View gapRight = ViewBindings.findChildViewById(rootView, id);
      if (gapRight == null) {
        break missingId;
      }

      id = R.id.get_point;
      TextView getPoint = ViewBindings.findChildViewById(rootView, id);
      if (getPoint == null) {
        break missingId;
      }

      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.num_count;
      TextView numCount = ViewBindings.findChildViewById(rootView, id);
      if (numCount == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the bound root is not a ConstraintLayout.
      return new ItemReadTaskStepBinding((ConstraintLayout) rootView, gap, gapRight, getPoint, icon,
          numCount);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
