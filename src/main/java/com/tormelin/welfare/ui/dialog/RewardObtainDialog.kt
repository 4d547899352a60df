/*
 * Shows a reward popup for a WelfareSignGetRewardDataVo. bindView styles the close and OK buttons,
 * has RewardRowBuilder lay out one row per reward and fills them, then setMakeUpData writes the
 * titles, tip and button state. The OK button either asks WelfareViewModel for the reward with
 * makeUpCount when stauts is 0 or hands btnLink to bindRefresh otherwise. Data and view model
 * arrive only through the secondary constructor, so an instance recreated through the no-arg
 * constructor has no data and closes itself in bindView.
 */
package com.tormelin.welfare.ui.dialog

import android.graphics.Color
import android.view.View
import com.tormelin.analytics.ExposureTracker
import com.tormelin.commonlib.common.ColorUtils
import com.tormelin.commonlib.common.DrawableUtils
import com.tormelin.frame.UiTasks
import com.tormelin.welfare.R
import com.tormelin.welfare.data.WelfareSignGetRewardDataVo
import com.tormelin.welfare.databinding.WelfareMakeUpPopLayoutBinding
import com.tormelin.welfare.databinding.WelfareSignDialogMakeUpRewardListItemBinding
import com.tormelin.welfare.viewmodel.WelfareViewModel
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import welfare.sign.WelfareFacade

class RewardObtainDialog() : BaseDialogFragment() {
    private lateinit var layoutBind: WelfareMakeUpPopLayoutBinding
    /**
     * Stays null unless the secondary constructor or setMakeUpData provides it.
     */
    private var makeUpData: WelfareSignGetRewardDataVo? = null
    var makeUpCount = 1

    private val rewardItemBindings = ArrayList<WelfareSignDialogMakeUpRewardListItemBinding>()
    private val rewardBuilder = RewardRowBuilder()

    private var viewModel: WelfareViewModel? = null
    var dialogTag: String? = null

    /**
     * The only way to pass data and the view model in; neither is written to the arguments bundle.
     */
    constructor(
        makeUpData: WelfareSignGetRewardDataVo,
        viewModel: WelfareViewModel,
        makeUpCount: Int,tag: String? = null
    ) : this() {
        this.makeUpData = makeUpData
        this.viewModel = viewModel
        this.makeUpCount = makeUpCount
        this.dialogTag = tag
    }

    override fun getLayoutRes() = R.layout.welfare_make_up_pop_layout

    override fun bindView(root: View?) {
        // Without a root or data there is nothing to show, so the dialog closes at once.
        if (root == null || makeUpData == null) {
            dismissAllowingStateLoss()
            return
        }

        layoutBind = WelfareMakeUpPopLayoutBinding.bind(root)

        layoutBind.close.setImageDrawable(
            DrawableUtils.tintDrawableFromResource(
                activity,
               Color.parseColor("#CCCCCC"),
                R.drawable.welfare_sign_dialog_close
            )
        )

        // These take effect because BaseDialogFragment.onStart, which reads them, runs after
        // onViewCreated has called bindView; the ratio there overrides isFullWidth.
        widthRatio = 0.8611111f
        bottomAnimation = false

        layoutBind.root.setBackgroundResource(R.drawable.bg_ffffff_18)

        val okBtn = layoutBind.okBtn

        val disabled = DrawableUtils.createRoundRect(
            okBtn.context,
            WelfareFacade.config.primaryRed, WelfareFacade.dpToPx(22f)
        )
        val enabled = DrawableUtils.createRoundRect(
            okBtn.context,
            Color.parseColor("#f2f2f2"), WelfareFacade.dpToPx(22f)
        )
        okBtn.background = DrawableUtils.createEnabledStateDrawable(
            enabled,
            disabled
        )
        okBtn.setTextColor(
            ColorUtils.enabledColors(
                Color.parseColor("#aaaaaa"),
                Color.parseColor("#ffffff")
            )
        )

        layoutBind.close.setOnClickListener {
            dismissAllowingStateLoss()
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }

        // A null rewardList counts as 0 rows.
        val count =
            makeUpData!!.rewardList?.size ?: 0

        val inflater = layoutInflater
        val rg = layoutBind.rewardListGroup
        val flow = layoutBind.rewardListFlow
        // Fills rewardItemBindings, which bindRewardItems then walks by index.
        rewardBuilder.layoutRewards(
            count,
            rewardItemBindings,
            inflater,
            rg,
            flow
        )
        bindRewardItems()

        layoutBind.okBtn.setOnClickListener {
            // When checkCondition fails, the click is only tracked; every exit path calls
            // trackViewOnClick, so each click is recorded once.
            if (!WelfareFacade.checkCondition(it.id, 1000) ) {
                SensorsDataAutoTrackHelper.trackViewOnClick(it)
                return@setOnClickListener
            }
            val data = makeUpData
            if (data == null) {
                SensorsDataAutoTrackHelper.trackViewOnClick(it)
                return@setOnClickListener
            }
            onButtonStateChanged(it,false)
            // stauts 0 requests the reward for makeUpCount; any other value sends btnLink to
            // bindRefresh with the clicked view.
            if (data.stauts == 0) {
                viewModel?.getRewardRequest(makeUpCount)
            } else {
                viewModel?.bindRefresh(it, data.btnLink)
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }

       // Runs after layoutBind is set; setMakeUpData reads the lateinit binding, so calling it
       // before bindView throws.
       setMakeUpData(makeUpData)
    }

    private fun bindRewardItems() {
        val list = makeUpData?.rewardList
        rewardItemBindings.forEachIndexed { index, binding ->
            list?.let {
                // Each binding's index is read from rewardList, so the list must hold at least as
                // many entries as there are bindings.
                val reward = it[index]
                WelfareFacade.loadImageDefault(binding.icon, reward.img)
                binding.nameTv.setText(reward.title)
            }
        }
    }

    private fun onButtonStateChanged(view: View,state:Boolean) {
    }

    fun setMakeUpData(data: WelfareSignGetRewardDataVo?) {
        if (data == null) {
            return
        }
        makeUpData = data
        // The subtitle is hidden when null or empty.
        layoutBind.subTitleTv.visibility =
            if (data.subTitle.isNullOrEmpty()) View.GONE else View.VISIBLE
        layoutBind.run {
            titleTv.text = data.title
            subTitleTv.text = data.subTitle
            makeUpTipTv.text = data.remark

            // When btnTitleIsPrice is set, the label comes from WelfareFacade.resolveText with
            // btnTitle, itemId and 0; otherwise btnTitle is shown as is.
            if (data.btnTitleIsPrice) {
                okBtn.text = WelfareFacade.resolveText(
                    data.btnTitle,
                    data.itemId,
                    0
                )
            } else {
                okBtn.text = data.btnTitle
            }
            okBtn.isEnabled = data.btnEnable
        }
        // Exposure reporting is passed to UiTasks.postForView with the root view instead of
        // running inline.
        UiTasks.postForView(layoutBind.root) { bindRewardInfo(this, data) }
    }

    companion object {
        /**
         * Takes the dialog as a parameter because the companion has no instance of its own; it
         * reports exposure for btnLink on the root view.
         */
        private fun bindRewardInfo(view: RewardObtainDialog, data: WelfareSignGetRewardDataVo) {
            ExposureTracker.onExposure(view.layoutBind.root, data.btnLink)

            view.onButtonStateChanged(view.layoutBind.root,true)
        }
    }

}
