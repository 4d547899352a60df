/*
 * Wraps a sign-in info object and, during construction, derives the day items, ids, reward data
 * and a btnActive flag. btnActive starts true unless the button type is 0. rewardInfos starts as
 * an empty list.
 */
package welfare.sign2

import com.tormelin.welfare.data.WelfareCenterSignInfoVo
import com.tormelin.welfare.data.WelfareSignGetRewardDataVo
import com.tormelin.welfare.data.WelfareSignRewardInfoVo
import com.tormelin.welfare.ui.adapter.sign.SignDataMapper
import java.util.Objects

class WelfareSignDto(
     val signInfo: WelfareCenterSignInfoVo
) {
    val items: List<WelfareSignItem> = SignDataMapper.buildSignDays(signInfo)
    val signHashCode = this.hashCode()
    var btnActive=false

    init {
        btnActive = signInfo.btnInfo?.btnType != 0
    }
    val signId = signInfo.signId
    val taskId = signInfo.taskId
    val taskType=signInfo.taskType
    val signGetReward: WelfareSignGetRewardDataVo? = signInfo.signGetReward
    var rewardInfos: ArrayList<WelfareSignRewardInfoVo>? = null

    init {
        rewardInfos = ArrayList()
    }
    /**
     * Empty by default. The view holder treats an empty value as no reward.
     */
    var rewardText:String?=""
    /**
     * Only signInfo and signGetReward feed the hash. equals is not overridden, so equal hashes do
     * not make instances equal.
     */
    override fun hashCode(): Int {
        return Objects.hash(signInfo, signGetReward)
    }

}
