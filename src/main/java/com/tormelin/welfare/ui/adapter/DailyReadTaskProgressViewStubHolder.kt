/*
 * Shows the daily reading ladder task as a horizontal row of nodes with a progress bar behind
 * them. initView builds the binding, node adapter and layout; bindData then fills the adapter and
 * sets the bar's percentage. bindData measures the bar with the same spacing table that
 * ProgressItemDecorator lays the nodes out with.
 */
package com.tormelin.welfare.ui.adapter

import android.graphics.Rect
import android.view.View
import android.view.ViewStub
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.welfare.callback.WelfareCallbacks
import com.tormelin.DataHolder
import com.tormelin.welfare.data.TaskVo
import com.tormelin.welfare.databinding.PanelDailyTaskBinding
import com.tormelin.bookread.text.readfile.SimpleHGapItemDecorator
import welfare.sign.WelfareFacade

// 每日阅读任务
class DailyReadTaskProgressViewStubHolder(viewStub: ViewStub, private val callBack: WelfareCallbacks) :
    DataHolder<TaskVo>(viewStub), View.OnClickListener {
    /**
     * A null task, a null ladder list and an empty ladder list all count as invalid.
     */
    protected override fun isDataValid(vo: TaskVo?): Boolean {
        return vo?.ladderTaskProgress?.isEmpty() == false
    }

    /**
     * These are set only in initView, and bindData reads adapter and progressItemDecorator, so
     * initView has to run first.
     */
    lateinit var bind: PanelDailyTaskBinding
    lateinit var adapter: WelfareTaskProgressAdapter
    lateinit var linearLayoutManager: LinearLayoutManager
    lateinit var progressItemDecorator: ProgressItemDecorator
    protected override fun initView(view: View) {
        bind = PanelDailyTaskBinding.bind(view)
        adapter = WelfareTaskProgressAdapter(view.context, callBack)
        adapter.setItemClickListener(this)
        bind.progressList.adapter = adapter
        linearLayoutManager = LinearLayoutManager(view.context, RecyclerView.HORIZONTAL, false)
        progressItemDecorator = ProgressItemDecorator()
        bind.progressList.addItemDecoration(progressItemDecorator)
        bind.progressList.layoutManager = linearLayoutManager
    }

    /**
     * Spacing depends on the node count through the index min(count, 5) - 1. One node sits centred
     * with 134 dp on each side, and five or more nodes share the tightest row.
     */
    class ProgressItemDecorator : RecyclerView.ItemDecoration() {
        private val gapDecorator = SimpleHGapItemDecorator(0, 0, 0)
        private val itemSize = 48
        // 按节点数量取左边距、间距、右边距(dp)
        private val levelSpans = arrayOf(
            intArrayOf(134, 0, 134),
            intArrayOf(55, 110, 55),
            intArrayOf(29, 57, 29),
            intArrayOf(15, 31, 15),
            intArrayOf(10, 21, 10)
        )

        /**
         * Returns, in dp, how far the bar moves to reach this node's centre. For the first node
         * that is from the left edge, otherwise from the previous centre. With three nodes the
         * first is 29 + 24 = 53 and each later one is 57 + 48 = 105.
         */
        fun getNodeOffset(position: Int, count: Int): Int {
            val levelSpanIndex = (levelSpans.size.coerceAtMost(count)) - 1
            val levelSpan = levelSpans[levelSpanIndex]
            val borderSize = levelSpan[0]
            return if (position == 0) borderSize + itemSize / 2 else levelSpan[1] + itemSize
        }

        /**
         * Full row width in dp; for three nodes it is 29 + 29 + 3 × 48 + 2 × 57 = 316.
         */
        fun getTotalLength(count: Int): Int {
            if (count <= 0) {
                return 0
            }
            val levelSpanIndex = (levelSpans.size.coerceAtMost(count)) - 1
            val levelSpan = levelSpans[levelSpanIndex]
            return levelSpan[0] + levelSpan[2] + itemSize * count + (count - 1) * levelSpan[1]
        }

        override fun getItemOffsets(
            outRect: Rect,
            view: View,
            parent: RecyclerView,
            state: RecyclerView.State
        ) {
            // Table values are dp and are converted to pixels on every call.
            val count = parent.adapter?.itemCount ?: return
            val levelSpanIndex = (levelSpans.size.coerceAtMost(count)) - 1
            val levelSpan = levelSpans[levelSpanIndex]

            gapDecorator.setGaps(
                WelfareFacade.dpToPx(levelSpan[0].toFloat()),
                WelfareFacade.dpToPx(levelSpan[1].toFloat()),
                WelfareFacade.dpToPx(levelSpan[2].toFloat())
            )
            gapDecorator.getItemOffsets(outRect, view, parent, state)
        }
    }

    protected override fun bindData(itemView: View?, vo: TaskVo?) {
        val list = vo?.ladderTaskProgress ?: return
        adapter.setDataList(list)
        val itemCount = list.size
        var totalLength = progressItemDecorator.getTotalLength(itemCount) //滑动容器总长度
        val progressValue = if (totalLength <= 0) {
            0
        } else {
            // Finished nodes add their whole offset. The first unfinished node adds the share of
            // its offset covered by taskProgress beyond the previous needValue, and the walk stops
            // there. Example: needValues 10, 30, 60, statuses 1, 0, 0 and taskProgress 20 give 53
            // + 105 × 10 / 20 = 105, so the bar shows 105 × 100 / 316 = 33.
            var processWidth = 0
            var hasUnFinished = false;
            for (i in 0 until itemCount) {
                val nodeLength = progressItemDecorator.getNodeOffset(i, itemCount)
                // A null entry ends the walk with nothing marked unfinished, so the bar is drawn
                // full.
                val ladderTaskProgressVo = list[i] ?: break
                if (ladderTaskProgressVo.taskStatus == 0) { //未完成,计算宽度
                    val preItem = if (i > 0) list[i - 1] else null
                    val subLength = ladderTaskProgressVo.needValue - (preItem?.needValue ?: 0)
                    processWidth += nodeLength * (vo.taskProgress - (preItem?.needValue ?: 0))
                        .coerceAtMost(subLength)/subLength
                    hasUnFinished = true
                    break
                } else {
                    processWidth += nodeLength
                }
            }
            // Only here does the bar also cover the right border and the last half node, giving
            // 100.
            if (!hasUnFinished) {
                processWidth = totalLength
            }
            //进度条容器长度，总长度，
            processWidth * 100 / totalLength
        }

        bind.progressLine.progress = progressValue
    }

    override fun onClick(v: View?) {
        if (v == null) {
            return
        }
        // The whole bound task goes to onTaskSubmit together with whichever view was clicked.
        if (data.taskStatus != 1) { //可领取状态,点击一键完成提交
            return
        }
        callBack.onTaskSubmit(v, data)
    }

    fun getCallBack(): WelfareCallbacks {
        return callBack
    }

}
