/*
 * Binds the item_pay_member_benefit layout, a ConstraintLayout root with an icon ImageView and a
 * label TextView, to typed references. inflate creates the tree, and bind looks up
 * memberBenefitIcon and then memberBenefitLabel. bind returns a populated instance, or throws a
 * NullPointerException that names the first view missing.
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

public final class ItemPayMemberBenefitBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView memberBenefitIcon;

  @NonNull
  public final TextView memberBenefitLabel;

  private ItemPayMemberBenefitBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView memberBenefitIcon, @NonNull TextView memberBenefitLabel) {
    this.rootView = rootView;
    this.memberBenefitIcon = memberBenefitIcon;
    this.memberBenefitLabel = memberBenefitLabel;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPayMemberBenefitBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates on its own: with no parent, the root gets no layout params from a container and is
    // not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPayMemberBenefitBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is left to addView below, so inflate returns the layout root for bind. If
    // attachToParent is true and parent is null, the call fails there.
    View root = inflater.inflate(R.layout.item_pay_member_benefit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPayMemberBenefitBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.member_benefit_icon;
      ImageView memberBenefitIcon = ViewBindings.findChildViewById(rootView, id);
      if (memberBenefitIcon == null) {
        break missingId;
      }

      id = R.id.member_benefit_label;
      TextView memberBenefitLabel = ViewBindings.findChildViewById(rootView, id);
      if (memberBenefitLabel == null) {
        break missingId;
      }

      // Reached only when both lookups succeed. The cast requires the layout's root to be a
      // ConstraintLayout.
      return new ItemPayMemberBenefitBinding((ConstraintLayout) rootView, memberBenefitIcon,
          memberBenefitLabel);
    }
    // getResourceName turns the int id into a package:type/entry string for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
