/*
 * Binds the chapter batch-purchase popup layout to fifteen typed view fields. inflate always
 * inflates detached and then optionally attaches, and both overloads end in bind, which resolves
 * every child by ID in declaration order. Either all fifteen are found and a binding is built, or
 * a NullPointerException names the first missing field and the rest are never searched.
 */
package reader.changdu.com.reader.databinding;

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

import com.tormelin.commonlib.view.ExpandableHeightGridView;

import reader.changdu.com.reader.R;

public final class PopChapterBatchBuyBinding implements ViewBinding {
  /**
   * Root of the inflated layout; getRoot returns it typed as FrameLayout.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView autoBuyNewChapter;

  /**
   * Custom grid view from the shared library. It is assigned from findViewById's generic return,
   * so a view of another class under batch_item_list throws ClassCastException in bind.
   */
  @NonNull
  public final ExpandableHeightGridView batchItemList;

  @NonNull
  public final TextView buy;

  @NonNull
  public final ImageView close;

  @NonNull
  public final TextView currentCoin;

  @NonNull
  public final TextView currentGiftMoney;

  @NonNull
  public final TextView currentGiftMoneySplit;

  @NonNull
  public final TextView lessThenCoin;

  @NonNull
  public final TextView needCoin;

  @NonNull
  public final TextView needCoinTip;

  @NonNull
  public final TextView originCoin;

  @NonNull
  public final LinearLayout showLoading;

  @NonNull
  public final LinearLayout showPrice;

  @NonNull
  public final TextView startChapter;

  @NonNull
  public final TextView title;

  /**
   * Private so bind is the only way to build a binding, which keeps every field non-null.
   */
  private PopChapterBatchBuyBinding(@NonNull FrameLayout rootView,
      @NonNull TextView autoBuyNewChapter, @NonNull ExpandableHeightGridView batchItemList,
      @NonNull TextView buy, @NonNull ImageView close, @NonNull TextView currentCoin,
      @NonNull TextView currentGiftMoney, @NonNull TextView currentGiftMoneySplit,
      @NonNull TextView lessThenCoin, @NonNull TextView needCoin, @NonNull TextView needCoinTip,
      @NonNull TextView originCoin, @NonNull LinearLayout showLoading,
      @NonNull LinearLayout showPrice, @NonNull TextView startChapter, @NonNull TextView title) {
    this.rootView = rootView;
    this.autoBuyNewChapter = autoBuyNewChapter;
    this.batchItemList = batchItemList;
    this.buy = buy;
    this.close = close;
    this.currentCoin = currentCoin;
    this.currentGiftMoney = currentGiftMoney;
    this.currentGiftMoneySplit = currentGiftMoneySplit;
    this.lessThenCoin = lessThenCoin;
    this.needCoin = needCoin;
    this.needCoinTip = needCoinTip;
    this.originCoin = originCoin;
    this.showLoading = showLoading;
    this.showPrice = showPrice;
    this.startChapter = startChapter;
    this.title = title;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Same as the three-argument form with no parent and attachToParent false.
   */
  @NonNull
  public static PopChapterBatchBuyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopChapterBatchBuyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false here, so the inflater returns the layout root itself rather than the
    // parent. Attachment, if requested, happens on the next line and requires parent to be
    // non-null.
    View root = inflater.inflate(R.layout.pop_chapter_batch_buy, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopChapterBatchBuyBinding bind(@NonNull View rootView) {
    // Holds the field name of the first view that could not be found.
    String missingId;
    // Each failed check breaks out of this block to the single throw below. Reaching the return
    // means every lookup succeeded.
    lookup: {
      // missingId always holds the name for the lookup in progress. Example: if
      // auto_buy_new_chapter through close resolve but current_coin is absent, the break leaves
      // missingId as currentCoin, and the message reads Missing required view with ID:
      // currentCoin.
      missingId = "autoBuyNewChapter";
      TextView autoBuyNewChapter = rootView.findViewById(R.id.auto_buy_new_chapter);
      if (autoBuyNewChapter == null) {
        break lookup;
      }

      missingId = "batchItemList";
      ExpandableHeightGridView batchItemList = rootView.findViewById(R.id.batch_item_list);
      if (batchItemList == null) {
        break lookup;
      }

      missingId = "buy";
      TextView buy = rootView.findViewById(R.id.buy);
      if (buy == null) {
        break lookup;
      }

      missingId = "close";
      ImageView close = rootView.findViewById(R.id.close);
      if (close == null) {
        break lookup;
      }

      missingId = "currentCoin";
      TextView currentCoin = rootView.findViewById(R.id.current_coin);
      if (currentCoin == null) {
        break lookup;
      }

      missingId = "currentGiftMoney";
      TextView currentGiftMoney = rootView.findViewById(R.id.current_gift_money);
      if (currentGiftMoney == null) {
        break lookup;
      }

      missingId = "currentGiftMoneySplit";
      TextView currentGiftMoneySplit = rootView.findViewById(R.id.current_gift_money_split);
      if (currentGiftMoneySplit == null) {
        break lookup;
      }

      missingId = "lessThenCoin";
      TextView lessThenCoin = rootView.findViewById(R.id.less_then_coin);
      if (lessThenCoin == null) {
        break lookup;
      }

      missingId = "needCoin";
      TextView needCoin = rootView.findViewById(R.id.need_coin);
      if (needCoin == null) {
        break lookup;
      }

      missingId = "needCoinTip";
      TextView needCoinTip = rootView.findViewById(R.id.need_coin_tip);
      if (needCoinTip == null) {
        break lookup;
      }

      missingId = "originCoin";
      TextView originCoin = rootView.findViewById(R.id.origin_coin);
      if (originCoin == null) {
        break lookup;
      }

      missingId = "showLoading";
      LinearLayout showLoading = rootView.findViewById(R.id.show_loading);
      if (showLoading == null) {
        break lookup;
      }

      missingId = "showPrice";
      LinearLayout showPrice = rootView.findViewById(R.id.show_price);
      if (showPrice == null) {
        break lookup;
      }

      missingId = "startChapter";
      TextView startChapter = rootView.findViewById(R.id.start_chapter);
      if (startChapter == null) {
        break lookup;
      }

      missingId = "title";
      TextView title = rootView.findViewById(R.id.title);
      if (title == null) {
        break lookup;
      }

      // The cast requires the layout's top-level view to be a FrameLayout. A different root type
      // throws ClassCastException after all lookups have passed.
      return new PopChapterBatchBuyBinding((FrameLayout) rootView, autoBuyNewChapter,
          batchItemList, buy, close, currentCoin, currentGiftMoney, currentGiftMoneySplit,
          lessThenCoin, needCoin, needCoinTip, originCoin, showLoading, showPrice, startChapter,
          title);
    }
    // Only reached through a break, so missingId has always been assigned by this point.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
