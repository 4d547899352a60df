/*
 * Builds and posts custom-layout push notifications from a CustomViewData payload.
 * pushNotification runs on the IO dispatcher. It checks the notification permission and builds two
 * RemoteViews layouts, loading images synchronously and rounding them. It then picks either the
 * package-name channel or a versioned heads-up channel, and posts with a tap intent that opens
 * GuideActivity. The heads-up channel version is kept in MmkvStorage, so a channel that has
 * dropped below high importance can be replaced by a new id. createHighChannel separately
 * registers a high-importance channel named after the package plus a suffix.
 */
package com.tormelin.push

import android.Manifest
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.app.PendingIntent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Rect
import android.graphics.RectF
import android.os.Build
import android.view.View
import android.widget.RemoteViews

import androidx.annotation.IdRes
import androidx.annotation.WorkerThread
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat

import com.fenberen.push.base.CustomViewData
import com.tormelin.extend.Utils
import com.tormelin.frame.AndroidUtils
import com.tormelin.reader.ApplicationReader
import com.tormelin.reader.activity.GuideActivity
import com.tormelin.storage.MmkvStorage

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

import kotlin.math.min
import kotlin.math.roundToInt

import app.imageload.ImageLoader
import app.annotation3.ExposedApi

object NotifyCustomContentViewHelper {

    /**
     * MmkvStorage key for the current heads-up channel version, read and advanced only by
     * resolveHeadsUpChannel.
     */
    private const val headsUpVersionKey = "push_heads_up_channel_version"

    private const val highChannelSuffix = ".high"
    private const val headsUpChannelSuffix = ".heads_up"

    /**
     * Returns true once the work is launched; permission checks and posting happen later in a
     * coroutine, so the result does not say whether anything was shown.
     */
    fun showPushNotification(customViewData: CustomViewData): Boolean {
        pushNotification(customViewData)
        return true
    }

    @ExposedApi
    @JvmStatic
    fun createHighChannel(context: Context) {
        // Channels exist only from API 26; on older releases nothing is created and importance
        // comes from the builder's priority.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val manager = context.getSystemService(NotificationManager::class.java) ?: return
            manager.createNotificationChannel(
                NotificationChannel(
                    context.packageName + highChannelSuffix,
                    context.getString(R.string.unspecified),
                    NotificationManager.IMPORTANCE_HIGH
                ).apply {
                    description = ""
                    setSound(null, null)
                    enableLights(true)
                    setShowBadge(true)
                    enableVibration(false)
                },
            )
        }
    }

    fun pushNotification(customViewData: CustomViewData) {
        // The IO dispatcher suits the blocking bitmap loads below; passing a SupervisorJob makes
        // it this coroutine's parent, so a failure here does not cancel the global scope's own
        // job.
        Utils.getGlobalScope().launch(SupervisorJob() + Dispatchers.IO) {
            val context = ApplicationReader.appContext ?: return@launch
            var channelId = context.packageName

            // Without POST_NOTIFICATIONS on API 33+ the push is dropped before any views are
            // built.
            if (!context.hasPushNotificationPermission()) {
                return@launch
            }

            //处理下UI
            val views = buildBigViews(context, customViewData)
            val collapsedViews = buildSmallViews(context, customViewData)

            val isHeadsUp = customViewData.isHeadsUp()
            val isOngoing = customViewData.isOnGoing()

            if (isHeadsUp) {
                // Heads-up pushes switch to a channel that resolveHeadsUpChannel has found or
                // created at high importance; other pushes keep the bare package name as channel
                // id.
                channelId = channelId.resolveHeadsUpChannel(context)
            }

            // The buildBigViews layout becomes the normal content view and the buildSmallViews
            // layout the expanded one; PRIORITY_HIGH matters only below API 26, where channels do
            // not set importance.
            val builder = NotificationCompat.Builder(context, channelId)
                .setSmallIcon(R.drawable.ndg_notify_small_icon)
                .setOngoing(isOngoing)
                .setCustomContentView(views)
                .setCustomBigContentView(collapsedViews)
                .setStyle(NotificationCompat.DecoratedCustomViewStyle())
                .setPriority(NotificationCompat.PRIORITY_HIGH)

            if (isHeadsUp) {
                builder.setCustomHeadsUpContentView(views)
            }

            // 构建intent
            val intent = Intent(context, GuideActivity::class.java).apply {
                putExtra("nd_action", customViewData.act)
                putExtra("push_title", customViewData.pushTitle)
                putExtra("push_text", customViewData.pushText)
                putExtra("sensorsdata", customViewData.sensorsdata)
            }
            // Long.hashCode folds the millisecond timestamp into an Int; it serves as both
            // PendingIntent request code and notification id, so pushes posted at different times
            // get separate entries instead of replacing each other.
            val id = System.currentTimeMillis().hashCode()
            // FLAG_IMMUTABLE is required when targeting API 31+; FLAG_UPDATE_CURRENT refreshes the
            // extras if a request code ever repeats.
            val pendingIntent = PendingIntent.getActivity(
                context, id, intent,
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
            )

            //发送通知
            builder.build().apply {
                // Flags are set on the built Notification: ongoing pushes get NO_CLEAR so they
                // cannot be swiped away, others AUTO_CANCEL so a tap dismisses them.
                contentIntent = pendingIntent
                flags = flags or Notification.FLAG_ONLY_ALERT_ONCE
                if (isOngoing) {
                    //常驻，不可清除
                    flags = flags or (Notification.FLAG_NO_CLEAR or Notification.FLAG_ONLY_ALERT_ONCE)
                } else {
                    //点击后自动取消
                    flags = flags or (Notification.FLAG_AUTO_CANCEL or Notification.FLAG_ONLY_ALERT_ONCE)
                }
                NotificationManagerCompat.from(context).notify(id, this)
            }
        }
    }

    private fun Context.hasPushNotificationPermission(): Boolean {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            checkSelfPermission(Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_GRANTED
        } else {
            true
        }
    }

    /**
     * Returns a heads-up channel id at high importance, or the receiver unchanged below API 26 or
     * without a NotificationManager. Example with package p and stored version 0: if p.heads_up_0
     * exists at HIGH it is reused; if it exists lower, it is deleted, 1 is stored and p.heads_up_1
     * is created; if it does not exist, p.heads_up_0 is created and the version stays 0. A failed
     * storage read counts as version 0.
     */
    private fun String.resolveHeadsUpChannel(context: Context): String {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return this
        }

        val manager = context.getSystemService(NotificationManager::class.java) ?: return this
        val storedVersion = runCatching {
            MmkvStorage.getInstance().getLong(headsUpVersionKey, 0L)
        }.getOrDefault(0L)
        val currentChannelId = this.buildHeadsUpChannelId(storedVersion)
        val currentChannel = manager.getNotificationChannel(currentChannelId)
        if (currentChannel?.importance?.let { it >= NotificationManager.IMPORTANCE_HIGH } == true) {
            return currentChannelId
        }

        // Android 渠道一旦创建，重要性就无法通过升级覆盖。
        // 这里通过变更 channelId 绕过已有低优先级渠道，保证后续峰层推送能真正生效。
        if (currentChannel != null) {
            manager.deleteNotificationChannel(currentChannelId)
        }

        // Android restores a deleted channel's old settings when the same id is created again, so
        // only a replaced channel moves to a new version; a failed write is ignored and the push
        // still uses the new id.
        val newVersion = if (currentChannel != null) storedVersion + 1L else storedVersion
        if (newVersion != storedVersion) {
            runCatching {
                MmkvStorage.getInstance().putLong(headsUpVersionKey, newVersion)
            }
        }

        val newChannelId = this.buildHeadsUpChannelId(newVersion)
        manager.createNotificationChannel(
            NotificationChannel(
                newChannelId,
                context.getString(R.string.unspecified),
                NotificationManager.IMPORTANCE_HIGH
            ).apply {
                description = ""
                setSound(null, null)
                enableLights(true)
                setShowBadge(true)
                enableVibration(false)
            },
        )
        return newChannelId
    }

    private fun String.buildHeadsUpChannelId(version: Long): String {
        return "$this${headsUpChannelSuffix}_$version"
    }

    /**
     * Loads url synchronously into imageId, hiding the view when url is null or empty or the
     * loader returns null. Type 2 targets a 72x96 dp box, any other type 36x48 dp; with dipRound >
     * 0 the bitmap is fitted to that box with rounded corners, and the unrounded bitmap is used if
     * scaling throws.
     */
    private fun setImageView(
        context: Context,
        @IdRes imageId: Int,
        url: String?,
        views: RemoteViews,
        dipRound: Int = 0,
        type: Int = 0,
    ) {
        if (url?.isNotEmpty() != true) {
            views.setViewVisibility(imageId, View.GONE)
            return
        }

        val (targetWidth, targetHeight) = if (type == 2) {
            AndroidUtils.dipToPx(72f) to AndroidUtils.dipToPx(96f)
        } else {
            AndroidUtils.dipToPx(36f) to AndroidUtils.dipToPx(48f)
        }

        val bitmap = ImageLoader.getInstance().getBitmapSync(context, url)
            ?: let {
                views.setViewVisibility(imageId, View.GONE)
                return
            }

        if (dipRound > 0) {
            try {
                val scaledBitmap = scaleRoundedBitmap(
                    targetWidth,
                    targetHeight,
                    bitmap,
                    dipRound
                )
                views.setImageViewBitmap(imageId, scaledBitmap)
            } catch (_: Exception) {
                views.setImageViewBitmap(imageId, bitmap)
            }
        } else {
            views.setImageViewBitmap(imageId, bitmap)
        }

        views.setViewVisibility(imageId, View.VISIBLE)
    }

    private fun bindText(
        @IdRes textViewId: Int,
        text: String?,
        remoteViews: RemoteViews
    ) {
        val invisible = text.isNullOrEmpty()
        remoteViews.setViewVisibility(
            textViewId, if (invisible) {
                View.GONE
            } else {
                View.VISIBLE
            }
        )

        if (invisible) {
            return
        }

        remoteViews.setTextViewText(
            textViewId,
            text
        )
    }

    @WorkerThread
    private fun buildBigViews(context: Context, data: CustomViewData): RemoteViews {
        val views = RemoteViews(context.packageName, R.layout.cdg_notify_custom_layout_6)
        // In the double style, image fills bigImage and icon fills the small slot; in any other
        // style bigImage is hidden and image fills the small slot, both sized to the 36x48 dp box
        // by type 1.
        val isDoublePush = data.pushStyle == CustomViewData.PushStyle.PUSH_STYLE_DOUBLE.style
        val bigUrl = if (isDoublePush) data.image.takeIf { it.isNotEmpty() } ?: "" else ""
        val dipRound = AndroidUtils.dipToPx(4f)
        setImageView(context, R.id.bigImage, bigUrl, views, dipRound, 1)
        //双例图标是传的icon，其它两个传的都是image
        val smallUrl = if (isDoublePush) data.icon else data.image
        setImageView(context, R.id.icon, smallUrl, views, dipRound, 1)
        //上移用文本
        applyTextPadding(bigUrl, views, smallUrl)
        // An empty tag hides the tag view and also zeroes push_title's padding.
        bindTextWithPadding(R.id.tag, R.id.push_title, data.tag, views)
        bindText(R.id.push_title, data.pushTitle, views)
        bindText(R.id.push_text, data.pushText, views)
        return views
    }

    /**
     * Gives textLayout 10 dp left padding when the big image URL is non-empty and 10 dp right
     * padding when the small one is. For example, a double push with both URLs gets 10/0/10/0, and
     * a plain push with an image gets 0/0/10/0. The URLs are checked, not the load results.
     */
    private fun applyTextPadding(
        bigUrl: String?,
        views: RemoteViews,
        smallUrl: String?
    ) {
        val dipPadding = AndroidUtils.dipToPx(10f)
        views.setViewPadding(
            R.id.textLayout,
            if(bigUrl?.isNotEmpty() == true) dipPadding else 0 ,
            0 ,
            if(smallUrl?.isNotEmpty() == true) dipPadding else 0 ,
            0
        )
    }

    /**
     * 只显示一张图片，并带按钮文本
     */
    @WorkerThread
    private fun buildSmallViews(context: Context, data: CustomViewData): RemoteViews {
        val views = RemoteViews(context.packageName, R.layout.cdg_notify_custom_layout_4)
        setImageView(
            context, R.id.icon, data.image,
            views, AndroidUtils.dipToPx(4f), 2
        )
        //上移用文本
        bindTextWithPadding(R.id.tag, R.id.push_title, data.tag, views)

        bindText(R.id.btn, data.btn, views)
        bindText(R.id.push_title, data.pushTitle, views)
        bindText(R.id.push_text, data.pushText, views)
        return views
    }

    /**
     * 文本为空时隐藏，并清除另一视图的内边距
     */
    private fun bindTextWithPadding(
        @IdRes textViewId: Int, @IdRes textContainerId: Int,
        text: String?, remoteViews: RemoteViews
    ) {
        val invisible = text.isNullOrEmpty()
        remoteViews.setViewVisibility(
            textViewId, if (invisible) {
                View.GONE
            } else {
                View.VISIBLE
            }
        )

        if (invisible) {
            remoteViews.setViewPadding(textContainerId, 0, 0, 0, 0)
            return
        }

        remoteViews.setTextViewText(
            textViewId,
            text
        )
    }


    /**
     * Scales the bitmap to fit inside width x height, keeping its aspect ratio, then masks it to a
     * rounded rectangle. Example: a 200x100 source in a 144x192 box gives scale min(0.72, 1.92) =
     * 0.72, so 144x72, and the radius is capped at half the shorter side, 36 px.
     */
    @WorkerThread
    private fun scaleRoundedBitmap(
        width: Int, height: Int,
        bitmap: Bitmap,
        dipRound: Int,
    ): Bitmap {
        val src = bitmap
        val sourceWidth = src.width
        val sourceHeight = src.height

        val scale = kotlin.math.min(
            width / sourceWidth.toFloat(),
            height / sourceHeight.toFloat()
        )

        val scaledWidth = (sourceWidth * scale).toInt()
        val scaledHeight = (sourceHeight * scale).toInt()

        val scaledResult = Bitmap.createScaledBitmap(bitmap, scaledWidth, scaledHeight, true)

        // ARGB_4444 keeps an alpha channel for the transparent corners at half the memory of
        // ARGB_8888, with fewer colour levels.
        val output = Bitmap.createBitmap(
            scaledWidth,
            scaledHeight,
            Bitmap.Config.ARGB_4444
        )

        val canvas = Canvas(output)
        val paint = Paint()
        val rect = Rect(0, 0, scaledWidth, scaledHeight)
        val rectF = RectF(rect)

        paint.isAntiAlias = true
        canvas.drawARGB(0, 0, 0, 0)
        val round = min(dipRound.toFloat(), min(scaledWidth, scaledHeight).toFloat() / 2)
        // The rounded shape is drawn first as a mask; SRC_IN then keeps bitmap pixels only where
        // that shape is opaque.
        canvas.drawRoundRect(rectF, round, round, paint)

        paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_IN)
        canvas.drawBitmap(scaledResult, rect, rectF, paint)

        // createScaledBitmap can return the source itself when the size is unchanged; this check
        // stops the caller's bitmap from being recycled.
        if (scaledResult != bitmap && !scaledResult.isRecycled) {
            scaledResult.recycle()
        }

        return output
    }


    /**
     * Masks the bitmap to a rounded rectangle of radius pixels at its own size, without scaling:
     * source and destination rectangles both cover the full bitmap.
     */
    @WorkerThread
    private fun roundBitmap(bitmap: Bitmap, pixels: Int): Bitmap {
        val roundPX: Int
        val left: Float
        val top: Float
        val right: Float
        val bottom: Float
        val dst_left: Float
        val dst_top: Float
        val dst_right: Float
        val dst_bottom: Float
        val width = bitmap.width
        val height = bitmap.height

        val output = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_4444)
        val canvas = Canvas(output)

        val paint = Paint()
        val rect = Rect(0, 0, width, height)
        val rectF = RectF(rect)
        roundPX = pixels

        paint.isAntiAlias = true
        canvas.drawARGB(0, 0, 0, 0)
        canvas.drawRoundRect(rectF, roundPX.toFloat(), roundPX.toFloat(), paint)

        paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_IN)
        val src = bitmap
        left = 0f
        top = left
        right = width.toFloat()
        bottom = height.toFloat()
        dst_left = 0f
        dst_top = dst_left
        dst_right = width.toFloat()
        dst_bottom = height.toFloat()
        canvas.drawBitmap(
            src,
            Rect(
                left.roundToInt(), top.roundToInt(),
                right.roundToInt(), bottom.roundToInt()
            ),
            Rect(
                dst_left.roundToInt(),
                dst_top.roundToInt(), dst_right.roundToInt(), dst_bottom.roundToInt()
            ), paint
        )
        return output
    }
}
