/*
 * Shows a remaining time as zero-padded hours, minutes and seconds in three text cells separated
 * by two dividers, driven by a CountDownWorker. start() draws the initial value at once and passes
 * a TickAdapter to the worker. Each tick calls back into renderTime(), which also records
 * remainingMillis, and completion invokes the caller's EndCallback. The styling setters act
 * directly on the binding's views and keep no state of their own.
 */
package com.tormelin.welfare.ui.view.holder

import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.util.TypedValue
import android.view.ViewGroup
import com.tormelin.commonlib.CountDownWorker
import com.tormelin.welfare.databinding.HmsCountDownLayoutBinding

/**
 * 倒计时显示控制器——时/分/秒三段独立数字。
 *
 * 基于 [CountDownWorker] 驱动，时间单位为毫秒。
 */
class CountDownDisplay(private val binding: HmsCountDownLayoutBinding) {

    private val worker = CountDownWorker()

    /**
     * Updated on every rendered tick, so it holds the last value drawn; setRemainingMillis()
     * changes it without redrawing.
     */
    private var remainingMillis: Long = 0L

    interface EndCallback {
        fun onEnd()
    }

    /**
     * 获取当前剩余毫秒时间
     */
    fun getRemainingMillis(): Long = remainingMillis

    /**
     * Returns the same value as getRemainingMillis().
     */
    fun getRemainingTime(): Long = remainingMillis

    /**
     * Integer division drops partial seconds. For example, 3,725,999 ms gives 3725 s, so seconds
     * are 5, minutes are 62 % 60 = 2 and hours are 1, drawn as 01, 02 and 05.
     */
    private fun renderTime(millis: Long) {
        remainingMillis = millis
        val totalSeconds = millis / 1000
        val s = (totalSeconds % 60).toString()
        val totalMin = totalSeconds / 60
        val m = (totalMin % 60).toString()
        val h = (totalMin / 60 % 60).toString()

        // Single-digit values get a leading zero, so each cell shows two characters.
        if (h.length < 2) {
            binding.hTv.text = "0$h"
        } else {
            binding.hTv.text = h
        }
        if (m.length < 2) {
            binding.mTv.text = "0$m"
        } else {
            binding.mTv.text = m
        }
        if (s.length < 2) {
            binding.sTv.text = "0$s"
        } else {
            binding.sTv.text = s
        }
    }

    /**
     * 终止当前倒计时，不触发回调。
     *
     */
    fun stop() {
        worker.cancel()
    }

    /**
     * 设置各数字格子的尺寸（px）。
     */
    fun setSize(width: Int, height: Int) {
        // Width and height are applied to both the background views and the digit text views, so
        // each digit matches its cell.
        listOf(binding.hBgView, binding.mBgView, binding.sBgView,
            binding.hTv, binding.mTv, binding.sTv
        ).forEach {
            it.layoutParams.height = height
            it.layoutParams.width = width
        }
    }

    /**
     * 设置各数字格子的背景。
     */
    fun setBackgroundDrawable(drawable: Drawable?) {
        listOf(binding.hBgView, binding.mBgView, binding.sBgView)
            .forEach { it.background = drawable }
    }

    /**
     * 设置剩余毫秒时间。
     */
    fun setRemainingMillis(millis: Long) {
        this.remainingMillis = millis
    }

    /**
     * 设置分隔符水平边距。
     */
    fun setDividerMargins(start: Int, end: Int) {
        // Margins are set only when the dividers' layout params support margins; otherwise the
        // call has no effect.
        listOf(binding.divider1, binding.divider2).forEach { divider ->
            if (divider.layoutParams is ViewGroup.MarginLayoutParams) {
                (divider.layoutParams as ViewGroup.MarginLayoutParams).leftMargin = start
                (divider.layoutParams as ViewGroup.MarginLayoutParams).rightMargin = end
            }
        }
    }

    /**
     * 设置分隔符颜色。
     */
    fun setDividerColor(color: Int) {
        listOf(binding.divider1, binding.divider2)
            .forEach { it.setTextColor(color) }
    }

    /**
     * 设置分隔符字号（px）。
     */
    fun setDividerTextSize(size: Float) {
        // The size is taken as raw pixels through COMPLEX_UNIT_PX, so the user's font scale is not
        // applied.
        listOf(binding.divider1, binding.divider2)
            .forEach { it.setTextSize(TypedValue.COMPLEX_UNIT_PX, size) }
    }

    /**
     * 设置数字颜色。
     */
    fun setNumberColor(color: Int) {
        listOf(binding.hTv, binding.mTv, binding.sTv)
            .forEach { it.setTextColor(color) }
    }

    /**
     * 设置数字字号（px）。
     */
    fun setNumberTextSize(size: Float) {
        listOf(binding.hTv, binding.mTv, binding.sTv)
            .forEach { it.setTextSize(TypedValue.COMPLEX_UNIT_PX, size) }
    }

    /**
     * 设置数字字体类型。
     */
    fun setNumberTypeface(tf: Typeface) {
        listOf(binding.hTv, binding.mTv, binding.sTv)
            .forEach { it.typeface = tf }
    }

    /**
     * 启动倒计时。
     */
    fun start(millis: Long, countCallback: EndCallback) {
        // Drawing first shows the starting value before the worker's first tick arrives.
        renderTime(millis)
        worker.start(binding.root, millis, TickAdapter(countCallback, this))
    }

    /**
     * CountDownWorker.TickListener 适配器：将 Long 毫秒 onTick 委托给 CountDownDisplay。
     */
    class TickAdapter(
        private val callback: EndCallback,
        private val display: CountDownDisplay
    ) : CountDownWorker.TickListener {
        /**
         * Each tick redraws the cells and updates remainingMillis through renderTime().
         */
        override fun onTick(millisUntilFinished: Long) {
            display.renderTime(millisUntilFinished)
        }

        /**
         * Completion is passed to the caller's EndCallback, which the holder uses to reload the
         * page.
         */
        override fun onComplete() {
            callback.onEnd()
        }
    }
}
