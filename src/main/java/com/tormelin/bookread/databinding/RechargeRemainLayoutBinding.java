package com.tormelin.bookread.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tormelin.bookread.R;
import com.tormelin.commonlib.view.CountdownView;

public final class RechargeRemainLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout box;

  @NonNull
  public final ImageView close;

  @NonNull
  public final FrameLayout contentGroup;

  @NonNull
  public final View doIt;

  @NonNull
  public final ImageView ivLineLeft;

  @NonNull
  public final ImageView ivLineRight;

  @NonNull
  public final View layoutBaseLeft;

  @NonNull
  public final View layoutBaseRight;

  @NonNull
  public final View layoutOthersLeft;

  @NonNull
  public final View layoutOthersRight;

  @NonNull
  public final TextView leftBaseNum;

  @NonNull
  public final TextView leftExtNum;

  @NonNull
  public final TextView leftExtTitle;

  @NonNull
  public final TextView leftFreeCardNum;

  @NonNull
  public final TextView leftFreeCardTitle;

  @NonNull
  public final TextView leftTitle;

  @NonNull
  public final TextView rightBaseNum;

  @NonNull
  public final TextView rightExtNum;

  @NonNull
  public final TextView rightExtTitle;

  @NonNull
  public final TextView rightFreeCardNum;

  @NonNull
  public final TextView rightFreeCardTitle;

  @NonNull
  public final TextView rightTitle;

  @NonNull
  public final View star;

  @NonNull
  public final LinearLayout starSmall;

  @NonNull
  public final TextView subTitle;

  @NonNull
  public final CountdownView timeDown;

  @NonNull
  public final TextView tip;

  @NonNull
  public final TextView title;

  private RechargeRemainLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout box,
      @NonNull ImageView close,
      @NonNull FrameLayout contentGroup,
      @NonNull View doIt,
      @NonNull ImageView ivLineLeft,
      @NonNull ImageView ivLineRight,
      @NonNull View layoutBaseLeft,
      @NonNull View layoutBaseRight,
      @NonNull View layoutOthersLeft,
      @NonNull View layoutOthersRight,
      @NonNull TextView leftBaseNum,
      @NonNull TextView leftExtNum,
      @NonNull TextView leftExtTitle,
      @NonNull TextView leftFreeCardNum,
      @NonNull TextView leftFreeCardTitle,
      @NonNull TextView leftTitle,
      @NonNull TextView rightBaseNum,
      @NonNull TextView rightExtNum,
      @NonNull TextView rightExtTitle,
      @NonNull TextView rightFreeCardNum,
      @NonNull TextView rightFreeCardTitle,
      @NonNull TextView rightTitle,
      @NonNull View star,
      @NonNull LinearLayout starSmall,
      @NonNull TextView subTitle,
      @NonNull CountdownView timeDown,
      @NonNull TextView tip,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.box = box;
    this.close = close;
    this.contentGroup = contentGroup;
    this.doIt = doIt;
    this.ivLineLeft = ivLineLeft;
    this.ivLineRight = ivLineRight;
    this.layoutBaseLeft = layoutBaseLeft;
    this.layoutBaseRight = layoutBaseRight;
    this.layoutOthersLeft = layoutOthersLeft;
    this.layoutOthersRight = layoutOthersRight;
    this.leftBaseNum = leftBaseNum;
    this.leftExtNum = leftExtNum;
    this.leftExtTitle = leftExtTitle;
    this.leftFreeCardNum = leftFreeCardNum;
    this.leftFreeCardTitle = leftFreeCardTitle;
    this.leftTitle = leftTitle;
    this.rightBaseNum = rightBaseNum;
    this.rightExtNum = rightExtNum;
    this.rightExtTitle = rightExtTitle;
    this.rightFreeCardNum = rightFreeCardNum;
    this.rightFreeCardTitle = rightFreeCardTitle;
    this.rightTitle = rightTitle;
    this.star = star;
    this.starSmall = starSmall;
    this.subTitle = subTitle;
    this.timeDown = timeDown;
    this.tip = tip;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RechargeRemainLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RechargeRemainLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.recharge_remain_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RechargeRemainLayoutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.box;
      LinearLayout box = ViewBindings.findChildViewById(rootView, id);
      if (box == null) {
        break missingId;
      }

      id = R.id.close;
      ImageView close = ViewBindings.findChildViewById(rootView, id);
      if (close == null) {
        break missingId;
      }

      id = R.id.content_group;
      FrameLayout contentGroup = ViewBindings.findChildViewById(rootView, id);
      if (contentGroup == null) {
        break missingId;
      }

      id = R.id.do_it;
      View doIt = ViewBindings.findChildViewById(rootView, id);
      if (doIt == null) {
        break missingId;
      }

      id = R.id.iv_line_left;
      ImageView ivLineLeft = ViewBindings.findChildViewById(rootView, id);
      if (ivLineLeft == null) {
        break missingId;
      }

      id = R.id.iv_line_right;
      ImageView ivLineRight = ViewBindings.findChildViewById(rootView, id);
      if (ivLineRight == null) {
        break missingId;
      }

      id = R.id.layout_base_left;
      View layoutBaseLeft = ViewBindings.findChildViewById(rootView, id);
      if (layoutBaseLeft == null) {
        break missingId;
      }

      id = R.id.layout_base_right;
      View layoutBaseRight = ViewBindings.findChildViewById(rootView, id);
      if (layoutBaseRight == null) {
        break missingId;
      }

      id = R.id.layout_others_left;
      View layoutOthersLeft = ViewBindings.findChildViewById(rootView, id);
      if (layoutOthersLeft == null) {
        break missingId;
      }

      id = R.id.layout_others_right;
      View layoutOthersRight = ViewBindings.findChildViewById(rootView, id);
      if (layoutOthersRight == null) {
        break missingId;
      }

      id = R.id.left_base_num;
      TextView leftBaseNum = ViewBindings.findChildViewById(rootView, id);
      if (leftBaseNum == null) {
        break missingId;
      }

      id = R.id.left_ext_num;
      TextView leftExtNum = ViewBindings.findChildViewById(rootView, id);
      if (leftExtNum == null) {
        break missingId;
      }

      id = R.id.left_ext_title;
      TextView leftExtTitle = ViewBindings.findChildViewById(rootView, id);
      if (leftExtTitle == null) {
        break missingId;
      }

      id = R.id.left_free_card_num;
      TextView leftFreeCardNum = ViewBindings.findChildViewById(rootView, id);
      if (leftFreeCardNum == null) {
        break missingId;
      }

      id = R.id.left_free_card_title;
      TextView leftFreeCardTitle = ViewBindings.findChildViewById(rootView, id);
      if (leftFreeCardTitle == null) {
        break missingId;
      }

      id = R.id.left_title;
      TextView leftTitle = ViewBindings.findChildViewById(rootView, id);
      if (leftTitle == null) {
        break missingId;
      }

      id = R.id.right_base_num;
      TextView rightBaseNum = ViewBindings.findChildViewById(rootView, id);
      if (rightBaseNum == null) {
        break missingId;
      }

      id = R.id.right_ext_num;
      TextView rightExtNum = ViewBindings.findChildViewById(rootView, id);
      if (rightExtNum == null) {
        break missingId;
      }

      id = R.id.right_ext_title;
      TextView rightExtTitle = ViewBindings.findChildViewById(rootView, id);
      if (rightExtTitle == null) {
        break missingId;
      }

      id = R.id.right_free_card_num;
      TextView rightFreeCardNum = ViewBindings.findChildViewById(rootView, id);
      if (rightFreeCardNum == null) {
        break missingId;
      }

      id = R.id.right_free_card_title;
      TextView rightFreeCardTitle = ViewBindings.findChildViewById(rootView, id);
      if (rightFreeCardTitle == null) {
        break missingId;
      }

      id = R.id.right_title;
      TextView rightTitle = ViewBindings.findChildViewById(rootView, id);
      if (rightTitle == null) {
        break missingId;
      }

      id = R.id.star;
      View star = ViewBindings.findChildViewById(rootView, id);
      if (star == null) {
        break missingId;
      }

      id = R.id.star_small;
      LinearLayout starSmall = ViewBindings.findChildViewById(rootView, id);
      if (starSmall == null) {
        break missingId;
      }

      id = R.id.sub_title;
      TextView subTitle = ViewBindings.findChildViewById(rootView, id);
      if (subTitle == null) {
        break missingId;
      }

      id = R.id.time_down;
      CountdownView timeDown = ViewBindings.findChildViewById(rootView, id);
      if (timeDown == null) {
        break missingId;
      }

      id = R.id.tip;
      TextView tip = ViewBindings.findChildViewById(rootView, id);
      if (tip == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new RechargeRemainLayoutBinding((LinearLayout) rootView, box, close, contentGroup, doIt, ivLineLeft, ivLineRight, layoutBaseLeft, layoutBaseRight, layoutOthersLeft, layoutOthersRight, leftBaseNum, leftExtNum, leftExtTitle, leftFreeCardNum, leftFreeCardTitle, leftTitle, rightBaseNum, rightExtNum, rightExtTitle, rightFreeCardNum, rightFreeCardTitle, rightTitle, star, starSmall, subTitle, timeDown, tip, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
