/*
 * Floating ConstraintLayout that follows the finger and reports short taps through
 * DragViewListener. On DOWN, onTouchEvent records the view position and raw touch position. On
 * MOVE it shifts the view by the raw offset, clamping Y between the status bar and the screen
 * bottom. On UP it calls the listener only if the press lasted under 150 ms and stayed within
 * touch slop. The attach and detach methods put the view into the activity's content FrameLayout
 * or any container, and take it out again.
 */
package com.tormelin.welfare.widget

import android.app.Activity
import android.content.Context
import android.content.res.Resources
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup
import android.widget.FrameLayout

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.ViewCompat

/**
 * 将View 加入到 [Decorview] 之上
 */
class DraggingConstraintLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    interface DragViewListener {
        fun onClick(view: View)
    }

    /**
     * Full display height from the system resources, read once at construction; it bounds vertical
     * dragging.
     */
    private var screenHeight = Resources.getSystem().displayMetrics.heightPixels

    private var viewStartX = 0f
    private var viewStartY = 0f
    private var rawDownX = 0f
    private var rawDownY = 0f
    private var downTime = 0L

    var mStatusBarHeight: Int = 0
    var bottomMargin = 0
    var marginLeft = 0

    @JvmField
    var dragHorizontal = true
    @JvmField
    var dragVertical = true

    var dragViewListener: DragViewListener? = null

    init {
        initView(context)
    }

    /**
     * Must run on DOWN before any MOVE, since moveWithFinger and the tap checks both measure from
     * these values.
     */
    private fun recordDown(e: MotionEvent) {
        viewStartX = x
        viewStartY = y
        rawDownX = e.rawX
        rawDownY = e.rawY
        downTime = System.currentTimeMillis()
    }

    private fun findContentLayout(activity: Activity?): FrameLayout? {
        if (null == activity) return null
        return try {
            // The cast throws if the content view is not a FrameLayout; the catch turns that into
            // null, so attach and detach then do nothing.
            activity.window.decorView.findViewById<View>(android.R.id.content) as FrameLayout
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    private fun initView(context: Context) {
        // Being clickable makes the base onTouchEvent return true for DOWN, so this view keeps
        // receiving the MOVE and UP events it needs.
        isClickable = true
    }

    /**
     * 同步移动操作
     */
    private fun moveWithFinger(e: MotionEvent) {
        // Raw coordinates keep the offset correct while the view itself moves under the finger; X
        // is not clamped.
        val toX = viewStartX + e.rawX - rawDownX
        if (dragHorizontal) {
            setX(toX)
        }
        if (dragVertical) {
            var toY = viewStartY + e.rawY - rawDownY
            if (toY < mStatusBarHeight) {
                toY = mStatusBarHeight.toFloat() // 上边界
            }
            // Example: screenHeight 2000, height 200 and a status bar of 60 allow a top edge from
            // 60 down to 1740.
            val finalY = if (toY > screenHeight - (height + mStatusBarHeight)) {
                (screenHeight - height - mStatusBarHeight).toFloat() // 下边界
            } else {
                toY
            }
            setY(finalY)
        }
    }

    /**
     * 将自己添加到Activity
     */
    fun attachToActivity(activity: Activity) {
        val contentLayout = findContentLayout(activity)
        contentLayout?.let {
            // Skips adding while the view already has a parent, so it is never added twice.
            if (getParent() == null) {
                contentLayout.addView(this)
            }
        }
    }

    fun attachToContainer(container: ViewGroup) {
        if (getParent() === container) {
            return
        }
        // Detaching from any previous parent first avoids adding a view that already has a parent.
        removeFromParent()
        container.addView(this)
    }

    protected fun dispatchClick() {
        dragViewListener?.onClick(this)
    }

    fun removeFromParent() {
        (getParent() as? ViewGroup)?.removeView(this)
    }

    /**
     * 将自己从Activity中删除
     */
    fun detachFromActivity(activity: Activity) {
        findContentLayout(activity)?.let {
            // Removes only while attached to a window, so calling it twice or before attaching
            // does nothing.
            if (ViewCompat.isAttachedToWindow(this)) {
                it.removeView(this)
            }
        }
    }

    /**
     * 是否点击事件
     */
    protected fun isTapGesture() = (System.currentTimeMillis() - downTime) < clickTimeoutMs

    private fun movedBeyondSlop(e: MotionEvent): Boolean {
        val slop = ViewConfiguration.get(context).scaledTouchSlop
        return Math.abs(e.rawX - rawDownX) > slop || Math.abs(e.rawY - rawDownY) > slop
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_DOWN -> recordDown(event)
            MotionEvent.ACTION_MOVE -> moveWithFinger(event)
            // Both checks must pass: a press that is slow or drifts past slop counts as a drag,
            // not a click.
            MotionEvent.ACTION_UP -> if (isTapGesture() && !movedBeyondSlop(event)) {
                dispatchClick()
            }
        }
        return super.onTouchEvent(event)
    }

    companion object {

        private const val clickTimeoutMs = 150
    }
}
