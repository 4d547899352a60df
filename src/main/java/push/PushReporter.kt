/*
 * Sends a report to a server about a received push message Bundle. report ignores a null bundle
 * and runs sendReport through KotlinUtils.runOnMainSafelyNoActivity. sendReport first sorts the
 * message into one of three kinds and stops for KIND_NONE. Otherwise it finds a push id, first in
 * the bundle keys and then inside the JSON sensors data. It then sends a request tagged ACTION_ID
 * with the id, a notification-enabled flag of 1 or 0, and the kind. Exceptions raised while
 * reading the sensors data or building and running the request are logged and not rethrown.
 */
package push

import android.os.Bundle
import android.text.TextUtils
import app.config3.ApiRequest
import com.fenberen.push.base.CustomViewData
import com.tormelin.commonlib.utils.Logger
import com.tormelin.extend.HttpHelper
import com.tormelin.frame.kotlin.KotlinUtils
import com.tormelin.net.JsonResolver
import com.tormelin.reader.utils.AuthorizationUtil
import com.tormelin.reader.utils.BundleUtils
import org.json.JSONObject

/**
 * 上报是否接收推送
 */
object PushReporter {

    /**
     * Used both to build the request URL and as the request's tag.
     */
    private const val ACTION_ID = 410033

    /**
     * The lowercase key is checked before the camel-case key, so "pushid" wins when both are set.
     */
    private const val PUSH_ID_KEY_LOWER = "pushid"

    private const val PUSH_ID_KEY = "pushId"
    private const val MSG_TYPE_KEY = "pushmsgtype"

    /**
     * The sensors data may come under any of these three keys, and they are checked in this order.
     */
    private const val SENSORS_DATA_KEY = "sensorsdata"
    private const val GCM_N_SENSORS_DATA_KEY = "gcm.n.sensorsdata"
    private const val GCM_NOTIFICATION_SENSORS_DATA_KEY = "gcm.notification.sensorsdata"

    private const val GCM_N_TITLE_KEY = "gcm.n.title"
    private const val GCM_NOTIFICATION_TITLE_KEY = "gcm.notification.title"

    private const val GCM_N_BODY_KEY = "gcm.n.body"
    private const val GCM_NOTIFICATION_BODY_KEY = "gcm.notification.body"

    private const val PUSH_ID_FIELD = "PushId"
    private const val MSG_TYPE_FIELD = "MsgType"
    private const val AUTHORIZATION_FLAG_KEY = "authorizationFlag"
    private const val PUSH_ID_SNAKE_KEY = "push_id"

    /**
     * These values are sent as the MsgType parameter; KIND_NONE stops the report.
     */
    private const val KIND_NOTIFICATION = 1
    private const val KIND_SENSORS_ONLY = 2
    private const val KIND_NONE = 3


    /**
     * Returns the first argument that is neither null nor empty, or "" if there is none. For
     * example, (null, "", "7") gives "7". The !! cannot fail here, because TextUtils.isEmpty is
     * true for null.
     */
    private fun firstNonEmpty(vararg values: String?): String {
        for (value in values) {
            if (!TextUtils.isEmpty(value)) {
                return value!!
            }
        }
        return ""
    }

    private fun messageKind(data: Bundle): Int {
        val sensors = firstNonEmpty(
            getBundleString(data, SENSORS_DATA_KEY),
            getBundleString(data, GCM_N_SENSORS_DATA_KEY),
            getBundleString(data, GCM_NOTIFICATION_SENSORS_DATA_KEY)
        )
        val title = firstNonEmpty(
            getBundleString(data, GCM_N_TITLE_KEY),
            getBundleString(data, GCM_NOTIFICATION_TITLE_KEY)
        )
        val body = firstNonEmpty(
            getBundleString(data, GCM_N_BODY_KEY),
            getBundleString(data, GCM_NOTIFICATION_BODY_KEY)
        )
        val msgType = getBundleString(data, MSG_TYPE_KEY)

        // A title or a body makes the message KIND_NOTIFICATION whatever pushmsgtype holds.
        // Sensors data alone counts only when pushmsgtype is empty. For example, sensorsdata set
        // with pushmsgtype "x" gives KIND_NONE.
        if (!TextUtils.isEmpty(title) || !TextUtils.isEmpty(body)) {
            return KIND_NOTIFICATION
        }
        if (!TextUtils.isEmpty(sensors) && TextUtils.isEmpty(msgType)) {
            return KIND_SENSORS_ONLY
        }
        return KIND_NONE
    }

    /**
     * A null bundle, an empty key, or a missing or null value all give "". Any other value is
     * turned into text with toString, so an Int 5 becomes "5".
     */
    private fun getBundleString(data: Bundle?, key: String): String {
        if (data == null || TextUtils.isEmpty(key)) {
            return ""
        }
        val value = data[key] ?: return ""
        return value.toString()
    }

    private fun resolvePushIdFromSensorsData(data: Bundle): String {
        return try {
            // The whole bundle is turned into JSON so CustomViewData can pick out its sensorsdata.
            // Inside that JSON, "push_id" is tried before "pushId". A parse error is logged and
            // gives "".
            val json = BundleUtils.bundleToJson(data)
            val customViewData = CustomViewData(json)
            val sensors = customViewData.sensorsdata
            if (TextUtils.isEmpty(sensors)) {
                ""
            } else {
                val sensorsJson = JSONObject(sensors)
                firstNonEmpty(
                    sensorsJson.optString(PUSH_ID_SNAKE_KEY, ""),
                    sensorsJson.optString(PUSH_ID_KEY, "")
                )
            }
        } catch (e: Exception) {
            Logger.logException(e)
            ""
        }
    }

    private fun sendReport(data: Bundle) {
        val kind = messageKind(data)
        if (kind == KIND_NONE) {
            return
        }
        val pushIdLower = getBundleString(data, PUSH_ID_KEY_LOWER)
        val pushIdCamel = getBundleString(data, PUSH_ID_KEY)
        // The sensors data is parsed only when both bundle keys are empty; the id may still end up
        // as "".
        val pushId = firstNonEmpty(pushIdLower, pushIdCamel).let { id ->
            if (TextUtils.isEmpty(id)) resolvePushIdFromSensorsData(data) else id
        }

        try {
            val requestHelper = ApiRequest()
            requestHelper.addParam(PUSH_ID_FIELD, pushId)
            // Sent as 1 or 0, read from AuthorizationUtil at the moment the report is built.
            requestHelper.addParam(AUTHORIZATION_FLAG_KEY, if (AuthorizationUtil.isNotificationEnabled()) 1 else 0)
            requestHelper.addParam(MSG_TYPE_FIELD, kind)

            val url = requestHelper.buildUrlForTag(ACTION_ID)

            // No response body is expected (Void), and the request carries ACTION_ID as its tag.
            HttpHelper.getHttpClient().newRequest<Void>()
                .responseType<Void>(Void::class.java)
                .setResolver(JsonResolver::class.java)
                .url(url)
                .tag(ACTION_ID)
                .setConsiderNetwork(true)
                .execute()
        } catch (e: Exception) {
            Logger.logException(e)
        }
    }

    fun report(gcmMessage: Bundle?) {
        // A null bundle means there is nothing to classify, so nothing is scheduled.
        if (gcmMessage == null) {
            return
        }
        KotlinUtils.runOnMainSafelyNoActivity {
            sendReport(gcmMessage)
        }
    }

}
