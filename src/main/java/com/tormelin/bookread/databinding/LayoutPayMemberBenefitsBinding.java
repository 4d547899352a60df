/*
 * Binds the layout_pay_member_benefits layout: a ConstraintLayout root holding a RecyclerView, a
 * title TextView and two ImageViews. inflate creates the tree and passes it to bind. bind checks
 * the four ids in order and calls the constructor only when every one is found, so the public
 * fields are never null after construction.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tormelin.bookread.R;

public final class LayoutPayMemberBenefitsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Only the RecyclerView is bound; this class sets no adapter, layout manager or items on it.
   */
  @NonNull
  public final RecyclerView memberBenefitsList;

  @NonNull
  public final ImageView memberBenefitsRuleEnd;

  @NonNull
  public final ImageView memberBenefitsRuleStart;

  @NonNull
  public final TextView memberBenefitsTitle;

  /**
   * The two ImageView parameters share a type, so their order must match the call in bind or the
   * rule start and end fields would be swapped without any error.
   */
  private LayoutPayMemberBenefitsBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView memberBenefitsList, @NonNull ImageView memberBenefitsRuleEnd,
      @NonNull ImageView memberBenefitsRuleStart, @NonNull TextView memberBenefitsTitle) {
    this.rootView = rootView;
    this.memberBenefitsList = memberBenefitsList;
    this.memberBenefitsRuleEnd = memberBenefitsRuleEnd;
    this.memberBenefitsRuleStart = memberBenefitsRuleStart;
    this.memberBenefitsTitle = memberBenefitsTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutPayMemberBenefitsBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent and no attach, the root has no parent layout params until the caller adds
    // it to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutPayMemberBenefitsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated detached; attaching, when asked, happens through addView and needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.layout_pay_member_benefits, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutPayMemberBenefitsBinding bind(@NonNull View rootView) {
    int id;
    // A labeled block replaces separate early returns. Each miss breaks out with id set to that
    // view, and the code after the block turns that id into the error.
    missingId: {
      id = R.id.member_benefits_list;
      RecyclerView memberBenefitsList = ViewBindings.findChildViewById(rootView, id);
      if (memberBenefitsList == null) {
        break missingId;
      }

      id = R.id.member_benefits_rule_end;
      ImageView memberBenefitsRuleEnd = ViewBindings.findChildViewById(rootView, id);
      if (memberBenefitsRuleEnd == null) {
        break missingId;
      }

      id = R.id.member_benefits_rule_start;
      ImageView memberBenefitsRuleStart = ViewBindings.findChildViewById(rootView, id);
      if (memberBenefitsRuleStart == null) {
        break missingId;
      }

      id = R.id.member_benefits_title;
      TextView memberBenefitsTitle = ViewBindings.findChildViewById(rootView, id);
      if (memberBenefitsTitle == null) {
        break missingId;
      }

      // Reached only when all four lookups succeeded; the root is cast and must be a
      // ConstraintLayout, or this throws ClassCastException.
      return new LayoutPayMemberBenefitsBinding((ConstraintLayout) rootView, memberBenefitsList,
          memberBenefitsRuleEnd, memberBenefitsRuleStart, memberBenefitsTitle);
    }
    // Example: if member_benefits_list and member_benefits_rule_end are found but
    // member_benefits_rule_start is not, id holds R.id.member_benefits_rule_start and the
    // exception text ends with id/member_benefits_rule_start.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
