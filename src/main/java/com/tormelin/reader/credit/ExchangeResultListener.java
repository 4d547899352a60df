/*
 * Turns an exchange result into dialog behavior, reaching the dialog, host and callback through
 * the ExchangeConfirmListener that created it.
 */
package com.tormelin.reader.credit;

import com.tormelin.commonlib.common.ToastUtil;

class ExchangeResultListener implements JiFenShopRepository.ExchangeListener {
    final ExchangeConfirmListener confirmListener;

    ExchangeResultListener(final ExchangeConfirmListener confirmListener) {
        this.confirmListener = confirmListener;
    }

    @Override
    public void onExchanged(boolean success, boolean jifenNotEnough, String msg) {
        // The outside listener hears the result first. The item dialog is then closed whatever the
        // outcome, and a points shortage opens the address dialog instead of a toast, so the
        // server's message is not shown then.
        if(null != confirmListener.exchangeDialog.exchangeListener){
            confirmListener.exchangeDialog.exchangeListener.onExchanged(success, jifenNotEnough, msg);
        }
        confirmListener.exchangeDialog.itemDialog.dismiss();

        if (jifenNotEnough) {
            confirmListener.exchangeDialog.showAddressDialog(confirmListener.host.getActivity(), confirmListener.callback);
        } else {
            ToastUtil.showTextDefault(msg);
        }
    }
}
