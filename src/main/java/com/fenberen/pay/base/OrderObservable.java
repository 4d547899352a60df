package com.fenberen.pay.base;

import com.fenberen.pay.base.data.PayCreateOrderResult;

import java.util.Observable;

/**
 * Tells the screens of each created order; the result names the screen that asked for it.
 */
public class OrderObservable extends Observable {
    private static final OrderObservable INSTANCE = new OrderObservable();

    private PayCreateOrderResult orderData;

    public static OrderObservable getInstance() {
        return INSTANCE;
    }

    public synchronized PayCreateOrderResult getOrderData() {
        return orderData;
    }

    public void notifyOrder(PayCreateOrderResult result) {
        synchronized (this) {
            orderData = result;
            setChanged();
        }
        notifyObservers(result);
    }
}
