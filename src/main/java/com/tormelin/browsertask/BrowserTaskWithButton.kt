/*
 * Pairs a browser task item with a button text, a position and an enabled flag. Every
 * BrowserTaskItem member is delegated to the wrapped item, so the wrapper can be used wherever an
 * item is expected while the button state stays separate.
 */
package com.tormelin.browsertask

/**
 * 浏览任务按钮与任务数据的组合包装。
 */
open class BrowserTaskWithButton(
    /** 实际任务数据。 */
    private val browserTaskData: BrowserTaskItem,
    /** 按钮展示位置。 */
    private val position: Int,
    /** 按钮文案。 */
    private val btnText: String
) : BrowserTaskItem by browserTaskData {
    /** 是否使用默认位置。 */
    private val useDefaultPosition = true

    /** 按钮是否可用。 */
    private var enabled = true

    fun getBtnText(): String = btnText

    fun isButtonEnabled(): Boolean = enabled

    /** 使用默认位置时返回 0。 */
    fun getPosition(): Int = if (useDefaultPosition) {
        0
    } else {
        position
    }

    fun setButtonEnabled(value: Boolean) {
        enabled = value
    }

    companion object {
        /** 创建按钮位置对象，默认启用。 */
        @JvmStatic
        @JvmOverloads
        fun createWithOptions(
            browserTaskData: BrowserTaskItem,
            position: Int,
            btnText: String,
            isEnabled: Boolean = true
        ): BrowserTaskWithButton {
            // The enabled flag is applied after construction, because the constructor always
            // starts it as true. @JvmOverloads lets Java callers leave out isEnabled.
            return BrowserTaskWithButton(
                browserTaskData = browserTaskData,
                position = position,
                btnText = btnText
            )
                .apply { setButtonEnabled(isEnabled) }
        }
    }
}
