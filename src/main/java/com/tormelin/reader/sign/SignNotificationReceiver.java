/*
 * Shows the daily sign-in reminder when an alarm broadcast arrives carrying the enabled flag.
 * onReceive drops the broadcast unless a user is logged in, has not signed in, has reminders on
 * and has not had a tip today. It then reads the cached 1304 response, falls back to default text
 * and a default deep link, and wraps the link in a PendingIntent for GuideActivity.
 * buildNotification picks a large-icon or custom-layout style. A posted task records the tip time
 * and replaces any earlier reminder that has the same id.
 */
package com.tormelin.reader.sign;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import app.imageload.ImageLoader;

import com.tormelin.beandata.base.BaseData;
import com.tormelin.beandata.sign.Response_1304;
import com.tormelin.beandata.sign.SignPushInfo;
import com.tormelin.beandata.user.UserInfoData;
import com.tormelin.bookread.lib.util.StringUtils;
import com.tormelin.common.RemoteConfig;
import com.tormelin.commonlib.common.ActivityHost;
import com.tormelin.commonlib.common.ResourceUtil;
import com.tormelin.commonlib.ndaction.NdAction;
import com.tormelin.commonlib.storage.StorageUtils;
import com.tormelin.commonlib.user.UserManager;
import com.tormelin.commonlib.utils.Logger;
import com.tormelin.commonlib.utils.DateUtils2;
import com.tormelin.commonlib.utils.StringFormatter;
import com.tormelin.extend.HttpCacheHelper;
import com.tormelin.frame.UiTasks;
import com.tormelin.frame.kotlin.KotlinUtils;
import com.tormelin.reader.R;
import com.tormelin.reader.activity.GuideActivity;

import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

public class SignNotificationReceiver extends BroadcastReceiver {

    /**
     * Returns null for missing push info; otherwise the small icon, tap intent and ticker are
     * shared, template 2 selects the large-icon style, and any other template value selects the
     * custom layout.
     */
    public Notification buildNotification(Context context, PendingIntent pendingIntent, SignPushInfo signPushInfo) {
        if (signPushInfo == null) {
            return null;
        }
        NotificationCompat.Builder b = ActivityHost.createNotificationBuilder(context);
        b.setSmallIcon(R.mipmap.ic_launcher)
                .setContentIntent(pendingIntent)
                .setTicker(signPushInfo.title);

        if (signPushInfo.template == 2) {
            return buildLargeIconNotification(context, b, signPushInfo);
        }
        return buildCustomViewNotification(context, b, signPushInfo);
    }

    /**
     * The large icon comes from rightImg, loaded synchronously; when the URL is blank or loading
     * yields null, the launcher's large drawable is used, and the cast requires that resource to
     * be a BitmapDrawable.
     */
    public Notification buildLargeIconNotification(Context context, NotificationCompat.Builder builder, SignPushInfo signPushInfo) {
        builder.setContentText(signPushInfo.subTitle);
        builder.setContentTitle(signPushInfo.title);
        Bitmap bitmap = null;
        if (!StringUtils.isBlank(signPushInfo.rightImg)) {
            bitmap = ImageLoader.getInstance().getBitmapSync(context, signPushInfo.rightImg);
        }
        if (bitmap == null) {
            Drawable drawable = ResourceUtil.getDrawable(R.drawable.ic_launcher_large);
            bitmap = ((BitmapDrawable) drawable).getBitmap();
        }
        if (bitmap != null) {
            builder.setLargeIcon(bitmap);
        }
        return builder.build();
    }

    /**
     * Fills the custom notification layout: the title colour is applied to tv, tv2 and tv3, the
     * subtitle to message, and the optional right and background images to icon and bg.
     */
    public Notification buildCustomViewNotification(Context context, NotificationCompat.Builder builder, SignPushInfo signPushInfo) {
        Bitmap bitmap = null;
        String packageName = context.getPackageName();
        RemoteViews remoteViews;
        remoteViews = new RemoteViews(packageName, R.layout.remote_notification_custom);
        remoteViews.setTextViewText(R.id.tv, signPushInfo.title);
        int titleColor;
        // Any failure to parse titleColor, a missing value included, is caught and the fixed dark
        // colour is used instead; the subtitle colour below follows the same rule.
        try {
            titleColor = Color.parseColor(signPushInfo.titleColor);
        } catch (Throwable ee) {
            titleColor = Color.parseColor("#FF141414");
        }
        remoteViews.setTextColor(R.id.tv, titleColor);
        remoteViews.setTextColor(R.id.tv2, titleColor);
        remoteViews.setTextColor(R.id.tv3, titleColor);
        remoteViews.setTextViewText(R.id.message, signPushInfo.subTitle);
        int subTitleColor;
        try {
            subTitleColor = Color.parseColor(signPushInfo.subTitleColor);
        } catch (Throwable ee) {
            subTitleColor = Color.parseColor("#FF555555");
        }
        remoteViews.setTextColor(R.id.message, subTitleColor);

        // When the right image is blank or fails to load, the layout's own icon content is left as
        // is.
        if (!StringUtils.isBlank(signPushInfo.rightImg)) {
            bitmap = ImageLoader.getInstance().getBitmapSync(context, signPushInfo.rightImg);
        }
        if (bitmap != null) {
            remoteViews.setImageViewBitmap(R.id.icon, bitmap);
        }

        // Reset so that a failed background load cannot fall back to the right image that was
        // loaded just above.
        bitmap = null;
        if (!StringUtils.isBlank(signPushInfo.backgroundImg)) {
            bitmap = ImageLoader.getInstance().getBitmapSync(context, signPushInfo.backgroundImg);
        }
        if (bitmap != null) {
            remoteViews.setImageViewBitmap(R.id.bg, bitmap);
        }

        // tv3 shows the moment the notification is built, formatted by DateUtils2.
        remoteViews.setTextViewText(R.id.tv3, DateUtils2.formatTimeOrDate(Calendar.getInstance().getTime()));
        return builder.setCustomContentView(remoteViews).build();
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // A missing extra reads as FLAG_DISABLED, so both the cancel broadcast and an intent
        // without the extra end here.
        int signFlag = intent.getIntExtra(SignReminder.EXTRA_SIGN_FLAG, SignReminder.FLAG_DISABLED);
        if (signFlag == SignReminder.FLAG_DISABLED) {
            return;
        }

        UserInfoData userInfo = UserManager.getInstance().getUserInfo();
        // Skips the tip when no user is logged in, the user has already signed in, reminders are
        // switched off, or a tip was already recorded for this user on today's calendar date.
        if (userInfo == null || userInfo.signIn || !SignPreferences.isSignTipEnabled() ||
                !SignPreferences.isDifferentDayFromLastTip(userInfo.userId)) {
            return;
        }

        KotlinUtils.INSTANCE.runOnMainSafelyNoActivity(new Runnable() {
            @Override
            public void run() {
                // Reads the cached response of request 1304 from the temp file synchronously; no
                // network call is made here.
                String cachePath = StorageUtils.getFilePath(
                        StringFormatter.format("/temp/%1$s.dat", 1304));
                BaseData<Response_1304> data = HttpCacheHelper.INSTANCE.<BaseData<Response_1304>>newBuilder()
                        .setDataClass(Response_1304.class)
                        .setSynchronous(true)
                        .setCacheKey(cachePath)
                        .getCacheData();
                Response_1304 response = data == null ? null : data.get();
                // Only a cached response that explicitly turns sign push off stops the tip; a
                // missing cache continues with defaults.
                if (response != null && !response.signPushIsOpen) {
                    return;
                }

                SignPushInfo signPushInfo = response == null ? null : response.signPushInfo;
                // The default content uses template 2, so it goes down the large-icon path with
                // the string resources as title and subtitle.
                if (signPushInfo == null) {
                    signPushInfo = new SignPushInfo();
                    signPushInfo.id = 0;
                    signPushInfo.template = 2;
                    signPushInfo.title = ResourceUtil.getString(R.string.sign_reminder_title);
                    signPushInfo.subTitle = ResourceUtil.getString(R.string.sign_reminder_content);
                }
                // With no link supplied, the remote-config default action is used, with a
                // sensorsdata parameter holding the JSON {"push_type":99,"push_id":0} added to it.
                if (StringUtils.isBlank(signPushInfo.link)) {
                    String defaultDeepLink = RemoteConfig.getInstance().getConfig().localPushDefaultAction;
                    JSONObject param = new JSONObject();
                    try {
                        param.put("push_type", 99);
                        param.put("push_id", 0);
                    } catch (JSONException e) {
                        Logger.logException(e);
                    }
                    signPushInfo.link = NdAction.addPara(defaultDeepLink, "sensorsdata", param.toString());
                }
                // SINGLE_TOP plus CLEAR_TOP reuse an existing GuideActivity at the top of the
                // stack, and the nd_action extra carries the deep link to open.
                Intent intent = new Intent(context, GuideActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("nd_action", signPushInfo.link);

                // Request code 0 with FLAG_UPDATE_CURRENT means each new reminder overwrites the
                // extras of the previous pending intent instead of adding a new one.
                PendingIntent pendingIntent = PendingIntent.getActivity(
                        context, 0, intent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT
                );

                // The notification, including any synchronous image loads, is built before
                // posting, so the posted task only records and shows it.
                Notification notification = buildNotification(context, pendingIntent, signPushInfo);
                UiTasks.post(new Runnable() {
                    @Override
                    public void run() {
                        // The tip time is saved before notify, so isDifferentDayFromLastTip blocks
                        // a second tip today even if showing this one throws.
                        SignPreferences.setLastSignTipTime(userInfo.userId, System.currentTimeMillis());
                        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                        // Removes any earlier reminder with the same id so that only one is
                        // visible.
                        nm.cancel(SignReminder.SIGN_NOTIFICATION_ID);
                        // Assigning flags replaces whatever the builder set: the notification
                        // clears itself when tapped and alerts only once.
                        notification.flags = Notification.FLAG_AUTO_CANCEL | Notification.FLAG_ONLY_ALERT_ONCE
                                | Notification.FLAG_SHOW_LIGHTS;
                        // Failures from notify are logged rather than thrown out of the posted
                        // task.
                        try {
                            nm.notify(SignReminder.SIGN_NOTIFICATION_ID, notification);
                        } catch (Exception e) {
                            Logger.logException(e);
                        }
                    }
                });
            }
        });
    }
}
