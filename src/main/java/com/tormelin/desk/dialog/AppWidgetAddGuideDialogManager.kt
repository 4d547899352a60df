/*
 * Shows a one-time guide asking the user to add the bookshelf widget to the home screen. Both
 * entry points, reading a new chapter and closing the sign-in dialog, go through the same check: a
 * live activity, no guide already open, the shown flag unset in the default MMKV store, pinning
 * supported, and no bookshelf widget placed yet. The single dialog reference is shared state,
 * cleared by its dismiss listener or by onDismiss.
 */
package com.tormelin.desk.dialog

import android.app.Dialog
import android.view.LayoutInflater
import androidx.fragment.app.FragmentActivity
import com.tormelin.bookread.ReadViewerInfo
import com.tormelin.bookread.text.readfile.BookChapterInfo
import com.tormelin.commonlib.AppPrefs
import com.tormelin.commonlib.common.CommonUtils
import com.tormelin.desk.BookShelfAppWidgetProvider
import com.tormelin.desk.appwidget.AppWidgetApi
import reader.changdu.com.reader.databinding.DialogBookShelfAppWidgetAddGuideBinding

/**
 * 引导添加书架桌面组件：读到新章节或签到弹窗关闭后，若桌面可放置组件且还没有放过，弹一次引导。
 */
object AppWidgetAddGuideDialogManager {
    /**
     * Once this is true, showIfNeeded returns early on every later call.
     */
    private const val shownKey = "KEY_APP_WIDGET_ADD_GUIDE_SHOWN"

    /**
     * While this is non-null, showIfNeeded shows no second guide.
     */
    private var dialog: Dialog? = null

    fun onReadNewChapter(
        activity: FragmentActivity?,
        chapterInfo: BookChapterInfo,
        readViewerInfo: ReadViewerInfo
    ) {
        showIfNeeded(activity)
    }

    fun onSignDismiss(activity: FragmentActivity?) {
        showIfNeeded(activity)
    }

    /**
     * Dismissing also runs the guide's dismiss listener; the field is cleared here in either case.
     */
    fun onDismiss() {
        dialog?.dismiss()
        dialog = null
    }

    private fun showIfNeeded(activity: FragmentActivity?) {
        if (activity == null || CommonUtils.isActivityFinishing(activity) || dialog != null) {
            return
        }
        if (AppPrefs.getDefaultMmkv().getBoolean(shownKey, false)) {
            return
        }
        if (!AppWidgetApi.isPinSupported(activity)) {
            return
        }
        // A widget already on the desktop needs no guide.
        val ids = AppWidgetApi.getWidgetIds(activity, BookShelfAppWidgetProvider::class.java)
        if (ids != null && ids.isNotEmpty()) {
            return
        }
        // The flag is written before the dialog is built, so closing it by any button still counts
        // as shown.
        AppPrefs.getDefaultMmkv().putBoolean(shownKey, true)
        val binding = DialogBookShelfAppWidgetAddGuideBinding.inflate(LayoutInflater.from(activity))
        val guide = Dialog(activity)
        guide.setContentView(binding.root)
        guide.setOnDismissListener {
            // Clears the field only while it still refers to this guide.
            if (dialog === guide) {
                dialog = null
            }
        }
        binding.tvAdd.setOnClickListener {
            AppWidgetApi.requestPinWidget(activity, BookShelfAppWidgetProvider::class.java)
            guide.dismiss()
        }
        binding.tvOther.setOnClickListener { guide.dismiss() }
        binding.ivClose.setOnClickListener { guide.dismiss() }
        // The field is assigned before show, so a re-entrant call during show already sees an open
        // guide.
        dialog = guide
        guide.show()
    }
}
