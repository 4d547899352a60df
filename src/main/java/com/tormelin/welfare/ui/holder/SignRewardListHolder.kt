/*
 * Shows a floating list of sign-in rewards next to an anchor view, inflating its layout from a
 * ViewStub the first time it is needed. show() finds the anchor's window position, decides whether
 * the list opens above or below it, switches the matching arrow, and sets CoordinatorLayout
 * margins and gravity before passing a copy of the data to the adapter. The panel hides on a tap
 * on its root or through hideIfShowing(), which reports whether anything was visible.
 */
package com.tormelin.welfare.ui.holder

import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.tormelin.commonlib.adapter.AbsRecycleViewAdapter
import com.tormelin.commonlib.adapter.AbsRecycleViewHolder
import com.tormelin.commonlib.common.DrawableUtils
import com.tormelin.welfare.R
import com.tormelin.welfare.data.WelfareSignRewardInfoVo
import com.tormelin.welfare.databinding.LayoutArrowListWithWidthBinding
import com.tormelin.welfare.databinding.WelfareSignRewardListItemBinding
import com.tormelin.bookread.text.readfile.SimpleHGapItemDecorator
import com.tormelin.ActivityUtils as ViewUtils
import welfare.sign.WelfareFacade

class SignRewardListHolder(
    val context: Context,
    private val availableHeight: Int,
    val viewStub: ViewStub
) {
    private var binding: LayoutArrowListWithWidthBinding? = null
    /**
     * Guards inflateOnce, since a ViewStub can be inflated only once and leaves its parent
     * afterwards.
     */
    private var inflated = false
    private var adapter: Adapter? = null

    /**
     * Room the anchor must have below the top limit before the list is placed above it.
     */
    private val thresholdHeight: Int = WelfareFacade.instance.dpToPx(180f)
    private val defaultWidth: Int = WelfareFacade.instance.dpToPx(105f)

    private fun inflateOnce() {
        if (inflated) return
        inflated = true
        binding = LayoutArrowListWithWidthBinding.bind(viewStub.inflate())
        binding?.let {
            it.bgView.background = DrawableUtils.createRoundRect(
                context, Color.parseColor("#d9000000"),
                WelfareFacade.instance.dpToPx(7F)
            )
            adapter = Adapter(context)
            it.list.addItemDecoration(SimpleHGapItemDecorator(0, WelfareFacade.instance.dpToPx(8F), 0))
            it.list.adapter = adapter
            // Tapping the panel root hides it; the views stay inflated for later show calls.
            it.root.setOnClickListener { _ -> it.root.visibility = View.GONE }
        }
    }

    /**
     * 隐藏当前显示的列表。
     * @return true 表示隐藏了一个正在显示的列表；false 表示没有正在显示的列表。
     */
    fun hideIfShowing(): Boolean {
        // 只有在视图已初始化、存在绑定，并且当前正可见时才执行隐藏
        if (inflated && binding?.root?.visibility == View.VISIBLE) {
            binding?.root?.visibility = View.GONE
            return true
        }
        return false
    }

    fun show(anchor: View, list: ArrayList<WelfareSignRewardInfoVo>?) {
        // 确保视图已初始化
        inflateOnce()

        // 设置可见性为可见
        binding?.root?.visibility = View.VISIBLE

        // --- 计算列表位置和方向 ---

        val window = ViewUtils.getActivity(anchor).window
        val rootView = window.decorView

        // 1. 计算状态栏偏移
        val pos = intArrayOf(0, 0)
        rootView.getLocationOnScreen(pos)
        // The decor view's screen Y is zero or negative when it starts under the status bar, so
        // negating it gives the offset added to window coordinates.
        val statusBarHeight = -pos[1]

        // 2. 计算关键位置
        val top: Int // 可以使用的顶部限制
        var anchorYInWindow: Int // 锚点在窗口中的Y坐标
        var anchorXInWindow: Int // 锚点在窗口中的X坐标

        // The top limit is availableHeight but never less than 31dp.
        val navigationBarHeight = availableHeight.coerceAtLeast(
            WelfareFacade.instance.dpToPx(31F)
        )
        top = navigationBarHeight

        // 只记下锚点位置
        val anchorPos = intArrayOf(0, 0)
        anchor.getLocationInWindow(anchorPos)
        anchorYInWindow = anchorPos[1] + statusBarHeight
        anchorXInWindow = anchorPos[0]

        // 3. 判断列表显示方向 (顶部还是底部)
        val showBottom = anchorYInWindow > top + thresholdHeight

        // 4. 获取箭头高度
        val arrowHeight = binding?.arrowDown?.drawable?.intrinsicHeight!!

        binding?.apply {
            arrowDown.visibility = if (showBottom) View.VISIBLE else View.GONE
            arrowTop.visibility = if (showBottom) View.GONE else View.VISIBLE
            val listParent = binding!!.root.parent as View
            val rootHeight = listParent.height
            val lp = mainView.layoutParams as? CoordinatorLayout.LayoutParams

            lp?.apply {
                // Centers the panel on the anchor using the params' width: an anchor at X 100 with
                // width 60 and a 200px panel gives a left margin of 30.
                leftMargin = anchorXInWindow + (anchor.width - width) / 2

                if (showBottom) {
                    // 列表在锚点上方，底边对齐到锚点Y的位置
                    gravity = Gravity.BOTTOM
                    topMargin = 0
                    // Measuring from the parent's height puts the panel's bottom edge at the
                    // anchor's top.
                    bottomMargin = rootHeight - anchorYInWindow
                } else {
                    // 如果在锚点下方
                    // 列表的顶边对齐到(锚点Y + 锚点高度)
                    gravity = Gravity.TOP
                    topMargin = anchorYInWindow + anchor.height
                    bottomMargin = 0
                }
                root.requestLayout() // 应用布局更改（位置、对齐方式）
            }
        }

        // --- 更新列表内容 ---
        adapter?.setDataList(ArrayList(list ?: emptyList()))
    }

    class Adapter(context: Context?) :
        AbsRecycleViewAdapter<WelfareSignRewardInfoVo, Holder>(context) {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
            return Holder(
                inflateView(
                    R.layout.welfare_sign_reward_list_item
                    , parent
                )
            )
        }
    }

    class Holder(view: View) : AbsRecycleViewHolder<WelfareSignRewardInfoVo>(view) {
        var itemBinding: WelfareSignRewardListItemBinding

        init {
            itemBinding = WelfareSignRewardListItemBinding.bind(view!!)
        }

        /**
         * Loads the reward image through the facade and sets the title; position is not used.
         */
        override fun bindData(data: WelfareSignRewardInfoVo, position: Int) {
            WelfareFacade.instance.loadImageDefault(
                itemBinding.iconImg, data.img
            )
            itemBinding.titleTv.text = data.title
        }
    }
}
