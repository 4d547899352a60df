/*
 * Builds and posts an ongoing playback notification with a custom layout showing book and chapter
 * text, a play/pause toggle and a close button. Callers set the book name, chapter name and
 * playing flag through the setters, then call showWithContent, showWithBitmap or startForeground.
 * Each of these funnels into buildAndShow, which rebuilds the RemoteViews from the current fields,
 * so a setter change appears only on the next show call. The same notifyId is used to post, to
 * start the foreground service and by cancel2, so each show replaces the previous notification.
 */
package com.tormelin.bookread.lib.bookplayer;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import com.tormelin.bookread.R;
import com.tormelin.commonlib.NotificationBuilders;

public class ListenNotification {

    private final Context context;
    private RemoteViews remoteViews;
    private final PendingIntent closeIntent;
    private final PendingIntent playPauseIntent;
    private final PendingIntent contentIntent;
    private final int notifyId;

    private String bookName;
    private String chapterName;

    private boolean playing;

    public ListenNotification(Context context, PendingIntent closeIntent, PendingIntent playPauseIntent,
                              PendingIntent contentIntent, int notifyId) {
        // Initial views only; buildAndShow replaces this object on every build, so state set on it
        // here does not carry over.
        remoteViews = new RemoteViews(context.getPackageName(), R.layout.listen_notify_view);
        this.context = context;
        this.closeIntent = closeIntent;
        this.playPauseIntent = playPauseIntent;
        this.contentIntent = contentIntent;
        this.notifyId = notifyId;
    }

    /**
     * Removes whatever notification is posted under notifyId through the system
     * NotificationManager.
     */
    public void cancel2() {
        NotificationManager notificationManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancel(notifyId);
    }

    public void showWithContent(PendingIntent contentIntent) {
        showWithBitmap(contentIntent, null);
    }

    public void showWithBitmap(PendingIntent contentIntent, Bitmap icon) {
        buildAndShow(null, contentIntent, icon);
    }

    /**
     * Unlike the show methods, which take a content intent per call, this uses the one given to
     * the constructor and passes no cover bitmap.
     */
    public void startForeground(Service foregroundService) {
        buildAndShow(foregroundService, this.contentIntent, null);
    }

    public void buildAndShow(Service foregroundService, PendingIntent pendingIntent, Bitmap icon) {

        NotificationCompat.Builder builder = NotificationBuilders.createBuilder(context);
        remoteViews = new RemoteViews(context.getPackageName(), R.layout.listen_notify_view);
        // getIdentifier returns 0 when no mipmap named "icon" exists, and in that case both the
        // cover image and the small icon fall back to notify_play_logo.
        int ic_launcher = context.getResources().getIdentifier("icon", "mipmap", context.getPackageName());

        remoteViews.setImageViewResource(R.id.iv_book_cover,
                ic_launcher == 0 ? R.drawable.notify_play_logo : ic_launcher);
        remoteViews.setTextViewText(R.id.tv_book_name, bookName);
        remoteViews.setTextViewText(R.id.tv_chapter_name, chapterName);
        remoteViews.setViewVisibility(R.id.ll_listen_button, View.VISIBLE);
        // The button shows the action available: while playing it shows the pause image, otherwise
        // the play image.
        if (playing) {
            remoteViews.setImageViewResource(R.id.btn_play, R.drawable.notify_pause_normal_cd);
        } else {
            remoteViews.setImageViewResource(R.id.btn_play, R.drawable.notify_play_normal_cd);
        }
        remoteViews.setOnClickPendingIntent(R.id.btn_play, playPauseIntent);
        remoteViews.setOnClickPendingIntent(R.id.btn_stop, closeIntent);
        // A recycled bitmap cannot be drawn, so it is skipped and the cover keeps the launcher
        // icon set above.
        if (icon != null && !icon.isRecycled()) {
            remoteViews.setImageViewBitmap(R.id.iv_book_cover, icon);
        }

        builder.setContent(remoteViews).setContentIntent(pendingIntent).setWhen(System.currentTimeMillis())
                .setTicker(context.getString(R.string.playing_string)).setPriority(Notification.PRIORITY_DEFAULT)
                .setOngoing(true)

                .setSmallIcon(ic_launcher == 0 ? R.drawable.notify_play_logo : ic_launcher);

        Notification notification = builder.build();
        // Plain assignment replaces every flag the builder set with FLAG_ONGOING_EVENT alone.
        notification.flags = Notification.FLAG_ONGOING_EVENT;
        // With a service, the notification is attached to it through startForeground; otherwise it
        // is posted as an ordinary notification under the same id.
        if (foregroundService != null) {
            foregroundService.startForeground(notifyId, notification);
        } else {
            NotificationManager notificationManager = (NotificationManager) context
                    .getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.notify(notifyId, notification);
        }
    }

    public void setBookName(String name) {
        bookName = name;
    }

    public void setChapterName(String name) {
        chapterName = name;
    }

    public void setPlaying(boolean isPlaying) {
        playing = isPlaying;
    }
}
