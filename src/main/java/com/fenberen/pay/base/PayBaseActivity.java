package com.fenberen.pay.base;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.util.Map;
import java.util.Observer;

import reader.changdu.com.reader.R;

/**
 * Base of the paying screens: it creates the order with the pay server (the screen's extras plus
 * its own order parameters) and receives the answer through OrderObservable (Observer.update).
 * onResumeFromPause tells the screen that the user came back from the payment page.
 */
public abstract class PayBaseActivity extends AppCompatActivity implements Observer {
    private ProgressDialog waitDialog;
    private boolean paused = false;

    /**
     * Goes on with the payment once the order exists; orderInfo is the server's order id.
     */
    public abstract void doRequest(String orderInfo);

    /**
     * How the client goes on after the order is created, sent with the order.
     */
    public abstract int getExecType();

    public abstract Map<String, Object> getOrderParam();

    /**
     * The pay code of the channel this screen pays with.
     */
    public abstract int chargeChannelType();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        OrderObservable.getInstance().addObserver(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        paused = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (paused) {
            paused = false;
            onResumeFromPause();
        }
    }

    protected void onResumeFromPause() {
    }

    @Override
    protected void onDestroy() {
        OrderObservable.getInstance().deleteObserver(this);
        hideWait();
        super.onDestroy();
    }

    protected void createOrder() {
        showWait();
        Bundle args = getIntent().getExtras() == null ? new Bundle() : new Bundle(getIntent().getExtras());
        Map<String, Object> orderParam = getOrderParam();
        if (orderParam != null) {
            for (Map.Entry<String, Object> entry : orderParam.entrySet()) {
                args.putString(entry.getKey(), String.valueOf(entry.getValue()));
            }
        }
        args.putString("ExecType", String.valueOf(getExecType()));
        PayManager.getInstance().createOrder(args, chargeChannelType(), hashCode());
    }

    protected void showWait() {
        if (waitDialog == null && !isFinishing()) {
            waitDialog = ProgressDialog.show(this, null, null, true, false);
        }
    }

    protected void hideWait() {
        if (waitDialog != null) {
            waitDialog.dismiss();
            waitDialog = null;
        }
    }

    /**
     * Tells the user the payment failed and closes the screen with RESULT_CANCELED.
     */
    protected void onError() {
        hideWait();
        Toast.makeText(this, R.string.charge_fail_tip, Toast.LENGTH_SHORT).show();
        setResult(RESULT_CANCELED);
        finish();
    }
}
