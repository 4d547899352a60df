/*
 * Controls the read-end title bar bound to an existing root view. It switches between two states:
 * the default state shows the shelf and share buttons, and the alternate state shows the book name
 * and the change button. init applies the default state. setBookInfo and setShareData update
 * content but change visibility only in line with the current state, and setBackgroundAlpha fades
 * the white background. Clicks finish the activity, call viewCallBack.onReadEnd, open MainActivity
 * with the shelf flag, or share the stored link as plain text.
 */
package com.tormelin.readEnd

import android.app.Activity
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.view.View
import com.tormelin.beandata.readend.Response145
import com.tormelin.common.StatusBarHelper
import com.tormelin.commonlib.common.DrawableUtils
import com.tormelin.commonlib.utils.PreferenceStore
import com.tormelin.reader.activity.MainActivity
import com.tormelin.reader.share.nativead.ShareHelper
import widget2.AppBridge
import reader.changdu.com.reader.databinding.ReadEndTitleLayoutBinding

internal class ReadEndTitleHolder(
    val activity: Activity,
    val root: View,
    val viewCallBack: ReadEndListener,
) {
    private val binding: ReadEndTitleLayoutBinding = ReadEndTitleLayoutBinding.bind(root)

    /**
     * 0 means no state has been applied yet, 1 is default and 2 is alternate; each show method
     * returns early if that state is already set.
     */
    private var state = 0

    private var shareData: Response145? = null

    /**
     * This stays true until setShareData runs, so the share button shows before any data arrives.
     */
    private var hasShareLink = true // 默认显示分享按钮

    /**
     * It is kept as a field so setBackgroundAlpha changes the same drawable that is set on root.
     */
    private var background: Drawable

    init {
        // The immersive status bar uses titleBarStatus as the title bar view.
        StatusBarHelper.ImmersionBuilder
            .forActivity(activity)
            .setTitleBarId(this.binding.titleBarStatus.id)
            .apply()

        background = DrawableUtils.createRoundRect(activity, Color.WHITE, 0)
        binding.root.background = background

        binding.changeTv.background = DrawableUtils.createRoundRect(
            activity, Color.parseColor("#fff4f4"), AppBridge.ptToPxOne(12f)
        )

        binding.backImg.setOnClickListener {
            // The activity is finished only if the button's context is an Activity.
            if (it.context is Activity) {
                (it.context as Activity).finish()
            }
        }

        binding.changeTv.setOnClickListener {
            viewCallBack.onReadEnd()
        }

        binding.toShelf.setOnClickListener {
            PreferenceStore.getInstance().setShowShelf(true)
            MainActivity.startMainActivity(activity)
        }

        binding.toShare.setOnClickListener {
            ShareHelper.create(activity)
                .setMimeType("text/plain")
                .setText(shareData?.shareLink)
                .build()
                .share()
        }

        this.showDefaultState()
    }

    /**
     * 更新书籍信息
     */
    fun setBookInfo(bookInfo: Response145.EndChapterBookInfoDto?) {
        // 设置书名
        if (bookInfo == null) {
            // Returns before setting the text, so a previous title stays in the view while it is
            // hidden, even in the alternate state.
            binding.bookName.visibility = View.GONE
            return
        }

        binding.bookName.text = bookInfo.title
        // In the default state the title is set but stays hidden until showAlternateState runs.
        if (state == 2) {
            binding.bookName.visibility = View.VISIBLE
        }
    }

    /**
     * 显示默认状态
     */
    fun showDefaultState() {
        if (state == 1) return
        state = 1
        // 名称
        binding.bookName.visibility = View.GONE
        // 更换按钮
        binding.changeTv.visibility = View.GONE
        // 返回书架
        binding.toShelf.visibility = View.VISIBLE
        // 分享按钮
        if (hasShareLink) {
            // This only makes the share button visible; with no link its current visibility is
            // left unchanged.
            binding.toShare.visibility = View.VISIBLE
        }
    }

    /**
     * 显示另一种状态
     */
    fun showAlternateState() {
        if (state == 2) return
        state = 2

        binding.bookName.visibility = View.VISIBLE // 名称
        binding.changeTv.visibility = View.VISIBLE // 更换按钮
        binding.toShelf.visibility = View.GONE // 返回书架
        binding.toShare.visibility = View.GONE // 分享按钮
    }

    fun setShareData(shareData: Response145?) {
        this.shareData = shareData
        // Null data or an empty link both give false.
        hasShareLink = !this.shareData?.shareLink.isNullOrEmpty()

        if (state == 1) {
            // In the alternate state the share button stays hidden, and hasShareLink is applied at
            // the next showDefaultState.
            binding.toShare.visibility = if (hasShareLink) View.VISIBLE else View.GONE
        }
    }

    fun setBackgroundAlpha(alpha: Float) {
        // Maps 0..1 onto 0..255 drawable alpha; 0.5 gives 127, because toInt truncates.
        background.alpha = (alpha * 255).toInt()
    }
}
