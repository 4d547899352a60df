/*
 * Collects the views of act_gift_send_layout behind one typed object: an ImageView, three
 * TextViews, two lists, a LinearLayout, a plain View and a ViewStub. A caller either inflates the
 * layout through inflate, which then binds it, or calls bind on a tree built elsewhere. bind
 * checks nine ids in a fixed order and throws on the first absent one, so an instance exists only
 * when all nine were found.
 */
package reader.changdu.com.reader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tormelin.welfare.widget.MaxHeightRecyclerView;

import reader.changdu.com.reader.R;

public final class ActGiftSendLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView close;

  @NonNull
  public final TextView balanceCoinNum;

  @NonNull
  public final TextView balancePointNum;

  @NonNull
  public final LinearLayout bottomBg;

  @NonNull
  public final View bottomTopBg;

  @NonNull
  public final RecyclerView giftPager;

  /**
   * Holds the stub itself. ViewStub swaps itself out of the tree when inflated, so bind has to run
   * before that, and this field keeps pointing at the detached stub afterwards.
   */
  @NonNull
  public final ViewStub giftEffectStub;

  @NonNull
  public final TextView sendBtn;

  @NonNull
  public final MaxHeightRecyclerView sendedList;

  /**
   * Private, so bind is the only path to an instance and every argument has already passed its
   * null check.
   */
  private ActGiftSendLayoutBinding(@NonNull LinearLayout rootView, @NonNull ImageView close, @NonNull TextView balanceCoinNum, @NonNull TextView balancePointNum, @NonNull LinearLayout bottomBg, @NonNull View bottomTopBg, @NonNull RecyclerView giftPager, @NonNull ViewStub giftEffectStub, @NonNull TextView sendBtn, @NonNull MaxHeightRecyclerView sendedList) {
    this.rootView = rootView;
    this.close = close;
    this.balanceCoinNum = balanceCoinNum;
    this.balancePointNum = balancePointNum;
    this.bottomBg = bottomBg;
    this.bottomTopBg = bottomTopBg;
    this.giftPager = giftPager;
    this.giftEffectStub = giftEffectStub;
    this.sendBtn = sendBtn;
    this.sendedList = sendedList;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActGiftSendLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActGiftSendLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from attaching the root; the root still takes layout params
    // from parent when one is given.
    View root = inflater.inflate(R.layout.act_gift_send_layout, parent, false);
    if (attachToParent) {
      // attachToParent true requires a non-null parent, since addView is called on it directly.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActGiftSendLayoutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Lookups start with close and then follow the field order, so when several ids are missing
      // the exception names the earliest one in this sequence.
      id = R.id.close;
      ImageView close = ViewBindings.findChildViewById(rootView, id);
      if (close == null) {
        break missingId;
      }

      id = R.id.balance_coin_num;
      TextView balanceCoinNum = ViewBindings.findChildViewById(rootView, id);
      if (balanceCoinNum == null) {
        break missingId;
      }

      id = R.id.balance_point_num;
      TextView balancePointNum = ViewBindings.findChildViewById(rootView, id);
      if (balancePointNum == null) {
        break missingId;
      }

      id = R.id.bottom_bg;
      LinearLayout bottomBg = ViewBindings.findChildViewById(rootView, id);
      if (bottomBg == null) {
        break missingId;
      }

      id = R.id.bottom_top_bg;
      // Typed as plain View, so any view class carrying bottom_top_bg passes. Typed lookups such
      // as giftPager instead fail with ClassCastException if their id sits on a view of another
      // class.
      View bottomTopBg = ViewBindings.findChildViewById(rootView, id);
      if (bottomTopBg == null) {
        break missingId;
      }

      id = R.id.gift_pager;
      RecyclerView giftPager = ViewBindings.findChildViewById(rootView, id);
      if (giftPager == null) {
        break missingId;
      }

      id = R.id.gift_effect_stub;
      ViewStub giftEffectStub = ViewBindings.findChildViewById(rootView, id);
      if (giftEffectStub == null) {
        break missingId;
      }

      id = R.id.send_btn;
      TextView sendBtn = ViewBindings.findChildViewById(rootView, id);
      if (sendBtn == null) {
        break missingId;
      }

      id = R.id.sended_list;
      MaxHeightRecyclerView sendedList = ViewBindings.findChildViewById(rootView, id);
      if (sendedList == null) {
        break missingId;
      }

      return new ActGiftSendLayoutBinding((LinearLayout) rootView, close, balanceCoinNum, balancePointNum, bottomBg, bottomTopBg, giftPager, giftEffectStub, sendBtn, sendedList);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
