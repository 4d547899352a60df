package com.tormelin.browsertask

import android.view.View
import androidx.fragment.app.FragmentActivity
import com.tormelin.browsertask.databinding.LayoutDialogThirdPageTipLayoutBinding
import com.tormelin.commonlib.dialog.BaseDialogFragment
import com.tormelin.frame.AndroidUtils

/**
 * Tip shown before a browse task that comes with a button: the task's title and subtitle and the
 * button text. The button starts the browse page through [BrowsePageTaskFragment]; closing the tip
 * ends the task through the listener's onDismiss.
 */
class BrowseThirdPageTipDialog : BaseDialogFragment() {

    private var task: BrowserTaskWithButton? = null
    private var listener: BrowsePageTaskFragment.BrowserTaskListener? = null

    override fun getLayoutRes(): Int = R.layout.layout_dialog_third_page_tip_layout

    override fun initViews(root: View?) {
        if (root == null) return
        setBottomSheet(false)
        val binding = LayoutDialogThirdPageTipLayoutBinding.bind(root)
        val data = task
        binding.titleTv.text = data?.getTitle()
        binding.contentTv.text = data?.getSubtitle()
        binding.btn.text = data?.getBtnText()
        binding.btn.isEnabled = data?.isButtonEnabled() == true
        binding.btn.setOnClickListener {
            val host = activity
            val taskListener = listener
            dismiss()
            if (taskListener != null) {
                BrowsePageTaskFragment.start(host, data, taskListener)
            }
        }
        binding.close.setOnClickListener {
            dismiss()
            listener?.onDismiss()
        }
    }

    companion object {
        private const val TAG = "browse_third_page_tip"

        /**
         * Shows the tip for the task; false when the activity can no longer host a dialog.
         */
        @JvmStatic
        fun show(
            activity: FragmentActivity?,
            task: BrowserTaskWithButton,
            listener: BrowsePageTaskFragment.BrowserTaskListener
        ): Boolean {
            if (activity == null || AndroidUtils.isActivityDead(activity)) return false
            val manager = activity.supportFragmentManager
            if (manager.isStateSaved) return false
            BrowseThirdPageTipDialog().apply {
                this.task = task
                this.listener = listener
            }.show(manager, TAG)
            return true
        }
    }
}
