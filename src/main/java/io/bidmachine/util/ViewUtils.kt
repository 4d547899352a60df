package io.bidmachine.util

import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import android.view.WindowInsets
import androidx.annotation.RequiresApi

object ViewUtils {

    /**
     * Add child view to parent [ViewGroup]
     *
     * @param container target [ViewGroup]
     * @param view [View] to add to [ViewGroup]
     */
    @JvmStatic
    fun addView(container: ViewGroup, view: View) {
        addView(container, view, null)
    }

    /**
     * Add child view to parent [ViewGroup] with [ViewGroup.LayoutParams]
     *
     * @param container target [ViewGroup]
     * @param view [View] to add to [ViewGroup]
     */
    @JvmStatic
    fun addView(container: ViewGroup, view: View, layoutParams: ViewGroup.LayoutParams?) {
        addViewSafely(container, view, layoutParams)
    }

    /**
     * Create layout params for view that match parent
     *
     * @return new [ViewGroup.LayoutParams] instance
     */
    @JvmStatic
    fun matchParentLayoutParams(): ViewGroup.LayoutParams {
        return ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
    }

    /**
     * Execute [action] once [view] is laid out
     */
    @JvmStatic
    fun executeOnLayout(view: View, action: (View) -> Unit) {
        doOnLayout(view, action)
    }

    /**
     * Find instance of [viewClass] inside [parent]
     */
    @JvmStatic
    fun <T : View> findView(parent: ViewGroup, viewClass: Class<T>): T? {
        return findChildOfType(parent, viewClass)
    }

    /**
     * Generate unique view id
     */
    @JvmStatic
    fun generateViewId(): Int {
        return View.generateViewId()
    }

    /**
     * Get [View] rect
     */
    @JvmStatic
    fun getViewRect(view: View): Rect {
        return calculateRect(view)
    }

    /**
     * Remove [view] from parent view
     */
    @JvmStatic
    fun removeFromParent(view: View?) {
        detachFromParent(view)
    }

    /**
     * Check [view] visibility
     */
    @JvmStatic
    fun isVisible(view: View): Boolean {
        return isViewVisible(view)
    }

    /**
     * Check visibility using [visibility] code
     */
    @JvmStatic
    fun isVisibleState(visibility: Int): Boolean {
        return visibility == View.VISIBLE
    }

    /**
     * Check if [view] is attached
     */
    @JvmStatic
    fun isAttached(view: View): Boolean {
        return isViewAttached(view)
    }

    /**
     * @param container target [ViewGroup]
     * @param view target [View]
     */
    @JvmStatic
    fun removeView(container: ViewGroup, view: View) {
        removeView(container, view, null)
    }

    /**
     * @param container target [ViewGroup]
     * @param view target [View]
     * @param params optional [ViewGroup.LayoutParams]
     */
    @JvmStatic
    fun removeView(container: ViewGroup, view: View, params: ViewGroup.LayoutParams?) {
        removeViewSafely(container, view, params)
    }

    @JvmStatic
    fun refreshView(view: View): Unit? {
        return refreshViewState(view)
    }

    @JvmStatic
    fun setBackgroundColor(view: View?, color: Int?) {
        applyBackgroundColor(view, color)
    }

    /**
     * Check if [child] is placed inside [parent]
     */
    @JvmStatic
    fun isChildOf(child: View, parent: ViewGroup): Boolean {
        return hasAncestor(child, parent)
    }

    @JvmStatic
    fun getParentView(view: View): View? {
        return findParentView(view)
    }

    /**
     * On API 30 and above the default flags cover the system bars and the display cutout, so a
     * call with only a view hides both.
     */
    @JvmStatic
    @JvmOverloads
    @RequiresApi(api = 30)
    fun setSystemUiFlags(
        view: View,
        flags: Int = WindowInsets.Type.systemBars() or WindowInsets.Type.displayCutout()
    ) {
        hideInsets(view, flags)
    }

    @JvmStatic
    fun visibilityName(visibility: Int): String {
        // Values other than the three View constants give the lower-case "unknown".
        return when (visibility) {
            View.VISIBLE -> "VISIBLE"
            View.INVISIBLE -> "INVISIBLE"
            View.GONE -> "GONE"
            else -> "unknown"
        }
    }

    @JvmStatic
    fun showSystemUi(view: View?) {
        showInsets(view)
    }
}
