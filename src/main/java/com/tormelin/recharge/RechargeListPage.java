/*
 * PayCardView built on an async view stub, with its position set to 3.
 */
package com.tormelin.recharge;

import com.tormelin.bookread.text.readfile.PayCardView;
import com.tormelin.frame.inflate.AsyncViewStub;

public class RechargeListPage extends PayCardView {
    public RechargeListPage(AsyncViewStub root) {
        super(root);
        setPosition(3);
    }
}
