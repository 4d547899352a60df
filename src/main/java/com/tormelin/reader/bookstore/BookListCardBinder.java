/*
 * Binds a book list's header data to a reused header view: the title, a right-hand text button, an
 * optional icon and a countdown. The constructor finds the child views once through initViews, and
 * bind can then be called on every reuse. Each bind stores the list, updates visibility, restarts
 * the countdown and writes the list onto the button and icon as a bookstore_data tag. Button and
 * icon clicks share one handler that either defers to the caller's listener or opens the header's
 * buttonHref. Countdown completion is forwarded to the listener given to setCountdownEndListener.
 */
package com.tormelin.reader.bookstore;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tormelin.beandata.bookstore.Response140;
import com.tormelin.beandata.bookstore.Response141;
import app.imageload.ImageLoader;
import com.tormelin.commonlib.common.UrlActionDispatcher;
import com.tormelin.commonlib.utils.ClickUtils;
import com.tormelin.commonlib.view.CountdownView;
import com.tormelin.reader.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * 统一绑定书城item的卡片格式
 */
public class BookListCardBinder {
    TextView titleView;
    TextView buttonView;
    ImageView iconView;
    CountdownView countdownView;
    View itemView;
    Response141.BookListViewDto bookListView;
    /**
     * Optional listener for the right-hand area. When it is non-null it receives every button and
     * icon click, and the click throttle and default link handling are both skipped.
     */
    private View.OnClickListener clickListener;

    public BookListCardBinder(View headerView, View.OnClickListener onRightClick) {
        this.itemView = headerView;
        this.clickListener = onRightClick; // 右侧区域的点击
        initViews(headerView);
    }

    public BookListCardBinder(View headerView) {
        this(headerView, null);
    }

    /**
     * Expects a non-null list with a non-null header. The channel may be null, in which case the
     * channel tracking tag keeps whatever value the view already had.
     */
    public void bind(Response141.BookListViewDto bookListView, Response140.ChannelDto channel) {
        this.bookListView = bookListView;
        Response141.BookListHeaderInfoDto headerInfo = bookListView.header;
        titleView.setText(headerInfo.title);

        // Tracking tags read back on click. The list position and the special position both take
        // the header's trackPosition.
        buttonView.setTag(R.id.store_list_item_position, headerInfo.trackPosition);
        buttonView.setTag(R.id.store_special_track_position, headerInfo.trackPosition);
        if (channel != null) {
            buttonView.setTag(R.id.store_channel_track_position, channel.trackPosition);
        }
        buttonView.setTag(R.id.bookstore_data, bookListView);
        iconView.setTag(R.id.bookstore_data, bookListView);

        // Milliseconds left until the server-given end time. An end time 90000 ms after now gives
        // 90000 and the countdown shows; an end time already passed gives zero or less and the
        // countdown hides.
        long endTime = headerInfo.appCountDownEndTime - System.currentTimeMillis();

        boolean isCountDownVisible = headerInfo.countDown > 0 && endTime > 0;
        countdownView.setVisibility(isCountDownVisible ? View.VISIBLE : View.GONE);
        // Stopped before any restart so a reused view does not keep ticking for the list it showed
        // before.
        countdownView.stop();
        if (isCountDownVisible)
            countdownView.start(endTime);
        // 有右侧按钮文字，并且该列表允许显示时才显示
        boolean isButtonVisible = !TextUtils.isEmpty(headerInfo.buttonText)
                && StoreViewHolderFactory.isPlainHeader(bookListView);
        buttonView.setVisibility(isButtonVisible ? View.VISIBLE : View.GONE);
        if (isButtonVisible) {
            buttonView.setText(headerInfo.buttonText);
        }
        // The icon does not follow the button rule: it shows whenever an icon URL exists, even
        // when the button text is hidden.
        if (TextUtils.isEmpty(headerInfo.buttonIcon)) {
            iconView.setVisibility(View.GONE);
        } else {
            iconView.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().pullForImageView(headerInfo.buttonIcon, iconView);
        }
    }

    public Response141.BookListViewDto getBookListView() {
        return bookListView;
    }

    /**
     * Outer listener supplied by the owner. countdownListener below is registered with the view
     * only once and forwards to this field, so the owner can replace or clear it at any time.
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

    /**
     * Must run before bind, because bind dereferences every view found here; the constructor makes
     * sure of that.
     */
    protected void initViews(View headerView) {
        titleView = headerView.findViewById(R.id.title);
        buttonView = headerView.findViewById(R.id.mRight);
        iconView = headerView.findViewById(R.id.button_right_icon);
        View.OnClickListener buttonClickListener = new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.onClick(v);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                // Ignores a repeat click on the same view id within 1000 ms.
                if (!ClickUtils.canClick(v.getId(), 1000)) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                // Reads the list back from the tag written in bind. Before the first bind the tag
                // is null and nothing opens.
                Response141.BookListViewDto bookList = (Response141.BookListViewDto) v.getTag(R.id.bookstore_data);
                if (bookList != null) {
                    Response141.BookListHeaderInfoDto headerInfo = bookList.header;
                    if (headerInfo != null){
                        UrlActionDispatcher.openViewUrl(v, headerInfo.buttonHref);
                    }
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        };
        buttonView.setOnClickListener(buttonClickListener);
        // Button and icon share one handler, and both carry the bookstore_data tag set in bind.
        iconView.setOnClickListener(buttonClickListener);
        countdownView = headerView.findViewById(R.id.count_down_view);
        countdownView.setOnCountdownEndListener(countdownListener);
    }

    public void setCountdownEndListener(CountdownView.FinishListener mCountDownEndListener) {
        this.countdownEndListener = mCountDownEndListener;
    }
}
