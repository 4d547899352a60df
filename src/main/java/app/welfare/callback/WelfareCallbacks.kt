/*
 * Declares the callbacks a welfare screen implements: binding list items, receiving sign and task
 * rewards, handling tag, banner, game-task and link clicks, showing dialogs, retrying and
 * submitting tasks. Every method except onBannerClick is abstract, so implementers must supply all
 * the others.
 */
package app.welfare.callback

import android.view.View
import com.tormelin.welfare.data.BannerDto
import com.tormelin.welfare.data.GameTaskInfoVo
import com.tormelin.welfare.data.TaskVo
import com.tormelin.welfare.data.WelfareFullSignRewardInfoVo
import com.tormelin.welfare.data.WelfareSignGetRewardDataVo
import com.tormelin.welfare.data.WelfareSignRewardInfoVo
import com.tormelin.welfare.ui.adapter.WelfareItem

interface WelfareCallbacks {

    fun bindAdapter(view: View, item: WelfareItem?)

    fun onSignRewardGot(data: WelfareSignGetRewardDataVo?)

    fun onFullSignReward(data: WelfareFullSignRewardInfoVo?)

    fun onTagClick(view: View, title: String)

    fun showSignRewards(view: View, signRewardInfos: ArrayList<WelfareSignRewardInfoVo>?)

    fun onTaskReward(taskVo: TaskVo?)

    /**
     * The body is empty, so implementers that ignore banners need not override it.
     */
    fun onBannerClick(v: View, bannerDto: BannerDto, isClick: Boolean) {
    }

    fun onGameTaskClick(view: View, data: TaskVo?, gameTaskInfo: GameTaskInfoVo)

    fun showDialog(view: View, adParamsBuilder: AdParamsBuilder?)

    fun onLinkClick(view: View, url: String, welfareId: Int, pos1: Int)

    fun onRetry()

    fun onTaskSubmit(view: View, taskVo: TaskVo)
}
