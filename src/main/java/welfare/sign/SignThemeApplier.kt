/*
 * Styles the sign-in views from one theme object taken from the WelfareFacade config. It sets text
 * colors, images, alphas and backgrounds. Each apply method receives one generated binding
 * (already-signed group, sign item card, make-up group, sign group) and changes its views in
 * place. The methods keep no state apart from the theme, so each call depends only on its
 * argument. Backgrounds come from DrawableUtils, and dp sizes are converted through
 * WelfareFacade.instance.dpToPx. The last two methods work on any view or context rather than a
 * binding.
 */
package welfare.sign

import android.content.Context
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.view.View
import com.tormelin.commonlib.common.ColorUtils
import com.tormelin.commonlib.common.DrawableUtils
import com.tormelin.welfare.databinding.WelfareItemSignBinding
import com.tormelin.welfare.databinding.WelfareSignAlreadyGroupItemBinding
import com.tormelin.welfare.databinding.WelfareSignGroupItemBinding
import com.tormelin.welfare.databinding.WelfareSignMakeUpGroupItemBinding

/**
 * 签到主题应用器
 */
object SignThemeApplier {
    /**
     * This is read once, the first time the object is accessed. If WelfareFacade's config is
     * reassigned later, this object keeps the first reference.
     */
    private val theme: SignTheme = WelfareFacade.instance.config

    /**
     * 已签状态主题
     */
    fun applyAlreadySignTheme(layoutBind: WelfareSignAlreadyGroupItemBinding) {
        // 标题文字色
        layoutBind.titleTv.setTextColor(theme.accentColor)

        // 已签完成图标
        layoutBind.completeImg.setImageResource(theme.alreadyIconRes)

        // 已签日期文字色
        val dayColor = theme.textColor
        // Text color is set only in the num1 and num2 groups. The icon alpha below also reaches
        // the four num4 icons.
        listOf(
            layoutBind.num1Group.num1Tv,
            layoutBind.num2Group.num21Tv,
            layoutBind.num2Group.num22Tv
        ).forEach { it.setTextColor(dayColor) }

        // 已签日期物品图标透明度
        listOf(
            layoutBind.num1Group.num1Icon,
            layoutBind.num2Group.num21Icon,
            layoutBind.num2Group.num22Icon,
            layoutBind.num4Group.num41Icon,
            layoutBind.num4Group.num42Icon,
            layoutBind.num4Group.num43Icon,
            layoutBind.num4Group.num44Icon
        ).forEach { it.alpha = theme.accentAlpha }
    }

    /**
     * 签到条目主题
     */
    fun applyItemSignTheme(layoutBind: WelfareItemSignBinding) {
        // 背景渐变
        if (theme.gradientColors.isNotEmpty()) {
            // When gradientColors is empty, the root keeps whatever background its layout defines.
            val bg = layoutBind.root
            val gradient = DrawableUtils.createGradient(
                bg.context, theme.gradientColors, GradientDrawable.Orientation.TL_BR
            )
            // The radius is 13dp converted to pixels. It is set on the new gradient before that
            // gradient becomes the background.
            gradient.cornerRadius = WelfareFacade.instance.dpToPx(13f).toFloat()
            bg.background = gradient
        }

        // 签到按钮背景
        val signBtnBg = layoutBind.btnGroup
        // The round rect starts with color 0 and a 22dp radius. The next two lines replace its
        // fill with gradientColors2, running from top to bottom.
        val signBtnBgDrawable = DrawableUtils.createRoundRect(
            signBtnBg.context, 0, WelfareFacade.instance.dpToPx(22f)
        )
        signBtnBgDrawable.colors = theme.gradientColors2
        signBtnBgDrawable.orientation = GradientDrawable.Orientation.TOP_BOTTOM

        // The two state drawables are a flat rect in disabledColor and the gradient rect. Both use
        // the same 22dp radius, so the button shape stays the same when the state changes.
        signBtnBg.background = DrawableUtils.createEnabledStateDrawable(
            DrawableUtils.createRoundRect(signBtnBg.context, theme.disabledColor, WelfareFacade.instance.dpToPx(22f)),
            signBtnBgDrawable
        )
        // 签到按钮文字色
        layoutBind.signBtn.setTextColor(
            ColorUtils.enabledColors(theme.subtleColor, theme.strokeWidthColor)
        )

        // 标题与副标题文字色
        layoutBind.titleTv.setTextColor(theme.focusColor)
        layoutBind.subTitleTv.setTextColor(theme.pressedColor)

        // 签到按钮灯效
        layoutBind.btnHighLight.setImageResource(theme.highlightBtnRes)
    }

    /**
     * 补签主题
     */
    fun applyMakeUpTheme(layoutBind: WelfareSignMakeUpGroupItemBinding) {
        val bg = layoutBind.root

        // 背景底色
        val bgColor = theme.tagBgColor
        bg.background = DrawableUtils.createRoundRect(
            bg.context, bgColor, WelfareFacade.instance.dpToPx(8f)
        ).apply {
            // ratioSmall is scaled to the 0–255 drawable alpha and truncated. For example, 0.3
            // gives 76.5, which becomes 76.
            alpha = (theme.ratioSmall * 255).toInt()
        }

        // 补签标签背景（仅右上、左下为圆角）
        val makeUpFlag = layoutBind.makeUpFlag
        val flagColor = theme.invertColor
        val flagBg = DrawableUtils.createRoundRect(
            makeUpFlag.context,
            flagColor,
            WelfareFacade.instance.dpToPx(0f)
        )
        val radius = WelfareFacade.instance.dpToPx(8f).toFloat()
        // GradientDrawable reads these values as x/y pairs for the top-left, top-right,
        // bottom-right and bottom-left corners. Only the top-right and bottom-left pairs get the
        // radius, and this replaces the 0dp radius passed above.
        flagBg.cornerRadii = floatArrayOf(0f, 0f, radius, radius, 0f, 0f, radius, radius)
        makeUpFlag.background = flagBg

        // 补签图标
        layoutBind.makeUpImg.setImageResource(theme.makeUpIconRes)

        // 补签标题文字
        layoutBind.titleTv.setTextColor(theme.titleColor)

        // 单日补签文字
        layoutBind.makeUpBtn.setTextColor(theme.textColorPink)

        // 单日补签物品文字
        layoutBind.num2Group.addFlag.setTextColor(theme.alphaSoftColor)
    }

    /**
     * 签到主题
     */
    fun applySignGroupTheme(layoutBind: WelfareSignGroupItemBinding) {
        // 标题文字色
        layoutBind.titleTv.setTextColor(theme.cardColor)

        // 日期文字色
        val daySignTvColor = theme.borderWidthColor
        listOf(
            layoutBind.num1Group.num1Tv,
            layoutBind.num2Group.num21Tv,
            layoutBind.num2Group.num22Tv
        ).forEach { it.setTextColor(daySignTvColor) }

        // 再次设置同一组日期文字色
        val accSignTvColor = theme.borderWidthColor
        listOf(
            layoutBind.num1Group.num1Tv,
            layoutBind.num2Group.num21Tv,
            layoutBind.num2Group.num22Tv
        ).forEach { it.setTextColor(accSignTvColor) }

        // 附加标签文字色
        val todayTvColor = theme.sizeColor
        // These are the extra label views of the num2 and num4 groups, all colored with sizeColor.
        listOf(
            layoutBind.num2Group.addFlag,
            layoutBind.num4Group.addFlag1,
            layoutBind.num4Group.addFlag2,
            layoutBind.num4Group.addFlag3,
        ).forEach { it.setTextColor(todayTvColor) }
    }

    /**
     * 应用渐变背景
     */
    fun applyGradientBackground(view: View, position: Int) {
        // When gradientPairs is empty, the view's background is left unchanged. Otherwise the
        // position cycles through the pairs; for example, with 5 pairs, position 7 uses index 2.
        theme.gradientPairs.takeIf { it.isNotEmpty() }?.let { list ->
            val colorPair = list[position % list.size]
            view.background = DrawableUtils.createGradient(
                view.context, colorPair, GradientDrawable.Orientation.TL_BR
            )
        }
    }

    /**
     * 创建标签背景
     */
    fun createFlagBackground(context: Context): Drawable {
        val flagColor = theme.strokeColor
        val alpha = theme.dimFactor
        // Each call builds a new drawable: an 8dp round rect in strokeColor, with alpha set from
        // dimFactor. For example, 0.6 gives 153.
        return DrawableUtils.createRoundRect(context, flagColor, WelfareFacade.instance.dpToPx(8f)).apply {
            this.alpha = (alpha * 255).toInt()
        }
    }
}
