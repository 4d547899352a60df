/*
 * Listener with confirm and close callbacks for a recharge dialog.
 */
package com.tormelin.recharge;

public interface RechargeDialogListener {
    void onConfirm();
    void onClose();
}
