/*
 * Renders tag items as rounded pills in a left-aligned flow layout. Each tag's tagType is clamped
 * to 0 or 1 and used as the index into a pair of text colors and a pair of background colors. The
 * pairs start as the shared companion defaults and can be swapped through setColors.
 * setupRecyclerView attaches the layout manager, the gap decoration and this adapter to a given
 * RecyclerView.
 */
package com.tormelin.welfare.ui.adapter

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.math.MathUtils
import androidx.recyclerview.widget.RecyclerView
import com.tormelin.commonlib.adapter.AbsRecycleViewAdapter
import com.tormelin.commonlib.adapter.AbsRecycleViewHolder
import com.tormelin.commonlib.common.DrawableUtils
import com.tormelin.welfare.R
import com.tormelin.welfare.data.TagInfo
import com.tormelin.bookread.text.readfile.SimpleHGapItemDecorator
import com.tormelin.widgets.FlowLayoutHelper
import com.xiaofeng.flowlayoutmanager.Alignment
import welfare.sign.WelfareFacade

class BookTagAdapter(context: Context?) :
    AbsRecycleViewAdapter<TagInfo, BookTagAdapter.TagViewHolder>(context) {

    var textColors: IntArray = defaultTextColors

    var backgroundColors: IntArray = defaultBackgroundColors

    override fun onBindItem(holder: BookTagAdapter.TagViewHolder?, data: TagInfo?, position: Int, size: Int) {
        super.onBindItem(holder, data, position, size)
        if (holder != null && data != null) {
            // For example, a tagType of 5 uses index 1, and -2 uses index 0.
            val index = MathUtils.clamp(data.tagType, 0, 1)
            holder.nameView.setTextColor(textColors[index])
            // A new rounded background with a 13dp radius is built on every bind, so recycled
            // views always show the colors of their current tag.
            holder.itemView.background = DrawableUtils.createRoundRect(
                context, backgroundColors[index], WelfareFacade.dpToPx(
                    13f
                )
            )
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BookTagAdapter.TagViewHolder {
        // Inflated without a parent, so the item root's XML layout parameters are not applied
        // against the RecyclerView.
        val view = LayoutInflater.from(context).inflate(
            R.layout.layout_book_tag, null, false
        )
        return TagViewHolder(
            view, this
        )
    }

    class TagViewHolder(itemView: View, tagAdapter: BookTagAdapter) :
        AbsRecycleViewHolder<TagInfo?>(itemView) {

        var tagAdapter: BookTagAdapter = tagAdapter

        var iconView: ImageView = itemView.findViewById(R.id.icon)

        var nameView: TextView = itemView.findViewById(R.id.name)

        init {
            itemView.context
        }

        override fun bindData(info: TagInfo?, position: Int) {
            // The icon is always hidden; a null info leaves the name empty.
            iconView.visibility = View.GONE
            nameView.text = info?.tagName
        }
    }

    fun setupRecyclerView(tags: RecyclerView) {
        val flowLayoutManager = FlowLayoutHelper.createFlowLayoutManager(1, Alignment.LEFT)
        // Auto-measure lets the flow layout manager size itself to its content when the
        // RecyclerView uses wrap_content.
        flowLayoutManager.setAutoMeasureEnabled(true)
        tags.layoutManager = flowLayoutManager
        tags.addItemDecoration(
            SimpleHGapItemDecorator(
                0, WelfareFacade.dpToPx(7f), 0
            )
        )
        tags.adapter = this@BookTagAdapter
    }

    /**
     * Both arrays must be non-null and non-empty, otherwise the call is ignored and the current
     * colors stay. The arrays are kept by reference, not copied.
     */
    fun setColors(textColors: IntArray?, backgroundColor: IntArray?) {
        if (textColors != null && textColors.size >= 1
            && backgroundColor != null && backgroundColor.size >= 1
        ) {
            this.textColors = textColors
            this.backgroundColors = backgroundColor
        }
    }

    /**
     * These defaults are shared by every adapter: changing an element of an array affects each
     * adapter still using it, while assigning a new array affects only adapters created
     * afterwards.
     */
    companion object {
        var defaultTextColors = intArrayOf(Color.parseColor("#505050"), Color.parseColor("#c57c1f"))

        var defaultBackgroundColors =
            intArrayOf(Color.parseColor("#F6F6F6"), Color.parseColor("#FFF8EF"))
    }
}
