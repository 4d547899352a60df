/*
 * Binds a ChargeItem_3707 into the recharge coin card, which shows up to three parts joined by
 * plus icons: a coin amount, a gift-coin amount with an optional struck-through original value,
 * and a free-card text. initView must run first, because it creates the binding and captures the
 * default constraints that bindData later restores. bindData returns early while the binding is
 * missing. Which of the three texts are non-blank decides visibility, the number of plus icons,
 * the constraint set and the leading icon.
 */
package com.tormelin.recharge

import android.graphics.Color
import android.graphics.Paint
import android.text.TextUtils
import android.view.View
import androidx.constraintlayout.widget.ConstraintSet
import com.tormelin.beandata.response.ChargeItem_3707
import com.tormelin.bookread.R
import com.tormelin.bookread.databinding.LayoutRechargeDialogCoinBinding
import com.tormelin.commonlib.common.DrawableUtils
import com.tormelin.frame.inflate.AsyncViewStub
import com.tormelin.frame.inflate.InflateHolder
import textutils.TextChecks
import view.util.ViewUtils as ViewVisibility

class RechargeCoinHolder(asyncViewStub: AsyncViewStub?) :
    InflateHolder<ChargeItem_3707>(asyncViewStub) {
    private var binding: LayoutRechargeDialogCoinBinding? = null
    private var defaultConstraints: ConstraintSet? = null

    /**
     * Tints the plus drawable and assigns it to both separators. It then picks the leading icon
     * from the current data with the same precedence as bindData. When data is still null, only
     * the separators are set.
     */
    private fun updateIcon() {
        var icon: Int = R.drawable.bundle_dialog_type_2_money_gift_icon
        val bindingTmp = binding ?: return
        binding?.let {
            val color: Int = Color.parseColor("#d6bc97")
            val off = DrawableUtils.tintDrawableFromResource(
                it.root.context,
                color,
                R.drawable.bundle_dialog_type_2_and_icon
            )
            bindingTmp.itemGroup.add1.setImageDrawable(off)
            bindingTmp.itemGroup.add2.setImageDrawable(off)
            data?.let {
                val hasDetail = !TextChecks.isBlank(it.detail);
                val hasFree = !TextChecks.isBlank(it.freeCardStr);
                icon = if (hasDetail) {
                    R.drawable.bundle_dialog_type_2_money_icon
                } else if (!hasFree) {
                    R.drawable.bundle_dialog_type_2_money_gift_icon
                } else {
                    R.drawable.bundle_dialog_type_2_free_card_icon
                }
                bindingTmp.bundleDialogType2MoneyIcon.setImageResource(icon)
            }
        }
    }

    override fun initView(view: View) {
        binding = LayoutRechargeDialogCoinBinding.bind(view)
        binding?.let {
            val group = it.itemGroup;
            // Captured before any bindData changes the constraints, so the defaults can be
            // restored when the alternate layout no longer applies.
            defaultConstraints = ConstraintSet().apply { clone(group.root) }
            group.giftCoinOriginTv.paint.flags =
                group.giftCoinOriginTv.paint.flags or Paint.STRIKE_THRU_TEXT_FLAG
            // FILL_AND_STROKE with a 1.2 stroke width thickens the glyphs of the three amount
            // texts.
            group.coinTv.paint.style = Paint.Style.FILL_AND_STROKE
            group.coinTv.paint.strokeWidth = 1.2f
            group.giftCoinTv.paint.style = Paint.Style.FILL_AND_STROKE
            group.giftCoinTv.paint.strokeWidth = 1.2f
            group.tvMinsFree.paint.style = Paint.Style.FILL_AND_STROKE
            group.tvMinsFree.paint.strokeWidth = 1.2f
        }
        updateIcon()
    }

    override fun bindData(views: View?, item_: ChargeItem_3707?) {
        if (item_ == null) return
        val bindingTmp = binding ?: return
        val group = bindingTmp.itemGroup;
        if (TextUtils.isEmpty(item_.tipStr)) {
            bindingTmp.chargeTip.visibility = View.GONE
        } else {
            bindingTmp.chargeTip.text = item_.tipStr
            bindingTmp.chargeTip.visibility = View.VISIBLE
        }

        val hasCoin = !TextChecks.isBlank(item_.detail)
        val hasMinsFree = !TextChecks.isBlank(item_.freeCardStr)
        val hasGiftCoin = !TextChecks.isBlank(item_.extStr);
        // Counts the visible parts, which decides how many plus icons appear between them.
        var count = 0
        // 只有免费卡时切换为另一套布局约束
        if (!hasCoin && hasMinsFree) {
            val cs = ConstraintSet()
            cs.clone(context, R.layout.return_dialog_coin_gift_free_layout_2)
            cs.applyTo(group.root)
        } else {
            // Reapplying the saved defaults undoes an alternate set left by an earlier bind. If
            // initView has not captured them, nothing is applied.
            defaultConstraints?.applyTo(group.root)
        }
        ViewVisibility.setVisible(group.coinTv, hasCoin)
        ViewVisibility.setVisible(group.coinLabel, hasCoin)
        if (hasCoin) {
            count++
            group.coinTv.text = item_.detail
        }

        ViewVisibility.setVisible(group.layoutGiftCoin, hasGiftCoin)
        ViewVisibility.setVisible(group.giftCoinLabel, hasGiftCoin)
        if (hasGiftCoin) {
            count++
            group.giftCoinTv.text = item_.extStr
        }
        // The original gift value appears only beside a shown gift coin, when it is non-blank and
        // differs from extStr. For example, extStr 200 with original 300 shows a struck-through
        // 300, while 200 and 200 hides it.
        val hasOriginGiftCoin = hasGiftCoin && !TextChecks.isBlank(item_.orignGiftMoneyStr) &&
                !TextChecks.isSame(item_.orignGiftMoneyStr, item_.extStr, false)
        ViewVisibility.setVisible(group.giftCoinOriginTv, hasOriginGiftCoin);
        if (hasOriginGiftCoin) {
            group.giftCoinOriginTv.text = item_.orignGiftMoneyStr
        }
        ViewVisibility.setVisible(group.tvMinsFree, hasMinsFree)
        ViewVisibility.setVisible(group.tvMinsFreeLabel, hasMinsFree)
        if (hasMinsFree) {
            count++
            group.tvMinsFree.text = item_.freeCardStr
        }

        // add1 sits between the first and second parts, and add2 between the second and third.
        // Coin plus free card gives count 2, which shows add1 only.
        val add1Visible = count > 1
        val add2Visible = count > 2
        ViewVisibility.setVisible(group.add1, add1Visible)
        ViewVisibility.setVisible(group.add2, add2Visible)

        // Coin takes precedence. Without coin, no free card gives the gift icon and a free card
        // gives the free-card icon. extStr is not consulted, so an item with only a gift coin gets
        // the gift icon.
        var icon: Int = R.drawable.bundle_dialog_type_2_money_gift_icon
        if (hasCoin) {
            icon = R.drawable.bundle_dialog_type_2_money_icon
        } else if (!hasMinsFree) {
            icon = R.drawable.bundle_dialog_type_2_money_gift_icon
        } else {
            icon = R.drawable.bundle_dialog_type_2_free_card_icon
        }
        bindingTmp.bundleDialogType2MoneyIcon.setImageResource(icon)
    }
}
