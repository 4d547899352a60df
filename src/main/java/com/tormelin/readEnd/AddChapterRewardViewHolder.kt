/*
 * Shows the end-of-book team reward card from a ViewStub. onInflated builds the backgrounds in
 * code, wires the countdown and click listeners, and subscribes to the activity-scoped
 * BookDetailViewModel. onBind fills up to three avatars, the countdown, the title and the author
 * from the holder's Response145 data. The teamAddMores value is shared state written from two
 * places, the LiveData observer and the network callback that runs after the countdown ends, and
 * each write is followed by rebind(). The lateinit fields are set only in onInflated, so onBind
 * and the listeners rely on inflation having run first.
 */
package com.tormelin.readEnd

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.View
import android.view.ViewStub
import androidx.core.graphics.toColorInt
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModelProvider
import app.config3.ApiRequest
import com.tormelin.beandata.base.BaseData
import com.tormelin.beandata.book.TeamAddMore
import com.tormelin.beandata.book.TeamAddMoreWap
import com.tormelin.beandata.readend.Response145
import com.tormelin.common.ViewStubHolder
import com.tormelin.commonlib.common.BaseActivity
import com.tormelin.commonlib.common.DrawableUtils
import com.tormelin.commonlib.common.ResourceUtil
import com.tormelin.commonlib.common.ToastUtil
import com.tormelin.commonlib.utils.Logger
import com.tormelin.commonlib.view.UserHeadView
import com.tormelin.extend.HttpCallback
import com.tormelin.extend.HttpHelper
import com.tormelin.reader.activity.RewardChapterActivity
import com.tormelin.reader.viewmodel.BookDetailViewModel
import java.lang.ref.WeakReference
import reader.changdu.com.reader.R
import reader.changdu.com.reader.databinding.ReadEndAddChapterGroupLayoutBinding
import widget2.AppBridge

class AddChapterRewardViewHolder(
    private val stub: ViewStub,
    private val bookId: String
) : ViewStubHolder<Response145>(stub) {

    /**
     * Set only in onInflated; reading these before inflation throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var layoutBind: ReadEndAddChapterGroupLayoutBinding
    private lateinit var context: BaseActivity
    private lateinit var headers: Array<UserHeadView>
    var httpHelper: HttpHelper = HttpHelper.getHttpClient()

    override fun hasData(data: Response145?): Boolean {
        // Only the nested team block counts, so a Response145 without teamAddMores is treated as
        // having no data for this card.
        return data?.teamAddMores != null
    }

    override fun onInflated(view: View?) {
        // A null view leaves every lateinit field unset.
        view ?: return
        // The cast requires the stub to live inside a BaseActivity; any other context throws
        // ClassCastException.
        context = view.context as BaseActivity
        layoutBind = ReadEndAddChapterGroupLayoutBinding.bind(view)

        // 作者标签
        layoutBind.authorLabel.apply {
            // Stroke width and corner radius go through dpToPx so the outline scales with screen
            // density; the backgrounds below follow the same pattern.
            background = DrawableUtils.createRoundRectWithStroke(
                context,
                0,
                "#999999".toColorInt(),
                AppBridge.dpToPx(1f),
                AppBridge.dpToPx(3f)
            )
        }

        // 能者多劳按钮
        layoutBind.addChapterBtn.apply {
            background = DrawableUtils.createRoundRectWithStroke(
                context,
                0,
                "#e5e5e5".toColorInt(),
                AppBridge.dpToPx(1f),
                AppBridge.dpToPx(11f)
            )

        }

        // 背景
        layoutBind.rewardBgView.apply {
            background = DrawableUtils.createRoundGradient(
                context,
                intArrayOf(
                    "#fffdf5".toColorInt(),
                    "#fffafa".toColorInt()
                ),
                GradientDrawable.Orientation.RIGHT_LEFT,
                0,
                0,
                AppBridge.dpToPx(6f)
            )
        }

        // 边框
        layoutBind.root.apply {
            background = DrawableUtils.createRoundRect(
                context,
                Color.WHITE,
                AppBridge.dpToPx(17f)
            )
        }


        // This order fixes which slot shows which list entry: headImgList[0] goes to header1 and
        // so on, and entries past the third are never shown.
        headers = arrayOf(layoutBind.header1, layoutBind.header2, layoutBind.header3)

        // When the timer runs out the card refetches its data instead of staying at zero.
        layoutBind.rewardRemainTime.setOnCountdownEndListener {
            onRewardCountdownEnd(it)
        }
        layoutBind.root.setOnClickListener {
            openRewardChapter(it)
        }

        // Scoped to the activity, so this holder shares one BookDetailViewModel with everything
        // else in that activity, and observing with the activity as owner stops updates once it is
        // destroyed.
        val viewModel = ViewModelProvider(context).get(BookDetailViewModel::class.java)
        val liveData: LiveData<TeamAddMore> = viewModel.teamAddMore
        liveData.observe(context) {
            // If data is still null the new value is dropped, but rebind() is called anyway.
            data?.teamAddMores = it
            rebind()
        }
    }

    private fun onRewardCountdownEnd(view: View?) {
        loadTeamAddMore()
    }

    private fun openRewardChapter(view: View) {
        RewardChapterActivity.startForResult(
            context, bookId,
            "readBookReward"
        )
    }

    override fun onBind(view: View?, data: Response145?) {
        data ?: return
        val teamAddMoreDto = data.teamAddMores ?: return
        /**
         * 更新能者多劳头像区域
         */
        headers.forEachIndexed { index, userHeadView ->
            if ((teamAddMoreDto.headImgList?.size ?: 0) <= index) {
                userHeadView.visibility = View.GONE
            } else {
                userHeadView.visibility = View.VISIBLE
                userHeadView.setHeadUrl(teamAddMoreDto.headImgList?.get(index)?.headImgUrl)
                userHeadView.setHeadFrame(
                    true,
                    teamAddMoreDto.headImgList?.get(index)?.headFrameImg
                )
            }
        }
        // 设置剩余时间
        layoutBind.rewardRemainTime.start(teamAddMoreDto.remainingTime * 1000L)
        // 设置标题
        layoutBind.addChapterTitle.text = teamAddMoreDto.teamAddMoreTip
        // 设置作者名称
        layoutBind.authorTv.text = teamAddMoreDto.author
    }

    private fun loadTeamAddMore() {
        val url = ApiRequest().run {
            this.addParam("BookId", bookId)
            val teamAddMoreDto = data?.teamAddMores
            teamAddMoreDto?.let {
                // Source is 0 only when the list exists and is empty; a null list or any heads
                // gives 1, and with no current teamAddMores the parameter is left out.
                val isAuthorMode = (teamAddMoreDto.headImgList?.isEmpty() == true)
                this.addParam("Source", if (isAuthorMode) 0 else 1)
            }
            // The same tag, 90022, is reused as the request code below.
            this.buildUrlForTag(90022)
        }
        httpHelper
            .newBuilder<BaseData<TeamAddMoreWap>>()
            .setResponseClass(TeamAddMoreWap::class.java)
            .setUrl(url)
            .setRequestCode(90022).setForceNetwork(true)
            .setCallback(TeamAddMoreCallback(WeakReference(this)))
            .request()
    }


    class TeamAddMoreCallback(private val reference: WeakReference<AddChapterRewardViewHolder>) :
        HttpCallback<BaseData<TeamAddMoreWap>>() {
        override fun onPulled(ndData: BaseData<TeamAddMoreWap>) {
            // Non-success statuses are ignored silently, leaving the old data and the ended
            // countdown in place.
            if (ndData.StatusCode != BaseData.SUCCESS)
                return
            try {
                val result = ndData.get().teamAddMores
                val owner = reference.get() ?: return
                result ?: return
                owner.data.teamAddMores = result
                owner.rebind()
            } catch (e: java.lang.Exception) {
                Logger.logException(e)
            }
        }

        override fun onError(code: Int, e: Throwable?) {
            // Only a toast is shown; the card keeps its previous data and no retry is scheduled.
            ToastUtil.showTextDefault(ResourceUtil.getString(R.string.net_error))
        }

    }

}
