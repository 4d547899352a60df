/*
 * Base for layout-driven dialogs whose show and dismiss calls swallow their exceptions. Subclasses
 * supply a layout through getLayoutRes, which onCreateView inflates, and fill it in bindView,
 * which onViewCreated calls; any exception there dismisses the dialog. onCreateDialog removes the
 * title and background and wires the back-key rule from dismissOnBack. onStart then sizes and
 * places the window from width, isFullWidth, widthRatio, isFullHeight and bottomAnimation, so
 * those must be set before onStart runs. Lifecycle callbacks also report to the Sensors Data
 * fragment tracker.
 */
package com.tormelin.welfare.ui.dialog

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import androidx.annotation.LayoutRes
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import com.sensorsdata.analytics.android.autotrack.aop.FragmentTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented

abstract class BaseDialogFragment : DialogFragment() {

    /**
     * Read by the key listener set in onCreateDialog; false makes the back key get consumed so it
     * cannot close the dialog.
     */
    private var dismissOnBack = true
    /**
     * Read in onStart: true pins the window to the bottom and uses the input-method slide
     * animation.
     */
    var bottomAnimation = true
    var isFullWidth = true
    /**
     * Fraction of screen width applied in onStart when positive; 0 leaves the width to
     * isFullWidth.
     */
    var widthRatio = 0f

    companion object {
        /**
         * Same value as ViewGroup.LayoutParams.MATCH_PARENT, written straight into window layout
         * params.
         */
        const val MATCH_PARENT = -1
    }


    /**
     * Explicit pixel width; any value above 0 takes precedence over isFullWidth and widthRatio in
     * onStart.
     */
    private var width = 0
    fun setWidth(w: Int) {
        width = w
    }

    fun getDefaultWidthRatio(): Float {
        return -1f
    }

    /**
     * 重置DialogFragment内部的显示状态后，以允许状态丢失的方式添加
     */
    fun showSafely(manager: FragmentManager, tag: String?) {
        // A destroyed manager cannot run a transaction, so showing is skipped.
        if (manager.isDestroyed) {
            return
        }

        try {
            // Sets the private flags that DialogFragment.show sets itself, mDismissed to false and
            // mShownByMe to true, so the fragment lifecycle treats this add as a normal show; if a
            // field is missing the error is printed and the add still goes ahead.
            val dismissedField = DialogFragment::class.java.getDeclaredField("mDismissed")
            dismissedField.isAccessible = true
            dismissedField.set(this, false)
            dismissedField.isAccessible = false
        } catch (ignore: NoSuchFieldException) {
            ignore.printStackTrace()
        } catch (ignore: IllegalAccessException) {
            ignore.printStackTrace()
        }

        try {
            val shownByMeField = DialogFragment::class.java.getDeclaredField("mShownByMe")
            shownByMeField.isAccessible = true
            shownByMeField[this] = true
            shownByMeField.isAccessible = false
        } catch (ignore: NoSuchFieldException) {
            ignore.printStackTrace()
        } catch (ignore: IllegalAccessException) {
            ignore.printStackTrace()
        }

        val ft: FragmentTransaction = manager.beginTransaction()
        ft.add(this, tag)
        // Allowing state loss lets this run after the host has saved its state, where a plain
        // commit would throw.
        ft.commitAllowingStateLoss()
    }

    protected fun isBackgroundEnabled(): Boolean {
        return false
    }

    /**
     * Failures from the framework dismiss are swallowed without logging; dismissAllowingStateLoss
     * below does the same.
     */
    override fun dismiss() {
        try {
            super.dismiss()
        } catch (ignore: Throwable) {
        }
    }

    override fun dismissAllowingStateLoss() {
        try {
            super.dismissAllowingStateLoss()
        } catch (ignore: Throwable) {
        }
    }

    /**
     * 状态恢复时，对dialog直接去除
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A non-null bundle means the fragment was recreated by the framework, so the dialog is
        // removed instead of being rebuilt.
        if (savedInstanceState != null) {
            dismissAllowingStateLoss()
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        try {
            // The title feature must be requested before content is set; the transparent
            // background lets the inflated layout draw its own shape. Failures are only printed
            // and the plain dialog is still returned.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
            dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            // Returning true consumes the key, so back closes the dialog only while
            // getDismissOnBack() is true; this listener sees both key down and key up.
            dialog.setOnKeyListener { _, keyCode, _ ->
                keyCode == KeyEvent.KEYCODE_BACK && !getDismissOnBack()
            }
        } catch (throwable: Throwable) {
            throwable.printStackTrace()
        }
        return dialog
    }

    @LayoutRes
    abstract fun getLayoutRes(): Int

    abstract fun bindView(root: View?)

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflating with no parent drops the root's XML layout params; the window size comes from
        // onStart instead.
        return inflater.inflate(getLayoutRes(), null)
    }

    protected fun isFullHeight(): Boolean {
        return false
    }

    override fun onStart() {
        super.onStart()
        // The dialog is expected to exist by onStart; the !! throws otherwise.
        val dialog = dialog!!
        val window = dialog.window
        val layoutParams = ViewGroup.LayoutParams.WRAP_CONTENT
        val fullHeight = isFullHeight()
        if (window != null) {
            val lp = window.attributes
            lp.height = if (fullHeight) {
                MATCH_PARENT
            } else {
                layoutParams
            }

            // Width precedence: width above 0 wins; otherwise isFullWidth gives MATCH_PARENT and a
            // positive widthRatio replaces it, e.g. a 1080 px screen with ratio 0.5 gives 540.
            // With none of them set, the window keeps its default width.
            if (width > 0) {
                lp.width = width
            } else {
                if (isFullWidth) {
                    lp.width = MATCH_PARENT
                }
                // 按屏幕宽度比例设置时覆盖全宽
                if (widthRatio > 0f) {
                    lp.width =
                        (window.context.resources.displayMetrics.widthPixels * widthRatio).toInt()
                }
            }

            if (bottomAnimation) {
                lp.gravity = Gravity.BOTTOM
                lp.windowAnimations = android.R.style.Animation_InputMethod
            }

            // Assigning attributes back is what applies the edited params to the window.
            window.attributes = lp
        }
    }

    @SensorsDataInstrumented
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        try {
            // An exception while binding closes the dialog instead of leaving a half-filled view;
            // the tracking call below still runs.
            bindView(view)
        } catch (e: Exception) {
            dismissAllowingStateLoss()
        }
        FragmentTrackHelper.onFragmentViewCreated(this, view, savedInstanceState)
    }

    protected fun getFragmentTag() = ""

    fun closeDialog(activity: AppCompatActivity?) {
        // Removes the fragment found under getFragmentTag() from the activity's manager, but only
        // when the activity is alive, the tag is not empty and the manager is not destroyed.
        if (activity == null || activity.isFinishing || activity.isDestroyed) {
            // Nothing to close
            return
        }

        val tag = getFragmentTag()
        if (TextUtils.isEmpty(tag)) {
            return
        }

        if (!activity.supportFragmentManager.isDestroyed) {
            val f = activity.supportFragmentManager.findFragmentByTag(tag)
            if (f != null) {
                val ft = activity.supportFragmentManager.beginTransaction()
                ft.remove(f)
                ft.commit()
            }
        }
    }

    /**
     * 设置点击 返回键是否消失 true 可消失 false 不可消失
     */
    fun setDismissOnBack(dismiss: Boolean) {
        dismissOnBack = dismiss
    }

    fun setCancelOnOutsideTouch(cancel: Boolean) {
        // Must be called once the dialog exists, from onCreateDialog onward; before that the !!
        // throws.
        val dialog = dialog!!
        dialog.setCanceledOnTouchOutside(cancel)
    }

    fun getDismissOnBack(): Boolean {
        return dismissOnBack
    }



    /**
     * Both show overloads swallow every failure; the transaction variant returns -1 in place of a
     * back stack id.
     */
    override fun show(manager: FragmentManager, tag: String?) {
        try {
            super.show(manager, tag)
        } catch (ignore: Throwable) {
        }
    }

    override fun show(transaction: FragmentTransaction, tag: String?): Int {
        return try {
            super.show(transaction, tag)
        } catch (ignore: Throwable) {
            -1
        }
    }

    /**
     * Unlike show, only Exceptions are caught here, and they are printed.
     */
    override fun showNow(manager: FragmentManager, tag: String?) {
        try {
            super.showNow(manager, tag)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * This and the following overrides forward each lifecycle change to FragmentTrackHelper after
     * the framework call.
     */
    @SensorsDataInstrumented
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        FragmentTrackHelper.trackOnHiddenChanged(this, hidden)
    }

    @SensorsDataInstrumented
    override fun onPause() {
        super.onPause()
        FragmentTrackHelper.trackFragmentPause(this)
    }

    @SensorsDataInstrumented
    override fun onResume() {
        super.onResume()
        FragmentTrackHelper.trackFragmentResume(this)
    }

    @SensorsDataInstrumented
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        FragmentTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser)
    }
}
