/*
 * Builds the subscription module pages, either inside a ViewPager2 when isWorkOnPage is set or in
 * a plain list. Each SubscribeModule's style is its view type: 1, 6 and 7 create the store SVIP
 * holder, 2 the banner holder and any other value the card holder. On a pager, all of them fill
 * the parent height. The adapter is also the pager's PageTransformer, shifting pages at positive
 * positions by -25dp per page step. Day mode, card style and the click listener are read only when
 * holders are created, so set them first.
 */
package com.tormelin.bookread.text.readfile;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager2.widget.ViewPager2;

import app.adapter.RecycleHolderListener;

import com.tormelin.analytics.CompleteCallback;
import com.tormelin.beandata.response.SubscribeModule;
import com.tormelin.bookread.R;
import com.tormelin.bookread.text.textpanel.Refreshable;
import com.tormelin.bookread.util.ReaderUtils;
import com.tormelin.commonlib.adapter.AbsRecycleViewAdapter;
import com.tormelin.commonlib.adapter.AbsRecycleViewHolder;
import com.tormelin.commonlib.view.CountdownView;
import com.tormelin.commonlib.view.CustomCountDowView;
import com.tormelin.frame.AndroidUtils;
import com.tormelin.frame.RtlUtils;

public class PayInfoSubModuleAdapter extends AbsRecycleViewAdapter<SubscribeModule, PayInfoSubModuleAdapter.PayInfoSubModuleHolder> implements ViewPager2.PageTransformer {
    /**
     * True when pages sit in a ViewPager2: holders then fill the parent height, and every page
     * except the last gets extra right padding.
     */
    private final boolean isWorkOnPage;
    private final RecycleHolderListener<SubscribeModule, PayInfoSubModuleHolder> callBack;
    private PageContentView.ViewStateListener viewUpdateListener;
    private CountdownView.CountdownListener<CustomCountDowView> countDownListener;
    private View.OnClickListener clickListener;
    private int cardStyle = 0;
    private boolean dayModeWork;

    public PayInfoSubModuleAdapter(Context context, boolean isWorkOnPage,
                                   PageContentView.ViewStateListener viewUpdateListener,
                                   CountdownView.CountdownListener<CustomCountDowView> countDownListener
            , RecycleHolderListener<SubscribeModule, PayInfoSubModuleHolder> callBack) {
        super(context);
        this.isWorkOnPage = isWorkOnPage;
        this.viewUpdateListener = viewUpdateListener;
        this.countDownListener = countDownListener;
        this.callBack = callBack;
    }

    /**
     * Example with 3 items on a pager: positions 0 and 1 get 15dp left and 22dp right padding,
     * while position 2 gets 15dp on both sides. Outside a pager, every item gets 15dp on both
     * sides.
     */
    @Override
    public void onBindViewHolder(PayInfoSubModuleHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        int bottom = 0, count = getItemCount();
        if (isWorkOnPage && position < (count - 1)) {
            bottom = 7;
        }
        holder.itemView.setPadding(AndroidUtils.dipToPx(15.0F), 0, AndroidUtils.dipToPx(15 + bottom), 0);
    }

    @NonNull
    @Override
    public PayInfoSubModuleHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        final PayInfoSubModuleHolder holder;
        // Read once per holder, so later setDayModeWork calls don't reach existing holders.
        boolean isDayMode = isDayModeWork();
        switch (viewType) {
            case 1:
            case 6:
            case 7:
                holder = new PayInfoSubModuleStoreSVipHolder(inflateView(R.layout.layout_chapter_sub_module_store_svip, parent), viewUpdateListener, countDownListener, isDayMode, callBack, this);
                holder.itemView.getLayoutParams().height = isWorkOnPage ? ViewGroup.LayoutParams.MATCH_PARENT : ViewGroup.LayoutParams.WRAP_CONTENT;
                break;
            case 2:
                holder = new PayInfoSubModuleBannerHolder(inflateView(R.layout.layout_chapter_sub_module_store_banner, parent), viewUpdateListener, isDayMode, callBack);
                holder.itemView.getLayoutParams().height = isWorkOnPage ? ViewGroup.LayoutParams.MATCH_PARENT : ViewGroup.LayoutParams.WRAP_CONTENT;
                break;
            default:
                holder = new PayInfoSubModuleCardHolder(inflateView(R.layout.layout_chapter_sub_module_card, parent), viewUpdateListener, countDownListener, isDayMode, callBack, clickListener, this, cardStyle);
                holder.itemView.getLayoutParams().height = isWorkOnPage ? ViewGroup.LayoutParams.MATCH_PARENT : ViewGroup.LayoutParams.WRAP_CONTENT;
                break;
        }
        return holder;
    }

    public void setCardStyle(int newStyle) {
        if (cardStyle == newStyle) {
            return;
        }
        cardStyle = newStyle;
    }

    public void setDayModeWork(boolean dayModeWork) {
        this.dayModeWork = dayModeWork;
    }

    public boolean isDayModeWork() {
        return dayModeWork;
    }

    public void setClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * The module's style is used unchanged as the view type, so styles other than 1, 2, 6 and 7
     * get the card holder in onCreateViewHolder.
     */
    @Override
    public int getItemViewType(int position) {
        SubscribeModule item = getItem(position);
        return item.style;
    }

    @Override
    public void transformPage(@NonNull View page, float position) {
        // Pages without a holder tag are left untouched.
        PayInfoSubModuleHolder holder = (PayInfoSubModuleHolder) page.getTag(R.id.style_view_holder);
        if (holder == null) {
            return;
        }
        int height = holder.itemView.getHeight();
        int width = holder.itemView.getWidth();
        holder.itemView.setPivotY(height / 2);
        // Pages at position 0 or to its left are not shifted. A page at position 1 moves by -25dp
        // and one at 0.5 by -12.5dp.
        float offset = position < 0 ? 0f : -ReaderUtils.dpToPxInt(25.0F) * position;
        RtlUtils.setRtlTranslationX(page, offset);
    }


    /**
     * Base holder for all module pages. bindData, refresh and onComplete2 do nothing here,
     * onFinished hides the view through ViewStateUtils, and visibility changes are forwarded to
     * the shared listener.
     */
    public static class PayInfoSubModuleHolder extends AbsRecycleViewHolder<SubscribeModule> implements PageContentView.ViewStateListener, Refreshable, CompleteCallback {
        protected PageContentView.ViewStateListener viewUpdateListener;
        protected RecycleHolderListener<SubscribeModule, PayInfoSubModuleHolder> callBack;
        protected boolean dayModeWork;
        public PayInfoSubModuleHolder(View itemView, PageContentView.ViewStateListener viewUpdateListener, boolean dayModeWork, RecycleHolderListener<SubscribeModule, PayInfoSubModuleHolder> callBack) {
            super(itemView);
            this.viewUpdateListener = viewUpdateListener;
            this.dayModeWork = dayModeWork;
            this.callBack = callBack;
        }

        @Override
        public void bindData(SubscribeModule item, int position) {

        }

        @Override
        public void onFinished() {
            ViewStateUtils.hideCallback(this);
        }

        public String getTagName() {
            return null;
        }

        public int getLayoutType() {
            return 0;
        }

        @Override
        public void onVisibilityChanged(boolean foreUpdate) {
            if (viewUpdateListener != null) {
                viewUpdateListener.onVisibilityChanged(foreUpdate);
            }
        }

        @Override
        public void refresh() {

        }

        @Override
        public void onComplete2() {

        }
    }
}
