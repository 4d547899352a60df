/*
 * Builds the header view for the read-end screen from an inflated layout binding. In init it
 * paints a layered gradient background and rounded white cards, hands the add-chapter area to
 * AddChapterRewardViewHolder, and wires click handlers that open MainActivity for the store or the
 * comment screen for bookId. Callers take rootView to place it in their layout. They then call
 * bindHeader with a Response145, which fills the book status text and passes the same data on to
 * the reward holder.
 */
package com.tormelin.readEnd

import android.app.Activity
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.LayerDrawable
import android.view.View
import com.tormelin.beandata.readend.Response145
import com.tormelin.commonlib.common.ColorUtils
import com.tormelin.commonlib.common.DrawableUtils
import com.tormelin.commonlib.utils.PreferenceStore
import com.tormelin.reader.activity.BookCommentActivity
import com.tormelin.reader.activity.MainActivity
import widget2.AppBridge
import reader.changdu.com.reader.databinding.ReadEndHeaderLayoutBinding

internal class ReadEndHeaderHolder(
    context: Activity,
    bookId: String
) {
    val activity: Activity

    /**
     * 用来传递参数用于书评区域的跳转
     */
    private val bookId: String

    private val binding: ReadEndHeaderLayoutBinding

    private var chapterRewardHolder: AddChapterRewardViewHolder

    var headerData: Response145? = null

    init {
        this.activity = context
        this.bookId = bookId

        this.binding = ReadEndHeaderLayoutBinding.inflate(
            context.layoutInflater
        )

        // Fades from fully transparent white at the top to an opaque color at the bottom; it sits
        // over the horizontal tint, so the tint fades out downward.
        val backgroundDrawable = DrawableUtils.createGradient(
            binding.bgView.context,
            intArrayOf(
                ColorUtils.withAlpha(Color.WHITE, 0f),
                ColorUtils.withAlpha(Color.parseColor("#F8F9FC"), 1f)
            ),
            GradientDrawable.Orientation.TOP_BOTTOM
        )

        val colorDrawable = DrawableUtils.createGradient(
            binding.bgView.context,
            intArrayOf(
                ColorUtils.withAlpha(Color.parseColor("#e8f0ff"), 1f),
                ColorUtils.withAlpha(Color.parseColor("#fbebff"), 1f)
            ),
            GradientDrawable.Orientation.LEFT_RIGHT
        )

        // LayerDrawable draws layers in array order, so colorDrawable is the bottom layer and the
        // fade is drawn over it; swapping them would cover the tint.
        binding.bgView.background = LayerDrawable(
            arrayOf(colorDrawable, backgroundDrawable)
        )

        binding.commentGroup.background = DrawableUtils.createRoundRect(
            binding.commentGroup.context, Color.WHITE, AppBridge.ptToPxOne(20f)
        )

        binding.storeGroup.background = DrawableUtils.createRoundRect(
            binding.storeGroup.context, Color.WHITE, AppBridge.ptToPxOne(20f)
        )

        // This must run after inflation, because the reward holder needs binding.addChapterGroup.
        chapterRewardHolder = AddChapterRewardViewHolder(binding.addChapterGroup, bookId)

        binding.storeGroup.setOnClickListener {
            // The show-store preference is written before MainActivity is started.
            PreferenceStore.getInstance().setShowStore(true)
            MainActivity.startMainActivity(activity)
        }

        binding.commentGroup.setOnClickListener {
            BookCommentActivity.start(activity, bookId)
        }
    }

    val rootView: View
        get() = binding.root

    fun bindHeader(data: Response145?) {
        // headerData is stored before the null check, so a null call clears it while the views
        // keep showing the earlier values.
        this.headerData = data

        if (null == data) {
            return
        }

        binding.bookStatus.text = data.bookRemark
        chapterRewardHolder.bind(data)
    }
}
