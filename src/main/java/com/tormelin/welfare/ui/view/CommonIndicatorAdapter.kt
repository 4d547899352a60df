/*
 * Draws a row of small indicator bars, one plain View per data item, whose look follows the view's
 * selected state. Each holder asks its adapter whether its item is selected only when it is bound,
 * so the bars change only after a rebind such as refreshIndicator.
 */
package com.tormelin.welfare.ui.view

import android.content.Context
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import com.tormelin.commonlib.adapter.AbsRecycleViewAdapter
import com.tormelin.commonlib.adapter.AbsRecycleViewHolder
import com.tormelin.commonlib.common.DrawableUtils
import welfare.sign.WelfareFacade

class CommonIndicatorAdapter<D> @JvmOverloads
constructor(
    context: Context?,
    private val normalColor: Int = Color.parseColor("#4dB0B0B0"),
    private val selectedColor: Int = Color.parseColor("#4dB0B0B0"),
    private val itemWidth: Int = WelfareFacade.instance.dpToPx(12f),
    private val itemHeight: Int = WelfareFacade.instance.dpToPx(4f),
    private val cornerRadius: Int = WelfareFacade.instance.dpToPx(3f),
) : AbsRecycleViewAdapter<D, CommonIndicatorAdapter.ViewHolder<D>>(context) {

    // Rebinds every item, so each holder asks the adapter again whether its item is selected.
    fun refreshIndicator() {
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): ViewHolder<D> {
        val view = View(parent.context)
        view.layoutParams = ViewGroup.LayoutParams(
            itemWidth,
            itemHeight
        )
        // Each created view gets its own pair of rounded shapes from the constructor colors and
        // radius; with the defaults both colors are the same, so selected and unselected bars look
        // alike unless distinct colors are passed.
        val normal = DrawableUtils.createRoundRect(parent.context, normalColor, cornerRadius)
        val selected = DrawableUtils.createRoundRect(parent.context, selectedColor, cornerRadius)
        view.background = DrawableUtils.createSelectedStateDrawable(selected, normal)
        return ViewHolder(view, this)
    }

    class ViewHolder<D>(view: View, val adapter: CommonIndicatorAdapter<D>) :
        AbsRecycleViewHolder<D>(view) {
        public override fun bindData(
            d: D,
            pos: Int
        ) {
            // If the selection check throws, the trace is printed and the bar is shown unselected,
            // so the bind still completes.
            itemView.isSelected = try {
                adapter.isSelected(d)
            } catch (e: Exception) {
                e.printStackTrace()
                false
            }
        }
    }

}
