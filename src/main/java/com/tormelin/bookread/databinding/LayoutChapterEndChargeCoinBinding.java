/*
 * Binds the coin charge layout under a ConstraintLayout root and exposes fifteen required
 * children: a countdown view, groupCorner with the extraConner and specialCorner labels, the
 * content container with three line rows, and the name, price and icon/text pairs. bind is the
 * only place instances are built. It walks every id in a fixed order, stopping at the first absent
 * one and throwing NullPointerException with its resource name. The inflate overloads just create
 * the tree, optionally add it to a parent, and delegate to bind.
 */
package com.tormelin.bookread.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tormelin.bookread.R;
import com.tormelin.commonlib.view.CustomCountDowView;

public final class LayoutChapterEndChargeCoinBinding implements ViewBinding {
  /**
   * Held privately; callers reach the root only through getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CustomCountDowView countDownView;

  @NonNull
  public final TextView extraConner;

  @NonNull
  public final LinearLayout groupCorner;

  @NonNull
  public final LinearLayout layoutContent;

  /**
   * layoutContentLine1 to layoutContentLine3 are three separate RelativeLayout rows, and all three
   * must exist in the layout for bind to succeed.
   */
  @NonNull
  public final RelativeLayout layoutContentLine1;

  @NonNull
  public final RelativeLayout layoutContentLine2;

  @NonNull
  public final RelativeLayout layoutContentLine3;

  @NonNull
  public final TextView name;

  @NonNull
  public final ImageView nameIcon;

  @NonNull
  public final TextView price;

  @NonNull
  public final ImageView secondIcon;

  @NonNull
  public final TextView secondText;

  @NonNull
  public final TextView specialCorner;

  @NonNull
  public final ImageView thirdIcon;

  @NonNull
  public final TextView thirdText;

  /**
   * Private, so every instance comes from bind with all fifteen children already checked non-null.
   */
  private LayoutChapterEndChargeCoinBinding(@NonNull ConstraintLayout rootView,
      @NonNull CustomCountDowView countDownView, @NonNull TextView extraConner,
      @NonNull LinearLayout groupCorner, @NonNull LinearLayout layoutContent,
      @NonNull RelativeLayout layoutContentLine1, @NonNull RelativeLayout layoutContentLine2,
      @NonNull RelativeLayout layoutContentLine3, @NonNull TextView name,
      @NonNull ImageView nameIcon, @NonNull TextView price, @NonNull ImageView secondIcon,
      @NonNull TextView secondText, @NonNull TextView specialCorner, @NonNull ImageView thirdIcon,
      @NonNull TextView thirdText) {
    this.rootView = rootView;
    this.countDownView = countDownView;
    this.extraConner = extraConner;
    this.groupCorner = groupCorner;
    this.layoutContent = layoutContent;
    this.layoutContentLine1 = layoutContentLine1;
    this.layoutContentLine2 = layoutContentLine2;
    this.layoutContentLine3 = layoutContentLine3;
    this.name = name;
    this.nameIcon = nameIcon;
    this.price = price;
    this.secondIcon = secondIcon;
    this.secondText = secondText;
    this.specialCorner = specialCorner;
    this.thirdIcon = thirdIcon;
    this.thirdText = thirdText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the ConstraintLayout passed to bind, which is the view to add to a hierarchy when
    // inflated without a parent.
    return rootView;
  }

  @NonNull
  public static LayoutChapterEndChargeCoinBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as passing a null parent and false. The root then gets no layout params from a parent,
    // and the caller must attach it itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutChapterEndChargeCoinBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching, so the returned view is the layout root and not parent; parent
    // still supplies layout params.
    View root = inflater.inflate(R.layout.layout_chapter_end_charge_coin, parent, false);
    if (attachToParent) {
      // Attaching needs parent; a null parent with attachToParent true throws NullPointerException
      // here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutChapterEndChargeCoinBinding bind(@NonNull View rootView) {
    // id holds the view id that was last looked up, so a missing one can be reported.
    int id;
    // The fifteen lookups run in field order, and the block exits at the first null with id left
    // on that entry. For example, if name and price are both absent, the error names name, since
    // name is looked up first.
    missingId: {
      id = R.id.count_down_view;
      // findChildViewById returns a generic type, so a view of another class under this id fails
      // with ClassCastException at this assignment, not with the missing-id error.
      CustomCountDowView countDownView = ViewBindings.findChildViewById(rootView, id);
      if (countDownView == null) {
        break missingId;
      }

      id = R.id.extra_conner;
      TextView extraConner = ViewBindings.findChildViewById(rootView, id);
      if (extraConner == null) {
        break missingId;
      }

      id = R.id.group_corner;
      LinearLayout groupCorner = ViewBindings.findChildViewById(rootView, id);
      if (groupCorner == null) {
        break missingId;
      }

      id = R.id.layout_content;
      LinearLayout layoutContent = ViewBindings.findChildViewById(rootView, id);
      if (layoutContent == null) {
        break missingId;
      }

      id = R.id.layout_content_line_1;
      RelativeLayout layoutContentLine1 = ViewBindings.findChildViewById(rootView, id);
      if (layoutContentLine1 == null) {
        break missingId;
      }

      id = R.id.layout_content_line_2;
      RelativeLayout layoutContentLine2 = ViewBindings.findChildViewById(rootView, id);
      if (layoutContentLine2 == null) {
        break missingId;
      }

      id = R.id.layout_content_line_3;
      RelativeLayout layoutContentLine3 = ViewBindings.findChildViewById(rootView, id);
      if (layoutContentLine3 == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.name_icon;
      ImageView nameIcon = ViewBindings.findChildViewById(rootView, id);
      if (nameIcon == null) {
        break missingId;
      }

      id = R.id.price;
      TextView price = ViewBindings.findChildViewById(rootView, id);
      if (price == null) {
        break missingId;
      }

      id = R.id.second_icon;
      ImageView secondIcon = ViewBindings.findChildViewById(rootView, id);
      if (secondIcon == null) {
        break missingId;
      }

      id = R.id.second_text;
      TextView secondText = ViewBindings.findChildViewById(rootView, id);
      if (secondText == null) {
        break missingId;
      }

      id = R.id.special_corner;
      TextView specialCorner = ViewBindings.findChildViewById(rootView, id);
      if (specialCorner == null) {
        break missingId;
      }

      id = R.id.third_icon;
      ImageView thirdIcon = ViewBindings.findChildViewById(rootView, id);
      if (thirdIcon == null) {
        break missingId;
      }

      id = R.id.third_text;
      TextView thirdText = ViewBindings.findChildViewById(rootView, id);
      if (thirdText == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded. The cast requires the root to be a
      // ConstraintLayout.
      return new LayoutChapterEndChargeCoinBinding((ConstraintLayout) rootView, countDownView,
          extraConner, groupCorner, layoutContent, layoutContentLine1, layoutContentLine2,
          layoutContentLine3, name, nameIcon, price, secondIcon, secondText, specialCorner,
          thirdIcon, thirdText);
    }
    // getResourceName gives the package-qualified name of id for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
