/*
 * Shows a non-cancelable dialog that offers a reward task and fills its texts and button from a
 * HalfScreenExtraAdPopVo. The task is either a rewarded video or a browse task. Launcher.show
 * creates the dialog with a bound WatchADUnlockViewHolder. When a dialog already exists under the
 * same tag, show rebinds it with the new data, or dismisses it when the data is null. For video
 * tasks, a gray ClipDrawable over the button shrinks as the remaining freeze time runs out, and
 * clicks are refused while any of it shows. A click runs a RewardTaskExecutor, whose reward either
 * rebinds the holder with the next popup data or closes the dialog.
 */
package com.tormelin.bookread.rewards

import android.animation.ValueAnimator
import android.app.Activity
import android.graphics.Color
import android.graphics.drawable.ClipDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.LayerDrawable
import android.os.SystemClock
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import callback.ResponseCallback
import com.tormelin.advertise.AdvertiseConstants
import com.tormelin.advertise.app.AdCoolingManager
import com.tormelin.advertise.app.AdFreezeTimer
import com.tormelin.bookread.R
import com.tormelin.bookread.databinding.PopWatchAdUnloadBinding
import com.tormelin.bookread.text.browsertask.HalfScreenBrowserTaskAdapter
import com.tormelin.bookread.text.browsertask.HalfScreenTaskFactory
import com.tormelin.browsertask.BrowserTaskItem
import com.tormelin.common.LogHelper
import com.tormelin.common.RemoteConfig
import com.tormelin.commonlib.common.DrawableUtils
import com.tormelin.commonlib.common.ResourceUtil
import com.tormelin.commonlib.taghandler.ScalableImageSpan
import com.tormelin.content.response.HalfScreenExtraAdPopVo
import com.tormelin.content.response.Response_Reward
import com.tormelin.frame.AndroidUtils
import com.tormelin.frame.dialogfragment.BaseDialogFragmentWithViewHolder
import com.tormelin.frame.dialogfragment.DialogFragmentHelper
import com.tormelin.frame.inflate.ViewHolderBase
import java.lang.ref.WeakReference
import view.util.ViewUtils

//for read电子书阅读界面，token倒计时冻结弹窗
class WatchADUnlockReadDialog : BaseDialogFragmentWithViewHolder<HalfScreenExtraAdPopVo, WatchADUnlockReadDialog.WatchADUnlockViewHolder>() {

    /**
     * The holder owns the binding, the progress overlay, the countdown animator and the task
     * executor; sourceTag and extraTag are passed only to the browse-task adapter.
     */
    class WatchADUnlockViewHolder(activity: Activity, val sourceTag: String?, val extraTag: String?) :
        ViewHolderBase<HalfScreenExtraAdPopVo>(activity, R.layout.pop_watch_ad_unload), View.OnClickListener
    {
        // Rebuilt on every onBindData from the current vo and cleared in onViewDestroyed; when it
        // is null, clicks on the button run nothing.
        private var taskExecutor: RewardTaskExecutor? = null

        // Full Drawable level: a ClipDrawable at 10000 draws all of its content, at 0 none of it.
        private val maxLevel = 10000
        // Freeze length in milliseconds, since it is compared with SystemClock.elapsedRealtime
        // differences; it is read once, when the holder is built.
        private val freezeTime = RemoteConfig.getInstance().response.watchAdFreezeTime * 1000

        val hostActivity = activity

        var binding: PopWatchAdUnloadBinding? = null

        var animator: ValueAnimator? = null

        private var progressDrawable: ClipDrawable? = null

        // A null vo leaves the previous content in place.
        override fun onBindData(view: View?, vo: HalfScreenExtraAdPopVo?) {
            if(vo == null){
                return
            }
            // The whole block is skipped while binding is still null, that is, before
            // onViewCreated has run.
            binding?.run {
                title.text = vo.title
                subTitle.text = vo.subTitle
                contentTv.text = vo.content
                val btnText = vo.btnText
                // mutate() keeps the night-mode alpha (224 of 255) off the shared drawable state;
                // browse tasks get a 15x15 dp icon, video tasks an 18x13 dp one.
                val mutate: Drawable = if(isBrowseTask()){
                    ResourceUtil.getDrawable(R.drawable.browse_third_page_icon).mutate().apply {
                        if(!isDayMode()){
                            alpha = 224
                        }
                        setBounds(0, 0, AndroidUtils.dpToPx(15f), AndroidUtils.dpToPx(15f))
                    }
                } else {
                    ResourceUtil.getDrawable(R.drawable.watch_ad_btn_icon).mutate().apply {
                        if(!isDayMode()){
                            alpha = 224
                        }
                        setBounds(0, 0, AndroidUtils.dpToPx(18f), AndroidUtils.dpToPx(13f))
                    }
                }
                bindButtonText(btnText, mutate, vo.tip)

                // Browse tasks never count down, so any gray overlay left from earlier video data
                // is cleared.
                if(isBrowseTask()){
                    progressDrawable?.level = 0
                }
                this@WatchADUnlockViewHolder.taskExecutor = createTaskExecutor(vo)
            }
        }

        // Button text is the icon marker, two spaces, then btnText; a non-empty tip shows
        // bottomTip and shrinks the button text from text_size_16 to text_size_15.
        private fun bindButtonText(btnText: String, mutate: Drawable?, tip: String?) {
            val add = "<left_img>  "
            val startT = SpannableString(add)
            mutate.let {
                val span = ScalableImageSpan(it)
                span.setVerticalOffset(AndroidUtils.dpToPx(1f).toFloat())
                // the image replaces only the "<left_img>" marker, the spaces stay as a gap
                startT.setSpan(span, 0, 10, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
            val finalT = SpannableStringBuilder()
            finalT.append(startT)
            finalT.append(btnText)
            // When the tip is null or empty, bottomTip is hidden and its old text is left
            // untouched.
            binding?.bottomTip?.let { ViewUtils.setVisible(it, !tip.isNullOrEmpty()) }
            binding?.btnView?.setTextSize(TypedValue.COMPLEX_UNIT_PX, if(tip.isNullOrEmpty()) ResourceUtil.getDimension(R.dimen.text_size_16) else ResourceUtil.getDimension(R.dimen.text_size_15))
            if(!tip.isNullOrEmpty()){
                binding?.bottomTip?.text = tip
            }
            binding?.btnView?.text = finalT
        }

        // Returns null when the factory yields no task, or when a BrowserTaskItem's host is not a
        // FragmentActivity; only browser tasks get an adapter.
        private fun createTaskExecutor(vo: HalfScreenExtraAdPopVo): RewardTaskExecutor? {
            val task = HalfScreenTaskFactory.taskFromExtraPopVo(vo) ?: return null
            return RewardTaskExecutor(
                hostActivity,
                task,
                if(task is BrowserTaskItem) HalfScreenBrowserTaskAdapter(hostActivity as? FragmentActivity ?: return null, sourceTag, extraTag) else null
            )
        }

        // Expects a value from 0 to maxLevel.
        fun setProgressLevel(level: Int) {
            progressDrawable?.level = level
        }

        // Uses whichever executor the latest bind produced; nothing is reported if there is none.
        override fun onShow() {
            taskExecutor?.reportClick(binding?.root)
        }

        fun isBrowseTask(): Boolean {
            return data?.isBrowseTask() == true
        }

        // Builds all day/night styling; binding is assigned only at the end, after the listeners
        // and drawables are in place.
        override fun onViewCreated(view: View) {
            val contentViewBinding = PopWatchAdUnloadBinding.bind(view)

            val bgColor = if(isDayMode()) Color.WHITE else Color.parseColor("#252525")
            contentViewBinding.bgView.background = DrawableUtils.createRoundRect(context, bgColor, AndroidUtils.dpToPx(20f))

            //进度条
            val progressBarBg = if(isDayMode()) intArrayOf(Color.parseColor("#d8d8d8")) else intArrayOf(
                Color.parseColor("#787878")
            )
            val r = AndroidUtils.dpToPx(37f)
            // With Gravity.RIGHT, the clip keeps the right part of the gray strip, so as the level
            // falls it shrinks toward the right edge; for example, level 5000 covers the right
            // half of the button.
            progressDrawable = ClipDrawable(DrawableUtils.createRoundGradient(context, progressBarBg, GradientDrawable.Orientation.LEFT_RIGHT, 0, 0, r), Gravity.RIGHT, ClipDrawable.HORIZONTAL)
            progressDrawable!!.level = 0

            val colors = if(isDayMode()) intArrayOf(Color.parseColor("#F52E69"), Color.parseColor("#FF2120")) else intArrayOf(Color.parseColor("#931C3F"), Color.parseColor("#991413"))
            val btnBg = DrawableUtils.createGradient(context, colors, GradientDrawable.Orientation.TL_BR).apply {
                cornerRadius = r.toFloat()
            }
            // Layer order puts progressDrawable above the red gradient, so the gray part hides it.
            contentViewBinding.bgBtn.background = LayerDrawable(arrayOf(
                btnBg, progressDrawable!!
            ))
            contentViewBinding.btnView.setOnClickListener(this)
            contentViewBinding.close.setOnClickListener(this)

            val closeIcon = ResourceUtil.getTintedDrawable(
                Color.parseColor(if(isDayMode()) "#cccccc" else "#505050"), R.drawable.close_icon_square
            )
            contentViewBinding.close.setImageDrawable(closeIcon)

            contentViewBinding.subTitle.setTextColor(Color.parseColor(if(isDayMode()) "#999999" else "#61ffffff"))
            contentViewBinding.btnView.setTextColor(if(isDayMode()) Color.WHITE else Color.parseColor("#deffffff"))
            contentViewBinding.title.setTextColor(if(isDayMode()) Color.parseColor("#333333") else Color.parseColor("#deffffff"))
            contentViewBinding.bottomTip.setTextColor(Color.parseColor(if(isDayMode()) "#ccffffff" else "#7affffff"))

            binding = contentViewBinding
        }

        // Stops the animator and unregisters the cooling callback so neither touches the destroyed
        // view; the executor is dropped.
        override fun onViewDestroyed() {
            super.onViewDestroyed()

            onCountdownTick()

            cancelAnimator()

            AdCoolingManager.removeColdCallback(adListener)

            taskExecutor = null
        }

        private fun cancelAnimator() {
            animator?.cancel()
            animator = null
        }

        // Needs bound video-task data. Remaining time is freezeTime minus the time since
        // AdFreezeTimer.freezeBaseTime; for example, 30000 ms with 12000 ms elapsed animates from
        // 18000 to 0 over 18000 ms.
        fun startCountdown() {
            data ?: return
            if(isBrowseTask()){
                return
            }
            val elapsed = SystemClock.elapsedRealtime() - AdFreezeTimer.freezeBaseTime
            // If the freeze is already over, no animation starts and the overlay keeps its current
            // level.
            if(elapsed >= freezeTime) {
                return //冻结时间超过了有效冻结时间，直接不驻唱了
            }
            val initialTime = (freezeTime - elapsed).toInt()
            // Cancelling first keeps two animators from writing to the same drawable when the
            // countdown restarts.
            animator?.cancel()
            animator = ValueAnimator.ofInt(initialTime, 0).apply {
                addUpdateListener {
                    updateProgress((it.animatedValue as Int).toLong())
                }
                duration = initialTime.toLong()
                start()
            }
        }

        // Maps remaining milliseconds to a level: 18000 * 10000 / 30000 = 6000, so the right 60%
        // stays gray. Updates are dropped once the view is gone.
        private fun updateProgress(it: Long) {
            view ?: return
            when{
                it <= 0 -> {
                    progressDrawable!!.level = 0
                    onCountdownFinished()
                }
                else -> {
                    val l = (it * maxLevel / freezeTime).toInt()
                    progressDrawable!!.level = l
                    onCountdownTick()
                }
            }
        }

        private fun onCountdownTick() {

        }

        private fun onCountdownFinished() {

        }

        // The cooling callback is active only between onPause and onResume, so a cooling update
        // restarts the countdown, recomputed from freezeBaseTime, only while paused.
        override fun onResume() {
            super.onResume()
            AdCoolingManager.removeColdCallback(adListener)
        }

        override fun onPause() {
            super.onPause()
            AdCoolingManager.addColdCallback(adListener)
        }

        override fun onClick(v: View?) {
            when(v?.id){
                R.id.btn_view -> {
                    if(data == null){
                        return
                    }
                    // A video task is blocked while any gray overlay remains, meaning the
                    // countdown is still running; browse tasks skip this check.
                    if(!isBrowseTask() && (progressDrawable?.level?:0) > 0){
                        LogHelper.logInfo(ResourceUtil.getString(R.string.watch_freezing_toast))
                        return
                    }
                    // Sets a shared flag before the task runs; it is not reset here.
                    AdvertiseConstants.useCacheOnly = true//使用激励视频缓存
                    // The weak reference keeps the callback from holding the holder alive; a null
                    // result, or a holder already collected, is ignored.
                    val weakRef = WeakReference(this)
                    taskExecutor?.execute(v, object: ResponseCallback<Response_Reward>(){
                        override fun onSuccess(result: Response_Reward?) {
                            result ?: return
                            weakRef.get()?.onRewardLoaded(result)
                        }
                    })
                }
                R.id.close -> dismiss()
            }
        }

        // Initialized when the holder is constructed; it is used only through addColdCallback and
        // removeColdCallback.
        private val adListener = object : AdCoolingManager.ColdCallback{
            override fun onColdUpdate() {
                startCountdown()
            }
        }

        // A reward carrying a new extraAdPop rebinds the same holder, giving new texts and a new
        // executor; without one, the dialog closes.
        private fun onRewardLoaded(result: Response_Reward) {
            val pop = result.extraAdPop
            if(pop == null){
                dismiss()
                return
            }
            bindData(pop)
        }
    }

    companion object Launcher{

        /**
         * Lets show find an existing instance and reuse it instead of stacking a second dialog.
         */
        private const val TAG2 = "watch_ad_to_unlock_tag"

        @JvmStatic
        fun show(activity: FragmentActivity?,
                  vo: HalfScreenExtraAdPopVo?,
                  sourceTag: String?,
                  extraTag: String?){
            // A dead activity gets no dialog and no update.
            if(AndroidUtils.isActivityDead(activity)){
                return
            }
            val findFragmentByTag = activity?.supportFragmentManager?.findFragmentByTag(TAG2)
            // An existing dialog is dismissed, allowing state loss, on null vo; otherwise it is
            // rebound and refreshed in place.
            if(findFragmentByTag is WatchADUnlockReadDialog) {
                if(vo == null){
                    findFragmentByTag.dismissAllowingStateLoss()
                    return
                }
                findFragmentByTag.getViewHolder()?.bindData(vo)
                findFragmentByTag.getViewHolder()?.dispatchRefresh()
            }else if(vo != null){
                DialogFragmentHelper.show(activity,
                    object : DialogFragmentHelper.DialogFragmentCreator {

                        override fun create(activity: FragmentActivity?): DialogFragment? {
                            if (activity == null)
                                return null

                            // The holder is bound before the fragment exists. The dialog uses 92%
                            // of the width, is not a bottom sheet, and cannot be cancelled by back
                            // or an outside touch.
                            val holder = WatchADUnlockViewHolder(activity, sourceTag, extraTag)
                            holder.bindData(vo)

                            val dlg = WatchADUnlockReadDialog().apply {
                                setWidthRatio(0.92f)
                                setBottomSheet(false)
                                isCancelable = false
                            }
                            dlg.setViewHolder(holder)
                            return dlg
                        }
                    }, TAG2)
            }
        }
    }
}
