/*
 * Fills a sign-in card from a WelfareSignDto. The card has a button showing a title, an optional
 * leading icon and a smaller second line, plus a title view and a subtitle with an optional
 * trailing icon. bind runs these steps in order and finally applies isButtonEnabled to both the
 * button and its group. rewardMode decides whether a non-empty rewardText turns a type-0 button
 * into a reward-claim button with its own icon, label and enabled state.
 */
package welfare.sign.view

import android.graphics.drawable.Drawable
import android.text.Spanned
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.style.AbsoluteSizeSpan
import android.view.View
import android.widget.TextView
import com.tormelin.analytics.ExposureTracker
import com.tormelin.commonlib.taghandler.ScalableImageSpan
import com.tormelin.commonlib.view.TextSpanHelper
import com.tormelin.frame.RtlUtils
import com.tormelin.welfare.R
import com.tormelin.widgets.ImageMirrorDrawable
import welfare.sign.WelfareFacade
import welfare.sign2.WelfareSignDto

class WelfareSignViewHolder(private val rootView: View) {

    /**
     * Views are looked up once, so the root must contain all four ids.
     */
    private val btnGroup: View = rootView.findViewById(R.id.btn_group)
    private val signButton: TextView = rootView.findViewById(R.id.sign_btn)
    private val titleView: TextView = rootView.findViewById(R.id.title_tv)
    private val subTitleView: TextView = rootView.findViewById(R.id.sub_title_tv)

    fun bind(dto: WelfareSignDto, rewardMode: Boolean = true) {
        val facade = WelfareFacade
        run {
            val  btnTitle =  dto.signInfo?.btnInfo?.btnTitle
            // With an empty title the whole button block is skipped, and the button keeps its
            // earlier text.
            if (!btnTitle.isNullOrEmpty() ) {
                var mibiDrawable: Drawable? = null
                // A type-0 button in reward mode with reward text gets a 24x18 dp icon, and that
                // text is reported as exposed.
                if (dto.signInfo?.btnInfo?.btnType == 0 && rewardMode) {
                    if(!dto.rewardText.isNullOrEmpty()) {
                        mibiDrawable = rootView.context.getDrawable(R.drawable.welfare_sign_dialog_btn_padding_left)
                        mibiDrawable?.setBounds(0, 0, facade.dpToPx(24f), facade.dpToPx(18f))
                        ExposureTracker.onExposure(rootView, dto.rewardText)
                    }
                }

                var shownTitle = dto.signInfo?.btnInfo?.btnTitle
                var shownSubTitle = dto.signInfo?.btnInfo?.btnSubTitle
                // 看广告按钮：显示图标，副标题作为按钮文字
                if (dto.signInfo?.btnInfo?.btnType == 3) {
                    mibiDrawable = rootView.context.getDrawable(R.drawable.welfare_watch_ad_btn_icon)
                    mibiDrawable?.setBounds(0, 0, facade.dpToPx(21f), facade.dpToPx(16f))
                    shownTitle = dto.signInfo?.btnInfo?.btnSubTitle
                    // Clearing the subtitle stops it from also showing as the second line.
                    shownSubTitle = ""
                }

                // Type 4 keeps both title and subtitle and uses a 14x14 dp icon.
                if (dto.signInfo?.btnInfo?.btnType == 4) {
                    mibiDrawable = rootView.context.getDrawable(R.drawable.welfare_browse_third_page_btn_icon)
                    mibiDrawable?.setBounds(0, 0, facade.dpToPx(14f), facade.dpToPx(14f))
                    shownTitle = dto.signInfo?.btnInfo?.btnTitle
                }
                if(rewardMode) {
                    // This overrides the server title for the same case that received the icon
                    // above.
                    if (dto.signInfo?.btnInfo?.btnType == 0 && !dto?.rewardText.isNullOrEmpty()) {
                        shownTitle = rootView.context.getString(R.string.wc_get_rewards_button)
                    }
                }

                val builder = SpannableStringBuilder()

                signButton.textDirection = View.TEXT_DIRECTION_LTR//强制布局方向，以此绘制前面的提示icon
                run {
                    var lastHeaderStr: CharSequence = shownTitle ?: ""
                    val isRtl = RtlUtils.isRtl()
                    if (mibiDrawable != null) {
                        // The icon goes at index 0 in LTR and at the end of the title in RTL. If
                        // the helper returns null, the plain title is used.
                        val imgTitle = TextSpanHelper.insertImageWithOptions(
                            lastHeaderStr,
                            if (isRtl) lastHeaderStr.length else 0,
                            mibiDrawable,
                            false,
                            isRtl,
                            !isRtl
                        )

                        if (imgTitle != null) {
                            lastHeaderStr = imgTitle
                        }
                    }

                    builder.append(lastHeaderStr)
                }

                shownSubTitle?.takeIf { it.isNotEmpty() }?.let {
                    // The subtitle is sized 10sp, and 12sp is passed to applyNumberStyles.
                    val subTitleSizeSpan = AbsoluteSizeSpan(facade.spToPx(10f))
                    val fontSizeSpan = SpannableString(it)
                    fontSizeSpan.setSpan(subTitleSizeSpan, 0, it.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                    val numberSpan =
                        TextSpanHelper.applyNumberStyles(
                            rootView.context,
                            fontSizeSpan,
                            0,
                            facade.spToPx(12f).toFloat(),
                            false,
                            false
                        )
                    // The newline puts the subtitle on the button's second line.
                    builder.append("\n")
                    builder.append(numberSpan)
                }

                (signButton).text = builder
            }

        }

        run {
            // This is set every time, even when the title is null.
            titleView.text = dto.signInfo.title
        }
        run {
            if(!dto.signInfo?.subTitle.isNullOrEmpty()) {
                val signInfo = dto.signInfo
                val signText = signInfo?.subTitle
                signText?.let {
                    val builder = SpannableStringBuilder()
                    builder.append(SpannableString(it))

                    // On a re-sign, a 9 dp mirrored icon is appended after a space.
                    if (dto.signInfo.hasReSign) {
                        val dim =  facade.dpToPx(9f)
                       // A null drawable here returns from bind itself. The subtitle text, its
                       // visibility and the enabled state are then left unchanged.
                       val drawable =rootView.context.getDrawable(facade.config.makeUpIconRes)  ?: return
                        drawable.setBounds(0, 0, dim, dim)
                        val icon = ImageMirrorDrawable(rootView.context,drawable)
                        icon.setBounds(0, 0, dim, dim)

                        val imageSpan = ScalableImageSpan(icon)
                        val imgSpanStr = SpannableString("<img>")
                        // The span covers all five placeholder characters, so the icon replaces
                        // them.
                        imgSpanStr.setSpan(imageSpan, 0, 5, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                        builder.append(" ")
                        builder.append(imgSpanStr)
                    }
                    subTitleView.text =builder
                }
            }
        }

        // Visibility is checked again from the DTO, separately from the text set above.
        subTitleView.visibility =
            if (dto.signInfo?.subTitle.isNullOrEmpty()) View.GONE else View.VISIBLE

        isButtonEnabled(dto, rewardMode).also {
            signButton.isEnabled = it
            btnGroup.isEnabled = it
        }
    }

    public fun isButtonEnabled(
        dto: WelfareSignDto,
        rewardMode: Boolean =true
    ): Boolean {
        // Example: type 0 with rewardText set is enabled in reward mode and disabled otherwise. A
        // missing btnInfo gives a null type, which is never 0, so the button is enabled.
        return if (rewardMode) {
            if (dto.signInfo?.btnInfo?.btnType != 0) {
                true
            } else if (!TextUtils.isEmpty( dto.rewardText)) {
                true
            } else {
                 false
            }
        } else {
            dto.signInfo?.btnInfo?.btnType != 0
        }
    }
}
