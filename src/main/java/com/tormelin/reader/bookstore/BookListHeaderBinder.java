/*
 * Binds the title, a bordered right-hand "more" button and a countdown of a book list header to a
 * reused header view. initViews runs from the constructor: it finds the views, styles the button
 * and installs its click handler. bind then fills the views from the list's header on every reuse.
 * A button click goes to the right-area listener if one was given, otherwise to the more listener,
 * which setMoreClickListener can replace later. Countdown completion is forwarded to the listener
 * set through setCountdownEndListener.
 */
package com.tormelin.reader.bookstore;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.tormelin.beandata.bookstore.Response140;
import com.tormelin.beandata.bookstore.Response141;
import com.tormelin.commonlib.common.DrawableUtils;
import com.tormelin.commonlib.utils.DimenUtils;
import com.tormelin.commonlib.view.CountdownView;
import com.tormelin.reader.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * 统一绑定书城item的title和右侧按钮的格式
 */
public class BookListHeaderBinder {
    TextView buttonView;
    TextView titleView;
    CountdownView countdownView;
    View itemView;
    Response141.BookListViewDto bookListView;
    /**
     * Takes precedence over moreClickListener: while it is set, the more listener is never called.
     */
    private View.OnClickListener rightClickListener;
    private View.OnClickListener moreClickListener;


    public BookListHeaderBinder(View headerView, View.OnClickListener onRightClick, View.OnClickListener onMoreButtonClick) {
        this.itemView = headerView;
        this.rightClickListener = onRightClick; // 右侧区域的点击
        this.moreClickListener = onMoreButtonClick; // 更多
        initViews(headerView);
    }

    public BookListHeaderBinder(View headerView, View.OnClickListener onMoreButtonClick) {
        this(headerView, null, onMoreButtonClick);
    }

    /**
     * When the list has no header, the whole bind is skipped. The view then keeps its previous
     * title, tags and countdown, and bookListView keeps the previous list.
     */
    public void bind(Response141.BookListViewDto bookListView, Response140.ChannelDto channel) {
        Response141.BookListHeaderInfoDto headerInfo = bookListView.header;
        if (headerInfo != null) {
            // 上报spm的点位信息
            buttonView.setTag(R.id.store_list_item_position, headerInfo.trackPosition);
            buttonView.setTag(R.id.store_special_track_position, headerInfo.trackPosition);
            if (channel != null) {
                buttonView.setTag(R.id.store_channel_track_position, channel.trackPosition);
            }
            this.bookListView = bookListView;
            titleView.setText(headerInfo.title);
            // Lets click handlers read the bound list back from the button.
            buttonView.setTag(R.id.bookstore_data, bookListView);

            // Remaining time in milliseconds. An end time already passed gives zero or less, which
            // keeps the countdown hidden even when countDown is positive.
            long endTime = headerInfo.appCountDownEndTime - System.currentTimeMillis();

            boolean isCountDownVisible = headerInfo.countDown > 0 && endTime > 0;
            countdownView.setVisibility(isCountDownVisible ? View.VISIBLE : View.GONE);
            // Stopping first means a recycled view never carries the previous list's timer into
            // the new bind.
            countdownView.stop();
            if (isCountDownVisible)
                countdownView.start(endTime);
            // 有右侧按钮文字，并且该列表允许显示时才显示
            boolean isButtonVisible = !TextUtils.isEmpty(headerInfo.buttonText)
                    && StoreViewHolderFactory.isPlainHeader(bookListView);
            // Hidden when there is no button text or when StoreViewHolderFactory.isPlainHeader
            // rejects the list. The old text stays on the view while it is hidden.
            buttonView.setVisibility(isButtonVisible ? View.VISIBLE : View.GONE);
            if (isButtonVisible) {
                buttonView.setText(headerInfo.buttonText);
            }
        }
    }

    public Response141.BookListViewDto getBookListView() {
        return bookListView;
    }

    /**
     * Owner's listener. The fixed countdownListener below forwards to it, so it can be swapped
     * without touching the view.
     */
    private CountdownView.FinishListener countdownEndListener;
    private CountdownView.FinishListener countdownListener = new CountdownView.FinishListener<CountdownView>() {
        @Override
        public void onEnd(CountdownView countdownView) {
            if (countdownEndListener != null) {
                countdownEndListener.onEnd(countdownView);
            }
        }
    };

    protected void initViews(View headerView) {
        titleView = headerView.findViewById(R.id.title);
        buttonView = headerView.findViewById(R.id.more);
        // Builds the button background once per view through DrawableUtils, with sizes converted
        // from dp to pixels for the current density.
        GradientDrawable backgroundDrawable = DrawableUtils.createShapeDrawable(headerView.getContext(), 0,
                Color.parseColor("#FFDEDE"), DimenUtils.dpToPx(1f), DimenUtils.dpToPx(11f));
        buttonView.setBackground(backgroundDrawable);
        int horizontalPadding = DimenUtils.dpToPx(10f);
        // Sets 10dp of padding on the left and right and none on top or bottom, so the layout
        // decides the button height.
        buttonView.setPadding(horizontalPadding, 0, horizontalPadding, 0);

        buttonView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if (rightClickListener != null) {
                    rightClickListener.onClick(v);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                if (moreClickListener != null) {
                    moreClickListener.onClick(v);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        countdownView = headerView.findViewById(R.id.count_view);
        countdownView.setOnCountdownEndListener(countdownListener);
    }

    public void setCountdownEndListener(CountdownView.FinishListener mCountDownEndListener) {
        this.countdownEndListener = mCountDownEndListener;
    }

    /**
     * Can be called after construction to replace the handler used when no right-area listener
     * exists.
     */
    public void setMoreClickListener(View.OnClickListener defaultClick) {
        this.moreClickListener = defaultClick;
    }
}
