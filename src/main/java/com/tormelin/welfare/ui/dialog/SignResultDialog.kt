/*
 * Shows the rewards from a sign-in as a short toast-style dialog that closes itself. bindView
 * inflates the binding, gives it a rounded translucent background and spreads up to five rewards
 * over two rows of item holders; any holder left empty is hidden. A coroutine started in bindView
 * dismisses the dialog, and onDestroyView cancels it. The holders and row views are lazy and read
 * layoutBinding, so they must not be touched before bindView assigns it.
 */
package com.tormelin.welfare.ui.dialog

import android.graphics.Color
import android.view.View
import android.view.WindowManager
import androidx.constraintlayout.helper.widget.Flow
import androidx.lifecycle.coroutineScope
import com.tormelin.commonlib.common.DrawableUtils
import com.tormelin.welfare.R
import com.tormelin.welfare.data.WelfareSignRewardInfoVo
import com.tormelin.welfare.databinding.WelfareSignGainItemLayoutBinding
import com.tormelin.welfare.databinding.WelfareSignGainToastLayoutBinding
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import welfare.sign.WelfareFacade

class SignResultDialog(val list: ArrayList<WelfareSignRewardInfoVo> = ArrayList()) :
    BaseDialogFragment() {

    /**
     * onStart runs once the dialog and its window exist, so this is where their window attributes
     * can be changed.
     */
    override fun onStart() {
        super.onStart()
        dialog!!.window!!
            .let {
                val attributes = it.attributes
                // Clears only the dim flag and keeps every other flag, so the screen behind the
                // toast is not darkened.
                attributes.flags = attributes.flags.and(WindowManager.LayoutParams.FLAG_DIM_BEHIND.inv())
                it.attributes = attributes
            }
    }

    override fun getLayoutRes(): Int {
        return R.layout.welfare_sign_gain_toast_layout
    }

    override fun bindView(view: View?) {
        // With no view there is nothing to bind, so the dialog closes before any lazy holder is
        // created.
        if (view == null) {
            dismissAllowingStateLoss()
            return
        }
        layoutBinding = WelfareSignGainToastLayoutBinding.bind(view)
        setCancelOnOutsideTouch(false)
        setDismissOnBack(false)
        // Translucent black with a 10dp corner radius.
        layoutBinding.root.background = DrawableUtils.createRoundRect(
            layoutBinding.root.context, Color.parseColor("#d9000000"), WelfareFacade.dpToPx(10f)
        )

        val num1ItemList = listOf(num1Holder, num2Holder, num3Holder)
        val num2ItemList = listOf(num4Holder, num5Holder)
        // One row is enough for up to three rewards, so the top row is hidden.
        if (list.size <= 3) {
            lineTop.visibility = View.GONE
            lineBottom.visibility = View.VISIBLE
            val num1Size = list.size
            num1ItemList.forEachIndexed { index, rewardItemHolder ->
                if (index < num1Size) {
                    rewardItemHolder.bindReward(list[index])
                } else {
                    rewardItemHolder.hide()
                }
            }
        } else {
            lineTop.visibility = View.VISIBLE
            lineBottom.visibility = View.VISIBLE
            // At most five rewards are shown. For example, with 4 rewards, items 0 and 1 go to
            // num4 and num5, and items 2 and 3 go to num1 and num2, so num3 is hidden. With 7
            // rewards, items 5 and 6 are dropped.
            val take = if (list.size == 4) {
                4
            } else {
                5
            }
            // The first two rewards go to the last two holders, the rest to the first three.
            val num2SubList = list.subList(0, 2)
            val num1SubList = list.subList(2, take)
            num1ItemList.forEachIndexed { index, holder ->
                if (index < num1SubList.size) {
                    holder.bindReward(num1SubList[index])
                } else {
                    holder.hide()
                }
            }
            num2ItemList.forEachIndexed { index, holder ->
                if (index < num2SubList.size) {
                    holder.bindReward(num2SubList[index])
                } else {
                    holder.hide()
                }
            }
        }

        // Dismiss automatically after two seconds.
        job = activity?.lifecycle?.coroutineScope?.launch {
            delay(2000)
            dismissAllowingStateLoss()
        }
    }

    override fun onDestroyView() {
        // Cancels a pending auto-dismiss so it cannot fire after the view has been destroyed.
        job?.cancel()
        super.onDestroyView()
    }

    lateinit var layoutBinding: WelfareSignGainToastLayoutBinding
    val num1Holder: RewardItemHolder by lazy { RewardItemHolder(layoutBinding.num1) }
    val num2Holder: RewardItemHolder by lazy { RewardItemHolder(layoutBinding.num2) }
    val num3Holder: RewardItemHolder by lazy { RewardItemHolder(layoutBinding.num3) }
    val num4Holder: RewardItemHolder by lazy { RewardItemHolder(layoutBinding.num4) }
    val num5Holder: RewardItemHolder by lazy { RewardItemHolder(layoutBinding.num5) }
    val lineTop: Flow by lazy { layoutBinding.lineTop }
    val lineBottom: Flow by lazy { layoutBinding.lineBottom }
    var job: Job? = null

    /**
     * Wraps one reward item view, which shows an icon and a title.
     */
    class RewardItemHolder(val layoutBind: WelfareSignGainItemLayoutBinding) {
        fun bindReward(reward: WelfareSignRewardInfoVo?) {
            // A null reward leaves the item showing whatever it had before.
            if (reward == null) {
                return
            }
            val iconDialogImg = layoutBind.iconImg
            WelfareFacade.loadImageDefault(iconDialogImg, reward.img)
            layoutBind.nameTv.text = reward.title
        }

        fun hide() {
            // GONE also drops the item from its row's layout, so the remaining items close up the
            // gap.
            layoutBind.root.visibility = View.GONE
        }
    }
}
