/*
 * Handles the end of the charge countdown. It hides the countdown group, sets both request flags
 * on the view model, and reloads pay data through the fragment. As a result, the next charge-items
 * emission rebuilds the list, and item clicks may show the coupon toast.
 */
package com.tormelin.reader.pay.fragment;

import android.view.View;

import com.tormelin.commonlib.view.CountdownView;

class CountdownEndListener implements CountdownView.FinishListener<CountdownView> {
    final CountdownObserver countdownObserver;

    CountdownEndListener(CountdownObserver countdownObserver){
        this.countdownObserver = countdownObserver;
    }


    @Override
    public void onEnd(CountdownView countdown) {
        if( countdownObserver.coinFragment.binding != null ){
            countdownObserver.coinFragment.binding.countdownGroup.setVisibility(View.GONE);
        }

        countdownObserver.viewModel.hasRequestedCoupon = true;
        countdownObserver.viewModel.hasRequestedPay = true;
        CoinFragment.triggerPayDataRequest(countdownObserver.coinFragment);

    }
}
