/*
 * Lays out game tasks in two parts: the first row of tasks goes into a three-column grid, and the
 * remaining tasks are cut into pages of three shown in a horizontal ViewPager2. A dot-style
 * indicator list marks the current page. onViewInflated wires the three adapters and a page
 * callback that keeps the indicator in step with swiping. bindTasks rebuilds all the rows from the
 * shared tasks buffer on every bind and tries to stay on the page that was selected before. Every
 * page is a subList view of tasks, so the pages stay valid only until tasks is modified again.
 */
package com.tormelin.welfare.ui

import android.graphics.Color
import android.view.View
import android.view.ViewStub
import androidx.recyclerview.widget.GridLayoutManager
import androidx.viewpager2.widget.ViewPager2
import callback.WelfareGameCallback
import com.tormelin.DataHolder
import com.tormelin.reader.view.ReaderViewUtil
import com.tormelin.welfare.data.GameTaskInfoVo
import com.tormelin.welfare.databinding.PanelTaskPlayGameBinding
import com.tormelin.welfare.ui.adapter.WelfareTaskGameListAdapter
import com.tormelin.welfare.ui.adapter.WelfareTaskGameTopAdapter
import com.tormelin.welfare.ui.view.CommonIndicatorAdapter
import com.tormelin.welfare.ui.view.OnPageChangeCallBack2
import com.tormelin.bookread.text.readfile.SimpleHGapItemDecorator
import welfare.sign.WelfareFacade

class TaskPlayGameViewStubHolder(

    viewStub: ViewStub,

    val callBack: WelfareGameCallback
) : DataHolder<Any?>(viewStub) {

    lateinit var bind: PanelTaskPlayGameBinding

    lateinit var indicatorAdapter: CommonIndicatorAdapter<List<GameTaskInfoVo>>

    lateinit var gameTopAdapter: WelfareTaskGameTopAdapter

    lateinit var gameListAdapter: WelfareTaskGameListAdapter

    /**
     * Sets both the grid's column count and the number of tasks per pager page.
     */
    val spanCount: Int = 3

    /**
     * A reused buffer that is cleared and refilled on each bind, so the page lists cut from it
     * must not be used after the next bindTasks.
     */
    var tasks = ArrayList<GameTaskInfoVo>(10)

    /**
     * This one instance is added as many times as needed to fill up a short first row.
     */
    val emptyTask = GameTaskInfoVo()

    override fun onBindData(view: View, `object`: Any?) {
        bindTasks(view, `object` as List<GameTaskInfoVo>?)
    }

    override fun onViewInflated(view: View) {
        bind = PanelTaskPlayGameBinding.bind(view)

        val welfareFacade = WelfareFacade
        indicatorAdapter = CommonIndicatorAdapter<List<GameTaskInfoVo>>(
            view.context,
            welfareFacade.config.primaryRed,
            Color.parseColor("#e6e6e6"),
            welfareFacade.dpToPx(5f),
            welfareFacade.dpToPx(5f),
            welfareFacade.dpToPx(5f)
        )
        bind.indicator.adapter = indicatorAdapter
        bind.indicator.addItemDecoration(
            SimpleHGapItemDecorator(0, welfareFacade.dpToPx(5f), 0)
        )

        bind.gameTop.layoutManager = GridLayoutManager(view.context, spanCount)
        gameTopAdapter = WelfareTaskGameTopAdapter(view.context, callBack)
        bind.gameTop.adapter = gameTopAdapter

        ReaderViewUtil.resolveViewPager2Conflict(bind.gameList)
        gameListAdapter = WelfareTaskGameListAdapter(view.context, callBack)
        bind.gameList.adapter = gameListAdapter
        bind.gameList.setOrientation(ViewPager2.ORIENTATION_HORIZONTAL)
        bind.gameList.registerOnPageChangeCallback(object : OnPageChangeCallBack2() {
            // Only a settled page updates the selection, so the indicator does not flicker while a
            // swipe is still in progress.
            override fun onPageSettled(position: Int) {
                val pageList = getPageList(position)
                indicatorAdapter.setSelectItem(pageList)
                indicatorAdapter.refreshIndicator()
            }
        })
    }

    private fun getPageList(position: Int) = when {
        // Out-of-range positions, including any position while the pager is empty, give null,
        // which leaves no indicator item selected.
        position in 0 until gameListAdapter.itemCount -> gameListAdapter.getItem(position)
        else -> null
    }

    override fun isDataValid(any: Any?): Boolean {
        return isNotEmpty(any as List<GameTaskInfoVo>?)
    }

    protected fun isNotEmpty(data: List<GameTaskInfoVo>?): Boolean {
        return !data.isNullOrEmpty()
    }

    protected fun bindTasks(view: View?, data: List<GameTaskInfoVo>?) {
        // With null data nothing changes, and the views keep whatever they showed before.
        data?.run {
            val oldPage = try {
                // indexOf returns -1 when nothing was selected, and this is clamped to 0 further
                // down; any exception during the lookup also falls back to page 0.
                indicatorAdapter.items.indexOf(indicatorAdapter.selectItem)
            } catch (e: Exception) {
                0
            }
            tasks.clear()
            tasks.addAll(this)

            // pad the first row up to a full span with placeholder tasks
            var taskSize = tasks.size
            // Example: with 2 tasks the gap is 1, so one emptyTask is added and taskSize becomes
            // 3; with 3 or more tasks nothing is added.
            var gap = spanCount - taskSize
            while (gap > 0) {
                gap -= 1
                tasks.add(emptyTask)
                taskSize += 1
            }
            val firstPageList = ArrayList<GameTaskInfoVo>()
            val leftPageList = ArrayList<List<GameTaskInfoVo>>()

            // the first row goes to the top grid, the rest is split into pages
            firstPageList.addAll(
                tasks.subList(
                    0,
                    Math.min(spanCount, taskSize)
                )
            )
            // Example: 8 tasks gives left = 5 and leftPageCount = (5 - 1) / 3 + 1 = 2, with pages
            // [3,6) and [6,8); 3 tasks gives left = 0, and the pager and indicator are hidden.
            val left = taskSize - spanCount
            if (left > 0) { // 固定值下面布局隐藏
                val leftPageCount =
                    (left - 1) / spanCount + 1
                for (i in 0 until leftPageCount) {
                    val start = (i + 1) * spanCount
                    if (start >= taskSize) break
                    val end =
                        start + spanCount
                    leftPageList.add(tasks.subList(start, Math.min(end, taskSize)))
                }
                bind.gameList.visibility = View.VISIBLE
                bind.indicator.visibility =
                    if (leftPageCount > 1) View.VISIBLE else View.GONE
                // Keeps the old page index within the new page count; for example, an old page of
                // 4 with 2 pages becomes 1.
                val currentPage = oldPage.coerceAtLeast(0).coerceAtMost(
                    leftPageCount - 1
                )
                gameListAdapter.setDataList(
                    leftPageList
                )
                // This runs after setDataList so that the target page exists, and it jumps there
                // without animation.
                bind.gameList.setCurrentItem(currentPage, false)
                val pageList =
                    if (leftPageCount > 1) getPageList(currentPage) else null
                indicatorAdapter.setDataList(leftPageList)
                indicatorAdapter.setSelectItem(pageList)
            } else {
                bind.gameList.visibility = View.GONE
                bind.indicator.visibility = View.GONE
            }
            gameTopAdapter.setDataList(
                firstPageList
            )
        }
    }

}
