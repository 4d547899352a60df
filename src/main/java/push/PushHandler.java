/*
 * Reacts to a received push: a positive badge count updates the app badge, and a message with a
 * non-empty act plus a non-empty raw payload string shows a custom notification built from that
 * payload.
 */
package push;

import android.content.Context;
import android.text.TextUtils;

import com.fenberen.push.base.CustomViewData;
import com.fenberen.push.base.PushMessage;
import com.tormelin.push.NotifyCustomContentViewHelper;
import com.tormelin.reader.utils.NavigationHelper;

public class PushHandler {

    public static void handlePush(Context context, PushMessage message, String strOriginPostStr) {
        if (message != null) {
            int count = message.getBadgeCount();
            // Zero or negative counts leave the badge untouched.
            if (count > 0) {
                NavigationHelper.setBadgeCount(count, context, null);
            }
        }

        if (message != null && !TextUtils.isEmpty(message.act) && !TextUtils.isEmpty(strOriginPostStr))
            NotifyCustomContentViewHelper.INSTANCE.showPushNotification(new CustomViewData(strOriginPostStr));
    }
}
