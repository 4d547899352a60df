/*
 * Holds the display and reward data for a browse task page and exposes it through the
 * BrowserTaskItem interface. The two companion factories fill it field by field from a half-screen
 * unlock pop VO or an admob DTO. The interface getters read these same fields under other names,
 * so a caller asking for the button text or icon URL receives the extra parameter or the fire-fly
 * info. HalfScreenBrowserTaskAdapter sends the item's buttonText as its extraParam request value,
 * which for this class is the extraParam field. Both factories create enabled instances.
 */
package com.tormelin.bookread.text.browsertask

import com.tormelin.beandata.response.AdmobAdDto20018
import com.tormelin.bookread.R
import com.tormelin.browsertask.BrowserTaskItem
import com.tormelin.content.response.HalfScreenUnlockPopVo
import com.tormelin.frameutil.FormatUtils

/**
 * 半屏第三页信息
 */
class HalfScreenTaskInfo(private val browseTask: Boolean) : BrowserTaskItem {

    var iconRes = 0

    /**
     * Both texts start empty and are set only by the factories, to formatted resource strings.
     */
    var progressText: CharSequence? = ""
    var completeText: CharSequence? = ""

    /**
     * 浏览文案
     */
    var browsingText: String? = ""

    /**
     * 点击按钮跳转的链接
     */
    var actionLink: String? = ""

    /**
     * 浏览时长（秒）
     */
    var browsingSeconds = 10

    /**
     * 弹窗样式
     */
    var popStyle = false
    // 是否仅是浏览任务页, true 浏览任务页; false 直接跳转第三方
    val isBrowseTask: Boolean
        get() = browseTask

    /**
     * 领取奖励时提交的额外参数
     */
    var extraParam: String? = ""

    /**
     * 传递给神策 SDK使用的数据
     */
    var sensorsData: String? = ""

    var fireFlyInfo: String? = ""

    companion object {
        /**
         * 生成半屏第三页信息
         */
        fun fromPopVo(vo: HalfScreenUnlockPopVo?): HalfScreenTaskInfo? {
            vo ?: return null
            val info = HalfScreenTaskInfo(true)
            info.iconRes = R.drawable.browse_third_page_icon
            info.browsingText = vo.browsingText
            info.progressText =
                FormatUtils.getFormattedString(
                    R.string.halfscreen_watchurl_progress,
                    vo.currentWatchNum
                )
            // The completion text shows how many watches remain. For example, maxWatchNum 5 and
            // currentWatchNum 2 pass 3 to the format string.
            info.completeText =
                FormatUtils.getFormattedString(
                    R.string.halfscreen_watchurl_complete,
                    vo.maxWatchNum - vo.currentWatchNum
                )

            info.actionLink = vo.ndactionLink
            info.browsingSeconds = vo.browsingSeconds
            info.extraParam = vo.extraParam
            info.sensorsData = vo.sensorsData
            info.popStyle = vo.adsType == 5
            info.fireFlyInfo = vo.fireFlyTaskInfo
            return info
        }

        fun fromAdmobAd(admobAdDto: AdmobAdDto20018?): HalfScreenTaskInfo? {
            admobAdDto ?: return null

            // Only showType 3 or 5 produces an info object, and any other value returns null. Of
            // the two, only 5 sets popStyle.
            when (admobAdDto.showType) {
                3, 5-> {}
                else-> {
                    return null
                }
            }

            val info = HalfScreenTaskInfo(true)
            info.iconRes = R.drawable.browse_third_page_icon
            info.browsingText = admobAdDto.browsingText
            info.progressText =
                FormatUtils.getFormattedString(
                    R.string.halfscreen_watchurl_progress,
                    admobAdDto.currentWatchNum
                )
            info.completeText =
                FormatUtils.getFormattedString(
                    R.string.halfscreen_watchurl_complete,
                    admobAdDto.maxWatchNum - admobAdDto.currentWatchNum
                )

            info.actionLink = admobAdDto.ndactionLink
            info.browsingSeconds = admobAdDto.browsingSeconds
            info.extraParam = admobAdDto.extraParam
            info.sensorsData = admobAdDto.sensorsData
            info.popStyle = admobAdDto.showType == 5
            // Unlike fromPopVo, this path replaces a null fireFlyTaskInfo with an empty string.
            info.fireFlyInfo = admobAdDto.fireFlyTaskInfo ?: ""
            return info
        }
    }

    /**
     * Mirrors the constructor flag, which both factories set to true.
     */
    override fun isEnabled(): Boolean = browseTask

    val reportData: String?
        get() = sensorsData

    val isPopupAllowed: Boolean
        get() = popStyle

    /**
     * Priority is the browsing duration in seconds, so an unfilled instance reports 10.
     */
    override fun getPriority(): Int {
        return browsingSeconds
    }

    /**
     * The button text, label and icon URL getters return extraParam, actionLink and fireFlyInfo
     * respectively.
     */
    override fun getButtonText(): String? {
        return extraParam
    }

    override fun getLabel(): String? = actionLink

    override fun getIconUrl(): String? {
        return fireFlyInfo
    }

    /**
     * The title, subtitle, visibility, closability and requirement getters delegate to
     * BrowserTaskItemDefaults, passing this instance.
     */
    override fun getTitle(): String? = BrowserTaskItem.BrowserTaskItemDefaults.getDefaultTitle(this)

    override fun getSubtitle(): String? = BrowserTaskItem.BrowserTaskItemDefaults.getDefaultSubtitle(this)

    override fun isVisible(): Boolean = BrowserTaskItem.BrowserTaskItemDefaults.isDefaultVisible(this)

    override fun isClosable(): Boolean = BrowserTaskItem.BrowserTaskItemDefaults.isDefaultClosable(this)

    override fun isRequired(): Boolean = BrowserTaskItem.BrowserTaskItemDefaults.isDefaultRequired(this)

}
