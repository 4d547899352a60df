/*
 * Reacts to remaining-time updates from PayViewModel. A positive value shows the countdown group
 * and starts the timer with an end listener that reloads data; null, zero or negative values hide
 * it.
 */
package com.tormelin.reader.pay.fragment;

import android.view.View;

import androidx.lifecycle.Observer;

import com.tormelin.commonlib.AppContext;
import com.tormelin.reader.pay.viewmodel.PayViewModel;

class CountdownObserver implements Observer<Long> {
    final CoinFragment coinFragment;
    final PayViewModel viewModel;

    CountdownObserver(CoinFragment f, final PayViewModel viewModel){
        this.coinFragment = f;
        this.viewModel = viewModel;
    }

    @Override
    public void onChanged(Long remainingTime) {
        // In debug builds every update is replaced with 100,000 ms, so the countdown always shows
        // for 100 s.
        if (AppContext.isDebug) {
            remainingTime = 1000L * 100;
        }

        if (remainingTime != null && remainingTime > 0) {
            coinFragment.binding.countdownGroup.setVisibility(View.VISIBLE);
            coinFragment.binding.timeCountdown.start(remainingTime);
            coinFragment.binding.timeCountdown.setAutoStop(false);
            coinFragment.binding.timeCountdown.setOnCountdownEndListener(new CountdownEndListener(CountdownObserver.this));
        } else {
            coinFragment.binding.countdownGroup.setVisibility(View.GONE);
        }
    }
}
