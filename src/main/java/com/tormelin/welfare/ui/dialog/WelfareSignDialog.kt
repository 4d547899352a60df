/*
 * Renders a WelfareSignDto as a sign-in popup with reward cards, an optional gift-pack row, title
 * texts and one action button whose behaviour depends on btnInfo.btnType. initView has to bind
 * layoutBind before onBind, bindRewards or updateSignButton run, because layoutBind is lateinit
 * and reading it earlier throws. onBind picks which reward list to show and builds the button
 * label from spans. onShow posts updateSignButton, which reports exposure and starts or pauses the
 * button shine, and onDismissed cancels that animation. Clicks go to viewModel, to closeListener
 * or to welfareFragmentStub, depending on the button type.
 */
package com.tormelin.welfare.ui.dialog

import android.app.Activity
import android.graphics.Color
import android.graphics.Outline
import android.os.Looper
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.view.View
import android.view.ViewOutlineProvider
import androidx.fragment.app.FragmentActivity
import app.welfare.callback.AdParamsBuilder
import com.tormelin.analytics.AnalyticsConstants
import com.tormelin.analytics.ExposureTracker
import com.tormelin.analytics.ReadElementAnalytics
import com.tormelin.commonlib.common.ColorUtils
import com.tormelin.commonlib.common.DrawableUtils
import com.tormelin.commonlib.taghandler.ScalableImageSpan
import com.tormelin.commonlib.view.TextSpanHelper
import com.tormelin.frame.UiTasks
import com.tormelin.frame.inflate.ViewHolderBase
import com.tormelin.welfare.R
import com.tormelin.welfare.data.WelfareSignRewardInfoVo
import com.tormelin.welfare.databinding.WelfareSignGainItemLayout715Binding
import com.tormelin.welfare.databinding.WelfareSignPopLayoutBinding
import com.tormelin.welfare.ui.WelfareFragmentStub
import com.tormelin.welfare.viewmodel.WelfareViewModel
import com.tormelin.frameutil.FormatUtils as TextUtil
import welfare.sign.WelfareFacade
import welfare.sign2.WelfareSignDto

/**
 * 签到弹窗
 */
class WelfareSignDialog(
    val activity: FragmentActivity,
    val welfareFragmentStub: WelfareFragmentStub,
) : ViewHolderBase<WelfareSignDto>(activity, R.layout.welfare_sign_pop_layout) {

    /**
     * Not set in this class; while it is null, every viewModel?. call in the click handler is
     * skipped, so button types 1, 3 and 0/2 with rewardText do nothing.
     */
    var viewModel: WelfareViewModel? = null
    lateinit var layoutBind: WelfareSignPopLayoutBinding

    var sourceTag: String? = ""

    /**
     * 奖励卡片绑定器
     */
    private val rewardItemBinder = SignRewardFlowLayout()

    /**
     * 获取到的奖励卡片列表
     */
    private val gainItemBindings = ArrayList<WelfareSignGainItemLayout715Binding>()

    /**
     * 按钮动画管理类
     */
    private val btnAnimator = ShineAnimHelper()

    /**
     * Clips btnGroup to a rounded rectangle covering the whole view with a 22dp corner radius.
     * This works together with clipToOutline in initView.
     */
    class RoundOutlineProvider : ViewOutlineProvider() {
        override fun getOutline(view: View?, outline: Outline?) {
            outline?.setRoundRect(0, 0, view!!.width, view.height, WelfareFacade.dpToPx(22f).toFloat())
        }
    }

    override fun initView(view: View) {
        // Returning here leaves layoutBind uninitialized, so any later onBind or onShow that reads
        // it will throw.
        if (data == null) {
            return
        }

        //绑定xml布局
        layoutBind = WelfareSignPopLayoutBinding.bind(view)

        layoutBind.verticalLine.setImageResource(WelfareFacade.config.makeUpArrowRes)
        layoutBind.topBg.setImageResource(WelfareFacade.config.topBgRes)

        //关闭按钮
        layoutBind.closeImg.setImageDrawable(
            DrawableUtils.tintDrawableFromResource(
                activity,
                WelfareFacade.config.subtleColor,
                R.drawable.welfare_sign_dialog_close
            )
        )

        //签到按钮背景
        layoutBind.btnGroup.clipToOutline = true
        // The state backgrounds below are built with radius 0; the rounded corners come only from
        // this outline clip.
        layoutBind.btnGroup.outlineProvider = RoundOutlineProvider()
        // Combines a light grey and an accentRed round-rect into one drawable that switches on the
        // enabled state, so disabling btnGroup changes its colour.
        DrawableUtils.createRoundRect(
            layoutBind.btnGroup.context,
            WelfareFacade.config.accentRed,
            0
        ).let { btnDrawable ->
            layoutBind.btnGroup.background = DrawableUtils.createEnabledStateDrawable(
                DrawableUtils.createRoundRect(
                    layoutBind.btnGroup.context,
                    Color.parseColor("#f2f2f2"),
                    0
                ), btnDrawable
            )
        }
        // Text colours also follow the enabled state: grey (#aaaaaa) and white.
        layoutBind.signBtn.setTextColor(
            ColorUtils.enabledColors(
                Color.parseColor("#aaaaaa"),
                Color.WHITE
            )
        )

        //礼包文本
        layoutBind.signPackGiftTv.setTextColor(WelfareFacade.config.darkRed2)

        //按钮点击事件
        layoutBind.btnGroup.setOnClickListener {
            // A click goes through only when WelfareFacade.checkCondition accepts this view id
            // with 1000.
            if (!WelfareFacade.checkCondition(it.id, 1000)) {
                return@setOnClickListener
            }
            if (data == null) {
                return@setOnClickListener
            }
            // Dispatches on btnType; any other value, including null, makes the click do nothing.
            when (data?.signInfo?.btnInfo?.btnType) {
                //按钮类型为 签到
                1 -> {
                    viewModel?.requestInitialReward()
                }
                //按钮类型为 打开页面
                0, 2 -> {
                    // With rewardText, hands the clicked view and the text to viewModel.bindView;
                    // without it, the button only closes the dialog.
                    if (!data?.rewardText.isNullOrEmpty()) {
                        viewModel?.bindView(it, data?.rewardText)
                    } else {
                        closeListener?.onClose()
                    }
                }
                //按钮类型为 激励广告
                3 -> viewModel?.bindTaskReward(
                    view,
                    data?.signInfo?.btnInfo?.btnLink,
                    (data as WelfareSignDto).taskId,
                    (data as WelfareSignDto).taskType,
                )
                //按钮类型为 浏览三方页面
                4 -> {
                    // Type 4 builds params from signInfo, passes the click to the fragment stub,
                    // then reports the position with needCheckVideoState false.
                    val params = AdParamsBuilder.fromInfo(data!!.signInfo)
                    welfareFragmentStub.handleItemClick(it, params)
                    trackButtonShow(false)
                }
            }
        }

        //关闭按钮事件
        layoutBind.closeImg.setOnClickListener {
            closeListener?.onClose()
        }
    }

    /**
     * Runs after the dialog is shown; it reports exposure for the current button type and decides
     * whether the shine animation runs.
     */
    private fun updateSignButton() {
        // If the dialog is hidden or has no data, the shine pauses and nothing is reported.
        if (!isShowing() || data == null) {
            btnAnimator.pauseAnimation()
            return
        }
        when(data?.signInfo?.btnInfo?.btnType) {
            0, 2 -> {
                //为空时，不曝光
                if (!data?.rewardText.isNullOrEmpty()) {
                    // Types 0 and 2 are reported only when rewardText is non-empty, keyed by that
                    // text.
                    ExposureTracker.onExposure(layoutBind.btnGroup, data?.rewardText)
                }
            }
            3 -> {
                ExposureTracker.onExposure(layoutBind.btnGroup, data?.signInfo?.btnInfo?.btnLink)
            }
            4 -> {
                trackButtonShow(true)
            }
        }
        // Types 1 and 3 always shine; other types shine only with non-empty rewardText. For
        // example, type 4 with empty rewardText pauses, while type 0 with rewardText "x" shines.
        if (data?.signInfo?.btnInfo?.btnType == 1 || data?.signInfo?.btnInfo?.btnType == 3
            || !data?.rewardText.isNullOrEmpty()) {
            btnAnimator.startShine(layoutBind.signBtn, layoutBind.btnHighLight)
        } else {
            btnAnimator.pauseAnimation()
        }
    }

    override fun onShow() {
        super.onShow()
        // Posted rather than called inline, so the update runs after show has finished and only
        // while the activity is still alive.
        UiTasks.postIfActivityAlive(activity) {
            updateSignButton()
        }
    }

    /**
     * 绑定签到数据
     * @param signReward WelfareSignDto
     */
    override fun onBind(view: View?, signReward: WelfareSignDto?) {
        if(signReward == null) {
            return
        }

        //奖励卡片数据绑定
        if(!signReward.rewardInfos.isNullOrEmpty()) {//优先走rewardInfos
            // Rewards come from rewardInfos first, then from autoCheckInRewardList, then from the
            // rewardList of every dateInfos entry marked isToday.
            bindRewards(signReward.rewardInfos)
        } else {
            if(!signReward.signInfo.autoCheckInRewardList.isNullOrEmpty()) {//其次使用自动签到使用的奖励
                bindRewards(signReward.signInfo.autoCheckInRewardList)
            } else {//兜底使用今天的奖励
                signReward.signInfo.dateInfos.forEach { signInfo ->
                    //如果是今天的奖励则，显示到弹窗上
                    if(signInfo.isToday) { bindRewards(signInfo.rewardList) }
                }
            }
        }

        //签到标题
        if(signReward.signInfo.hasSignToday) {//今日已签到
            // Already signed: the title is a fixed string and signInfo.title moves to the subtitle
            // at 14sp. Otherwise title and subTitle are written only when non-empty, so each view
            // keeps its earlier text when its value is empty.
            layoutBind.titleTv.text = activity.getString(R.string.wc_check_in_title)
            layoutBind.subTitleTv.text = TextSpanHelper.applyNumberStyles(context, signReward.signInfo.title, WelfareFacade.config.titleColor, WelfareFacade.spToPx(14f).toFloat(), false, true)
        } else {
            if(!signReward.signInfo.title.isNullOrEmpty()) {
                //顶部签到提示文本
                layoutBind.titleTv.text = TextSpanHelper.applyNumberStyles(context, signReward.signInfo.title, WelfareFacade.config.titleColor, 0f, false, false)
            }
            //签到副标题
            if(!signReward.signInfo.subTitle.isNullOrEmpty()) {
                //签到提示文本
                layoutBind.subTitleTv.text = TextSpanHelper.applyNumberStyles(context, signReward.signInfo.subTitle, WelfareFacade.config.titleColor, WelfareFacade.spToPx(14f).toFloat(), false, true)
            }
        }

        // 签到按钮文字
        var btnText: CharSequence? = activity.getString(R.string.wc_common_btn_confirm)
        // btnTitle is an optional leading icon and btnSubText an optional second line. Both stay
        // empty for type 1, which shows only btnTitle's text.
        var btnTitle: CharSequence? = null
        var btnSubText: CharSequence = ""
        if (signReward.signInfo.btnInfo?.btnType == 1) {
            btnText = signReward.signInfo.btnInfo?.btnTitle
        } else {
            val btnSubTitle = signReward.signInfo.btnInfo?.btnSubTitle
            if (signReward.signInfo.btnInfo?.btnType == 3) {
                // "<left_img>" is 10 characters long, so the span over 0..10 covers the whole
                // placeholder and the image span draws the icon in its place. The same holds for
                // types 4 and reward text.
                btnTitle = SpannableString("<left_img>")
                val drawable =
                    DrawableUtils.tintDrawableFromResource(activity, -1, R.drawable.welfare_watch_ad_btn_icon)
                drawable?.setBounds(0, 0, WelfareFacade.dpToPx(17f), WelfareFacade.dpToPx(13f))
                btnTitle.setSpan(ScalableImageSpan(drawable), 0, 10, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                // For the ad type the main label is btnSubTitle, not btnTitle.
                btnText = btnSubTitle
            } else if (signReward.signInfo.btnInfo?.btnType == 4) { //按钮类型为浏览三方页面
                btnTitle = SpannableString("<left_img>")
                val drawable = context.getDrawable(R.drawable.welfare_browse_third_page_btn_icon_dialog)
                drawable?.setBounds(0, 0, WelfareFacade.dpToPx(14f), WelfareFacade.dpToPx(14f))
                btnTitle.setSpan(ScalableImageSpan(drawable), 0, 10, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                btnText = signReward.signInfo.btnInfo?.btnTitle

                // For type 4 the subtitle becomes a second line at 10sp in #ccffffff, which is
                // white at about 80% alpha.
                if (!btnSubTitle.isNullOrEmpty()) {
                    val sb = SpannableString(btnSubTitle)
                    val gradForeground = ForegroundColorSpan(Color.parseColor("#ccffffff"))
                    val absoluteSizeSpan = AbsoluteSizeSpan(WelfareFacade.spToPx(10f))
                    sb.setSpan(gradForeground, 0, btnSubTitle.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                    sb.setSpan(absoluteSizeSpan, 0, btnSubTitle.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                    btnSubText = sb
                }
            } else if (!signReward.rewardText.isNullOrEmpty()) {
                btnTitle = SpannableString("<left_img>")
                val drawable = activity.getDrawable(R.drawable.welfare_sign_dialog_btn_padding_left)
                drawable?.setBounds(0, 0, WelfareFacade.dpToPx(24f), WelfareFacade.dpToPx(18f))
                btnTitle.setSpan(ScalableImageSpan(drawable), 0, 10, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                btnText = activity.getString(R.string.wc_get_rewards_button)
            }
        }
        // Builds icon, two spaces, formatted text, then a newline and the subtitle. For example,
        // type 4 with title "Go" and subtitle "+50" gives [icon]  Go\n+50.
        val sb = SpannableStringBuilder()
        if (btnTitle != null) {
            sb.append(btnTitle).append("  ")
        }
        sb.append(SpannableString(TextUtil.format(btnText?.toString())))
        if (btnSubText.isNotEmpty()) {
            sb.append("\n")
            sb.append(btnSubText)
        }
        layoutBind.signBtn.text = sb
    }

    /**
     * 绑定奖励卡片数据
     * @param rewardInfos ArrayList<WelfareSignRewardInfoVo>?
     */
    private fun bindRewards(rewardInfos: ArrayList<WelfareSignRewardInfoVo>?) {
        // Asks the flow-layout binder to create or reuse size card bindings in gainItemBindings
        // under signList and listFlow.
        fun updateRewardItem(size: Int) {
            rewardItemBinder.populateRewards(
                size,
                gainItemBindings,
                activity.layoutInflater,
                layoutBind.signList,
                layoutBind.listFlow,
            )
        }

        // Card count is set first; the icon and name for each card are then filled in from
        // normalRewards by index.
        fun updateNormalRewardIcon(normalRewards: List<WelfareSignRewardInfoVo>) {
            updateRewardItem(normalRewards.size)

            //非主线程时切到主线程刷新
            if (Looper.myLooper() != Looper.getMainLooper()) {
                UiTasks.post {
                    // Indexing normalRewards relies on populateRewards leaving no more bindings
                    // than the list has entries; an extra binding would throw
                    // IndexOutOfBoundsException.
                    gainItemBindings.forEachIndexed { index, itemBinding ->
                        val rewardInfo = normalRewards[index]
                        WelfareFacade.loadImageDefault(itemBinding.iconImg, rewardInfo.img)
                        itemBinding.nameTv.text = rewardInfo.title
                    }
                }
            } else {
                gainItemBindings.forEachIndexed { index, itemBinding ->
                    val rewardInfo = normalRewards[index]
                    WelfareFacade.loadImageDefault(itemBinding.iconImg, rewardInfo.img)
                    itemBinding.nameTv.text = rewardInfo.title
                }
            }
        }

        // A null or empty list leaves the current cards and the pack row unchanged.
        if (rewardInfos.isNullOrEmpty()) return

        // Only NORMAL rewards become cards, capped at 4. For example, 6 normal rewards show the
        // first 4, and 0 normal rewards populate zero cards.
        rewardInfos.filter {
            it.rType == WelfareSignRewardInfoVo.RewardType.NORMAL
        }.also { normalRewards ->
            val regularCount = if(normalRewards.size > 4) { 4 } else { normalRewards.size }
            normalRewards.take(regularCount).apply {
                updateNormalRewardIcon(this)
            }
        }

        // Only the first PACK reward is used. The pack row shows only when that reward's title is
        // non-empty; otherwise the row is hidden.
        rewardInfos.filter {
            it.rType == WelfareSignRewardInfoVo.RewardType.PACK
        }.apply {
            if (isNotEmpty() && !this[0].title.isNullOrEmpty()) {
                layoutBind.signPackGroup.visibility = View.VISIBLE
                // Styles the bracketed parts of the pack title, using bold list style and a 27sp
                // size.
                layoutBind.signPackGiftTv.text = TextSpanHelper.bracketStyled(
                    context,
                    this[0].title,
                    0,
                    isStyleColor = false,
                    isListBoldStyle = true,
                    spectSize = WelfareFacade.spToPx(27f)
                )

                if (Looper.myLooper() != Looper.getMainLooper()) {
                    UiTasks.post {
                        WelfareFacade.loadImageDefault(layoutBind.signPackGiftImg, this[0].img)
                    }
                } else {
                    WelfareFacade.loadImageDefault(layoutBind.signPackGiftImg, this[0].img)
                }

            } else {
                layoutBind.signPackGroup.visibility = View.GONE
            }
        }
    }

    /**
     * Reports the third-party-entry position with the sign info's sensorsData. It passes true when
     * called from updateSignButton on show and false when called from the type 4 click.
     */
    private fun trackButtonShow(needCheckVideoState: Boolean) {
        ReadElementAnalytics.reportOperationPositionViewChecked(
            view, null, 0, null,
            this.data?.signInfo?.sensorsData,
            AnalyticsConstants.THIRD_PARTY_PAGE_ENTRY.positionId,
            needCheckVideoState,
            true
        )
    }

    override fun onDismissed() {
        // Stops the shine before the base class finishes dismissing, so no animation keeps running
        // on a dismissed view.
        btnAnimator.cancelAnimations()
        super.onDismissed()
    }
}
