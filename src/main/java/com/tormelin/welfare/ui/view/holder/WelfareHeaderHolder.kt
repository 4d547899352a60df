/*
 * Drives the top header of the welfare page: the back and expand buttons, the coin, gift card and
 * point counters, a countdown strip and the background image, all taken from one layout binding.
 * Construction lays out the views, wires the clicks and applies the light skin. setPageHeader then
 * stores a header value, re-skins only when its colour or image changes, and calls refresh to fill
 * the counters and start or hide the countdown. Clicks and the end of the countdown go out through
 * the one HeaderListener given to setListener.
 */
package com.tormelin.welfare.ui.view.holder

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import com.tormelin.commonlib.common.DrawableUtils
import com.tormelin.welfare.R
import com.tormelin.welfare.data.WelfarePageHeaderVo
import com.tormelin.welfare.databinding.FragmentWelfareLayoutBinding
import com.tormelin.welfare.ui.topskin.TopSkin
import welfare.sign.WelfareFacade

/**
 * The expanded flag is fixed for the holder's lifetime and decides three things: whether the top
 * back icon shows, which icon the second button gets, and whether either button reports a back
 * click or an expand click.
 */
class WelfareHeaderHolder(
    viewbind: FragmentWelfareLayoutBinding,
    private val expanded: Boolean = false,
) {

    /**
     * Used to load every drawable that applySkin and applyLayout tint.
     */
    private val context: Context = viewbind.root.context

    // 返回键
    private val backItemImgTop: ImageView = viewbind.backItemImgTop

    // 问题icon
    private val questionImgTop: ImageView = viewbind.questionImgTop

    // 标题
    private val titleTv: TextView = viewbind.titleTv

    // 倒计时触发按钮背景
    private val cdvBgView: View = viewbind.cdvBgView

    // 倒计时触发按钮箭头
    private val pointArrowCdvImg: ImageView = viewbind.pointArrowCdvImg

    // 倒计时区域组
    private val cdvViewGroup: Group = viewbind.cdvViewGroup

    // 顶部图片背景
    private val topBgView: ImageView = viewbind.topBgView

    // 倒计时
    private val countDownView = CountDownDisplay(viewbind.pointCdv)

    // 返回/展开键
    private val backTopItemImg: ImageView = viewbind.backTopItemImg

    // top 皮肤
    private var skin: TopSkin = TopSkin.DARK

    // 金币
    private val coinTv: TextView = viewbind.coinTv
    private val coinLabel: TextView = viewbind.coinLabel
    private val coinArrowIm: ImageView = viewbind.coinArrowIm
    private val coinGroup: ConstraintLayout = viewbind.coinGroup

    // 礼品卡
    private val giftTv: TextView = viewbind.giftTv
    private val giftLabel: TextView = viewbind.giftLabel
    private val giftArrowIm: ImageView = viewbind.giftArrowIm
    private val giftGroup: ConstraintLayout = viewbind.giftGroup

    // 积分
    private val pointTv: TextView = viewbind.pointTv
    private val pointLabel: TextView = viewbind.pointLabel
    private val pointArrowIm: ImageView = viewbind.pointArrowIm
    private val pointGroup: ConstraintLayout = viewbind.pointGroup

    // --------------------------------
    // 页面数据
    // --------------------------------
    private var pageHeader: WelfarePageHeaderVo? = null

    /**
     * Stays null until setListener is called, so any click or countdown end before then is dropped
     * silently.
     */
    private var listener: HeaderListener? = null

    /**
     * The order matters only in that applySkin runs with its default argument, so the DARK value
     * given to the skin field above is replaced by LIGHT before any header arrives.
     */
    init {
        applyLayout()
        bindClickListeners()
        applySkin() // 初始化应用默认皮肤
    }

    /**
     * 初始化基础布局和视觉效果
     */
    private fun applyLayout() {
        // 仅在展开模式下显示返回键
        if (expanded) {
            backItemImgTop.visibility = View.VISIBLE
        } else {
            // INVISIBLE rather than GONE keeps the icon's space in the constraint layout, so the
            // title and other views do not shift between the two modes.
            backItemImgTop.visibility = View.INVISIBLE
        }

        // A. 倒计时组件样式设置
        val size = WelfareFacade.dpToPx(11f)
        // The same pixel value goes in as both arguments of setSize, and the numbers and dividers
        // share the warnDark colour.
        countDownView.apply {
            setBackgroundDrawable(null)
            setSize(size, size)
            setNumberColor(WelfareFacade.config.warnDark)
            setNumberTextSize(WelfareFacade.spToPx(9f).toFloat())
            setDividerTextSize(WelfareFacade.spToPx(7f).toFloat())
            setDividerColor(WelfareFacade.config.warnDark)
        }

        // B. 背景渐变色
        val radius = WelfareFacade.dpToPx(8f).toFloat()
        cdvBgView.background =
            DrawableUtils.createGradient(
                cdvBgView.context,
                WelfareFacade.config.gradientColors3,
                GradientDrawable.Orientation.LEFT_RIGHT
            ).apply {
                // In GradientDrawable's corner order the eight values are x/y pairs for top-left,
                // top-right, bottom-right and bottom-left. The last pair is 0, so only the
                // bottom-left corner of the strip stays square.
                cornerRadii = DrawableUtils.normalizeRadii(
                    floatArrayOf(
                        radius,
                        radius,
                        radius,
                        radius,
                        radius,
                        radius,
                        0f,
                        0f,
                    )
                )
            }

        // C. 箭头图标染色
        pointArrowCdvImg.setImageDrawable(
            DrawableUtils.tintDrawable(
                WelfareFacade.config.greyBrown,
                context.getDrawable(R.drawable.welfare_user_item_arrow_icon)
            )
        )

        // D. 点击事件
        cdvBgView.setOnClickListener { view ->
            val pageHeader = pageHeader ?: return@setOnClickListener
            // Before any header is set the strip ignores taps. After that, the listener gets the
            // countdown's remaining time along with the header stored at the moment of the tap.
            listener?.onHeaderClick(countDownView.getRemainingTime(), pageHeader)
        }
    }

    private fun hideCoinTip(hide: Boolean) {
    }

    private fun updateTip(view: View, tip: String, visible: Boolean) {
    }

    private fun hideGiftTip(hide: Boolean) {
    }

    private fun hidePointTip(hide: Boolean) {
    }

    /**
     * 绑定所有点击监听器
     */
    private fun bindClickListeners() {
        // 返回/展开按钮
        val clickListener = View.OnClickListener { view ->
            if (view == null) {
                return@OnClickListener
            }
            // A click for which WelfareFacade.checkCondition returns false for this view id, with
            // 1000 as its second argument, does nothing.
            if (!WelfareFacade.checkCondition(view.id, 1000)) {
                return@OnClickListener
            }
            // Both top buttons share this one listener, so the expanded flag alone decides which
            // callback fires.
            if (expanded) {
                listener?.onBackClick()
            } else {
                listener?.onExpandClick()
            }
        }
        backItemImgTop.setOnClickListener(clickListener)
        backTopItemImg.setOnClickListener(clickListener)

        // 功能组（金币、礼品、积分）
        coinGroup.setOnClickListener {
            hideCoinTip(false)
            // With no header yet, the action passed on is null.
            WelfareFacade.openWelfareFromView(it, pageHeader?.coinNdAction)
        }

        giftGroup.setOnClickListener {
            hideGiftTip(false)
            WelfareFacade.openWelfareFromView(it, pageHeader?.giftNdAction)
        }

        pointGroup.setOnClickListener {
            hidePointTip(false)
            WelfareFacade.openWelfareFromView(it, pageHeader?.pointNdAction)
        }
    }

    fun refresh() {
        // This does nothing until a non-null header has been stored. A later null header also
        // leaves the old counters and countdown in place.
        val ctx = pageHeader ?: return
        // 刷新头部信息
        coinTv.text = ctx.coin.toString()
        giftTv.text = ctx.gift.toString()
        pointTv.text = ctx.point.toString()

        // 刷新限时福利倒计时
        // 如果设置完成之后倒计时还有时间，则显示，否则不显示
        if (ctx.countDownEndTime - System.currentTimeMillis() > 0) {
            cdvViewGroup.visibility = View.VISIBLE
            // Each refresh restarts the countdown with a new callback, and when it ends the
            // listener's onCountDownEnd is called.
            countDownView.start(ctx.countDownEndTime - System.currentTimeMillis(),
                object : CountDownDisplay.EndCallback {
                    override fun onEnd() {
                        listener?.onCountDownEnd()
                    }
                })
        } else {
            cdvViewGroup.visibility = View.GONE
        }
    }

    fun showTips() {
        hideCoinTip(true)
        hideGiftTip(true)
        hidePointTip(true)
    }

    /**
     * TOP 区域视觉更新（ImageView + 文本 + 箭头）
     */
    fun applySkin(skin: TopSkin = TopSkin.LIGHT) {
        this.skin = skin
        questionImgTop.setImageDrawable(
            DrawableUtils.tintDrawable(
                skin.topImgColor,
                context.getDrawable(R.drawable.welfare_top_question_icon)
            )
        )
        backItemImgTop.setImageDrawable(
            DrawableUtils.tintDrawable(
                skin.topImgColor,
                context.getDrawable(R.drawable.welfare_top_back_icon)
            )
        )
        // 根据是否为可扩展布局，设置不同的图标
        if (expanded) {
            // The expanded layout uses the same back icon as the top back button, but tinted with
            // topEXtendColor instead of topImgColor.
            backTopItemImg.setImageDrawable(
                DrawableUtils.tintDrawable(
                    skin.topEXtendColor,
                    context.getDrawable(R.drawable.welfare_top_back_icon)
                )
            )
        } else {
            backTopItemImg.setImageDrawable(
                DrawableUtils.tintDrawable(
                    skin.topEXtendColor,
                    context.getDrawable(R.drawable.welfare_top_expand_icon)
                )
            )
        }

        titleTv.setTextColor(skin.titleColor)

        // 1. 数字颜色 (Text)
        for (item in listOf(coinTv, giftTv, pointTv)) {
            item.setTextColor(skin.itemTitleColor)
        }

        // 2. 标签颜色 (Label)
        for (item in listOf(coinLabel, giftLabel, pointLabel)) {
            item.setTextColor(skin.itemSubTitleColor)
        }

        // 3. 箭头图标 (ImageView)
        for (item in listOf(coinArrowIm, giftArrowIm, pointArrowIm)) {
            item.setImageDrawable(
                DrawableUtils.tintDrawable(
                    skin.itemArrowColor,
                    context.getDrawable(R.drawable.welfare_user_item_arrow_icon_1)
                )
            )
        }
    }

    fun setPageHeader(header: WelfarePageHeaderVo?) {
        header?.let {
            // Re-skinning is skipped only when a header is already stored, the subjectColor
            // matches, and the background image strings are equal with case counted. Because of
            // the String? form of equals, two null images also count as equal.
            if (pageHeader != null &&
                pageHeader?.subjectColor == header.subjectColor &&
                pageHeader?.backgroundImage.equals(header.backgroundImage, false)
            ) {
                // 色调相同
            } else {
                // Example: a subjectColor of 0 selects LIGHT, while 1 or any other value selects
                // DARK. The background image is reloaded together with the skin.
                applySkin(if (header.subjectColor == 0) TopSkin.LIGHT else TopSkin.DARK)
                WelfareFacade.loadImageDefault(topBgView, header.backgroundImage)
            }
        }

        // A null header is stored too, so it clears the value used by the click handlers and by
        // getPageHeader.
        pageHeader = header
        refresh()
    }

    fun getPageHeader(): WelfarePageHeaderVo? = pageHeader

    fun setListener(listener: HeaderListener?) {
        this.listener = listener
    }

    fun getListener(): HeaderListener? = listener

    /**
     * Every callback runs from a click handler or from the countdown's end callback set up in
     * refresh.
     */
    interface HeaderListener {
        fun onBackClick()

        fun onExpandClick()

        fun onHeaderClick(remainingTime: Long, ctx: WelfarePageHeaderVo)

        fun onCountDownEnd()
    }
}
