/*
 * Gives typed, non-null references to the 25 required views of the bundle_dialog_type_1_layout
 * resource, so callers can reach them without repeated id lookups. Instances come only from bind.
 * The inflate overloads inflate the layout and hand its root to bind. bind looks up each view by
 * id in a fixed order, then either passes them all to the private constructor or throws a
 * NullPointerException naming the first id it could not find. Every field is final and set once,
 * so a binding always points at the same view instances for its lifetime.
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

public final class BundleDialogType1LayoutBinding implements ViewBinding {
  /**
   * The inflated layout root, already cast to ConstraintLayout by bind; it is kept private and
   * exposed only through getRoot.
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
   * A ConstraintLayout Group draws nothing itself; changing its visibility changes the visibility
   * of every view it references together.
   */
  @NonNull
  public final Group signPerDayGroup;

  /**
   * Held as a plain View, so only View methods are available on it without a cast.
   */
  @NonNull
  public final View topBg;

  @NonNull
  public final TextView total;

  private BundleDialogType1LayoutBinding(@NonNull ConstraintLayout rootView,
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

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no parent-derived layout params and is not attached
   * anywhere; same as inflate(inflater, null, false).
   */
  @NonNull
  public static BundleDialogType1LayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BundleDialogType1LayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while always giving false lets the inflater build layout params from parent
    // but leaves attaching to the explicit addView below; when attachToParent is true, parent must
    // be non-null.
    View root = inflater.inflate(R.layout.bundle_dialog_type_1_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after the optional addView, so if a required view is missing the exception comes
    // after the root has already been added to parent.
    return bind(root);
  }

  /**
   * Accepts any view whose subtree holds these ids, but the root itself must be a ConstraintLayout
   * or the cast at construction throws ClassCastException.
   */
  @NonNull
  public static BundleDialogType1LayoutBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // The labeled block lets each failed lookup jump straight to the error path with id still
    // holding the failing id; the success path returns from inside the block, so the code after it
    // runs only after a break.
    missingId: {
      // Lookup order decides which id is reported when several are missing: if both all_num_tv and
      // total are absent, only all_num_tv is named, because the first break ends the search.
      id = R.id.all_num_tv;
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
      // The lookup is generic, so the cast to TextViewAdapterItalic happens at this assignment; a
      // view of another class at this id throws ClassCastException rather than yielding null.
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
      // The same R.id constants, such as cdv or question_im, can appear in several layouts; the
      // search is confined to rootView's subtree, so ids shared with other bindings do not clash.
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

      // Reached only when all 25 lookups found a view. Arguments must follow the constructor's
      // parameter order exactly, since many neighbouring parameters share the type TextView or
      // ImageView and a swap would still compile.
      return new BundleDialogType1LayoutBinding((ConstraintLayout) rootView, allNumTv, cdv, moneyIm,
          monthDallyTip, monthGainTitle, monthGiftMoneyIm, monthGiftMoneyPerDay,
          monthGiftMoneySmallIm, monthGiftMoneyTv, monthLeftKuo, monthOriginGiftMoneyTv,
          monthRightKuo, moreGainTv, onceAddGiftBox, onceAddGiftMoney, onceGainTitle, onceGiftBox,
          onceGiftMoneyIm, onceGiftMoneyTv, onceMoneyTv, onceOriginGiftMoneyTv, questionIm,
          signPerDayGroup, topBg, total);
    }
    // getResourceName turns the numeric id into its full resource name, for the all_num_tv case
    // one ending in id/all_num_tv, so the message names the view rather than an integer.
    String missingId = rootView.getResources().getResourceName(id);
    // Not caught here, so a layout lacking any required id fails at bind time instead of later
    // when a field is first used.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
