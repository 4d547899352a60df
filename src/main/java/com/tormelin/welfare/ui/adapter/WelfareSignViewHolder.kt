/*
 * Binds one expandable sign-in card in the welfare list: a header button, a collapsible group with
 * a 4-column grid of reward items, and a highlight animation on the sign button. The click
 * handlers route each user action to the shared WelfareCallbacks, choosing the call by the button
 * type in the bound data. Expanded or collapsed state is written back into the item's
 * sourceInfo.btnActive, so bindData can restore it when the holder is rebound. bindData refreshes
 * header, expand state and shine every time, but reloads the grid only when signHashCode changes.
 */
package com.tormelin.welfare.ui.adapter

import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.Outline
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.view.ViewOutlineProvider
import androidx.recyclerview.widget.GridLayoutManager
import app.welfare.callback.AdParamsBuilder
import app.welfare.callback.WelfareCallbacks
import com.tormelin.analytics.AnalyticsConstants
import com.tormelin.analytics.ExposureTracker
import com.tormelin.tracking.TrackExtraData
import com.tormelin.welfare.R
import com.tormelin.welfare.data.WelfareFullSignRewardInfoVo
import com.tormelin.welfare.data.WelfareSignRewardInfoVo
import com.tormelin.welfare.databinding.WelfareItemSignBinding
import com.tormelin.welfare.ui.adapter.sign.WelfareSignAdapter
import com.tormelin.welfare.ui.dialog.ShineAnimHelper
import com.tormelin.bookread.text.readfile.SimpleHGapItemDecorator
import welfare.sign.SignThemeApplier
import welfare.sign.WelfareFacade
import welfare.sign.view.WelfareSignViewHolder as SignStateHelper

class WelfareSignViewHolder(
    context: Context,
    viewCallBack: WelfareCallbacks,
    parent: ViewGroup
) : WelfareHolder(context, R.layout.welfare_item_sign, parent) {

    val callBack: WelfareCallbacks

    private val binding: WelfareItemSignBinding
    private val context: Context
    private val layoutManager: GridLayoutManager
    private val signAdapter: WelfareSignAdapter
    /**
     * Drives the shine animation on signBtn; it is cancelled on detach and when the button is not
     * enabled.
     */
    private val clickWrapHelper: ShineAnimHelper = ShineAnimHelper()
    /**
     * The import alias separates this helper from the class of the same name declared in this
     * file; it sets the sign state on the root view and decides whether the button is enabled.
     */
    private val signStateHelper: SignStateHelper

    init {
        callBack = viewCallBack
        binding = WelfareItemSignBinding.bind(itemView)
        this.context = itemView.context
        layoutManager = GridLayoutManager(context, 4)
        val signCallback = object : WelfareSignAdapter.SignCallback {
            override fun onRewardClick(
                view: View,
                list: ArrayList<WelfareSignRewardInfoVo>?
            ): Boolean {
                callBack.showSignRewards(view, list)
                return true
            }

            override fun onFullRewardClick(view: View, data: WelfareFullSignRewardInfoVo) {
                callBack.onFullSignReward(data)
            }

            override fun onCheckIn() {
                callBack.onSignRewardGot(getData().sourceInfo?.signGetReward)
            }
        }
        // The type passed here is only a start value; bindData overwrites it with the item's
        // signId.
        signAdapter = WelfareSignAdapter(context, 0, signCallback)
        signStateHelper = SignStateHelper(binding.root)
        binding.root.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(v: View) {}
            override fun onViewDetachedFromWindow(v: View) {
                clickWrapHelper?.cancelAnimations()
            }
        })
        // Clipping to the outline makes RoundOutline round the corners of btnGroup's children as
        // well as its background.
        binding.btnGroup.setClipToOutline(true)
        binding.btnGroup.outlineProvider = RoundOutline()
        binding.signList.adapter = signAdapter
        binding.signList.layoutManager = layoutManager
        val simpleHGapItemDecorator = SimpleHGapItemDecorator(
            0,
            WelfareFacade.dpToPx(10f),
            0
        )
        simpleHGapItemDecorator.setTopGap(WelfareFacade.dpToPx(10f))
        binding.signList.addItemDecoration(simpleHGapItemDecorator)
        layoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            // With 4 spans per row, an item of itemType 4 takes half a row (2 spans) and every
            // other item takes a quarter, so four normal items or two type-4 items fill a row.
            override fun getSpanSize(i: Int): Int {
                return if (signAdapter.getItem(i)
                        .itemType == 4
                ) 2 else 1
            }
        }
        binding.expandImg.setOnClickListener {
            // The visible group means expanded, so this click collapses: max height goes to 43dp,
            // btnActive to false, and the subtitle is hidden; otherwise it expands to 282dp and
            // shows the subtitle only if it is not null or empty.
            val isExpand = binding.expandGroup.visibility == View.VISIBLE
            binding.root.maxHeight = WelfareFacade.dpToPx((if (isExpand) 43 else 282).toFloat())
            getData()?.sourceInfo?.btnActive = !isExpand
            binding.expandGroup.visibility = if (isExpand) View.GONE else View.VISIBLE
            binding.subTitleTv.visibility =
                if (isExpand || (getData().sourceInfo?.signInfo?.subTitle.isNullOrEmpty())
                ) View.GONE else View.VISIBLE
            val resId = if (isExpand) R.drawable.welfare_sign_to_expand else
                R.drawable.welfare_sign_expanded
            binding.expandImg.setImageResource(resId)
        }
        binding.subTitleTv.setOnClickListener {
            // Acts only when a re-sign is available and its reward is non-null.
            if (getData().sourceInfo?.signInfo?.hasReSign == true) {
                getData().sourceInfo?.signInfo?.signGetReward?.let {
                    callBack.onSignRewardGot(getData().sourceInfo?.signInfo?.signGetReward)
                }
            }
        }
        binding.btnGroup.setOnClickListener {
            //获取btnType按钮类型type 1:签到  2:补签  3:满签
            //4:浏览  subTitle  btnTitle
            val btnInfo = getData().sourceInfo?.signInfo?.btnInfo
            // A null btnInfo, a null btnType or a type below 1 ends the click before anything is
            // tracked.
            if ((btnInfo?.btnType ?: return@setOnClickListener) < 1) {
                return@setOnClickListener
            }
            // Tracked with report false; onComplete2 calls the same method with report true.
            trackSignClick(it, false)
            //获取btnType按钮类型type 1:签到  2:补签  3:满签  4:浏览  subTitle  btnTitle  jumplink
            when (btnInfo?.btnType) {
                1 -> {
                    callBack.onRetry();
                }

                2 -> {
                    callBack.onSignRewardGot(getData().sourceInfo?.signInfo?.signGetReward);
                }

                3 -> {
                    callBack.onLinkClick(
                        it,
                        getData().sourceInfo?.signInfo?.btnInfo?.btnLink!!,
                        getData().sourceInfo?.signInfo?.taskId!!,
                        getData().sourceInfo?.signInfo?.taskType!!
                    );
                }

                4 -> {
                    callBack.showDialog(
                        it,
                        AdParamsBuilder.fromInfo(getData().sourceInfo?.signInfo)
                    );
                }
            }
        }
        binding.signBtn.addOnAttachStateChangeListener(AttachAnimationListener())
        SignThemeApplier.applyItemSignTheme(binding)
    }

    /**
     * Returns without tracking when moduleVo or sourceInfo is missing or when btnType is not 1 to
     * 4, so the label stays empty.
     */
    fun trackSignClick(v: View, report: Boolean) {
        val item = getData()
        val source = item?.sourceInfo
        val module = item?.moduleVo ?: return
        if (source == null) return
        val label = when (source.signInfo?.btnInfo?.btnType) {
            1 -> "签到"
            2 -> "补签"
            3 -> "满签"
            4 -> "browse"
            else -> ""
        }
        if (TextUtils.isEmpty(label)) return

        // Only the browse type (4) uses the third-party page entry and the module's sensorsData
        // JSON as extra data; types 1 to 3 use the empty entry and send their label as the type.
        val pageEntry = if ("browse" == label) AnalyticsConstants.THIRD_PARTY_PAGE_ENTRY.positionId
        else AnalyticsConstants.EMPTY.positionId
        val extra = if ("browse" == label)
            TrackExtraData.TrackExtraBuilder.newBuilder()
                .setExtraJsonA(module.signInfo?.sensorsData).build()
        else TrackExtraData.TrackExtraBuilder.newBuilder().setType(label).build()

        ExposureTracker.onExposureWithExtra(
            v,
            pageEntry,
            module.sensorsData,
            report,
            extra
        )
    }

    override fun onComplete2() {
        trackSignClick(itemView, true)
        ExposureTracker.onExposure(
            binding.root,
            getData().sourceInfo?.signInfo?.btnInfo?.btnLink
        )
    }

    override fun bindData(item: WelfareItem?, position: Int) {
        // A null item or null sourceInfo leaves the views as they were last bound.
        val source = item?.sourceInfo ?: return
        signStateHelper.bind(source, false)

        // expand开关
        if (item.sourceInfo?.btnActive == true) {
            binding.expandGroup.visibility = View.VISIBLE
            binding.subTitleTv.visibility =
                if (item.sourceInfo?.signInfo?.subTitle.isNullOrEmpty()) View.GONE else View.VISIBLE
            binding.expandImg.setImageResource(R.drawable.welfare_sign_expanded)
            binding.root.maxHeight = WelfareFacade.dpToPx(282f)
        } else {
            binding.subTitleTv.visibility = View.GONE
            binding.expandGroup.visibility = View.GONE
            binding.expandImg.setImageResource(R.drawable.welfare_sign_to_expand)
            binding.root.maxHeight = WelfareFacade.dpToPx(43f)
        }
        // The expand arrow is shown only when btnType is 0.
        binding.expandImg.visibility =
            if (item.sourceInfo?.signInfo?.btnInfo?.btnType == 0)
                View.VISIBLE else View.GONE

        if (signStateHelper.isButtonEnabled(item.sourceInfo!!, false)) {
            clickWrapHelper
                .startShine(binding.signBtn, binding.btnHighLight, true)
        } else {
            binding.btnHighLight.visibility = View.INVISIBLE
            clickWrapHelper.cancelAnimations()
            // Clearing the tag stops AttachAnimationListener from restarting an old animator when
            // the button is reattached.
            binding.signBtn.setTag(R.id.style_click_wrap_animation, null)
        }
        signAdapter.type = item.sourceInfo?.signId!!

        // 签到数据未变化（signHashCode相同）时不重复刷新列表
        val tag = binding.signList.getTag(R.id.style_form_data)
        if (tag != null
            && tag == item.sourceInfo?.signHashCode
        ) {
            return
        }
        binding.signList.setTag(R.id.style_form_data, item.sourceInfo?.signHashCode)
        signAdapter.setDataList(item.sourceInfo?.items)
    }

    /**
     * A RecyclerView can detach and reattach a view, which stops running animators, so on reattach
     * any ObjectAnimator stored under the animation tag is cancelled and started again from its
     * beginning.
     */
    private class AttachAnimationListener : View.OnAttachStateChangeListener {
        override fun onViewAttachedToWindow(v: View) {
            val tag = v.getTag(R.id.style_click_wrap_animation)
            (tag as? ObjectAnimator)?.let {
                it.cancel()
                it.start()
            }
        }

        override fun onViewDetachedFromWindow(v: View) {}
    }

    private class RoundOutline : ViewOutlineProvider() {
        /**
         * The outline covers the whole view with a corner radius of 22dp.
         */
        override fun getOutline(view: View?, outline: Outline?) {
            outline?.setRoundRect(
                0,
                0,
                view!!.width,
                view.height,
                WelfareFacade.dpToPx(22f).toFloat()
            )
        }
    }
}
