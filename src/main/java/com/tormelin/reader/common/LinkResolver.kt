/*
 * Holds the numeric action codes that link data can carry and picks which string of an EventInfo
 * serves as the link target.
 */
package com.tormelin.reader.common

import app.util.strings.StringUtils
import com.tormelin.advertise.AdSdkType
import com.tormelin.analytics.EventInfo

object LinkResolver {
    /**
     * 兑换券
     */
    const val ACTION_EXCHANGE_COUPON = 2

    /**
     * 打开现金券列表页
     */
    const val ACTION_CASH_COUPON_LIST = 23

    const val ACTION_COUPON_LIST = 23
    /**
     * 进入指定书籍阅。
     */
    const val ACTION_READ_BOOK = 20
    /**
     * 打开书籍详情
     */
    const val ACTION_BOOK_DETAIL = 14
    /**
     * 进入指定的经典榜单。
     */
    const val ACTION_RANKING = 17
    /**
     * 使用默认浏览器打开指定网页。
     */
    const val ACTION_SYSTEM_BROWSER = 12

    /**
     * 打开指定网页。
     */
    const val ACTION_WEB_PAGE = 12

    /**
     * 打开 app 预设的浏览器。
     */
    const val ACTION_APP_BROWSER = 1009

    /**
     * android 打开指定 activity
     */
    const val ACTION_OPEN_ACTIVITY = 22

    /**
     *阅币充值：
     */
    const val ACTION_COIN_RECHARGE = 0
    /**
     *进入指定分类频道。
     */
    const val ACTION_CATEGORY_CHANNEL = 0

    /**
     * Prefers value over name only for actions or AppsFlyer-type links, where type is compared
     * with the enum's ordinal; value "abc" with name "n" gives "abc", and an empty value falls
     * back to "n". For every other link, name is returned even when value is set.
     */
    fun resolveLink(linkData: EventInfo, isAction: Boolean = false): String? {
        return if (isAction || linkData.type == AdSdkType.APPSFLYER.ordinal) {
            if (StringUtils.isEmpty(linkData.value)) linkData.name else linkData.value
        } else {
            linkData.name
        }
    }
}
