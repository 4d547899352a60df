/*
 * Adapter for book cards showing a cover, a title and a row of content tags. It inflates a
 * caller-given layout, or a default one. Each holder finds its views once, gives the shadow a
 * bottom-to-top black gradient with only the bottom corners rounded, and sets up a nested tag
 * list. bindData fills cover, title and tags from a BookInfoViewDto.
 */
package com.tormelin.welfare.ui.adapter

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.RecyclerView
import com.tormelin.commonlib.adapter.AbsRecycleViewAdapter
import com.tormelin.commonlib.adapter.AbsRecycleViewHolder
import com.tormelin.commonlib.common.DrawableUtils
import com.tormelin.welfare.R
import com.tormelin.welfare.data.BookInfoViewDto
import com.tormelin.welfare.widget.WelfareStoreBookCoverView
import welfare.sign.WelfareFacade

class WelfareBookInfoAdapter @JvmOverloads constructor(
    context: Context?,
    @LayoutRes val layoutRes: Int = 0
) :
    AbsRecycleViewAdapter<BookInfoViewDto, WelfareBookInfoAdapter.WelfareBookInfoHolder>(context) {
    /**
     * A layoutRes of 0, the default, selects layout_welfare_book_item. Any other layout must
     * contain book_cover and book_name, because bindData dereferences them with !!.
     */
    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): WelfareBookInfoHolder {
        return WelfareBookInfoHolder(
            inflateView(
                if (layoutRes == 0) {
                    R.layout.layout_welfare_book_item
                } else layoutRes, parent
            )
        )
    }

    class WelfareBookInfoHolder(itemView: View) :
        AbsRecycleViewHolder<BookInfoViewDto>(itemView) {
        private var shadowView: View? = null// 阴影遮罩
        var coverView: WelfareStoreBookCoverView? = null// 书籍封面
        var readNumIcon: View? = null// 阅读icon
        var titleView: TextView? = null// 书籍标题
        var readNumText: TextView? = null// 阅读数文本
        var tagList: RecyclerView? = null// 内容标签列表RecyclerView
        var tagAdapter: BookTagAdapter? = null// 内容标签adapter

        init {
            shadowView = itemView.findViewById(R.id.shadow)
            // BOTTOM_TOP puts opaque black at the bottom, fading to transparent at the top.
            shadowView?.background = DrawableUtils.createRoundGradient(
                itemView.context,
                intArrayOf(
                    Color.parseColor("#000000"),
                    Color.parseColor("#00000000")
                ),
                GradientDrawable.Orientation.BOTTOM_TOP,
                0,
                0,
                0
            ).apply {
                WelfareFacade.instance.run {
                    val cornerRadius = dpToPx(8f).toFloat()
                    // The radii run in pairs for top-left, top-right, bottom-right and
                    // bottom-left, so only the bottom corners get the 8dp radius.
                    cornerRadii = floatArrayOf(
                        0f, 0f,
                        0f, 0f,
                        cornerRadius, cornerRadius,
                        cornerRadius, cornerRadius
                    )
                }
            }
            coverView = itemView.findViewById<WelfareStoreBookCoverView>(R.id.book_cover)
            readNumIcon = itemView.findViewById(R.id.read_num_icon)
            titleView = itemView.findViewById<TextView>(R.id.book_name)
            readNumText = itemView.findViewById<TextView>(R.id.read_num_tv)
            tagList = itemView.findViewById<RecyclerView>(R.id.book_tag)
            // The tag adapter attaches itself to the nested list only when book_tag exists in the
            // layout.
            tagAdapter = BookTagAdapter(itemView.context).apply {
                tagList?.run {
                    setupRecyclerView(this)
                }
            }
        }

        /**
         * A null item binds nothing.
         */
        override fun bindData(item: BookInfoViewDto?, position: Int) {
            item?.let { dto ->
                coverView!!.bind(dto)
                titleView!!.text = dto.title
                // Tags are copied into a new ArrayList before being handed over. When tags is
                // null, the tag adapter is not updated.
                dto.tags?.let { list ->
                    tagAdapter?.setDataList(ArrayList(list))
                }
            }
        }
    }
}
