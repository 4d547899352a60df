/*
 * Holds typed references to eleven views under a LinearLayout root. They are a RoundedImageView
 * cover, its FrameLayout coverCv, and TextViews for the title, book name, author, account money,
 * money, needed money, buy tip, recharge and confirm-buy. inflate inflates
 * R.layout.night_full_buy_layout, optionally adds it to a parent, and passes it to bind. bind can
 * also be called alone on an existing view. bind checks the ids one at a time and either builds
 * the binding with every field non-null or throws naming the first absent id.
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

public final class NightFullBuyLayoutBinding implements ViewBinding {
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

  /**
   * bind assigns the generic lookup result to a RoundedImageView. The view under R.id.cover must
   * therefore be that class or a subclass, or the assignment throws ClassCastException.
   */
  @NonNull
  public final RoundedImageView cover;

  /**
   * Looked up independently of cover. bind does not check that cover sits inside this FrameLayout.
   */
  @NonNull
  public final FrameLayout coverCv;

  @NonNull
  public final TextView money;

  @NonNull
  public final TextView needMoney;

  @NonNull
  public final TextView recharge;

  @NonNull
  public final TextView title;

  private NightFullBuyLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull TextView accountMoney, @NonNull TextView author, @NonNull TextView bookName,
      @NonNull TextView buyTip, @NonNull TextView confirmBuy, @NonNull RoundedImageView cover,
      @NonNull FrameLayout coverCv, @NonNull TextView money, @NonNull TextView needMoney,
      @NonNull TextView recharge, @NonNull TextView title) {
    this.rootView = rootView;
    this.accountMoney = accountMoney;
    this.author = author;
    this.bookName = bookName;
    this.buyTip = buyTip;
    this.confirmBuy = confirmBuy;
    this.cover = cover;
    this.coverCv = coverCv;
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
  public static NightFullBuyLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and attachToParent false, so the returned root is detached and the null
    // parent is never touched.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NightFullBuyLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching, so the layout's own root comes back. attachToParent then decides
    // whether that root is added to parent, which must be non-null in that case.
    View root = inflater.inflate(R.layout.night_full_buy_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NightFullBuyLayoutBinding bind(@NonNull View rootView) {
    int id;
    // id is set just before each lookup so that a break leaves it on the failed id. Everything
    // after the first missing view is skipped.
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

      // Title is checked last. When several ids are absent, the message names the first one
      // missing in this order, starting from account_money.
      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The root is cast to LinearLayout here. A root of any other type throws ClassCastException
      // even though all children were found.
      return new NightFullBuyLayoutBinding((LinearLayout) rootView, accountMoney, author, bookName,
          buyTip, confirmBuy, cover, coverCv, money, needMoney, recharge, title);
    }
    // getResourceName converts the numeric id into its resource name for the message. The
    // exception is a NullPointerException by choice of type, not from a dereference.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
