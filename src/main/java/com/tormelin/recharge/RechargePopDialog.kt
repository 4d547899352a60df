/*
 * A non-cancelable, full-height dialog fragment whose content is a RechargeDialog view holder.
 * show creates the fragment and hands it to DialogFragmentHelper.updateAndShow. The updater it
 * passes builds the RechargeDialog from the activity, position and listener, loads the info into
 * it and attaches it.
 */
package com.tormelin.recharge

import androidx.fragment.app.FragmentActivity
import com.tormelin.frame.dialogfragment.BaseDialogFragmentWithViewHolder
import com.tormelin.frame.dialogfragment.DialogFragmentHelper

class RechargePopDialog() : BaseDialogFragmentWithViewHolder<RechargeInfo, RechargeDialog>() {
    companion object {
        private const val TAG = "RechargePopDialog"

        /**
         * Returns the fragment right away, while the view holder is attached later in the updater
         * callback. A null info is passed on to setData as is.
         */
        fun show(
            appCompatActivity: FragmentActivity,
            info: RechargeInfo?,
            position: String,
            listener: RechargeDialogListener?
        ): RechargePopDialog {
            val inputTypeDialog = RechargePopDialog()
            inputTypeDialog.setBottomSheet(false)
            inputTypeDialog.setCancelable(false)

            // 更新内容
            DialogFragmentHelper.updateAndShow(
                appCompatActivity,
                inputTypeDialog,
                object :
                    DialogFragmentHelper.DialogFragmentUpdater<RechargePopDialog> {
                    override fun update(
                        activity: FragmentActivity,
                        dialogFragment: RechargePopDialog
                    ) {
                        val rechargeDialog = RechargeDialog(activity, position, listener)
                        rechargeDialog.setData(info)
                        dialogFragment.setViewHolder(rechargeDialog)
                    }
                },
                TAG
            )
            return inputTypeDialog
        }
    }

    init {
        setBottomSheet(false)
        setBackCancelable(false)
    }

    override fun isMatchHeight(): Boolean {
        return true
    }

    override fun getDimAmount(): Float {
        // Dims the content behind the dialog to 0.7.
        return 0.7f
    }
}
