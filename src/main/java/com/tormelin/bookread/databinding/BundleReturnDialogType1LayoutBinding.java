/*
 * Wraps the views of the bundle_return_dialog_type_1_layout resource so callers reach each child
 * through a typed final field instead of calling findViewById themselves. Either inflate overload
 * builds the view tree and hands its root to bind. bind looks up twenty-five required children by
 * ID below that root, stops and throws at the first one it cannot find, and otherwise passes all
 * of them to the private constructor. The resulting object keeps no state beyond these view
 * references, so a newly inflated tree needs a new binding.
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
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tormelin.bookread.R;
import com.tormelin.commonlib.view.CustomCountDowView;
import com.tormelin.commonlib.view.TextViewAdapterItalic;

@SuppressWarnings("all")
public final class BundleReturnDialogType1LayoutBinding implements ViewBinding {
  /**
   * The layout's root. It is typed as ConstraintLayout because bind casts the view it is given to
   * that type, so getRoot can return it without a further cast.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView allNumTv;

  @NonNull
  public final CustomCountDowView cdv;

  @NonNull
  public final ImageView moneyIm;

  @NonNull
  public final TextView monthDallyTip;

  @NonNull
  public final TextView monthGainTitle;

  @NonNull
  public final ImageView monthGiftMoneyIm;

  @NonNull
  public final TextView monthGiftMoneyPerDay;

  @NonNull
  public final ImageView monthGiftMoneySmallIm;

  @NonNull
  public final TextView monthGiftMoneyTv;

  @NonNull
  public final TextView monthLeftKuo;

  @NonNull
  public final TextView monthOriginGiftMoneyTv;

  @NonNull
  public final TextView monthRightKuo;

  @NonNull
  public final TextViewAdapterItalic moreGainTv;

  @NonNull
  public final TextView onceAddGiftBox;

  @NonNull
  public final TextView onceAddGiftMoney;

  @NonNull
  public final TextView onceGainTitle;

  @NonNull
  public final ImageView onceGiftBox;

  @NonNull
  public final ImageView onceGiftMoneyIm;

  @NonNull
  public final TextView onceGiftMoneyTv;

  @NonNull
  public final TextView onceMoneyTv;

  @NonNull
  public final TextView onceOriginGiftMoneyTv;

  @NonNull
  public final ImageView questionIm;

  /**
   * A ConstraintLayout Group, which by that library's rules applies its visibility to every view
   * it references, so changing this one field shows or hides several views together.
   */
  @NonNull
  public final Group signPerDayGroup;

  /**
   * Bound as a plain View, so only View methods are available on it without a cast.
   */
  @NonNull
  public final View topBg;

  @NonNull
  public final TextView total;

  /**
   * Private, so the only way to get an instance is through bind, which has already checked every
   * argument against null before calling this.
   */
  private BundleReturnDialogType1LayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView allNumTv, @NonNull CustomCountDowView cdv, @NonNull ImageView moneyIm,
      @NonNull TextView monthDallyTip, @NonNull TextView monthGainTitle,
      @NonNull ImageView monthGiftMoneyIm, @NonNull TextView monthGiftMoneyPerDay,
      @NonNull ImageView monthGiftMoneySmallIm, @NonNull TextView monthGiftMoneyTv,
      @NonNull TextView monthLeftKuo, @NonNull TextView monthOriginGiftMoneyTv,
      @NonNull TextView monthRightKuo, @NonNull TextViewAdapterItalic moreGainTv,
      @NonNull TextView onceAddGiftBox, @NonNull TextView onceAddGiftMoney,
      @NonNull TextView onceGainTitle, @NonNull ImageView onceGiftBox,
      @NonNull ImageView onceGiftMoneyIm, @NonNull TextView onceGiftMoneyTv,
      @NonNull TextView onceMoneyTv, @NonNull TextView onceOriginGiftMoneyTv,
      @NonNull ImageView questionIm, @NonNull Group signPerDayGroup, @NonNull View topBg,
      @NonNull TextView total) {
    this.rootView = rootView;
    this.allNumTv = allNumTv;
    this.cdv = cdv;
    this.moneyIm = moneyIm;
    this.monthDallyTip = monthDallyTip;
    this.monthGainTitle = monthGainTitle;
    this.monthGiftMoneyIm = monthGiftMoneyIm;
    this.monthGiftMoneyPerDay = monthGiftMoneyPerDay;
    this.monthGiftMoneySmallIm = monthGiftMoneySmallIm;
    this.monthGiftMoneyTv = monthGiftMoneyTv;
    this.monthLeftKuo = monthLeftKuo;
    this.monthOriginGiftMoneyTv = monthOriginGiftMoneyTv;
    this.monthRightKuo = monthRightKuo;
    this.moreGainTv = moreGainTv;
    this.onceAddGiftBox = onceAddGiftBox;
    this.onceAddGiftMoney = onceAddGiftMoney;
    this.onceGainTitle = onceGainTitle;
    this.onceGiftBox = onceGiftBox;
    this.onceGiftMoneyIm = onceGiftMoneyIm;
    this.onceGiftMoneyTv = onceGiftMoneyTv;
    this.onceMoneyTv = onceMoneyTv;
    this.onceOriginGiftMoneyTv = onceOriginGiftMoneyTv;
    this.questionIm = questionIm;
    this.signPerDayGroup = signPerDayGroup;
    this.topBg = topBg;
    this.total = total;
  }

  /**
   * Returns the same view that was passed to bind; every public field below refers to a view
   * inside it, so this is the view a caller adds to the screen.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent, so the root's layout_ attributes are not turned into LayoutParams;
   * whoever adds the root to a container later has to supply them.
   */
  @NonNull
  public static BundleReturnDialogType1LayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, because it is used directly to add the
   * root.
   */
  @NonNull
  public static BundleReturnDialogType1LayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false here, even when attaching. That makes inflate return the layout's own
    // root rather than parent, which bind needs, while a non-null parent still lets the inflater
    // build matching LayoutParams from the root's layout_ attributes.
    View root = inflater.inflate(R.layout.bundle_return_dialog_type_1_layout, parent, false);
    // Attaching is done by hand after inflating, so the root is added as the last child of parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Can also wrap a view that was inflated elsewhere, as long as it is this layout's root
   * ConstraintLayout. Each child is searched for below rootView, never on rootView itself.
   */
  @NonNull
  public static BundleReturnDialogType1LayoutBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Each lookup stores its ID in id before searching, so when a break leaves this block, id
    // still names the view that was not found. Reaching the end of the block means all twenty-five
    // were found.
    missingId: {
      // Lookups run in field order, and the first missing view ends the search, so later IDs are
      // never checked. For example, if both month_gift_money_tv and total were absent, the
      // exception would name only month_gift_money_tv.
      id = R.id.all_num_tv;
      // The result type comes from the assignment, so an ID that matches a view of an incompatible
      // class fails with ClassCastException rather than with the missing-view message.
      TextView allNumTv = ViewBindings.findChildViewById(rootView, id);
      if (allNumTv == null) {
        break missingId;
      }

      id = R.id.cdv;
      CustomCountDowView cdv = ViewBindings.findChildViewById(rootView, id);
      if (cdv == null) {
        break missingId;
      }

      id = R.id.money_im;
      ImageView moneyIm = ViewBindings.findChildViewById(rootView, id);
      if (moneyIm == null) {
        break missingId;
      }

      id = R.id.month_dally_tip;
      TextView monthDallyTip = ViewBindings.findChildViewById(rootView, id);
      if (monthDallyTip == null) {
        break missingId;
      }

      id = R.id.month_gain_title;
      TextView monthGainTitle = ViewBindings.findChildViewById(rootView, id);
      if (monthGainTitle == null) {
        break missingId;
      }

      id = R.id.month_gift_money_im;
      ImageView monthGiftMoneyIm = ViewBindings.findChildViewById(rootView, id);
      if (monthGiftMoneyIm == null) {
        break missingId;
      }

      id = R.id.month_gift_money_per_day;
      TextView monthGiftMoneyPerDay = ViewBindings.findChildViewById(rootView, id);
      if (monthGiftMoneyPerDay == null) {
        break missingId;
      }

      id = R.id.month_gift_money_small_im;
      ImageView monthGiftMoneySmallIm = ViewBindings.findChildViewById(rootView, id);
      if (monthGiftMoneySmallIm == null) {
        break missingId;
      }

      id = R.id.month_gift_money_tv;
      TextView monthGiftMoneyTv = ViewBindings.findChildViewById(rootView, id);
      if (monthGiftMoneyTv == null) {
        break missingId;
      }

      id = R.id.month_left_kuo;
      TextView monthLeftKuo = ViewBindings.findChildViewById(rootView, id);
      if (monthLeftKuo == null) {
        break missingId;
      }

      id = R.id.month_origin_gift_money_tv;
      TextView monthOriginGiftMoneyTv = ViewBindings.findChildViewById(rootView, id);
      if (monthOriginGiftMoneyTv == null) {
        break missingId;
      }

      id = R.id.month_right_kuo;
      TextView monthRightKuo = ViewBindings.findChildViewById(rootView, id);
      if (monthRightKuo == null) {
        break missingId;
      }

      id = R.id.more_gain_tv;
      TextViewAdapterItalic moreGainTv = ViewBindings.findChildViewById(rootView, id);
      if (moreGainTv == null) {
        break missingId;
      }

      id = R.id.once_add_gift_box;
      TextView onceAddGiftBox = ViewBindings.findChildViewById(rootView, id);
      if (onceAddGiftBox == null) {
        break missingId;
      }

      id = R.id.once_add_gift_money;
      TextView onceAddGiftMoney = ViewBindings.findChildViewById(rootView, id);
      if (onceAddGiftMoney == null) {
        break missingId;
      }

      id = R.id.once_gain_title;
      TextView onceGainTitle = ViewBindings.findChildViewById(rootView, id);
      if (onceGainTitle == null) {
        break missingId;
      }

      id = R.id.once_gift_box;
      ImageView onceGiftBox = ViewBindings.findChildViewById(rootView, id);
      if (onceGiftBox == null) {
        break missingId;
      }

      id = R.id.once_gift_money_im;
      ImageView onceGiftMoneyIm = ViewBindings.findChildViewById(rootView, id);
      if (onceGiftMoneyIm == null) {
        break missingId;
      }

      id = R.id.once_gift_money_tv;
      TextView onceGiftMoneyTv = ViewBindings.findChildViewById(rootView, id);
      if (onceGiftMoneyTv == null) {
        break missingId;
      }

      id = R.id.once_money_tv;
      TextView onceMoneyTv = ViewBindings.findChildViewById(rootView, id);
      if (onceMoneyTv == null) {
        break missingId;
      }

      id = R.id.once_origin_gift_money_tv;
      TextView onceOriginGiftMoneyTv = ViewBindings.findChildViewById(rootView, id);
      if (onceOriginGiftMoneyTv == null) {
        break missingId;
      }

      id = R.id.question_im;
      ImageView questionIm = ViewBindings.findChildViewById(rootView, id);
      if (questionIm == null) {
        break missingId;
      }

      id = R.id.sign_per_day_group;
      Group signPerDayGroup = ViewBindings.findChildViewById(rootView, id);
      if (signPerDayGroup == null) {
        break missingId;
      }

      id = R.id.top_bg;
      View topBg = ViewBindings.findChildViewById(rootView, id);
      if (topBg == null) {
        break missingId;
      }

      id = R.id.total;
      TextView total = ViewBindings.findChildViewById(rootView, id);
      if (total == null) {
        break missingId;
      }

      // The cast to ConstraintLayout runs only after every child has been found, so a root of
      // another type fails here with ClassCastException and not with the missing-view message.
      return new BundleReturnDialogType1LayoutBinding((ConstraintLayout) rootView, allNumTv, cdv,
          moneyIm, monthDallyTip, monthGainTitle, monthGiftMoneyIm, monthGiftMoneyPerDay,
          monthGiftMoneySmallIm, monthGiftMoneyTv, monthLeftKuo, monthOriginGiftMoneyTv,
          monthRightKuo, moreGainTv, onceAddGiftBox, onceAddGiftMoney, onceGainTitle, onceGiftBox,
          onceGiftMoneyIm, onceGiftMoneyTv, onceMoneyTv, onceOriginGiftMoneyTv, questionIm,
          signPerDayGroup, topBg, total);
    }
    // Turns the numeric ID back into its full resource name, in package:type/entry form, so the
    // message says which view is missing instead of giving a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown for any missing view, so a layout that lacks a child fails as soon as it is bound
    // rather than leaving a null field to break later.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
