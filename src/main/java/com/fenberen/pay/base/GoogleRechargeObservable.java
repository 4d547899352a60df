package com.fenberen.pay.base;

import java.util.Observable;
import java.util.Observer;

/**
 * Tells the screens that a recharge has been paid. Registered observers are told every time; the
 * temporary observer only the next time.
 */
public class GoogleRechargeObservable extends Observable {

    /**
     * A paid recharge: the store item and the order.
     */
    public static class GoogleResult {
        public final String itemId;
        public final String orderId;

        public GoogleResult(String itemId, String orderId) {
            this.itemId = itemId;
            this.orderId = orderId;
        }
    }

    private static final GoogleRechargeObservable INSTANCE = new GoogleRechargeObservable();

    private Observer tempObserver;
    private GoogleResult googleRechargeResult;

    public static GoogleRechargeObservable getInstance() {
        return INSTANCE;
    }

    public synchronized void setTempObserver(Observer observer) {
        tempObserver = observer;
    }

    public synchronized GoogleResult getGoogleRechargeResult() {
        return googleRechargeResult;
    }

    public synchronized boolean hasListener() {
        return tempObserver != null || countObservers() > 0;
    }

    public void notifyGoogleRechargeSuccess() {
        notifyRechargeSuccess(new GoogleResult(null, null));
    }

    public void notifyRechargeSuccess(GoogleResult result) {
        Observer temp;
        synchronized (this) {
            googleRechargeResult = result;
            temp = tempObserver;
            tempObserver = null;
            setChanged();
        }
        notifyObservers(result);
        if (temp != null) {
            temp.update(this, result);
        }
    }
}
