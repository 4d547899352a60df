/*
 * Gives typed access to the nineteen required child views of the whole_book_buy_dialog_layout
 * resource, whose root is a ConstraintLayout. inflate inflates the layout, attaches it to the
 * parent only when asked, and then hands the inflated root to bind. bind can also be called on its
 * own for a tree that is already inflated. It looks up each id in turn, from balance1 to title,
 * and calls the private constructor only when all are present. Otherwise it throws a
 * NullPointerException carrying the resource name of the first id that is missing.
 */
package reader.changdu.com.reader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tormelin.common.view.LeanTextView;

import reader.changdu.com.reader.R;

public final class WholeBookBuyDialogLayoutBinding implements ViewBinding {
  /**
   * View returned by getRoot. It is the same object that bind received, cast to ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView balance1;

  @NonNull
  public final ImageView balanceCoinIcon;

  @NonNull
  public final TextView balanceCoinTv;

  @NonNull
  public final TextView balanceGiftCoinTv;

  @NonNull
  public final ImageView balanceGiftIcon;

  @NonNull
  public final View balanceLine;

  @NonNull
  public final ImageView close;

  @NonNull
  public final View coinBuyBg;

  @NonNull
  public final ImageView coinIcon;

  @NonNull
  public final TextView coinTv;

  /**
   * The field's type is LeanTextView, so assigning the lookup result inserts a cast. A view with
   * this id of some other class makes bind throw ClassCastException.
   */
  @NonNull
  public final LeanTextView disTv;

  @NonNull
  public final TextView doBtn;

  @NonNull
  public final FrameLayout doGroup;

  @NonNull
  public final TextView moreCharge;

  /**
   * A ConstraintLayout Group is a helper rather than a container: visibility set on it is applied
   * to the views it references. Those views must still be found separately by their own ids, as
   * moreCharge and moreRechargeIcon are.
   */
  @NonNull
  public final Group moreRechargeGroup;

  @NonNull
  public final ImageView moreRechargeIcon;

  @NonNull
  public final TextView originCoinTv;

  @NonNull
  public final TextView subTitle;

  @NonNull
  public final TextView title;

  /**
   * Private, so every instance comes from bind with all nineteen views already checked as
   * non-null.
   */
  private WholeBookBuyDialogLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView balance1, @NonNull ImageView balanceCoinIcon, @NonNull TextView balanceCoinTv,
      @NonNull TextView balanceGiftCoinTv, @NonNull ImageView balanceGiftIcon,
      @NonNull View balanceLine, @NonNull ImageView close, @NonNull View coinBuyBg,
      @NonNull ImageView coinIcon, @NonNull TextView coinTv, @NonNull LeanTextView disTv,
      @NonNull TextView doBtn, @NonNull FrameLayout doGroup, @NonNull TextView moreCharge,
      @NonNull Group moreRechargeGroup, @NonNull ImageView moreRechargeIcon,
      @NonNull TextView originCoinTv, @NonNull TextView subTitle, @NonNull TextView title) {
    this.rootView = rootView;
    this.balance1 = balance1;
    this.balanceCoinIcon = balanceCoinIcon;
    this.balanceCoinTv = balanceCoinTv;
    this.balanceGiftCoinTv = balanceGiftCoinTv;
    this.balanceGiftIcon = balanceGiftIcon;
    this.balanceLine = balanceLine;
    this.close = close;
    this.coinBuyBg = coinBuyBg;
    this.coinIcon = coinIcon;
    this.coinTv = coinTv;
    this.disTv = disTv;
    this.doBtn = doBtn;
    this.doGroup = doGroup;
    this.moreCharge = moreCharge;
    this.moreRechargeGroup = moreRechargeGroup;
    this.moreRechargeIcon = moreRechargeIcon;
    this.originCoinTv = originCoinTv;
    this.subTitle = subTitle;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WholeBookBuyDialogLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no container LayoutParams and is not attached to
    // anything.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WholeBookBuyDialogLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is always false here, so the call returns the dialog's own root rather than
    // parent. That returned root is the view bind expects.
    View root = inflater.inflate(R.layout.whole_book_buy_dialog_layout, parent, false);
    // Attaching is done separately. This step needs a non-null parent whenever attachToParent is
    // true, or addView throws a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WholeBookBuyDialogLayoutBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Any failed lookup breaks to the code after this block. id then holds the id that was being
    // looked up, and lookups after it are never tried.
    missingId: {
      id = R.id.balance1;
      // The search covers the descendants of rootView, not rootView itself.
      TextView balance1 = ViewBindings.findChildViewById(rootView, id);
      if (balance1 == null) {
        break missingId;
      }

      id = R.id.balance_coin_icon;
      ImageView balanceCoinIcon = ViewBindings.findChildViewById(rootView, id);
      if (balanceCoinIcon == null) {
        break missingId;
      }

      id = R.id.balance_coin_tv;
      TextView balanceCoinTv = ViewBindings.findChildViewById(rootView, id);
      if (balanceCoinTv == null) {
        break missingId;
      }

      id = R.id.balance_gift_coin_tv;
      TextView balanceGiftCoinTv = ViewBindings.findChildViewById(rootView, id);
      if (balanceGiftCoinTv == null) {
        break missingId;
      }

      id = R.id.balance_gift_icon;
      ImageView balanceGiftIcon = ViewBindings.findChildViewById(rootView, id);
      if (balanceGiftIcon == null) {
        break missingId;
      }

      id = R.id.balance_line;
      View balanceLine = ViewBindings.findChildViewById(rootView, id);
      if (balanceLine == null) {
        break missingId;
      }

      id = R.id.close;
      ImageView close = ViewBindings.findChildViewById(rootView, id);
      if (close == null) {
        break missingId;
      }

      id = R.id.coinBuyBg;
      View coinBuyBg = ViewBindings.findChildViewById(rootView, id);
      if (coinBuyBg == null) {
        break missingId;
      }

      id = R.id.coinIcon;
      ImageView coinIcon = ViewBindings.findChildViewById(rootView, id);
      if (coinIcon == null) {
        break missingId;
      }

      id = R.id.coinTv;
      TextView coinTv = ViewBindings.findChildViewById(rootView, id);
      if (coinTv == null) {
        break missingId;
      }

      id = R.id.disTv;
      LeanTextView disTv = ViewBindings.findChildViewById(rootView, id);
      if (disTv == null) {
        break missingId;
      }

      id = R.id.do_btn;
      TextView doBtn = ViewBindings.findChildViewById(rootView, id);
      if (doBtn == null) {
        break missingId;
      }

      id = R.id.do_group;
      FrameLayout doGroup = ViewBindings.findChildViewById(rootView, id);
      if (doGroup == null) {
        break missingId;
      }

      id = R.id.moreCharge;
      TextView moreCharge = ViewBindings.findChildViewById(rootView, id);
      if (moreCharge == null) {
        break missingId;
      }

      id = R.id.moreRechargeGroup;
      Group moreRechargeGroup = ViewBindings.findChildViewById(rootView, id);
      if (moreRechargeGroup == null) {
        break missingId;
      }

      id = R.id.moreRechargeIcon;
      ImageView moreRechargeIcon = ViewBindings.findChildViewById(rootView, id);
      if (moreRechargeIcon == null) {
        break missingId;
      }

      id = R.id.originCoinTv;
      TextView originCoinTv = ViewBindings.findChildViewById(rootView, id);
      if (originCoinTv == null) {
        break missingId;
      }

      id = R.id.subTitle;
      TextView subTitle = ViewBindings.findChildViewById(rootView, id);
      if (subTitle == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Reached only if all nineteen lookups succeeded. The ConstraintLayout cast fails with
      // ClassCastException if bind was given a root of another type.
      return new WholeBookBuyDialogLayoutBinding((ConstraintLayout) rootView, balance1,
          balanceCoinIcon, balanceCoinTv, balanceGiftCoinTv, balanceGiftIcon, balanceLine, close,
          coinBuyBg, coinIcon, coinTv, disTv, doBtn, doGroup, moreCharge, moreRechargeGroup,
          moreRechargeIcon, originCoinTv, subTitle, title);
    }
    // For example, if coinTv exists but disTv does not, the loop stops with id equal to
    // R.id.disTv. The message then ends with the name of that id in the form package:id/disTv.
    String missingId = rootView.getResources().getResourceName(id);
    // The NullPointerException is thrown only for a missing view. Since none of the @NonNull
    // fields can be left null, callers never need null checks on them.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
