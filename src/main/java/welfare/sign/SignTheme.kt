/*
 * Holds mutable theme values: single colors, two-color gradient arrays, float ratios and drawable
 * resource ids, with no logic of its own. A host can build one, override any fields and hand it to
 * WelfareFacade.init, which keeps it as WelfareFacade.config. Every default is computed once, in
 * declaration order, when the object is constructed. A field initialized from another field
 * therefore copies that value and does not follow later changes. Each color string is parsed by
 * toColorInt at construction, which throws IllegalArgumentException on a malformed string.
 */
package welfare.sign

import android.graphics.Color
import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import androidx.core.graphics.toColorInt
import com.tormelin.welfare.R

/**
 * A plain holder with every field a public var, so any reader sharing one instance sees
 * assignments made after construction.
 */
class SignTheme {

    /**
     * Zero is not a valid resource id, so by default no title icon drawable is set.
     */
    @DrawableRes
    var titleIconRes: Int = 0

    @ColorInt
    var backgroundColor: Int = "#fbfbfb".toColorInt()

    /**
     * Each entry is a two-color IntArray; each instance builds its own list and arrays, so
     * mutating them affects only this theme.
     */
    var gradientPairs: ArrayList<IntArray> = arrayListOf(
        intArrayOf(
            "#ffeabb".toColorInt(),
            "#ffe2a8".toColorInt()
        ),
        intArrayOf(
            "#eae9ff".toColorInt(),
            "#d9d9ff".toColorInt()
        ),
        intArrayOf(
            "#fee0db".toColorInt(),
            "#ffcec5".toColorInt()
        )
    )

    /**
     * Two colors in one array, the same shape as each gradientPairs entry.
     */
    var gradientColors: IntArray = intArrayOf("#ff986b".toColorInt(), "#ff7288".toColorInt())

    @ColorInt
    var strokeColor: Int = Color.WHITE

    var dimFactor = 0.2f

    @ColorInt
    var accentColor: Int = "#ef7a43".toColorInt()

    /**
     * A fraction from 0f to 1f; if passed to WelfareFacade.withAlpha, 0.57f becomes (255 *
     * 0.57f).toInt() = 145.
     */
    var accentAlpha = 0.57f

    /**
     * 默认等于 accentColor
     */
    @ColorInt
    var textColor: Int = accentColor

    /**
     * 已签到icon
     */
    @DrawableRes
    var alreadyIconRes: Int = R.drawable.welfare_sign_already_icon

    /**
     * 补签icon
     */
    @DrawableRes
    var makeUpIconRes: Int = R.drawable.welfare_sign_make_up_flag

    @ColorInt
    var invertColor: Int = Color.WHITE

    @ColorInt
    var tagBgColor: Int = Color.WHITE

    /**
     * The ratio fields are plain float multipliers with no range check; ratioMedium and ratioLarge
     * both default to 1.0f.
     */
    var ratioSmall = 0.5f

    @ColorInt
    var titleColor: Int = "#905107".toColorInt()

    var ratioLarge = 1.0f

    /**
     * Copies titleColor's value once at construction, so it relies on titleColor being declared
     * above; reassigning titleColor later leaves this unchanged.
     */
    @ColorInt
    var selectedColor = titleColor

    /**
     * toColorInt reads eight-digit strings as #AARRGGBB, so the first two hex digits set alpha.
     */
    @ColorInt
    var alphaSoftColor = "#99905107".toColorInt()

    @ColorInt
    var dialogBgColor: Int = "#fff4dd".toColorInt()

    var ratioMedium = 1.0f

    @ColorInt
    var cardColor: Int = "#cc927d".toColorInt()

    @ColorInt
    var borderWidthColor: Int = "#a22e0c".toColorInt()

    @ColorInt
    var sizeColor: Int = "#D8AE8C".toColorInt()

    @ColorInt
    var iconColor: Int = Color.RED

    @ColorInt
    var textColorSecondary: Int = Color.WHITE

    @ColorInt
    var highlightColor: Int = "#ae6e32".toColorInt()

    /**
     * Same one-time copy as selectedColor: it takes highlightColor's value at construction only.
     */
    @ColorInt
    var shadowColor = highlightColor

    @ColorInt
    var selectedColor2: Int = "#ef7a43".toColorInt()

    @ColorInt
    var borderColor: Int = "#ef7943".toColorInt()

    var gradientColors2: IntArray = intArrayOf("#ffe26d".toColorInt(), "#fff1ab".toColorInt())

    @ColorInt
    var rippleColor: Int = "#33ffffff".toColorInt()

    @ColorInt
    var focusColor = Color.WHITE

    @ColorInt
    var pressedColor: Int = "#80ffffff".toColorInt()

    /**
     * 补签箭头图标
     */
    @DrawableRes
    var makeUpArrowRes: Int = R.drawable.welfare_sign_make_up_arrow_icon

    var lineColors: IntArray = intArrayOf("#ffffff".toColorInt(), "#ffe5e5".toColorInt())

    @ColorInt
    var strokeWidthColor: Int = "#931a3f".toColorInt()

    @ColorInt
    var disabledColor: Int = "#ededed".toColorInt()

    @ColorInt
    var subtleColor: Int = "#999999".toColorInt()

    @DrawableRes
    var highlightBtnRes: Int = R.drawable.welfare_sign_btn_high_light

    @DrawableRes
    var smallBoxRes: Int = R.drawable.welfare_sign_item_small_box

    @DrawableRes
    var bigRewardRes: Int = R.drawable.welfare_sign_big_reward_box

    var gradientColors3: IntArray = intArrayOf("#fe5c73".toColorInt(), "#ff7d58".toColorInt())

    @ColorInt
    var textColorPink: Int = "#FFBDAD".toColorInt()

    @ColorInt
    var dividerColor: Int = Color.WHITE

    @ColorInt
    var backgroundLight: Int = "#f5f5f5".toColorInt()

    @ColorInt
    var accentRed = "#fe5c73".toColorInt()

    /**
     * 弹窗顶部背景图
     */
    @DrawableRes
    var topBgRes: Int = R.drawable.welfare_sign_dialog_top_bg

    @ColorInt
    var tagColor: Int = "#CB7676".toColorInt()

    /**
     * Copied from accentRed at construction; later edits to either field stay independent.
     */
    @ColorInt
    var primaryRed: Int = accentRed

    @ColorInt
    var redBase: Int = "#ff2122".toColorInt()

    /**
     * Takes redBase's value once; reassign both to keep them matching.
     */
    @ColorInt
    var badgeColor: Int = redBase

    /**
     * 礼包背景图
     */
    @DrawableRes
    var giftBgRes: Int = R.drawable.sing_coin_pack_gift_bg_img

    @ColorInt
    var softBg: Int = "#fff6f6".toColorInt()

    @ColorInt
    var pinkBg: Int = "#fee2e2".toColorInt()

    @ColorInt
    var warnDark: Int = "#ff2122".toColorInt()

    @ColorInt
    var darkRed: Int = "#7e2020".toColorInt()

    /**
     * 浮标icon
     */
    @DrawableRes
    var floatIconRes: Int = R.drawable.welfare_left_float_icon

    @ColorInt
    var translucentWhite: Int = "#f2ffffff".toColorInt()

    @ColorInt
    var redTranslucent: Int = "#99ff2122".toColorInt()

    @ColorInt
    var redAlt: Int = "#ff2122".toColorInt()

    /**
     * Copies translucentWhite once; translucentWhite2 and redTranslucent2 below do the same for
     * their sources.
     */
    @ColorInt
    var translucentWhiteAlt: Int = translucentWhite

    @ColorInt
    var orangeTranslucent: Int = "#99ff943b".toColorInt()

    @ColorInt
    var orangeColor: Int = "#ff943b".toColorInt()

    @ColorInt
    var translucentWhite2: Int = translucentWhite

    @ColorInt
    var redTranslucent2: Int = redTranslucent

    @ColorInt
    var redPink: Int = "#fe5c73".toColorInt()

    /**
     * Copies orangeColor's value, so it must stay declared after orangeColor.
     */
    @ColorInt
    var orangeDark: Int = orangeColor

    @ColorInt
    var darkRed2: Int = "#d22a2a".toColorInt()

    @ColorInt
    var greyBrown: Int = "#908b88".toColorInt()

    @ColorInt
    var cream: Int = "#fffcf1".toColorInt()

    @ColorInt
    var pinkCoral: Int = "#fd677e".toColorInt()

    @ColorInt
    var white2: Int = Color.WHITE

    @ColorInt
    var redAlt2: Int = "#ff2122".toColorInt()

    @ColorInt
    var redPink2: Int = "#fe5c73".toColorInt()

    @ColorInt
    var redBase2: Int = "#ff2122".toColorInt()

    @ColorInt
    var orangeLight: Int = "#ffa551".toColorInt()

    @ColorInt
    var whiteTrans: Int = "#59ffffff".toColorInt()

    @ColorInt
    var redBase3: Int = "#ff2122".toColorInt()

    @ColorInt
    var palePink: Int = "#ffebeb".toColorInt()

    @ColorInt
    var white2p: Int = Color.WHITE

    @ColorInt
    var peach: Int = "#fea865".toColorInt()

    /**
     * Parsed from its own string rather than copied from redBase, so changing redBase does not
     * move it, unlike badgeColor.
     */
    @ColorInt
    var redBase4: Int = "#ff2122".toColorInt()

}
