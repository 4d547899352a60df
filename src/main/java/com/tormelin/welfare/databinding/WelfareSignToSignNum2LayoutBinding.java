/*
 * Binds welfare_sign_to_sign_num_2_layout, exposing an add_flag TextView and two icon/text pairs,
 * num_2_1 and num_2_2, under a ConstraintLayout root. inflate turns the layout into views and
 * hands the root to bind. bind resolves the five children in a fixed order and builds the binding
 * only when all are present. Callers then reach the views through the final fields and getRoot.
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

public final class WelfareSignToSignNum2LayoutBinding implements ViewBinding {
  /**
   * Typed as ConstraintLayout so getRoot can return that type without callers casting.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView addFlag;

  @NonNull
  public final ImageView num21Icon;

  @NonNull
  public final TextView num21Tv;

  @NonNull
  public final ImageView num22Icon;

  @NonNull
  public final TextView num22Tv;

  private WelfareSignToSignNum2LayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView addFlag, @NonNull ImageView num21Icon, @NonNull TextView num21Tv,
      @NonNull ImageView num22Icon, @NonNull TextView num22Tv) {
    this.rootView = rootView;
    this.addFlag = addFlag;
    this.num21Icon = num21Icon;
    this.num21Tv = num21Tv;
    this.num22Icon = num22Icon;
    this.num22Tv = num22Tv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WelfareSignToSignNum2LayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WelfareSignToSignNum2LayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed only to size layout params; attaching is done afterwards through addView,
    // so with attachToParent true a null parent fails there.
    View root = inflater.inflate(R.layout.welfare_sign_to_sign_num_2_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WelfareSignToSignNum2LayoutBinding bind(@NonNull View rootView) {
    // Stops at the first missing child and reports its id.
    int id;
    // Each failed lookup breaks out with id already set to the failing child. If add_flag and
    // num_2_1_icon exist but num_2_1_tv does not, the two found views are dropped and the error
    // names num_2_1_tv; num_2_2_icon and num_2_2_tv are never checked.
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

      id = R.id.num_2_1_tv;
      TextView num21Tv = ViewBindings.findChildViewById(rootView, id);
      if (num21Tv == null) {
        break missingId;
      }

      id = R.id.num_2_2_icon;
      ImageView num22Icon = ViewBindings.findChildViewById(rootView, id);
      if (num22Icon == null) {
        break missingId;
      }

      id = R.id.num_2_2_tv;
      TextView num22Tv = ViewBindings.findChildViewById(rootView, id);
      if (num22Tv == null) {
        break missingId;
      }

      return new WelfareSignToSignNum2LayoutBinding((ConstraintLayout) rootView, addFlag, num21Icon,
          num21Tv, num22Icon, num22Tv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
