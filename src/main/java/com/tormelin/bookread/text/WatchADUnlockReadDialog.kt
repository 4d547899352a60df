/*
 * Shows a half-screen dialog that asks the reader to watch an ad or browse a page to unlock
 * reading, with two modes chosen by the data's popType. The companion show() either creates the
 * dialog, updates the data of one already showing, or dismisses it. The ViewHolder draws a pill
 * button with a grey overlay that shrinks from left to right as a cool-down runs out, and blocks
 * ad clicks while any overlay remains. Lifecycle hooks tie the flow together: a click sets
 * waitingForAd, onStop registers an ad callback and stamps the time, and onResume either reports
 * the finished browse task or leaves the callback to start the countdown.
 */
package com.tormelin.bookread.text

import android.animation.ValueAnimator
import android.app.Activity
import android.graphics.Color
import android.graphics.drawable.ClipDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.LayerDrawable
import android.os.SystemClock
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import com.tormelin.advertise.AdStatus
import com.tormelin.advertise.app.AdWatchManager
import com.tormelin.advertise.app.AdWatchRecord
import com.tormelin.analytics.ExposeTracker
import com.tormelin.analytics.SensorsEvents
import com.tormelin.analytics.SensorsTracker
import com.tormelin.bookread.R
import com.tormelin.bookread.databinding.PopWatchAdUnloadBinding
import com.tormelin.beandata.base.BaseData
import com.tormelin.common.RemoteConfig
import com.tormelin.commonlib.common.ToastUtil
import com.tormelin.commonlib.common.UrlActionDispatcher
import com.tormelin.commonlib.common.DrawableUtils
import com.tormelin.commonlib.common.ResourceUtil
import com.tormelin.commonlib.taghandler.DrawableSpan
import com.tormelin.content.response.HalfScreenExtraAdPopVo
import com.tormelin.content.response.Response_1037
import com.tormelin.extend.HttpCallback
import com.tormelin.extend.HttpHelper
import com.tormelin.frame.FrameUtils
import com.tormelin.frame.dialogfragment.BaseDialogFragmentWithViewHolder
import com.tormelin.frame.dialogfragment.DialogFragmentHelper
import com.tormelin.frame.inflate.DialogViewHolder
import java.lang.ref.WeakReference
import request.RequestParams
import view.util.ViewUtils

class WatchADUnlockReadDialog : BaseDialogFragmentWithViewHolder<HalfScreenExtraAdPopVo, WatchADUnlockReadDialog.ViewHolder>() {

    /**
     * Holds the views and all the ad, cool-down and reporting state for one dialog; bookId and
     * chapterId are only forwarded to the 1037 request.
     */
    class ViewHolder(
        val activity: Activity,
        val bookId: String?,
        val chapterId: String?
    ) : DialogViewHolder<HalfScreenExtraAdPopVo>(activity, R.layout.pop_watch_ad_unload), View.OnClickListener {
        /**
         * Null until initView binds it, so every use goes through a safe call.
         */
        var binding: PopWatchAdUnloadBinding? = null

        /**
         * Wall-clock time of the last onStop, or 0 before the first one; onResume uses it to
         * measure how long the user was away.
         */
        private var startTime: Long = 0
        var animator: ValueAnimator? = null
        /**
         * Grey overlay clipped by level, from 0 (hidden) to progressMax (fully covering the
         * button).
         */
        private var progressDrawable: ClipDrawable? = null
        private val progressMax = 10000

        /**
         * The config value is in seconds and is scaled to milliseconds once, when the holder is
         * built.
         */
        private var freezeTimeMs = RemoteConfig.getInstance().getConfig().getWatchAdFreezeTime() *  1000

        /**
         * Null data leaves the views as they were.
         */
        override fun bindData(view: View?, data: HalfScreenExtraAdPopVo?) {
            if (data == null) {
                return
            }
            binding?.apply {
                title.setText(data.title)
                subTitle.setText(data.subTitle)
                contentTv.setText(data.content)

                val btnText = data.btnText
                // Mode 1 uses a 15x15 dp browse icon and the other mode an 18x13 dp ad icon;
                // mutate() keeps the alpha change from reaching other users of the same drawable.
                val drawable = if (isRewardMode()) {
                    ResourceUtil.getDrawable(com.tormelin.bookread.R.drawable.browse_third_page_icon).mutate()
                        .apply {
                            if(!isDayMode()){
                                // In night mode the icon is drawn at 224 of 255 opacity so it is
                                // slightly dimmed.
                                alpha = 224
                            }
                            setBounds(
                                0,
                                0,
                                FrameUtils.dp2px(15f),
                                FrameUtils.dp2px(15f)
                            )
                        }
                } else {
                    ResourceUtil.getDrawable(com.tormelin.bookread.R.drawable.watch_ad_btn_icon).mutate().apply {
                        if(!isDayMode()){
                            alpha = 224
                        }
                        setBounds(
                            0,
                            0,
                            FrameUtils.dp2px(18f),
                            FrameUtils.dp2px(13f)
                        )
                    }
                }
                bindButtonText(btnText, drawable, data.tip)

                // Browse mode never runs the cool-down, so any overlay left from earlier data is
                // cleared.
                if (isRewardMode()) {
                    progressDrawable?.level = 0
                }
            }
        }

        /**
         * Mode 1 logs exposure with the isShow flag set to true; the other mode hands the root
         * view and action to ExposeTracker.
         */
        override fun onExpose() {
            if (data?.popType == 1) {
                trackSensorsEvent(true)
            } else {
                ExposeTracker.trackExpose(binding?.root, data?.btnNdaction)
            }
        }

        override fun initView(view: View) {
            binding = PopWatchAdUnloadBinding.bind(view)
            binding?.apply {
                // Colours are picked once here from isDayMode(), so a day/night switch only shows
                // after the view is built again.
                bgView.background =  DrawableUtils.createRoundRect(
                    getContext(),
                    if(isDayMode()) Color.WHITE else Color.parseColor("#252525"), FrameUtils.dp2px(20f)
                )

                val progressStroke = DrawableUtils.createRoundGradient(
                    getContext(),
                    (if(isDayMode())intArrayOf(Color.parseColor("#d8d8d8")) else intArrayOf(Color.parseColor("#787878"))),
                    GradientDrawable.Orientation.LEFT_RIGHT,
                    0, 0,
                    FrameUtils.dp2px(37f),

                    )
                // With RIGHT gravity the clip keeps the right part of the stroke, so as the level
                // drops the grey shrinks toward the right edge; level 0 hides it fully.
                progressDrawable = ClipDrawable(progressStroke, Gravity.RIGHT, ClipDrawable.HORIZONTAL).apply {
                    level = 0
                }
                val btnFill = DrawableUtils.createGradient(
                    getContext(),
                    (if(isDayMode()) intArrayOf(Color.parseColor("#f52e69"),
                        Color.parseColor("#ff2120")) else intArrayOf(Color.parseColor("#931c3f"),
                        Color.parseColor("#991413"))),
                    GradientDrawable.Orientation.TL_BR
                ).apply {
                    cornerRadius = FrameUtils.dp2px(37f).toFloat()
                }
                // The overlay is stacked over the red fill, so the text drawn on btnView sits
                // above both layers.
                bgBtn.background = LayerDrawable(arrayOf<Drawable>(btnFill,
                    progressDrawable!!))

                btnView.setOnClickListener(this@ViewHolder)
                close.setOnClickListener(this@ViewHolder)

                close.setImageDrawable(ResourceUtil.getTintDrawable(
                    Color.parseColor(if(isDayMode()) "#cccccc" else "#505050"),
                    R.drawable.close_icon_square
                ))

                subTitle.setTextColor(if(isDayMode()) Color.parseColor("#999999") else Color.parseColor("#61ffffff"))
                btnView.setTextColor(if(isDayMode()) Color.WHITE else Color.parseColor("#deffffff"))
                title.setTextColor(if(isDayMode()) Color.parseColor("#333333") else Color.parseColor("#deffffff"))
                bottomTip.setTextColor(if(isDayMode()) Color.parseColor("#ccffffff") else Color.parseColor("#7affffff"))


            }

        }

        /**
         * Builds the button label as icon span, two spaces, then the text, and switches the tip
         * line and label size together.
         */
        private fun bindButtonText(text: String, left: Drawable, tipText: String?) {
            binding?.apply {
                var str = "<left_img>" + "  "
                var ss = SpannableString(str)
                var ift = DrawableSpan(left).apply {
                    setPadding(FrameUtils.dp2px(1f))
                }
                // The icon replaces only the placeholder tag, the two spaces after it stay as a gap
                ss.setSpan(
                    ift, 0, "<left_img>".length,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                val stringBuilder = SpannableStringBuilder()
                stringBuilder.append(ss)
                stringBuilder.append(text)

                val isShow = !tipText.isNullOrEmpty()
                bottomTip?.let { ViewUtils.setVisible(it, isShow) }

                // A visible tip line takes room, so the label uses the smaller of the two dimens.
                val size = if (isShow) {
                    R.dimen.text_size_15
                } else {
                    R.dimen.text_size_16
                }
                btnView?.let {
                    it.setTextSize(
                        TypedValue.COMPLEX_UNIT_PX,
                        ResourceUtil.getDimension(size)
                    )
                }
                if (isShow) {
                    bottomTip.text = tipText
                }

                btnView?.text = stringBuilder
            }

        }


        // Called when the user leaves for the ad or page; remembers when that happened
        override fun onStop() {
            super.onStop()
            AdWatchManager.addCallback(adCallback)
            startTime = System.currentTimeMillis()
        }

        /**
         * Cancelling the animator freezes the overlay at its last level; it is not restarted on
         * resume, only by the next onAdFinished.
         */
        override fun onPause() {
            super.onPause()
            onProgressStart()
            cancelAnimator()
        }

        private fun cancelAnimator() {
            animator?.cancel()
            animator = null
        }

        /**
         * A return within one second counts as a brief interruption: the callback stays registered
         * and waitingForAd stays set.
         */
        override fun onResume() {
            super.onResume()
            val time = System.currentTimeMillis() - startTime
            if (time < 1000) {
                return
            }
            AdWatchManager.removeCallback(adCallback)
            // waitingForAd is consumed here, so one click leads to at most one report.
            if (isRewardMode() && waitingForAd) {
                waitingForAd = false
                // Example: with browsingSeconds 10 the user must have been away longer than 10000
                // ms; a null value needs only more than 0 ms. startTime > 0 skips the case where
                // no onStop has run yet.
                if (startTime > 0 && time > (data?.browsingSeconds ?: 0) * 1000L) {
                    reportBrowseTaskComplete()
                }
            }
        }

        /**
         * Set by a button click and read only by onResume in browse mode.
         */
        var waitingForAd: Boolean = false

        fun isRewardMode(): Boolean {
            return data?.popType == 1
        }

        /**
         * Sends request 1037 carrying the book, chapter and the data's extraParam.
         */
        private fun reportBrowseTaskComplete() {
            val params = RequestParams().apply {
                put("bookId", bookId)
                put("chapterId", chapterId)
                put("extraParam", this@ViewHolder.data?.extraParam)
            }
            // The listener holds the holder only weakly, so a closed dialog is not kept alive
            // until the response arrives.
            val ref = WeakReference(this)
            HttpHelper.Companion.getInstance().newBuilder()
                .setResponseClass(Response_1037::class.java)
                .setRequestCode(1037)
                .setUrl(params.buildUrl(1037))
                .setUseCache(true)
                .setListener(object : HttpCallback<BaseData<Response_1037>>() {
                    override fun onPulled(baseData: BaseData<Response_1037>) {
                        // A response without an entity is dropped, with no toast and no dismiss.
                        val entity = baseData.get() ?: return
                        ToastUtil.showMessage(baseData.Description)

                        if (baseData.isSuccess && entity.rewardType == 1) {
                            entity.rewardChapterIds?.split(Regex(","))?.toTypedArray()
                        }

                        // With no follow-up pop in the response the dialog closes; otherwise it
                        // switches to the new pop data.
                        if (entity.extraAdPop == null) {
                            ref.get()?.dismiss()
                        } else {
                            ref.get()?.setData(entity.extraAdPop)
                        }

                    }

                    override fun onError(code: Int, e: Throwable?) {
                    }
                })
                .request()
        }

        override fun onClick(view: View?) {
            when (view?.id) {
                R.id.btn_view -> {
                    // Without an action the click does nothing, not even tracking.
                    val nextAction = data?.btnNdaction ?: return
                    if (isRewardMode()) {
                        // Mode 1 logs the click with isShow false and is never blocked by the
                        // cool-down.
                        trackSensorsEvent(false)
                    } else {
                        // Still cooling down from the previous ad
                        if ((progressDrawable?.level ?: 0) > 0) {
                            ToastUtil.show(ResourceUtil.getString(com.tormelin.bookread.R.string.watch_freezing_toast))
                            return
                        }
                    }
                    // Marks the pending ad so onResume and other code can tell the user left
                    // through this button.
                    waitingForAd = true
                    AdStatus.isWatching = true
                    UrlActionDispatcher.openViewUrl(view, nextAction)
                }

                R.id.close -> {
                    dismiss()
                }
            }
        }

        private fun trackSensorsEvent(isShow: Boolean) {
            SensorsTracker.track(
                getContext(),
                SensorsEvents.WATCH_AD_POP.eventId,
                data?.sensorsData,
                null,
                null,
                isShow
            )
        }

        /**
         * Registered in onStop and removed in onResume once the user has been away at least a
         * second.
         */
        private val adCallback = object : AdWatchManager.Callback() {
            override fun onAdFinished() {
                startCountdown()
            }
        }

        // Shows the remaining freeze time since the last watched ad on the button
        fun startCountdown() {
            // Returns early if no data is bound.
            val data = getBoundData()
            if (data == null) {
                return
            }
            if (isRewardMode()) {
                return
            }
            // lastWatchTime is read against elapsedRealtime, so the cool-down is unaffected by
            // changes to the wall clock.
            val elapsed = SystemClock.elapsedRealtime() - AdWatchRecord.lastWatchTime
            if (elapsed < freezeTimeMs) {
                // Example: freeze 30000 ms and 6000 ms since the last ad gives remaining 24000,
                // animated down to 0 over 24000 ms.
                val remaining = (freezeTimeMs - elapsed).toInt()
                // Cancels any running countdown first, so only one animator drives the overlay.
                animator?.cancel()
                animator = ValueAnimator.ofInt(remaining, 0).apply {
                    addUpdateListener {
                        val current = it.animatedValue as Int
                        updateProgress(current.toLong())
                    }

                    duration = remaining.toLong()

                    start()
                }
            }
        }

        /**
         * Maps milliseconds left to a clip level in proportion to the full freeze time; in the
         * example above 24000 becomes 24000 * 10000 / 30000 = 8000, so the overlay covers 80%.
         */
        private fun updateProgress(value: Long) {
            // Updates are skipped once the dialog has no content view.
            if (contentView == null) {
                return
            }
            if (value <= 0) {
                progressDrawable!!.level = 0
                onProgressFinish()
            } else {
                val level = (value * progressMax / freezeTimeMs).toInt()
                progressDrawable!!.level = level
                onProgressStart()
            }
        }

        /**
         * Sets the clip level directly; values use the same 0 to 10000 scale as progressMax.
         */
        fun setProgress(value: Int) {
            progressDrawable?.level = value
        }

        private fun onProgressStart() {
        }

        private fun onProgressFinish() {
        }

    }

    companion object {
        /**
         * The one fragment tag that show() uses to find a dialog already on screen.
         */
        private const val TAG = "watch_ad_to_unlock_tag"

        /**
         * Null data closes a visible dialog and shows nothing new; non-null data updates the
         * visible dialog in place or opens a new one.
         */
        @JvmStatic
        fun show(
            activity: FragmentActivity?,
            data: HalfScreenExtraAdPopVo?,
            bookId: String?,
            chapterId: String?
        ) {
            // Nothing is shown or changed for an invalid activity.
            if (FrameUtils.isActivityInvalid(activity)) {
                return
            }
            val dialog = activity?.supportFragmentManager?.findFragmentByTag(TAG)
            if (dialog is WatchADUnlockReadDialog) {
                if (data == null) {
                    // Uses the state-loss variant so the dismiss does not fail after the activity
                    // has saved its state.
                    dialog.dismissAllowingStateLoss()
                } else {
                    dialog.getViewHolder()?.setData(data)
                    dialog.getViewHolder()?.refresh()
                }
            }else{
                if (data == null) {
                    return
                }
                DialogFragmentHelper.Companion.show(
                    activity,
                    object : DialogFragmentHelper.DialogCreator {
                        // The helper passes the activity back in; a null one yields no dialog.
                        override fun create(activity: FragmentActivity?): DialogFragment? {
                            if (activity == null) {
                                return null
                            }
                            return ViewHolder(activity, bookId, chapterId).also {
                                it.setData(data)
                            }.let {
                                WatchADUnlockReadDialog()
                                    .apply {
                                        // The dialog takes 92% of the width and can be closed only
                                        // with the close button or from code, not by back or an
                                        // outside tap.
                                        setWidthRatio(0.92f)
                                        setCanceledOnTouchOutside(false)
                                        setCancelable(false)
                                        setViewHolder(it)
                                    }
                            }
                        }
                    },
                    TAG
                )
            }
        }
    }
}
