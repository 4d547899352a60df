/*
 * Binds the day_full_buy_layout tree, whose LinearLayout root must contain twelve required views,
 * into a single object of typed references. inflate produces the views and passes the root to
 * bind. bind looks each id up in the order the fields are declared and builds the binding only
 * after all twelve are present; the first missing one ends the search and is reported in a
 * NullPointerException. The binding adds no behavior of its own, so callers set all text, images
 * and click handling through the public fields, and getRoot returns the same LinearLayout handed
 * to bind.
 */
package com.tormelin.bookread.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tormelin.bookread.R;
import com.changu.imageviewlib.roundimageview.RoundedImageView;

public final class DayFullBuyLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView accountMoney;

  @NonNull
  public final TextView author;

  @NonNull
  public final TextView bookName;

  @NonNull
  public final TextView buyTip;

  @NonNull
  public final TextView confirmBuy;

  @NonNull
  public final RoundedImageView cover;

  /**
   * Held as a FrameLayout, so the cover_cv view may be a FrameLayout or any subclass of it; bind
   * performs that type check when it assigns the lookup result.
   */
  @NonNull
  public final FrameLayout coverCv;

  /**
   * Typed only as View, so any widget at R.id.day_flag is accepted and the assignment can't fail;
   * callers get only the View methods on it.
   */
  @NonNull
  public final View dayFlag;

  @NonNull
  public final TextView money;

  @NonNull
  public final TextView needMoney;

  @NonNull
  public final TextView recharge;

  @NonNull
  public final TextView title;

  private DayFullBuyLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull TextView accountMoney, @NonNull TextView author, @NonNull TextView bookName,
      @NonNull TextView buyTip, @NonNull TextView confirmBuy, @NonNull RoundedImageView cover,
      @NonNull FrameLayout coverCv, @NonNull View dayFlag, @NonNull TextView money,
      @NonNull TextView needMoney, @NonNull TextView recharge, @NonNull TextView title) {
    this.rootView = rootView;
    this.accountMoney = accountMoney;
    this.author = author;
    this.bookName = bookName;
    this.buyTip = buyTip;
    this.confirmBuy = confirmBuy;
    this.cover = cover;
    this.coverCv = coverCv;
    this.dayFlag = dayFlag;
    this.money = money;
    this.needMoney = needMoney;
    this.recharge = recharge;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DayFullBuyLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DayFullBuyLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The false attachToRoot argument keeps inflate from returning the parent; the layout's own
    // root is what bind receives, and addView attaches it afterwards if asked, which needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.day_full_buy_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DayFullBuyLayoutBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.account_money;
      TextView accountMoney = ViewBindings.findChildViewById(rootView, id);
      if (accountMoney == null) {
        break missingId;
      }

      id = R.id.author;
      TextView author = ViewBindings.findChildViewById(rootView, id);
      if (author == null) {
        break missingId;
      }

      id = R.id.book_name;
      TextView bookName = ViewBindings.findChildViewById(rootView, id);
      if (bookName == null) {
        break missingId;
      }

      id = R.id.buy_tip;
      TextView buyTip = ViewBindings.findChildViewById(rootView, id);
      if (buyTip == null) {
        break missingId;
      }

      id = R.id.confirm_buy;
      TextView confirmBuy = ViewBindings.findChildViewById(rootView, id);
      if (confirmBuy == null) {
        break missingId;
      }

      id = R.id.cover;
      RoundedImageView cover = ViewBindings.findChildViewById(rootView, id);
      if (cover == null) {
        break missingId;
      }

      id = R.id.cover_cv;
      FrameLayout coverCv = ViewBindings.findChildViewById(rootView, id);
      if (coverCv == null) {
        break missingId;
      }

      // Because dayFlag is only a View, this check catches a missing id but never a wrong widget
      // class.
      id = R.id.day_flag;
      View dayFlag = ViewBindings.findChildViewById(rootView, id);
      if (dayFlag == null) {
        break missingId;
      }

      id = R.id.money;
      TextView money = ViewBindings.findChildViewById(rootView, id);
      if (money == null) {
        break missingId;
      }

      id = R.id.need_money;
      TextView needMoney = ViewBindings.findChildViewById(rootView, id);
      if (needMoney == null) {
        break missingId;
      }

      id = R.id.recharge;
      TextView recharge = ViewBindings.findChildViewById(rootView, id);
      if (recharge == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The cast requires a LinearLayout root; any other root type throws ClassCastException.
      return new DayFullBuyLayoutBinding((LinearLayout) rootView, accountMoney, author, bookName,
          buyTip, confirmBuy, cover, coverCv, dayFlag, money, needMoney, recharge, title);
    }
    // id here is whichever assignment last ran before the break, which is the id whose lookup came
    // back null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
