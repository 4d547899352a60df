/*
 * Handles the two buttons of the item exchange dialog built by ExchangeDialog.showItemDialog. For
 * physical items the first button opens ExchangeAddressActivity for a result, and the second
 * refuses to exchange until address, name and phone are all non-empty. For virtual items the first
 * button just closes the dialog. A confirmed exchange goes to the dialog's repository with an
 * ExchangeResultListener that reads this object's fields back.
 */
package com.tormelin.reader.credit;

import android.content.Intent;
import android.text.TextUtils;

import com.tormelin.beandata.credit.JiFenShopItem;
import com.tormelin.commonlib.common.ActivityHost;
import com.tormelin.commonlib.common.ResourceUtil;
import com.tormelin.commonlib.common.ToastUtil;
import com.tormelin.commonlib.dialog.CommonDialog;
import com.tormelin.reader.R;
import com.tormelin.reader.activity.ExchangeAddressActivity;

/**
 * 物品兑换确认事件响应
 */
class ExchangeConfirmListener implements CommonDialog.DialogClickListener{

    /**
     * Shared with ExchangeResultListener, which reaches the dialog, host and callback through
     * these fields.
     */
    final ExchangeDialog exchangeDialog;
    final boolean isVirtual;
    final ActivityHost host;
    final JiFenShopItem item;
    final ExchangeDialog.ExchangeCallback callback;

    ExchangeConfirmListener(final ExchangeDialog exchangeDialog, final boolean isVirtual, final ActivityHost host, final JiFenShopItem item,final ExchangeDialog.ExchangeCallback callback) {
        this.exchangeDialog = exchangeDialog;
        this.isVirtual = isVirtual;
        this.host = host;
        this.item = item;
        this.callback = callback;
    }

    @Override
    public void onFirstButtonClick(int id) {
        if (isVirtual) {
            exchangeDialog.itemDialog.dismiss();
        } else {
            // 实物修改地址
            Intent intent = new Intent(host.getActivity(), ExchangeAddressActivity.class);
            host.startActivityForResult(intent, 10001);
        }
    }

    @Override
    public void onSecondButtonClick(int id) {
        if(!isVirtual){
            // Reads the dialog's current address, which setAddress may have replaced since the
            // dialog opened.
            if(TextUtils.isEmpty(exchangeDialog.exchangeAddress.address)
                    || TextUtils.isEmpty(exchangeDialog.exchangeAddress.name)
                    || TextUtils.isEmpty(exchangeDialog.exchangeAddress.phone)){
                ToastUtil.showTextDefault(ResourceUtil.getString(R.string.credit_error_address));
                Intent intent = new Intent(host.getActivity(), ExchangeAddressActivity.class);
                host.startActivityForResult(intent, 10001);
                return;
            }
        }

        exchangeDialog.shopManager.exchangeItem(item, new ExchangeResultListener(this));
    }
}
