/*
 * Shows a task step's outcome in a popup that the back key cannot dismiss. The popup has a title,
 * a row per reward, an optional tip and a pulsing OK button. Data arrives through the constructor
 * or showResult. showResult builds the reward rows, fills them and styles the button in one of
 * three ways, chosen by adsType and isShowWatchIcon. Tapping OK does one of three things: it hands
 * an ad request to the fragment stub, dismisses the popup, or asks the view model to bind the
 * reward. Ad exposure is reported automatically on each resume and again after an ad tap.
 */
package com.tormelin.welfare.ui.dialog

import android.graphics.Color
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.util.TypedValue
import android.view.View
import androidx.core.graphics.toColorInt
import app.welfare.callback.AdParamsBuilder
import com.tormelin.analytics.AnalyticsConstants
import com.tormelin.analytics.ExposureTracker
import com.tormelin.analytics.ReadElementAnalytics
import com.tormelin.commonlib.common.ColorUtils
import com.tormelin.commonlib.common.DrawableUtils
import com.tormelin.commonlib.taghandler.ScalableImageSpan
import com.tormelin.commonlib.view.TextSpanHelper
import com.tormelin.frame.UiTasks
import com.tormelin.welfare.R
import com.tormelin.welfare.data.RewardPopupItemVo
import com.tormelin.welfare.data.TaskResultWrapper
import com.tormelin.welfare.databinding.WelfareMakeUpPopLayoutBinding
import com.tormelin.welfare.databinding.WelfareSignDialogMakeUpRewardListItemBinding
import com.tormelin.welfare.ui.WelfareFragmentStub
import com.tormelin.welfare.viewmodel.WelfareViewModel
import welfare.sign.WelfareFacade

class TaskStepResultDialog : BaseDialogFragment {

    /**
     * Assigned in bindView; showResult, trackAdView and reportAdShow all read it, so they must run
     * only after the view is bound.
     */
    private lateinit var layoutBind: WelfareMakeUpPopLayoutBinding

    private val rewardListBuilder = RewardRowBuilder()
    /**
     * Created by rewardListBuilder.layoutRewards for the current reward count, then filled in
     * order by bindRewardItems.
     */
    private val rewardItemBindings = ArrayList<WelfareSignDialogMakeUpRewardListItemBinding>()
    /**
     * Started on the OK button at the end of showResult and cancelled in onDestroyView before the
     * view goes away.
     */
    private val okButtonAnimator = ShineAnimHelper()

    var taskResult: TaskResultWrapper? = null
    var viewModel: WelfareViewModel? = null
    var fragmentStub: WelfareFragmentStub? = null

    /**
     * With this constructor all three fields stay null unless set, so bindView ends in
     * showResult(null), which dismisses the dialog.
     */
    constructor() : super()

    constructor(
        data: TaskResultWrapper,
        viewModel: WelfareViewModel,
        welfareFragmentStub: WelfareFragmentStub
    ) : this() {
        this.taskResult = data
        this.viewModel = viewModel
        this.fragmentStub = welfareFragmentStub
    }

    override fun getLayoutRes(): Int {
        return R.layout.welfare_make_up_pop_layout
    }

    override fun bindView(view: View?) {
        if (view == null) {
            return
        }

        layoutBind = WelfareMakeUpPopLayoutBinding.bind(view)

        layoutBind.close.setImageDrawable(
            DrawableUtils.tintDrawableFromResource(
                activity,
                Color.parseColor("#CCCCCC"),
                R.drawable.welfare_sign_dialog_close
            )
        )

        dialog?.window?.setDimAmount(0.8611111f)
        // The back key does not cancel the dialog; in this code only the close icon and the OK
        // paths dismiss it.
        isCancelable = false

        layoutBind.root.setBackgroundResource(R.drawable.bg_ffffff_18)

        layoutBind.okBtn.apply {
            val subjectColor = WelfareFacade.config.accentRed

            val enableDrawable = DrawableUtils.createRoundRect(
                context,
                subjectColor,
                WelfareFacade.dpToPx(22f)
            )
            val disableDrawable = DrawableUtils.createRoundRect(
                context,
                "#f2f2f2".toColorInt(),
                WelfareFacade.dpToPx(22f)
            )

            // When enabled, the button uses the accent red with white text; when disabled, light
            // grey with grey text; both have a 22dp corner radius.
            background = DrawableUtils.createEnabledStateDrawable(
                disableDrawable,
                enableDrawable
            )
            setTextColor(
                ColorUtils.enabledColors(
                    "#aaaaaa".toColorInt(),
                    Color.WHITE
                )
            )
        }

        layoutBind.close.setOnClickListener {
            dismissAllowingStateLoss()
        }

        layoutBind.okBtn.setOnClickListener {
            // Returns without acting when WelfareFacade.checkCondition rejects this view id with
            // 1000.
            if (!WelfareFacade.checkCondition(it.id, 1000)) {
                return@setOnClickListener
            }

            // adsType 1 passes the view and AdParamsBuilder parameters to the fragment stub and
            // reports a tap exposure. A null or empty adHref only dismisses. Otherwise the view
            // model binds the reward with the link, task id, task type, data type and game id.
            if (taskResult?.data?.rewardPopup?.adsType == 1) {
                fragmentStub?.handleItemClick(
                    it,
                    AdParamsBuilder.buildParams(taskResult)
                )

                // 弹窗按钮展示广告，埋点
                reportAdShow(false)
            } else if (taskResult?.data?.rewardPopup?.adHref.isNullOrEmpty()) {
                dismissAllowingStateLoss()
            } else {
                viewModel?.bindTaskReward(
                    it,
                    taskResult?.data?.rewardPopup?.adHref,
                    taskResult?.taskId!!,
                    taskResult?.taskType!!,
                    taskResult?.data?.dataType!!,
                    taskResult?.data?.gameId
                )
            }
        }

        showResult(taskResult)
    }

    override fun onDestroyView() {
        okButtonAnimator.cancelAnimations()
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()
        // Exposure is reported on every resume, posted through UiTasks rather than run inline.
        UiTasks.post {
            trackAdView()
        }
    }

    /**
     * adsType 1 reports an automatic exposure via reportAdShow(true); any other popup registers
     * the root view with ExposureTracker, keyed by adHref, which may be null.
     */
    private fun trackAdView() {
        if (taskResult?.data?.rewardPopup?.adsType == 1) {
            reportAdShow(true)
        } else {
            ExposureTracker.onExposure(
                layoutBind.root,
                taskResult?.data?.rewardPopup?.adHref
            )
        }
    }

    /**
     * A null result dismisses at once. Otherwise taskResult is replaced first, because
     * bindRewardItems reads the rewards from that field rather than from the argument.
     */
    fun showResult(result: TaskResultWrapper?) {
        if (result == null) {
            dismissAllowingStateLoss()
            return
        }

        taskResult = result

        // A null rewardPopup lays out zero rows and leaves the title, tip and button text
        // unchanged.
        val rewardPopup = result.data.rewardPopup

        // 奖励列表布局
        rewardListBuilder.layoutRewards(
            rewardPopup?.rewards?.size ?: 0,
            rewardItemBindings,
            layoutInflater,
            layoutBind.rewardListGroup,
            layoutBind.rewardListFlow
        )

        bindRewardItems()

        layoutBind.apply {
            rewardPopup?.also {
                titleTv.text = it.title

                subTitleTv.visibility = View.GONE
                makeUpTipTv.text = it.tipText
                // In ad mode the tip is drawn inside the button, so this separate tip line is
                // hidden whenever adsType is 1.
                makeUpTipTv.visibility =
                    if (!it.tipText.isNullOrEmpty() && it.adsType != 1)
                        View.VISIBLE
                    else
                        View.GONE

                if (it.adsType == 1) {
                    // 广告按钮样式：左侧图标 + 按钮文案，可附带提示文字
                    layoutBind.apply {
                        okBtn.setTextSize(TypedValue.COMPLEX_UNIT_PX, WelfareFacade.spToPx(14f).toFloat())
                        // "<left_img>" is 10 characters, so setSpan(0, 10) replaces exactly that
                        // placeholder with the icon. For example, "<left_img> Go" shows the icon,
                        // a space, then Go.
                        val combinedText = SpannableString("<left_img> " + it.btnText)

                        val adIcon =
                            root.context.getDrawable(R.drawable.welfare_browse_third_page_btn_icon_dialog)
                        adIcon?.setBounds(
                            0,
                            0,
                            WelfareFacade.dpToPx(13f),
                            WelfareFacade.dpToPx(13f)
                        )
                        val imageSpan = ScalableImageSpan(adIcon)
                        imageSpan.setVerticalOffset(WelfareFacade.dpToPx(0.5f).toFloat())
                        combinedText.setSpan(imageSpan, 0, 10, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

                        val finalSpannable = SpannableStringBuilder()
                        finalSpannable.append(combinedText)
                        // A non-empty tip goes on a second line inside the button, in translucent
                        // white at 0.75 of the 14sp button text size.
                        if (!it.tipText.isNullOrEmpty()) {
                            finalSpannable.append("\n")
                            val smallSpanStyle = TextSpanHelper.SpanStyle()
                            smallSpanStyle.textColor = "#ccffffff".toColorInt()
                            smallSpanStyle.relativeSize = 0.75f
                            val smallSpanText = TextSpanHelper.applySpans(it.tipText, null, smallSpanStyle, -1)
                            finalSpannable.append(smallSpanText)
                        }
                        okBtn.text = finalSpannable
                    }
                } else if (result.isShowWatchIcon) {
                    // A null or empty btnText leaves the button text as it was.
                    if (!it.btnText.isNullOrEmpty()) {
                        val combinedText = SpannableString("<left_img> " + it.btnText)

                        val adIcon = DrawableUtils.tintDrawable(
                            Color.WHITE,
                            activity?.getDrawable(R.drawable.welfare_watch_ad_btn_icon)
                        )
                        WelfareFacade.dpToPx(1f)
                        adIcon?.setBounds(
                            0,
                            0,
                            WelfareFacade.dpToPx(19f),
                            WelfareFacade.dpToPx(14f)
                        )
                        val span = ScalableImageSpan(adIcon)
                        // Same 10-character placeholder replacement as the ad style, but with a
                        // white-tinted 19dp by 14dp watch icon.
                        combinedText.setSpan(span, 0, 10, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                        okBtn.text = combinedText
                    }
                } else {
                    okBtn.text = it.btnText
                }
            }

            // The button is always enabled (adsType 1 opens an ad, a link is followed, and without
            // a link a tap dismisses the dialog), so the pulse always starts.
            okButtonAnimator.startScalePulse(okBtn)
        }
    }

    /**
     * Fills each prepared row from the reward at the same index. More bindings than rewards would
     * throw, so the count passed to layoutRewards must match rewards.size. A null rewards list
     * leaves the rows untouched.
     */
    private fun bindRewardItems() {
        var index = 0
        for (itemBinding in rewardItemBindings) {
            val rewards = taskResult?.data?.rewardPopup?.rewards
            if (rewards != null) {
                val item: RewardPopupItemVo = rewards[index]
                WelfareFacade.loadImageDefault(itemBinding.icon, item.img)
                itemBinding.nameTv.text = item.rewardText
            }
            index++
        }
    }

    /**
     * isAutoExposure is true for the report made on resume and false for the one after an OK tap;
     * the payload is the popup's sensorsData under the third-party page entry position id.
     */
    private fun reportAdShow(isAutoExposure: Boolean) {
        ReadElementAnalytics.reportOperationPositionViewChecked(
            layoutBind.root, null, 0, null,
            taskResult?.data?.rewardPopup?.sensorsData,
            AnalyticsConstants.THIRD_PARTY_PAGE_ENTRY.positionId,
            isAutoExposure,
            true
        )
    }
}
