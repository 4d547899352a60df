/*
 * Lists what the welfare sign code needs from its host: image loading, running action URLs, banner
 * binding, price text, query strings and event reporting. Both reportEvent overloads have empty
 * default bodies, so an implementer can leave reporting out. ResultCallback reports asynchronous
 * results.
 */
package welfare.sign

import android.app.Activity
import android.view.View
import android.widget.ImageView
import com.tormelin.welfare.data.BannerDto
import org.json.JSONObject
import java.util.HashMap

/**
 * 福利系统对外行为统一接口（UI操作、事件上报等）
 */
interface WelfareActions {
    /**
     * 加载网络或本地图片
     */
    fun loadImage(
        view: ImageView,
        defaultResId: Int = 0,
        url: String?,
    )

    /**
     * 执行页面跳转或业务动作
     */
    fun executeAction(
        context: Activity,
        actionUrl: String?,
        actionData: ActionData? = null,
    )

    /**
     * 绑定Banner视图与数据
     */
    fun bindBanner(
        si: View,
        item: BannerDto,
        isFragmentVisible: Boolean,
    )

    /**
     * 获取价格显示文本
     */
    fun getPriceText(
        originPrice: String?,
        price: String?,
        stringNoNeedResId: Int,
        pricePreText: Float,
        nullToNoNeed: Boolean = false,
    ): String?

    /**
     * 构建URL查询参数字符串
     */
    fun buildQueryString(params: HashMap<String, String>): String?

    /**
     * 上报事件（使用Map参数）
     */
    fun reportEvent(
        eventName: String,
        eventParams: Map<String, Any>?,
    ) {
    }

    /**
     * 上报事件（使用JSONObject参数）
     */
    fun reportEvent(
        eventName: String,
        eventParams: JSONObject?,
    ) {
    }

    /**
     * 通用回调接口，用于异步操作结果反馈
     */
    interface ResultCallback<T> {
        /**
         * Receives the value when the operation succeeds.
         */
        fun onResult(result: T)

        /**
         * Takes no argument, so the caller learns that the operation failed but not why.
         */
        fun onError()
    }
}
