/*
 * Pager adapter for pay cards. Each page is an async view holder that wraps a new `PayCardView`,
 * wired with the view-state listener and the countdown listener. Every card except the last gets
 * extra right padding, and the transformer shifts right-hand pages left so the next card peeks in.
 * `setListener` has to be called before holders are created, because the listener is copied into
 * each card view when its holder is made.
 */
package com.tormelin.bookread.bundle;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager2.widget.ViewPager2;

import com.tormelin.beandata.CardInfo;
import com.tormelin.bookread.R;
import com.tormelin.bookread.lib.util.MiscUtils;
import com.tormelin.bookread.text.readfile.PageContentView;
import com.tormelin.bookread.text.readfile.PayCardView;
import com.tormelin.commonlib.adapter.AbsRecycleViewAdapter;
import com.tormelin.commonlib.view.CountdownView;
import com.tormelin.commonlib.view.CustomCountDowView;
import com.tormelin.frame.AndroidUtils;
import com.tormelin.frameutil.ResourceUtils;
import com.tormelin.zone.adapter.AsyncRecycleViewHolder2;

import app.adapter.RecycleHolderListener;

public class SmallBundleAdapter extends AbsRecycleViewAdapter<CardInfo, SmallBundleAdapter.ViewHolder> implements ViewPager2.PageTransformer {
    private final RecycleHolderListener<CardInfo, AsyncRecycleViewHolder2<CardInfo, PayCardView>> callBack;
    private final CountdownView.CountdownListener<CustomCountDowView> countdownListener;
    /**
     * Read only in `onCreateViewHolder`. Holders created before `setListener` keep the previous
     * value, which may be null.
     */
    private PageContentView.ViewStateListener listener;

    public SmallBundleAdapter(Context context, RecycleHolderListener<CardInfo, AsyncRecycleViewHolder2<CardInfo, PayCardView>> callBack, CountdownView.CountdownListener<CustomCountDowView> customCountDowViewCountDownListener) {
        super(context);
        this.callBack = callBack;
        this.countdownListener = customCountDowViewCountDownListener;
    }

    @Override
    public void onBindItem(ViewHolder holder, CardInfo data, int position, int recycleViewPosition) {
        super.onBindItem(holder, data, position, recycleViewPosition);
        // With three items, positions 0 and 1 get 23dp of right padding and the last gets 16dp,
        // matching the left side.
        int padding = position < getItemCount() - 1 ? 7 : 0;
        holder.itemView.setPadding(AndroidUtils.dpToPx(16f), 0, AndroidUtils.dpToPx(16f + padding), 0);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        PayCardView cardView = new PayCardView();
        cardView.setUpdateListener(listener);
        cardView.setCountDownListener(countdownListener);
        // Pages fill the pager's width. Their height comes from the dimension resource, converted
        // to pixels and truncated to an int.
        ViewHolder holder = new ViewHolder(context, R.layout.layout_pay_card_new, ViewGroup.LayoutParams.MATCH_PARENT,
                (int) ResourceUtils.getDimension(R.dimen.default_height_for_pay_module_d), true, cardView);
        holder.setListener(callBack);
        holder.setClipFlags(false, false);
        return holder;
    }

    public void setListener(PageContentView.ViewStateListener listener) {
        this.listener = listener;
    }

    @Override
    public void transformPage(@NonNull View page, float position) {
        // Pages to the right are shifted left by 28dp per unit of position; the current page and
        // pages to the left stay put. For example, position 1 moves by -28dp and position 0.5 by
        // -14dp.
        float offset = position < 0 ? 0 : -MiscUtils.dpToPixel(28f) * position;
        page.setTranslationX(offset);
    }

    public static class ViewHolder extends AsyncRecycleViewHolder2<CardInfo, PayCardView> {

        public ViewHolder(Context context, int resLayout, int asyncViewWidth, int asyncViewHeight, boolean inViewPager2, @NonNull PayCardView viewStubHolder) {
            super(context, resLayout, asyncViewWidth, asyncViewHeight, inViewPager2, viewStubHolder);
            // The holder registers itself as the listener for card events raised by its presenter.
            presenter.setCardEventListener(this);
        }
    }
}
