/*
 * Moves the scrolling list vertically through translationY between minPeek and maxPeek as nested
 * scrolls arrive. The list is found in layoutDependsOn, and its position is reported to the
 * listener on each dependent change. When usePeekAmin is set, a touch scroll that stops between
 * the bounds snaps to the nearer one. animaState is shared by the animation and scroll paths:
 * while it is set, all vertical scroll is swallowed.
 */
package com.tormelin.welfare.ui.view.behavior

import android.animation.Animator
import android.animation.ObjectAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.RecyclerView
import com.tormelin.welfare.R

/**
 *  随嵌套滚动让列表在 minPeek 与 maxPeek 之间平移
 */
class WelfareBehavior @JvmOverloads
constructor(context: Context?, attrs: AttributeSet? = null) :
    CoordinatorLayout.Behavior<View>(context, attrs), Animator.AnimatorListener {

    // Set by layoutDependsOn; setExpanded does nothing until then, and its layout is suppressed
    // while a snap runs.
    var targetView: RecyclerView? = null

    var listener: OrderStatusListener? = null

    companion object {
        const val ALPHA_SPEED = 300f
        const val ANIM_DURATION = 200L
        const val SCALE_PERCENT = 0.15f
    }

    // Set when a snap starts and cleared only in onAnimationEnd; while set, new snaps are ignored.
    private var animaState = false

    var usePeekAmin = false

    // maxPeek must stay above minPeek, because onDependentViewChanged divides by their difference.
    var maxPeek = 300f

    var minPeek = 100f

    // When false, every vertical pre-scroll is consumed, so neither the offset nor the list moves.
    var canDrag: Boolean = true

    private fun peekViewAnim(target: View, start: Float, end: Float) {
        if (animaState) {
            return
        }
        animaState = true
        targetView?.suppressLayout(true)
        // The animator reports to this behavior, so onAnimationEnd clears animaState and restores
        // layout.
        val anim = ObjectAnimator.ofFloat(target, "translationY", start, end)
        anim.duration = ANIM_DURATION
        anim.addListener(this)
        anim.start()
    }

    override fun layoutDependsOn(
        parent: CoordinatorLayout,
        child: View,
        dependency: View
    ): Boolean {
        // The view with this id is cast to RecyclerView, so the cast throws if it is any other
        // view type.
        val depend = dependency.id == R.id.welfare_list
        if (depend) {
            targetView = dependency as RecyclerView
        }
        return depend
    }

    override fun onAnimationStart(animation: Animator) {

    }

    override fun onAnimationEnd(animation: Animator) {
        animaState = false
        targetView?.suppressLayout(false)
    }

    override fun onDependentViewChanged(
        parent: CoordinatorLayout,
        child: View,
        dependency: View
    ): Boolean {
        // With minPeek 100 and maxPeek 300, a translationY of 200 gives percent 0.5 and position
        // 100; values outside the bounds are not clamped.
        val percent = (dependency.translationY - minPeek) / (maxPeek * 1f - minPeek)
        listener?.onHeaderMove(percent, (dependency.translationY - minPeek).toInt())
        return true
    }

    override fun onAnimationCancel(animation: Animator) {

    }

    override fun onAnimationRepeat(animation: Animator) {

    }

    override fun onStartNestedScroll(
        coordinatorLayout: CoordinatorLayout,
        child: View,
        directTargetChild: View,
        target: View,
        axes: Int,
        type: Int
    ): Boolean {
        return axes and ViewCompat.SCROLL_AXIS_VERTICAL != 0
    }

    override fun onNestedPreScroll(
        coordinatorLayout: CoordinatorLayout,
        child: View,
        target: View,
        dx: Int,
        dy: Int,
        consumed: IntArray,
        type: Int
    ) {
        if (!canDrag) {
            consumed[1] += dy
            return
        }
        if (animaState) {
            consumed[1] += dy
            return
        }
        // Positive dy collapses the offset before the list scrolls: at 150 with minPeek 100 and dy
        // 80, the offset clamps to 100 and all 80 is consumed.
        if (dy > 0) {
            if (target.translationY <= minPeek) {
                return
            }
            if (target.translationY - dy <= minPeek) {
                target.translationY = minPeek
                consumed[1] += dy
                return
            }
            target.translationY -= dy.toFloat()
            consumed[1] += dy

        } else {
            // 只处理滚动到顶部的 RecyclerView
            if ((target as? RecyclerView)?.let {
                    it.computeVerticalScrollOffset() > 0
                } != false) {
                return
            }

            if (target.translationY < maxPeek) {
                // At 280 with maxPeek 300 and dy -50, the offset clamps to 300 and nothing is
                // consumed.
                if (target.translationY - dy > maxPeek) {
                    target.translationY = maxPeek
                    return
                }

                target.translationY -= dy
                consumed[1] += dy
            }
        }
    }

    override fun onStopNestedScroll(
        coordinatorLayout: CoordinatorLayout,
        child: View,
        target: View,
        type: Int
    ) {
        if (!usePeekAmin) {
            return
        }
        // Only a finger release snaps; non-touch scroll stops are ignored.
        if (type == ViewCompat.TYPE_TOUCH) {
            super.onStopNestedScroll(coordinatorLayout, child, target, type)

            if (target.translationY >= maxPeek) {
                return
            }

            if (target.translationY <= minPeek) {
                return
            }

            // With bounds 100 and 300 the midpoint is 200: an offset of 230 snaps to 300, and an
            // offset of exactly 200 snaps to 100.
            val diff = (maxPeek + minPeek) / 2f
            if (target.translationY > diff) {
                peekViewAnim(target, target.translationY, maxPeek)
            } else {
                peekViewAnim(target, target.translationY, minPeek)
            }
        }
    }

    // Without animation the offset jumps at once; with animation the call is ignored while a snap
    // is already running.
    fun setExpanded(expanded: Boolean, animate: Boolean) {
        targetView ?: return
        if (animate) {
            peekViewAnim(targetView!!, targetView!!.translationY, if (expanded) maxPeek else minPeek)
        } else {
            targetView?.translationY = if (expanded) {
                maxPeek
            } else {
                minPeek
            }
        }
    }

    interface OrderStatusListener {
        fun onHeaderMove(percent: Float, position: Int)
    }
}
