/*
 * Shows a rule text in a popup that neither the back key nor outside touches close, with a white
 * 18dp rounded background, a grey-tinted close icon that dismisses it and a scrollable content
 * view.
 */
package com.tormelin.welfare.ui.dialog

import android.graphics.Color
import android.text.method.ScrollingMovementMethod
import android.view.View
import com.tormelin.commonlib.common.DrawableUtils
import com.tormelin.welfare.R
import com.tormelin.welfare.databinding.WelfareGiftRuleDialogBinding
import welfare.sign.WelfareFacade

class WelfareRuleDialog : BaseDialogFragment{

    lateinit var layoutBinding : WelfareGiftRuleDialogBinding

    val rule : String
    /**
     * Gives an empty rule, so bindView keeps whatever text the layout's content view already
     * holds.
     */
    constructor() : this("")

    constructor(rule:String) : super(){
        this.rule = rule
    }

    override fun getLayoutRes(): Int {
        return R.layout.welfare_gift_rule_dialog
    }

    override fun bindView(view: View?) {
        if(view == null){
            return
        }
        layoutBinding = WelfareGiftRuleDialogBinding.bind(view)

        dialog?.window?.setDimAmount(0.85f)
        isCancelable = false

        layoutBinding.close.setImageDrawable(
            DrawableUtils.tintDrawableFromResource(
                activity,
                Color.parseColor("#CCCCCC"),
                R.drawable.welfare_sign_dialog_close)
        )
        layoutBinding.root.background = DrawableUtils.createRoundRect(requireContext(), Color.WHITE, WelfareFacade.dpToPx(18f))
        if (!rule.isNullOrEmpty()) {
            layoutBinding.content.text = rule
        }
        // Together with isCancelable = false, this leaves the close icon as the only way this code
        // dismisses the dialog.
        setCancelOnOutsideTouch(false)
        layoutBinding.close.setOnClickListener {
            dismissAllowingStateLoss()
        }

        // Lets the content TextView scroll when the rule is longer than its visible height.
        layoutBinding.content.movementMethod = ScrollingMovementMethod.getInstance()
    }
}
