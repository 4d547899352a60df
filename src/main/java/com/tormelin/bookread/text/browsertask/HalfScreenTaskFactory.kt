/*
 * Converts half-screen ad DTOs and VOs into browser task objects. Every public entry returns null
 * for a null source. A source that is not a browse task becomes a disabled NonBrowseTask holding
 * only the action link. Otherwise the result is a SimpleBrowserTaskData, wrapped in
 * BrowserTaskWithButton when a guide duration is available. The unlock VO always takes the wrapped
 * path through buildUnlockTask, the extra pop VO is never wrapped, and the admob DTO is wrapped
 * whenever its guideSeconds is non-null.
 */
package com.tormelin.bookread.text.browsertask

import com.tormelin.beandata.response.AdmobAdDto20018
import com.tormelin.beandata.response.HalfScreenAdUnlockActVo
import com.tormelin.browsertask.BrowserTaskBase
import com.tormelin.browsertask.BrowserTaskItem
import com.tormelin.browsertask.BrowserTaskWithButton
import com.tormelin.browsertask.SimpleBrowserTaskData
import com.tormelin.content.response.HalfScreenExtraAdPopVo

/**
 * 半屏任务工厂，补充 DTO 到浏览任务对象的转换逻辑，
 * 集中处理动作跳转链接与奖励参数映射。
 */
object HalfScreenTaskFactory {

    @JvmStatic
    @JvmOverloads
    fun buildUnlockTask(
        source: HalfScreenAdUnlockActVo,
        useStartAnchor: Boolean = true
    ): BrowserTaskWithButton {
        val task = SimpleBrowserTaskData(
            source.btnNdaction,
            source.browsingSeconds,
            source.extraParam,
            source.sensorsData,
            source.fireFlyTaskInfo,
            source.popType == 5
        )
        return BrowserTaskWithButton.createWithOptions(
            task,
            source.guideSeconds,
            source.browsingText ?: "",
            useStartAnchor
        )
    }

    /**
     * Returns the button-wrapped task only when guideSeconds is non-null, otherwise the bare
     * SimpleBrowserTaskData. allowPassthrough is stored as keepOnBack and defaults to true, which
     * is what the extra pop path receives.
     */
    private fun buildBrowseTask(
        actionLink: String?,
        browsingSeconds: Int,
        extraParam: String?,
        sensorsData: String?,
        fireFlyInfo: String?,
        popStyle: Boolean,
        guideSeconds: Int? = null,
        browsingText: String? = null,
        allowPassthrough: Boolean = true
    ): BrowserTaskItem {
        val task = SimpleBrowserTaskData(
            actionLink,
            browsingSeconds,
            extraParam,
            sensorsData,
            fireFlyInfo,
            popStyle,
            keepOnBack = allowPassthrough
        )
        // This wrapper call does not pass a start-anchor flag, unlike buildUnlockTask, so those
        // tasks use whatever createWithOptions applies by default.
        return guideSeconds?.let {
            BrowserTaskWithButton.createWithOptions(
                task,
                it,
                browsingText ?: ""
            )
        } ?: task
    }

    private fun buildNonBrowseTask(actionLink: String?): BrowserTaskBase = NonBrowseTask(actionLink)

    /**
     * 通用广告 DTO 转换为浏览任务。
     */
    @JvmStatic
    fun taskFromAdmobAd(source: AdmobAdDto20018?): BrowserTaskBase? = taskFromAdmobAdWithUrl(source, source?.ndactionLink)

    /**
     * 通用广告 DTO 转换为浏览任务，支持覆盖动作链接。
     */
    @JvmStatic
    fun taskFromAdmobAdWithUrl(
        source: AdmobAdDto20018?,
        actionLinkOverride: String?
    ): BrowserTaskBase? {
        source ?: return null
        // The override link, not source.ndactionLink, goes into both the non-browse and the browse
        // task. allowPassthrough is passed as false, so keepOnBack is off for tasks from this
        // source.
        if (!source.isBrowseTask) return buildNonBrowseTask(actionLinkOverride)
        return buildBrowseTask(
            actionLinkOverride,
            source.browsingSeconds,
            source.extraParam,
            source.sensorsData,
            source.fireFlyTaskInfo,
            source.showType == 5,
            source.guideSeconds,
            source.browsingText,
            false
        )
    }

    /**
     * 半屏解锁弹窗 VO 转换为浏览任务。
     */
    @JvmStatic
    fun taskFromUnlockVo(source: HalfScreenAdUnlockActVo?): BrowserTaskBase? {
        source ?: return null
        // For a browse source, the unlock VO's btnNdaction reaches the task through
        // buildUnlockTask, which always adds the button wrapper with the start anchor on.
        if (!source.isBrowseTask) return buildNonBrowseTask(source.btnNdaction)
        return buildUnlockTask(
            source
        )
    }

    /**
     * 半屏额外弹窗 VO 转换为浏览任务。
     */
    @JvmStatic
    fun taskFromExtraPopVo(source: HalfScreenExtraAdPopVo?): BrowserTaskBase? {
        source ?: return null
        if (!source.isBrowseTask) return buildNonBrowseTask(source.btnNdaction)
        return buildBrowseTask(
            source.btnNdaction,
            source.browsingSeconds,
            source.extraParam,
            source.sensorsData,
            source.fireFlyTaskInfo,
            source.popType == 5
        )
    }

    /**
     * 仅浏览任务场景下的额外弹窗转换。
     */
    @JvmStatic
    fun browseTaskFromExtraPopVo(source: HalfScreenExtraAdPopVo?): BrowserTaskItem? {
        // The safe cast means that a null source, or any result that is not a BrowserTaskItem,
        // gives null instead of throwing.
        return taskFromExtraPopVo(source) as? BrowserTaskItem
    }

    /**
     * Represents sources that do not get a browse page. It always reports disabled and exposes the
     * action link as its label.
     */
    internal class NonBrowseTask(private val actionLink: String?) : BrowserTaskBase {
        override fun isEnabled(): Boolean = false

        override fun getLabel(): String? {
            return actionLink
        }
    }
}
