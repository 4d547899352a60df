/*
 * Chooses a holder for each row of the welfare list, using each item's position field as its view
 * type. Task rows can take WelfareTaskViewHolder objects from a pool that createTaskHolders builds
 * and addTaskHolders hands in. addTaskHolders also pre-binds pooled holders to the current items,
 * so the items must already be set at that point. Rows with no pooled holder get a new one, and
 * unknown types fall back to DefaultWelfareHolder.
 */
package com.tormelin.welfare.ui.adapter

import android.content.Context
import android.util.SparseArray
import android.view.ViewGroup
import androidx.core.util.putAll
import androidx.fragment.app.Fragment
import app.welfare.callback.WelfareCallbacks
import com.tormelin.commonlib.adapter.AbsRecycleViewAdapter

class WelfareAdapter(ctx: Context?, val callback: WelfareCallbacks, val fragment: Fragment) :
    AbsRecycleViewAdapter<WelfareItem,
            WelfareHolder>(ctx) {
    companion object {
        /**
         * The item's position field is its view type, not its index in the list.
         */
        fun getItemType(item: WelfareItem): Int {
            return item.position
        }

        const val TYPE_TASK_DEFAULT = 1
        const val TYPE_SIGN = 2
        const val TYPE_BANNER = 3
        const val TYPE_TASK_TITLE = 4
        const val TYPE_TASK_EXPAND = 5

        const val TYPE_TASK_11 = 11
        const val TYPE_TASK_12 = 12
        const val TYPE_TASK_13 = 13
        const val TYPE_TASK_14 = 14
        const val TYPE_TASK_15 = 15
        const val TYPE_DEFAULT = 0


    }

    /**
     * The six task types try the pool first. A task holder built fresh here is not given
     * setViewType, unlike the pooled ones.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): WelfareHolder {
        if (viewType == WelfareAdapter.TYPE_SIGN) {
            return WelfareSignViewHolder(context, callback, parent)
        } else if (viewType == WelfareAdapter.TYPE_DEFAULT) {
            return DefaultWelfareHolder(context, callback)
        } else if (viewType == WelfareAdapter.TYPE_BANNER) {
            return WelfareBannerHolder(context, callback, fragment)
        } else if (viewType == WelfareAdapter.TYPE_TASK_TITLE) {
            return WelfareTaskTitleHolder(context)
        } else if (viewType == WelfareAdapter.TYPE_TASK_EXPAND) {
            return WelfareTaskExpandViewHolder(context, callback)
        } else {
            when (viewType) {
                WelfareAdapter.TYPE_TASK_13,
                WelfareAdapter.TYPE_TASK_14,
                WelfareAdapter.TYPE_TASK_12,
                WelfareAdapter.TYPE_TASK_11,
                WelfareAdapter.TYPE_TASK_DEFAULT,
                WelfareAdapter.TYPE_TASK_15,
                -> {
                    return findTaskHolder(viewType) ?: WelfareTaskViewHolder(context, callback)
                }
            }
        }
        return DefaultWelfareHolder(context, callback)
    }

    /**
     * Pops from the end of the type's list, so holders that distributeHolders appended are given
     * out before unbound ones. Returns null when the type has no list or its list is empty.
     */
    fun findTaskHolder(viewType: Int): WelfareTaskViewHolder? {
        taskHolders?.let {
            val array = it.get(viewType)
            if(array != null && array.size > 0){
                // Takes the holder out, so each prebuilt holder backs one row only.
                return array.removeAt(array.size - 1)
            }
        }
        return null
    }


    private val taskHolders = SparseArray<ArrayList<WelfareTaskViewHolder>>();

    /**
     * Builds eight holders: one each for types 11 and 14, two for type 12, four for the default
     * task type, and none for 13 or 15. Each is built inside runCatching, so a holder whose
     * construction throws is left out and the pool can come back smaller.
     */
    fun createTaskHolders(): SparseArray<ArrayList<WelfareTaskViewHolder>> {
        val ret = SparseArray<ArrayList<WelfareTaskViewHolder>>()
        val typePool =
            intArrayOf(
                WelfareAdapter.TYPE_TASK_11,
                WelfareAdapter.TYPE_TASK_14,
                WelfareAdapter.TYPE_TASK_12,
                WelfareAdapter.TYPE_TASK_12,
                WelfareAdapter.TYPE_TASK_DEFAULT,
                WelfareAdapter.TYPE_TASK_DEFAULT,
                WelfareAdapter.TYPE_TASK_DEFAULT,
                WelfareAdapter.TYPE_TASK_DEFAULT,
            )


        for (type in typePool) {
            kotlin.runCatching {
                val holder = WelfareTaskViewHolder(context, callback)
                holder.setViewType(type)
                val list = ret.get(type) ?: ArrayList<WelfareTaskViewHolder>().also { ret.put(type, it) }
                list.add(holder)
            }
        }

        return ret
    }

    /**
     * Only delegates; new items do not trigger distribution.
     */
    override fun setDataList(list: MutableList<WelfareItem>?) {
        super.setDataList(list)
    }

    override fun getItemViewType(position: Int): Int {
        return getItem(position).position
    }

    /**
     * putAll replaces any list already pooled under the same type instead of merging into it.
     */
    fun addTaskHolders(holders: SparseArray<ArrayList<WelfareTaskViewHolder>>) {
        taskHolders.putAll(holders)
        distributeSafely()
    }


    /**
     * typeCounts records how many holders each type has had pre-bound. Once distributed is set,
     * later distribution calls do nothing.
     */
    var typeCounts = SparseArray<Int>()
    var distributed = false
    fun distributeSafely(){
        // Any exception thrown while distributing is swallowed.
        kotlin.runCatching {
            distributeHolders()
        }

    }

    /**
     * Binds pooled holders to the first two rows of each type in item order, then puts them back
     * at the end of their type's list. Example: a type-1 pool [h0, h1, h2, h3] with three type-1
     * rows gives h3 and h2 to rows one and two and skips row three. The list ends as [h0, h1, h3,
     * h2].
     */
    private fun distributeHolders() {
        val size = items?.size ?: 0;
        // An empty item list or an empty pool returns before distributed is set, so a later call
        // can still distribute.
        if(size == 0){
            return;
        }
        if (taskHolders.size() == 0) {
            return
        }
        if (distributed) {
            return;
        }
        distributed = true
        val boundHolders = SparseArray<ArrayList<WelfareTaskViewHolder>>()
        for (i in 0 until size) {
            val item = items[i]
            val type = getItemType(item)
            val typeCount = typeCounts.get(type) ?: 0
            if (typeCount < 2) { //每种类型最多分配两个holder
                var hasHolder = false
                val list = taskHolders.get(type)
                if (!(list == null || list.size == 0)) {
                    hasHolder = true
                }
                if (!hasHolder) { //该类型没有holder
                    continue
                }
                //随便取最后一个
                val holder = list.removeAt(list.size - 1)
                // The holder gets this row's item and index now, before onCreateViewHolder
                // receives it through findTaskHolder.
                holder.bindData(item, i)
                var boundOfType = boundHolders.get(type)
                if (boundOfType == null) {
                    boundOfType = ArrayList()
                    boundHolders.put(type, boundOfType)
                }
                typeCounts.put(type, typeCount + 1)
                boundOfType.add(holder)
            }

        }
        // Appends the bound holders back onto their type list; a type with no list puts a new
        // empty list into boundHolders instead of taskHolders.
        for (i in 0 until boundHolders.size()) {
            var key = boundHolders.keyAt(i)
            var value = boundHolders.valueAt(i)
            if (value != null && value.size > 0) {
                var list = taskHolders.get(key)
                if (list == null) {
                    list = ArrayList()
                    boundHolders.put(key, list)
                }
                list.addAll(value)
            }
        }
    }
}
