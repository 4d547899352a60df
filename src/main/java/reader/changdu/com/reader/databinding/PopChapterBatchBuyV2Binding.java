/*
 * Inflates or wraps the pop_chapter_batch_buy_v2 layout and exposes its fourteen required child
 * views as typed final fields under a ConstraintLayout root. Both inflate overloads lead into
 * bind. bind looks up every child by id in a fixed order. It then either builds the binding
 * through the private constructor or throws an exception that names the first id it could not
 * find. Instances do not change once built, so callers keep one per inflated view tree and read
 * the fields directly.
 */
package reader.changdu.com.reader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import reader.changdu.com.reader.R;

public final class PopChapterBatchBuyV2Binding implements ViewBinding {
  /**
   * Root of the inflated tree, kept private and handed out only through getRoot, so the public
   * fields hold just the child views.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView autoBuy;

  @NonNull
  public final TextView balanceCoinTv;

  @NonNull
  public final TextView balanceGiftMoneyTv;

  /**
   * A ConstraintLayout Group is a helper that toggles the visibility of the views it references;
   * it is looked up like any child even though it draws nothing itself.
   */
  @NonNull
  public final Group batchGroup;

  @NonNull
  public final RecyclerView batchList;

  @NonNull
  public final View bottomViewBg;

  @NonNull
  public final TextView btnFirstText;

  @NonNull
  public final TextView btnSecondText;

  @NonNull
  public final ImageView close;

  @NonNull
  public final ImageView hot;

  @NonNull
  public final LinearLayout noDataGroup;

  @NonNull
  public final ImageView noDateImg;

  @NonNull
  public final TextView noDateTitle;

  @NonNull
  public final View topViewBg;

  /**
   * Only bind calls this, after every lookup has succeeded, so each argument is non-null by the
   * time it is stored.
   */
  private PopChapterBatchBuyV2Binding(@NonNull ConstraintLayout rootView, @NonNull TextView autoBuy,
      @NonNull TextView balanceCoinTv, @NonNull TextView balanceGiftMoneyTv,
      @NonNull Group batchGroup, @NonNull RecyclerView batchList, @NonNull View bottomViewBg,
      @NonNull TextView btnFirstText, @NonNull TextView btnSecondText, @NonNull ImageView close,
      @NonNull ImageView hot, @NonNull LinearLayout noDataGroup, @NonNull ImageView noDateImg,
      @NonNull TextView noDateTitle, @NonNull View topViewBg) {
    this.rootView = rootView;
    this.autoBuy = autoBuy;
    this.balanceCoinTv = balanceCoinTv;
    this.balanceGiftMoneyTv = balanceGiftMoneyTv;
    this.batchGroup = batchGroup;
    this.batchList = batchList;
    this.bottomViewBg = bottomViewBg;
    this.btnFirstText = btnFirstText;
    this.btnSecondText = btnSecondText;
    this.close = close;
    this.hot = hot;
    this.noDataGroup = noDataGroup;
    this.noDateImg = noDateImg;
    this.noDateTitle = noDateTitle;
    this.topViewBg = topViewBg;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopChapterBatchBuyV2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopChapterBatchBuyV2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against the parent but with attach false lets the inflater build layout params for
    // the root from that parent, while the binding decides attachment itself; when attachToParent
    // is true, parent must be non-null or addView fails.
    View root = inflater.inflate(R.layout.pop_chapter_batch_buy_v2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after attaching, so if a child id is missing the exception is thrown with the root
    // already added to the parent.
    return bind(root);
  }

  @NonNull
  public static PopChapterBatchBuyV2Binding bind(@NonNull View rootView) {
    // Holds the id of the lookup in progress; when a lookup breaks out of the labelled block, this
    // is the id that goes into the error message.
    int id;
    // Each missing view breaks out of this block to the single shared throw below, instead of
    // repeating the throw after every lookup.
    missingId: {
      id = R.id.auto_buy;
      // findChildViewById searches the root's descendants and returns null when no view has the
      // id, which is what each null check here relies on.
      TextView autoBuy = ViewBindings.findChildViewById(rootView, id);
      if (autoBuy == null) {
        break missingId;
      }

      id = R.id.balance_coin_tv;
      TextView balanceCoinTv = ViewBindings.findChildViewById(rootView, id);
      if (balanceCoinTv == null) {
        break missingId;
      }

      id = R.id.balance_gift_money_tv;
      TextView balanceGiftMoneyTv = ViewBindings.findChildViewById(rootView, id);
      if (balanceGiftMoneyTv == null) {
        break missingId;
      }

      id = R.id.batch_group;
      Group batchGroup = ViewBindings.findChildViewById(rootView, id);
      if (batchGroup == null) {
        break missingId;
      }

      id = R.id.batch_list;
      RecyclerView batchList = ViewBindings.findChildViewById(rootView, id);
      if (batchList == null) {
        break missingId;
      }

      id = R.id.bottom_view_bg;
      View bottomViewBg = ViewBindings.findChildViewById(rootView, id);
      if (bottomViewBg == null) {
        break missingId;
      }

      id = R.id.btn_first_text;
      TextView btnFirstText = ViewBindings.findChildViewById(rootView, id);
      if (btnFirstText == null) {
        break missingId;
      }

      id = R.id.btn_second_text;
      TextView btnSecondText = ViewBindings.findChildViewById(rootView, id);
      if (btnSecondText == null) {
        break missingId;
      }

      id = R.id.close;
      ImageView close = ViewBindings.findChildViewById(rootView, id);
      if (close == null) {
        break missingId;
      }

      id = R.id.hot;
      ImageView hot = ViewBindings.findChildViewById(rootView, id);
      if (hot == null) {
        break missingId;
      }

      id = R.id.no_data_group;
      LinearLayout noDataGroup = ViewBindings.findChildViewById(rootView, id);
      if (noDataGroup == null) {
        break missingId;
      }

      id = R.id.no_date_img;
      ImageView noDateImg = ViewBindings.findChildViewById(rootView, id);
      if (noDateImg == null) {
        break missingId;
      }

      id = R.id.no_date_title;
      TextView noDateTitle = ViewBindings.findChildViewById(rootView, id);
      if (noDateTitle == null) {
        break missingId;
      }

      id = R.id.top_view_bg;
      View topViewBg = ViewBindings.findChildViewById(rootView, id);
      if (topViewBg == null) {
        break missingId;
      }

      // The cast assumes the layout's top element is a ConstraintLayout; any other root type ends
      // in a ClassCastException rather than the missing-id error.
      return new PopChapterBatchBuyV2Binding((ConstraintLayout) rootView, autoBuy, balanceCoinTv,
          balanceGiftMoneyTv, batchGroup, batchList, bottomViewBg, btnFirstText, btnSecondText,
          close, hot, noDataGroup, noDateImg, noDateTitle, topViewBg);
    }
    // Example: if auto_buy is found but balance_coin_tv is not, id still holds
    // R.id.balance_coin_tv, so its full resource name is read back and appended to the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
