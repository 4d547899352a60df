/*
 * Implements BrowserTaskItem by returning constructor values, and several getters return a field
 * with a different name. For example, getLabel gives taskIdValue, which BrowsePageTaskFragment
 * opens as the page address.
 */
package com.tormelin.browsertask

/**
 * 默认的 [BrowserTaskItem] 实现。
 */
class SimpleBrowserTaskData(
    private val taskIdValue: String?,
    private val rewardAmount: Int,
    private val titleValue: String? = null,
    private val imageUrl: String? = null,
    private val trackingUrl: String? = null,
    private val rewardable: Boolean = false,
    private val openUrl: String? = null,
    private val keepOnBack: Boolean = true,
    private val closeOnFinish: Boolean = true
) : BrowserTaskItem {
    override fun isEnabled(): Boolean = true

    override fun getLabel(): String? = taskIdValue

    override fun getTitle(): String? = imageUrl

    override fun getIconUrl(): String? = trackingUrl

    override fun isClosable(): Boolean = closeOnFinish

    override fun isVisible(): Boolean = rewardable

    override fun isRequired(): Boolean = keepOnBack

    override fun getButtonText(): String? = titleValue

    /**
     * BrowsePageTaskFragment reports success only when the user was away for at least this many
     * milliseconds, so a value of 5000 with a return after 2000 ms fails.
     */
    override fun getPriority(): Int = rewardAmount

    override fun getSubtitle(): String? = openUrl
}
