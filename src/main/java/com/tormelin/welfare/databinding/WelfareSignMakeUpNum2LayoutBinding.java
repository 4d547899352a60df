/*
 * Binds the welfare_sign_make_up_num_2_layout layout: a text view exposed as addFlag and two icon
 * images, num21Icon and num22Icon. bind resolves them in that order, add_flag first, and builds
 * the holder only once all three are present. Otherwise it throws a NullPointerException naming
 * the first id that was not found.
 */
package com.tormelin.welfare.databinding;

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

import com.tormelin.welfare.R;

public final class WelfareSignMakeUpNum2LayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView addFlag;

  @NonNull
  public final ImageView num21Icon;

  @NonNull
  public final ImageView num22Icon;

  private WelfareSignMakeUpNum2LayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView addFlag, @NonNull ImageView num21Icon, @NonNull ImageView num22Icon) {
    this.rootView = rootView;
    this.addFlag = addFlag;
    this.num21Icon = num21Icon;
    this.num22Icon = num22Icon;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WelfareSignMakeUpNum2LayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WelfareSignMakeUpNum2LayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent, when given, only supplies LayoutParams for the root here. Attaching happens in the
    // addView call, which requires parent to be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.welfare_sign_make_up_num_2_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WelfareSignMakeUpNum2LayoutBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first, so the first missing view is reported by name.
    int id;
    // Example: if add_flag and num_2_1_icon are present but num_2_2_icon is not, id holds
    // R.id.num_2_2_icon when the block is left, and the message ends with its resource name.
    missingId: {
      id = R.id.add_flag;
      TextView addFlag = ViewBindings.findChildViewById(rootView, id);
      if (addFlag == null) {
        break missingId;
      }

      id = R.id.num_2_1_icon;
      ImageView num21Icon = ViewBindings.findChildViewById(rootView, id);
      if (num21Icon == null) {
        break missingId;
      }

      id = R.id.num_2_2_icon;
      ImageView num22Icon = ViewBindings.findChildViewById(rootView, id);
      if (num22Icon == null) {
        break missingId;
      }

      return new WelfareSignMakeUpNum2LayoutBinding((ConstraintLayout) rootView, addFlag, num21Icon,
          num22Icon);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
