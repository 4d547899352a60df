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
    /**
     * Each property returns one constructor argument; several come from arguments with different
     * names, so match them by this list.
     */
    override val taskId: String?
        get() = taskIdValue

    override val title: String?
        get() = imageUrl

    override val iconUrl: String?
        get() = trackingUrl

    /**
     * closeOnFinish and keepOnBack default to true, so by default the task waits for the user to
     * return from the browser.
     */
    override val isClosable: Boolean
        get() = closeOnFinish

    override val isVisible: Boolean
        get() = rewardable

    override val isRequired: Boolean
        get() = keepOnBack

    override val buttonText: String?
        get() = titleValue

    /**
     * priority is read by the fragment as the minimum time away in milliseconds, so rewardAmount
     * sets that threshold.
     */
    override val priority: Int
        get() = rewardAmount

    override val subtitle: String?
        get() = openUrl
}
