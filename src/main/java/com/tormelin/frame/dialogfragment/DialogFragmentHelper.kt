/*
 * Shows dialog fragments on a FragmentActivity by launching coroutines on the activity's lifecycle
 * scope. createAndShow builds the dialog through a creator callback, and updateAndShow lets an
 * updater configure an existing BaseDialogFragment. Both pass the result to postShow. postShow
 * checks that the activity and its fragment manager are still usable, removes any fragment already
 * holding the same tag, then shows the dialog through BaseDialogFragment.showFragmentSafely.
 * Inside the coroutines the activity is read only through weak references.
 */
package com.tormelin.frame.dialogfragment

import androidx.annotation.AnyThread
import androidx.annotation.MainThread
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentTransaction
import androidx.lifecycle.coroutineScope
import com.tormelin.commonlib.dialog.BaseDialogFragment
import com.tormelin.unit.invalided
import com.tormelin.unit.logError
import java.lang.ref.WeakReference
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

class DialogFragmentHelper {

    /**
     * The activity argument comes from a weak reference, so it may be null. Returning null skips
     * showing.
     */
    fun interface DialogFragmentCreator {

        fun create(activity: FragmentActivity?): DialogFragment?
    }

    /**
     * Called with a non-null activity before the dialog is handed to postShow.
     */
    fun interface DialogFragmentUpdater<T : BaseDialogFragment> {

        fun update(activity: FragmentActivity, dialogFragment: T)

    }

    companion object {
        /** Same as [createAndShow]. */
        @MainThread
        @JvmStatic
        fun show(activity: FragmentActivity?, creator: DialogFragmentCreator?, tag: String) {
            createAndShow(activity, creator, tag)
        }

        /** Same as [updateAndShow]. */
        @MainThread
        @JvmStatic
        fun <T : BaseDialogFragment> showUpdatedDialog(
            activity: FragmentActivity?,
            dialogFragment: T?,
            updater: DialogFragmentUpdater<T>?,
            tag: String
        ) {
            updateAndShow(activity, dialogFragment, updater, tag)
        }

        /**
         * 懒加载创建和展示弹框
         *
         * @param activity 标志对应的宿主 Activity对象
         * @param creator 弹窗创建回调，若不为空，则一定会创建
         * @param tag 标志
         *
         */
        @MainThread
        @JvmStatic
        fun createAndShow(
            activity: FragmentActivity?,
            creator: DialogFragmentCreator?,
            tag: String
        ) {
            if (activity == null || creator == null) return
            val wrActivity = WeakReference(activity)
            // Tied to the activity lifecycle, so creation is cancelled if the activity is
            // destroyed first; the scope's own supervisor job keeps one failing launch from cancelling it.
            activity.lifecycle.coroutineScope.launch(Dispatchers.Main) {
                // The creator gets whatever the weak reference yields at run time, possibly null.
                val result = creator.create(wrActivity.get())
                result ?: return@launch

                postShow(wrActivity.get(), result, tag)
            }

        }

        /**
         * 懒加载更新和展示弹框
         *
         * @param activity 标志对应的宿主 Activity对象
         * @param updater 弹窗更新回调，为空时不展示
         * @param tag 标志
         *
         */
        @MainThread
        @JvmStatic
        fun <T : BaseDialogFragment> updateAndShow(
            activity: FragmentActivity?,
            dialogFragment: T?,
            updater: DialogFragmentUpdater<T>?,
            tag: String
        ) {
            if (activity == null || dialogFragment == null || updater == null) return
            val wrActivity = WeakReference(activity)
            // Passing a new SupervisorJob makes it this coroutine's parent instead of the scope's
            // job, so destroying the lifecycle does not cancel this launch.
            activity.lifecycle.coroutineScope.launch(SupervisorJob() + Dispatchers.Main) {
                val activity = wrActivity.get()
                if (activity.invalided) return@launch
                // The updater runs on the main thread before postShow reads the weak reference
                // again.
                updater.update(activity!!, dialogFragment)

                postShow(wrActivity.get(), dialogFragment, tag)
            }
        }


        /**
         * 出现弹框
         *
         * @param activity 标志对应的宿主 Activity对象
         * @param dialogFragment 弹框实例，为空时不展示
         * @param tag 标志
         *
         */
        @AnyThread
        @JvmStatic
        private fun postShow(
            activity: FragmentActivity?,
            dialogFragment: DialogFragment?,
            tag: String
        ) {
            if (activity == null || dialogFragment == null) return
            val wrActivity = WeakReference(activity)
            // Unconfined runs the body at once in the calling thread, up to any first suspension,
            // so postShow does its checks during this call.
            activity.lifecycle.coroutineScope.launch(SupervisorJob() + Dispatchers.Unconfined) {
                // Stops if the weak reference is cleared or invalided is true for the activity.
                val activity =
                    (wrActivity.get() ?: return@launch).takeUnless { it.invalided } ?: return@launch
                // Stops if the fragment manager reports isDestroyed.
                val fragmentManager = (activity.supportFragmentManager ?: return@launch)
                    .takeUnless { it.isDestroyed } ?: return@launch

                // 判断是否已经展示过,是否弹出过相同窗口
                val tagFragment = fragmentManager.findFragmentByTag(tag)
                // An existing fragment under the same tag is removed before showing, so two
                // dialogs never share one tag.
                if (null != tagFragment) {
                    // 存在相同弹框时，先关闭弹框
                    try {
                        val fragmentTransaction: FragmentTransaction =
                            fragmentManager.beginTransaction()
                        fragmentTransaction.remove(tagFragment)
                        // commit is asynchronous and can throw once state is saved. Any throwable
                        // is logged, and the show still goes ahead.
                        fragmentTransaction.commit()
                    } catch (e: Throwable) {
                        logError(e)
                    }
                }

                // 真正展示弹窗
                BaseDialogFragment.showFragmentSafely(fragmentManager, dialogFragment, tag)
            }
        }
    }
}
