/*
 * Shows a subscribe module's newBonus card inside a list row through a PayCardView built on the
 * bundler_view child, and relays the card's clicks and exposures to the row's holder listener. The
 * card asks back through a selection checker whether the adapter has this row's current data
 * selected, so selection is read live at each check rather than stored in the card. Binding, tag
 * name, remaining time, exposure and refresh all delegate to the card view, and each first checks
 * that the card view exists.
 */
package com.tormelin.bookread.text.readfile;

import android.view.View;

import app.adapter.RecycleHolderListener;

import app.adapter.CardEventListener;

import com.tormelin.beandata.CardInfo;
import com.tormelin.beandata.response.SubscribeModule;
import com.tormelin.bookread.R;
import com.tormelin.commonlib.view.CountdownView;
import com.tormelin.commonlib.view.CustomCountDowView;
import com.tormelin.frame.inflate.InflateHolder;

public class PayInfoSubModuleCardHolder extends PayInfoSubModuleAdapter.PayInfoSubModuleHolder {

    PayCardView cardView;

    public PayInfoSubModuleCardHolder(
            View root,
            PageContentView.ViewStateListener updateListener,
            CountdownView.CountdownListener<CustomCountDowView> countDownListener,
            boolean dayModeWork,
            RecycleHolderListener<SubscribeModule, PayInfoSubModuleAdapter.PayInfoSubModuleHolder> holderListener,
            View.OnClickListener tipViewListener,
            PayInfoSubModuleAdapter adapter,
            int style
    ) {
        super(root, updateListener, dayModeWork, holderListener);

        // countDownListener goes straight to the card view, so the card's countdowns report to the
        // caller's listener, not to this holder.
        cardView = new PayCardView(root.findViewById(R.id.bundler_view), countDownListener);
        // 卡片样式
        cardView.setCardStyle(style);
        // getData() runs when the card checks, so after a rebind the answer follows the newly
        // bound module; a null adapter always reports not selected.
        cardView.setSelectedChecker(() -> isModuleSelected(adapter));
        // 卡片状态监听
        cardView.setCardEventListener(new CardEventListener<CardInfo, InflateHolder<CardInfo>>() {
            @Override
            public void onItemClick(InflateHolder<CardInfo> holder) {
                if (holderListener != null) {
                    holderListener.onItemClick(PayInfoSubModuleCardHolder.this);
                }
            }

            @Override
            public void onItemExposed(InflateHolder<CardInfo> holder) {
                if (holderListener != null) {
                    holderListener.onItemExposed(PayInfoSubModuleCardHolder.this);
                }
            }
        });
        cardView.setUpdateListener(this);
    }

    private boolean isModuleSelected(PayInfoSubModuleAdapter adapter) {
        return adapter != null && adapter.isSelected(getData());
    }

    @Override
    public String getTagName() {
        // No card view gives an empty string, while a card with no data gives null, so callers can
        // see two different empty results.
        if (cardView == null) {
            return "";
        }
        CardInfo info = cardView.getData();
        if (info == null) {
            return null;
        }
        return info.rechargeSensorsData;
    }

    @Override
    public void bindData(SubscribeModule data, int position) {
        if (cardView != null) {
            // Only the module's newBonus reaches the card; data is read without a null check and
            // position is unused.
            cardView.bindData(data.newBonus);
        }
    }

    @Override
    public int getLayoutType() {
        // The int is the card's remaining time, or 0 when there is no card view.
        return cardView == null ? 0 : cardView.getLeftTime();
    }

    @Override
    public void onComplete2() {
        SubscribeModule d = getData();
        // Exposure is reported only after the row has bound data.
        if (d == null) {
            return;
        }
        if (cardView != null) {
            cardView.onExposure();
        }
    }

    @Override
    public void refresh() {
        if (cardView != null) {
            cardView.dispatchRefresh();
        }
    }
}
