/*
 * Bottom popup for buying a whole book, showing its cover, name, author and price plus the account
 * balance, with a recharge button and a buy button. Callers supply the book data, the user info
 * and a listener. The holder's click handler sends recharge taps and buy taps to the listener,
 * attaching the stored book data to buy taps, and records each click for analytics. refreshTheme
 * swaps the day and night layouts according to the reading setting, keyed on whether a day_flag
 * view is present.
 */
package com.tormelin.content.popupwindow;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tormelin.beandata.user.UserInfoData;
import com.tormelin.bookread.R;
import com.tormelin.bookread.setting.ReadSettings;
import com.tormelin.common.data.FullBookData;
import com.tormelin.commonlib.common.BottomPopup;
import com.tormelin.reader.glideimageload.GlideLoader;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * 全文购买
 */
public class BuyFullBookPopWindow extends BottomPopup<BuyFullBookPopWindow.FullBuyHolder> implements View.OnClickListener{

    private View dayView;
    private View nightView;
    private OnFullBuyListener listener;
    /**
     * Last book passed to setBookData; it is sent with buy clicks.
     */
    private FullBookData bookData;

    public BuyFullBookPopWindow(Context context) {
        super(context);
    }

    protected View inflateNightView(Context context) {
        nightView = LayoutInflater.from(context).inflate(R.layout.night_full_buy_layout, null);
        return nightView;
    }

    @Override
    protected FullBuyHolder createViewHolder() {
        return new FullBuyHolder();
    }

    public void refreshTheme() {
        boolean needRefresh = ReadSettings.getInstance().isDayMode();
        View cV = null;
        // Switches to the day layout when the bound one lacks day_flag; the next block does the
        // reverse.
        if (needRefresh && getViewHolder().dayFlag == null) {
            cV = dayView != null ? dayView : createContentView(context);
            setContentView(cV);
        }
        if (!needRefresh && getViewHolder().dayFlag != null) {
            cV = nightView != null ? nightView : inflateNightView(context);
            setContentView(cV);
        }
        // Only the view references are rebound here; book and balance text are not reapplied to
        // the new layout.
        if (cV != null) {
            getViewHolder().bind(cV);
        }
    }

    public void setBookData(FullBookData fullData) {
        bookData = fullData;
        getViewHolder().bindBook(fullData);
    }

    public void setListener(OnFullBuyListener iFullListener) {
        listener = iFullListener;
    }

    public class FullBuyHolder implements BottomPopupHolder, View.OnClickListener {
        TextView title;
        TextView recharge;
        ImageView cover;
        TextView money;
        TextView needMoney;
        TextView buyTip;
        TextView bookName;
        TextView accountMoney;
        TextView author;
        public View dayFlag;

        @Override
        public void bind(View root) {
            dayFlag = root.findViewById(R.id.day_flag);
            title = root.findViewById(R.id.title);
            recharge = root.findViewById(R.id.recharge);
            cover = root.findViewById(R.id.cover);
            money = root.findViewById(R.id.money);
            needMoney = root.findViewById(R.id.need_money);
            buyTip = root.findViewById(R.id.buy_tip);
            bookName = root.findViewById(R.id.book_name);
            accountMoney = root.findViewById(R.id.account_money);
            author = root.findViewById(R.id.author);

            // Looks up the to_recharge string by name at runtime and applies it only if the
            // resource exists, that is, if the id is above 0; otherwise the layout's own text
            // stays.
            int toRechargeResId = root.getContext().getResources().getIdentifier("to_recharge", "string", root.getContext().getPackageName());
            if (toRechargeResId > 0) {
                recharge.setText(toRechargeResId);
            }

            recharge.setOnClickListener(this);
            root.findViewById(R.id.confirm_buy).setOnClickListener(this);
        }

        public void bindBook(FullBookData fullBookData) {
            bookName.setText(fullBookData.bookName);
            // Loads the cover through GlideLoader, with default_book_1 as the default image.
            GlideLoader.getInstance().pullForImageView(fullBookData.cover, R.drawable.default_book_1, cover);
            author.setText(fullBookData.author);
            needMoney.setText(fullBookData.needCoin);
        }

        public void bindUserInfo(UserInfoData userInfo) {
            accountMoney.setText(String.valueOf(userInfo.money));
        }

        /**
         * Only recharge and confirm_buy are wired in bind; any other id falls through and is just
         * tracked.
         */
        @Override
        @SensorsDataInstrumented
        public void onClick(View v) {
            int viewId = v.getId();
            if (viewId == R.id.recharge) {
                if (listener != null) {
                    listener.onRechargeClick();
                }
            } else if (viewId == R.id.confirm_buy) {
                if (listener != null) {
                    listener.onBuyClick(bookData);
                }
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    }

    /**
     * Delegates to the holder, so only the currently bound layout is updated.
     */
    public void updateUserInfo(UserInfoData userInfo) {
        getViewHolder().bindUserInfo(userInfo);
    }

    /**
     * Only records the click for analytics; the button actions live in the holder.
     */
    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    protected View createContentView(Context context) {
        // Day layout, which is also the initial content; it is cached for theme switches.
        dayView = LayoutInflater.from(context).inflate(R.layout.day_full_buy_layout, null);
        return dayView;
    }

    public interface OnFullBuyListener {
        void onRechargeClick();

        void onBuyClick(FullBookData bookData);
    }
}
