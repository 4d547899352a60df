/*
 * Drives two looping effects on views: a reversing scale pulse, and a horizontal shine sweep that
 * starts once the target has been measured. The helper keeps the current animators and the pulsed
 * view, so pauseAnimation and cancelAnimations act on whatever was started last. Both start
 * methods do nothing unless UiTasks.isAboveApi28Check passes. startShine only registers a pre-draw
 * listener. The sweep itself is built on the next pre-draw, when widths are known, and the
 * listener then removes itself through removePreDrawListener.
 */
package com.tormelin.welfare.ui.dialog

import android.animation.ObjectAnimator
import android.view.View
import android.view.ViewTreeObserver
import android.view.animation.Animation
import android.view.animation.ScaleAnimation
import android.widget.TextView
import com.tormelin.AdapterUtils
import com.tormelin.analytics.AnalyticsEvents
import com.tormelin.changdulib.LogHelper
import com.tormelin.frame.UiTasks
import com.tormelin.welfare.R
import java.lang.ref.WeakReference

class ShineAnimHelper {
    private var translateAnim: ObjectAnimator? = null
    private var scaleAnim: Animation? = null
    private var animView: View? = null

    fun pauseAnimation() {
        translateAnim?.pause()
    }

    /**
     * Stops the sweep and the pulse and drops every reference, so a later startShine with
     * onlyIfNotRunning set is no longer blocked.
     */
    fun cancelAnimations() {
        translateAnim?.cancel()
        animView?.clearAnimation()
        scaleAnim?.cancel()
        animView?.clearAnimation()
        scaleAnim = null
        animView = null
        translateAnim = null
    }

    fun removePreDrawListener(v: View?, listener: ViewTreeObserver.OnPreDrawListener?) {
        if (v == null || listener == null) return
        val vto = v.viewTreeObserver
        // When direct removal is not chosen, the removal is posted through UiTasks.postForView
        // instead of changing the observer at once.
        if (AdapterUtils.shouldUseDirectRemoval()) {
            vto.removeOnPreDrawListener(listener)
        } else {
            UiTasks.postForView(v, RemovePreDrawTask(vto, listener))
        }
    }

    fun startScalePulse(target: View) {
        if (!UiTasks.isAboveApi28Check()) return
        target.clearAnimation()
        scaleAnim?.cancel()
        animView = target
        // Scales from 96% to full size around the view's centre, 850 ms each way, and reverses
        // forever until cancelled.
        scaleAnim = ScaleAnimation(
            0.96f, 1.0f,
            0.96f, 1.0f,
            Animation.RELATIVE_TO_SELF, 0.5f,
            Animation.RELATIVE_TO_SELF, 0.5f
        ).apply {
            duration = 850
            repeatCount = Animation.INFINITE
            repeatMode = Animation.REVERSE
            start()
        }
        target.startAnimation(scaleAnim!!)
    }

    fun startShine(
        tv: TextView,
        animView: View,
        onlyIfNotRunning: Boolean = false
    ) {
        if (!UiTasks.isAboveApi28Check()) return
        // With onlyIfNotRunning set, a sweep animator left from an earlier call turns this into a
        // no-op.
        if (onlyIfNotRunning && translateAnim != null) return

        val tvRef = WeakReference(tv)
        val animRef = WeakReference(animView)
        val vto = animView.viewTreeObserver ?: return

        vto.addOnPreDrawListener(
            ShineStartListener(
                animViewRef = animRef,
                tvRef = tvRef,
                owner = this,
                withTag = onlyIfNotRunning,
                tv = tv
            )
        )
    }

    private class RemovePreDrawTask(
        private val vto: ViewTreeObserver,
        private val listener: ViewTreeObserver.OnPreDrawListener
    ) : Runnable {
        override fun run() {
            vto.removeOnPreDrawListener(listener)
        }
    }

    private class ShineStartListener(
        private val animViewRef: WeakReference<View>,
        private val tvRef: WeakReference<TextView>,
        private val owner: ShineAnimHelper,
        private val withTag: Boolean,
        private val tv: TextView
    ) : ViewTreeObserver.OnPreDrawListener {
        override fun onPreDraw(): Boolean {
            return try {
                val animView = animViewRef.get()
                val tv = tvRef.get()

                // If either view has been collected, the listener unregisters itself, and
                // returning false cancels this drawing pass.
                if (animView == null || tv == null) {
                    // 被回收，自行注销自己
                    owner.removePreDrawListener(animView, this)
                    return false
                }

                // 移除监听，仅执行一次
                owner.removePreDrawListener(animView, this)

                val width = tv.width
                val animViewWidth = animView.width

                animView.visibility = View.VISIBLE
                // Starts the view fully off to the left, so the first visible frame matches the
                // animator's start value.
                animView.translationX = -animViewWidth.toFloat()

                owner.translateAnim?.cancel()
                owner.translateAnim =
                    ObjectAnimator.ofFloat(animView, "translationX", (-animViewWidth).toFloat(), 38 * width.toFloat()).apply {
                        duration = 4800
                        repeatCount = ObjectAnimator.INFINITE
                        start()
                    }
                if (withTag) {
                    // The animator is kept on the text view under the style_click_wrap_animation
                    // tag key only when onlyIfNotRunning was set.
                    this.tv.setTag(R.id.style_click_wrap_animation, owner.translateAnim)
                }
                true
            } catch (e: Exception) {
                LogHelper.logException(e)
                AnalyticsEvents.reportError(e)
                true
            }
        }
    }
}
