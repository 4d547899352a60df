/*
 * One sign-in day entry. Only itemType and giftNum take part in data-class equality. The mutable
 * list, reward, flags and date are excluded from equals and hashCode.
 */
package welfare.sign2

import com.tormelin.welfare.data.WelfareCenterDateInfoVo
import com.tormelin.welfare.data.WelfareFullSignRewardInfoVo
import com.tormelin.welfare.ui.adapter.sign.SignClientData

data class WelfareSignItem(
    val itemType: Int,
    val giftNum:Int
)  {
    var items = ArrayList<SignClientData>()
    var fullReward: WelfareFullSignRewardInfoVo? = null

    var enabled=false
    var claimed=false
    var dateInfo: WelfareCenterDateInfoVo?=null
}
