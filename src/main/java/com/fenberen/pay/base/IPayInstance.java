package com.fenberen.pay.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

/**
 * One pay channel, found with ServiceLoader: it starts payments and finishes the orders left
 * pending.
 */
public interface IPayInstance {
    void init(Context context);

    PayWayType getPayWayType();

    boolean canUse();

    /**
     * Finishes the pending orders; with a token, the order of that purchase token.
     */
    void orderConsume(String token);

    void orderConsume();

    void startPay(Activity activity, Bundle args, int requestCode);
}
