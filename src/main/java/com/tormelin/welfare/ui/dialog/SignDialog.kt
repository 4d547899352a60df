/*
 * Sign-in dialog for WelfareSignDto that calls setWidthRatio(1f) and setBottomSheet(false) in
 * onCreate. It lets the back key cancel it. On every dismissal it passes the host activity to
 * ActivityListenerHub.
 */
package com.tormelin.welfare.ui.dialog

import android.content.DialogInterface
import android.os.Bundle
import app.welfare.callback.ActivityListenerHub
import com.tormelin.frame.dialogfragment.BaseDialogFragmentWithViewHolder
import welfare.sign2.WelfareSignDto

class SignDialog :
    BaseDialogFragmentWithViewHolder<WelfareSignDto, WelfareSignDialog>() {


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setWidthRatio(1f)
        setBottomSheet(false)

    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Runs after the framework dismissal; activity may already be null here.
        ActivityListenerHub.dispatchActivity(activity)
    }

    override fun isBackCancelable(): Boolean {
        return true
    }
}
