package callback

import android.view.View
import com.tormelin.welfare.data.GameTaskInfoVo

/**
 * Click on one game of the welfare page's game task.
 */
interface WelfareGameCallback {
    fun onGameTaskClick(view: View, data: GameTaskInfoVo)
}
