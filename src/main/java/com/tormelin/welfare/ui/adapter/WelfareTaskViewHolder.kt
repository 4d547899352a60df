/*
 * Fills one task row of the welfare list and sends its clicks to the WelfareCallbacks it was
 * given. bindData stores the item with setData, then writes the task's texts, rewards and button
 * state. It binds all three style panels on every call, giving data only to the one matching
 * taskStyleType and null to the others. The action button and the game panel read the task back
 * through getData at click time, so they act on the item from the latest bindData.
 */
package com.tormelin.welfare.ui.adapter

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.welfare.callback.WelfareCallbacks
import callback.WelfareGameCallback
import com.tormelin.welfare.R
import com.tormelin.welfare.data.GameTaskInfoVo
import com.tormelin.welfare.data.TaskStyleType
import com.tormelin.welfare.data.TaskVo
import com.tormelin.welfare.databinding.WelfareItemTaskBinding
import com.tormelin.welfare.ui.ReadBookTaskViewStubHolder
import com.tormelin.welfare.ui.TaskPlayGameViewStubHolder

/**
 * One task of the welfare page: title, rewards and action button, plus the panel of its style
 * (daily read ladder, books to read, games to play).
 */
class WelfareTaskViewHolder(context: Context, val callBack: WelfareCallbacks) :
    WelfareHolder(context, R.layout.welfare_item_task), View.OnClickListener {

    private val binding = WelfareItemTaskBinding.bind(itemView)
    private val rewardAdapter = WelfareTaskRewardAdapter(context)
    private val dailyHolder = DailyReadTaskProgressViewStubHolder(binding.dailyTaskStub, callBack)
    private val readBookHolder = ReadBookTaskViewStubHolder(binding.readBookStub, callBack)
    /**
     * Wraps the game panel's click to add the current row's task, which is null if the stored item
     * has no taskVo.
     */
    private val gameHolder = TaskPlayGameViewStubHolder(binding.playGameStub, object : WelfareGameCallback {
        override fun onGameTaskClick(view: View, data: GameTaskInfoVo) {
            callBack.onGameTaskClick(view, getData()?.taskVo, data)
        }
    })
    private var viewType = WelfareAdapter.TYPE_TASK_DEFAULT

    init {
        // Rewards are laid out in a single horizontal row; the layout manager and adapter are set
        // once here and reused on every bind.
        binding.rewardList.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        binding.rewardList.adapter = rewardAdapter
        binding.action.setOnClickListener(this)
    }

    fun setViewType(type: Int) {
        viewType = type
    }

    override fun bindData(item: WelfareItem?, position: Int) {
        setData(item)
        // setData has already run, so an item without a taskVo still replaces the stored one, and
        // later clicks on the action button find no task.
        val task = item?.taskVo ?: return
        binding.titleTv.text = task.title
        binding.subTitleTv.text = task.subhead
        binding.subTitleTv.visibility = if (task.subhead.isNullOrEmpty()) View.GONE else View.VISIBLE
        rewardAdapter.setDataList(task.rewards)
        binding.action.text = task.btnText
        // Status 2 is done: the button stays but no longer looks active.
        binding.action.isEnabled = task.taskStatus != 2
        dailyHolder.bind(if (task.taskStyleType == TaskStyleType.STEP_TYPE) task else null)
        readBookHolder.bind(if (task.taskStyleType == TaskStyleType.READ_BOOK_TYPE) task.books else null)
        gameHolder.bind(if (task.taskStyleType == TaskStyleType.PLAY_GAME_TYPE) task.gameTasks else null)
    }

    override fun onClick(v: View?) {
        v ?: return
        val task: TaskVo = getData()?.taskVo ?: return
        callBack.onTaskSubmit(v, task)
    }
}
