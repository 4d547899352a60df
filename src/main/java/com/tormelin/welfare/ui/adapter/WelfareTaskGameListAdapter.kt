/*
 * Shows games as rows of up to three slots, where each row's data is a list of GameTaskInfoVo and
 * each slot is a SubItemHolder over a ViewStub. Each row holder inflates its three stubs once,
 * when it is created. Its bindData then sets each slot's empty-slot policy and hands the list's
 * first three elements to the slots in order, hiding or keeping the divider lines to match. A tap
 * on a slot's action button sends that slot's current data to WelfareGameCallback.onGameTaskClick.
 */
package com.tormelin.welfare.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import androidx.annotation.LayoutRes
import androidx.appcompat.content.res.AppCompatResources
import com.tormelin.DataHolder
import com.tormelin.commonlib.adapter.AbsRecycleViewAdapter
import com.tormelin.commonlib.adapter.AbsRecycleViewHolder
import com.tormelin.commonlib.common.DrawableUtils
import com.tormelin.welfare.R
import com.tormelin.welfare.data.GameTaskInfoVo
import com.tormelin.welfare.databinding.WelfareTaskGameListItemBinding
import com.tormelin.welfare.databinding.WelfareTaskGameListItemSubBinding
import callback.WelfareGameCallback
import welfare.sign.WelfareFacade

/**
 * Each adapter item is a whole row, a list of games, rather than a single game.
 */
class WelfareTaskGameListAdapter(context: Context?, val viewCallBack: WelfareGameCallback) :
    AbsRecycleViewAdapter<List<GameTaskInfoVo>, WelfareTaskGameListAdapter.WelfareTaskGameListHolder>(context) {

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): WelfareTaskGameListHolder {
        // Passing parent as the inflate root with attach false gives the row its layout params
        // without adding it to the parent.
        return WelfareTaskGameListHolder(context,  R.layout.welfare_task_game_list_item, viewCallBack,parent)
    }


    class WelfareTaskGameListHolder(
        context: Context?,
        @LayoutRes layoutRes: Int,
        val callBack: WelfareGameCallback,
        group: ViewGroup? = null
    ) :
        AbsRecycleViewHolder<List<GameTaskInfoVo>>(
            LayoutInflater.from(
                context
            ).inflate(layoutRes, group, false)
        ) {

        /**
         * The binding and the three slot holders are created once in init and reused every time
         * the row is rebound.
         */
        var binding: WelfareTaskGameListItemBinding
        var item1Holder: SubItemHolder
        var item2Holder: SubItemHolder
        var item3Holder: SubItemHolder

        /**
         * Every stub is inflated here, so each slot's binding exists before bindData first reaches
         * it.
         */
        init {
            binding = WelfareTaskGameListItemBinding.bind(itemView)
            item1Holder = SubItemHolder(binding.item1, callBack).apply {
                inflateView()
            }
            item2Holder = SubItemHolder(binding.item2, callBack).apply {
                inflateView()
            }
            item3Holder = SubItemHolder(binding.item3, callBack).apply {
                inflateView()
            }
        }

        /**
         * For example, position 0 with two games hides slot three and line3 with GONE, while
         * position 1 with one game leaves line2, line3 and the empty slots INVISIBLE. List
         * elements beyond index 2 are never shown.
         */
        override fun bindData(data: List<GameTaskInfoVo>, position: Int) {
            // rows after the first keep their space when a slot has no data
            val notShow = if (position > 0) View.INVISIBLE else View.GONE
            val dataCount = data.size
            // The flag must be set before setData, because setData reads it when the slot's data
            // is null.
            item1Holder.setInvisibleWhenEmpty(position > 0)
            item1Holder.setData(if(dataCount >= 1) data[0] else null)

            val hasData2 = dataCount >= 2
            item2Holder.setInvisibleWhenEmpty(position > 0)
            item2Holder.setData(if (hasData2) data[1] else null)
            binding.line2.visibility = if (hasData2) View.VISIBLE else notShow

            val hasData3 = dataCount >= 3
            item3Holder.setInvisibleWhenEmpty(position > 0)
            item3Holder.setData(if (hasData3) data[2] else null)
            binding.line3.visibility = if (hasData3) View.VISIBLE else notShow
        }
    }

    /**
     * Wraps one stub-backed slot and forwards taps on its action button to the shared callback.
     */
    class SubItemHolder(viewStub: ViewStub, val callBack: WelfareGameCallback) : DataHolder<GameTaskInfoVo>(viewStub),
        View.OnClickListener {

        lateinit var bind: WelfareTaskGameListItemSubBinding

        private val stub = viewStub
        private var invisibleWhenEmpty = false

        /**
         * The null check keeps a second call from inflating the stub again; a ViewStub leaves its
         * parent after its first inflate, so a second inflate would fail.
         */
        fun inflateView() {
            if (view == null) {
                view = stub.inflate()
                onInflated(view)
            }
        }

        fun setInvisibleWhenEmpty(invisible: Boolean) {
            invisibleWhenEmpty = invisible
        }

        /**
         * Binds one game; an empty slot is hidden, or kept as blank space with setInvisibleWhenEmpty.
         */
        fun setData(vo: GameTaskInfoVo?) {
            bind(vo)
            // When the flag is false, this method makes no visibility change of its own.
            if (vo == null && invisibleWhenEmpty) {
                view?.visibility = View.INVISIBLE
            }
        }

        override fun onViewInflated(view: View) {
            // The binding is created only here, so reading the lateinit bind before inflation
            // throws.
            bind = WelfareTaskGameListItemSubBinding.bind(view);
            bind.action.setOnClickListener(this)

            // The badge background is a round rect with a 1dp stroke and a 12dp corner radius.
            bind.redPoint.background = DrawableUtils.createRoundRectWithStroke(
                bind.root.context,WelfareFacade.config.badgeColor,-1, WelfareFacade.run {  dpToPx(1f) }, WelfareFacade.run { dpToPx(12f)
            })
        }

        override fun onClick(v: View?) {
            if (v == null) return;
            if(callBack == null) return;
            // Only the action button registers this listener, in onViewInflated.
            if (v.id == R.id.action) {
                val vo = getData() as GameTaskInfoVo
                callBack.onGameTaskClick(v, vo)
            }
        }


        /**
         * A null vo returns without touching any view, so the slot keeps whatever it showed
         * before.
         */
        override fun onBindData(view: View?, vo: GameTaskInfoVo?) {
            vo ?: return
            // The status mark is shown only for status 2.
            bind.state.visibility = when(vo.taskStatus == 2){
                true -> View.VISIBLE
                false -> View.GONE
            }

            bind.title.text = vo.gameName
            bind.subTitle.text = vo.playUserStr
            WelfareFacade.loadImage(bind.head,R.drawable.icon_default_game,vo.gameImg)

            bind.redPoint.visibility = when(vo.hasRed){
                true -> View.VISIBLE
                false -> View.GONE
            }
            bind.action.text = vo.btnText
            // Status 1 gets a solid rounded fill with light text; any other status gets the tinted
            // pink drawable with red text.
            if(vo.taskStatus == 1){
                bind.action.background = DrawableUtils.createRoundRect(bind.root.context,WelfareFacade.config.redAlt2,
                    WelfareFacade.run { dpToPx(16f) })
                bind.action.setTextColor(WelfareFacade.config.white2p)
            }else{
                bind.action.background = DrawableUtils.tintDrawable(WelfareFacade.config.pinkBg,
                    AppCompatResources.getDrawable(bind.action.context,R.drawable.bg_fb5a9c_16))
                bind.action.setTextColor(WelfareFacade.config.redBase3)
            }
        }
    }

}
