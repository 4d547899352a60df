/*
 * Shows a confirmation dialog after a third-party payment that only its two buttons can close,
 * drawn in day or night colours. The host sets dayMode and dismissListener2 before showing it;
 * initViews() builds the rounded backgrounds from dayMode, and every dismissal calls
 * dismissListener2. The OK button reports a successful recharge and sets RESULT_OK on the host
 * activity before dismissing, while cancel only dismisses.
 */
package com.tormelin.pay

import android.app.Activity
import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.View
import com.fenberen.pay.base.GoogleRechargeObservable
import com.tormelin.bookread.R
import com.tormelin.bookread.databinding.ThirdResultDialogLayoutBinding
import com.tormelin.common.ThemeTagApplier
import com.tormelin.commonlib.common.DrawableUtils
import com.tormelin.commonlib.dialog.BaseDialogFragment
import com.tormelin.frame.AndroidUtils

internal class ThirdResultDialog : BaseDialogFragment() {

    private var binding: ThirdResultDialogLayoutBinding? = null

    companion object {
        const val TAG_THIRD_RESULT = "THIRD_RESULT"
    }

    /**
     * Read in initViews(), so it must be set before the dialog is shown to take effect.
     */
    var dayMode = true

    override fun getLayoutRes(): Int {
        return R.layout.third_result_dialog_layout
    }

    /**
     * Called after the base dismissal handling, whichever button closed the dialog.
     */
    var dismissListener2: BaseDialogFragment.DismissListener? = null


    override fun isBackCancelable(): Boolean = false

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        dismissListener2?.onDismissed(this)
    }

    override fun initViews(rootView: View?) {
        if (rootView == null) return
        // The dialog spans 80% of the available width, centred rather than as a bottom sheet.
        setWidthRatio(0.8f)

        setBottomSheet(false)
        setCancelOnOutsideTouch(false)

        ThemeTagApplier.applyDayMode(rootView, dayMode)

        binding = ThirdResultDialogLayoutBinding.bind(rootView)
        // A non-null local shadows the field for the rest of the setup.
        val binding = binding ?: return

        val parentBg = DrawableUtils.createRoundRect(
            activity, Color.parseColor(if (dayMode) "#FFFFFF" else "#3b3b3b"), AndroidUtils.dipToPx(7f)
        )
        binding.root.background = parentBg

        val btnColors = if (dayMode) {
            intArrayOf(Color.parseColor("#f966a9"), Color.parseColor("#f94698"))
        } else {
            intArrayOf(Color.parseColor("#c75186"), Color.parseColor("#c7397a"))
        }
        val btnBg = DrawableUtils.createRoundGradient(
            activity, btnColors, GradientDrawable.Orientation.LEFT_RIGHT, 0, 0, AndroidUtils.dipToPx(18f)
        )
        binding.btnOk.background = btnBg

        val cancelBgColor = if (dayMode) {
            Color.parseColor("#ededed")
        } else {
            Color.parseColor("#33ffffff")
        }
        val cancelIconBg = DrawableUtils.createRoundRect(activity, cancelBgColor, AndroidUtils.dipToPx(18f))
        binding.cancel.background = cancelIconBg

        binding.btnOk.setOnClickListener {
            // Order matters: the success notice and RESULT_OK are set before dismiss(), so a
            // dismiss listener that finishes the host activity returns that result.
            GoogleRechargeObservable.getInstance().notifyGoogleRechargeSuccess()
            activity?.setResult(Activity.RESULT_OK)
            dismiss()
        }

        binding.cancel.setOnClickListener {
            dismiss()
        }
    }
}
