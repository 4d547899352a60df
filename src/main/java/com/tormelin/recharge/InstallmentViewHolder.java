/*
 * Lazily inflated card that shows an installment subscription offer from a StoreSvipDto. Once the
 * stub inflates, onInflated binds the layout and gives the per-period price two colors from
 * resources. bindData then fills the title, the per-period and total prices, the renew and cancel
 * rule rows and the payment count. When the item has no installment info, bindData hides the
 * price, total and rule panels instead. shouldShow accepts only installment subscriptions and
 * SvipViewHolder accepts the rest, so for a non-null item exactly one of the two cards applies.
 */
package com.tormelin.recharge;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.tormelin.beandata.response.InstallmentInfoVo;
import com.tormelin.beandata.response.StoreSvipDto;
import com.tormelin.bookread.R;
import com.tormelin.bookread.databinding.LayoutRechargeDialogVipInstallBinding;
import com.tormelin.frame.inflate.AsyncViewStub;
import com.tormelin.frame.inflate.InflateHolder;
import com.tormelin.frameutil.ResourceUtils;
import com.tormelin.local.price.vip.SvipInstallmentPrice;
import com.tormelin.local.price.vip.SvipPriceBase;
import com.tormelin.pay.PriceTextUtils;

import app.util.strings.StringUtils;

public class InstallmentViewHolder extends InflateHolder<StoreSvipDto> {

    private LayoutRechargeDialogVipInstallBinding binding;

    public InstallmentViewHolder(AsyncViewStub asyncViewStub) {
        super(asyncViewStub);
    }

    @Override
    protected void onInflated(@NonNull View view) {
        binding = LayoutRechargeDialogVipInstallBinding.bind(view);

        int[] colors = new int[]{
                ResourceUtils.getInt(R.color.recharge_vip_install_period_price_start),
                ResourceUtils.getInt(R.color.recharge_vip_install_period_price_end)
        };
        binding.periodPrice.setTextColors(colors);
    }

    @Override
    protected void bindData(View card, StoreSvipDto data) {
        // A null binding means onInflated has not run yet, and returning keeps bindData from
        // touching views that do not exist.
        if (binding == null || data == null) {
            return;
        }

        binding.title.setText(data.title == null ? "" : data.title);

        InstallmentInfoVo installmentInfo = data.installmentInfo;
        // Without installment info, only the title is updated: the three panels are hidden and the
        // method returns before any price, rule or count is set.
        if (installmentInfo == null) {
            binding.panelPrice.setVisibility(View.GONE);
            binding.panelTotal.setVisibility(View.GONE);
            binding.rulePanel.setVisibility(View.GONE);
            return;
        }

        // These panels are set back to visible because a bind with no installment info hides them.
        binding.panelPrice.setVisibility(View.VISIBLE);
        binding.panelTotal.setVisibility(View.VISIBLE);
        binding.rulePanel.setVisibility(View.VISIBLE);

        String periodPrice = PriceTextUtils.formatPriceText(new SvipPriceBase(data), 0);
        String totalPrice = PriceTextUtils.formatPriceText(new SvipInstallmentPrice(data), 0);
        binding.periodPrice.setText(periodPrice == null ? "" : periodPrice);
        binding.totalPrice.setText(totalPrice == null ? "" : totalPrice);

        String renewRule = installmentInfo.renewRule;
        String cancelRule = installmentInfo.cancelRule;
        // Null and empty rules both count as missing, and a missing rule hides its whole row and
        // leaves its old text untouched.
        boolean renewMissing = StringUtils.isEmpty(renewRule);
        boolean cancelMissing = StringUtils.isEmpty(cancelRule);

        binding.renewRuleRow.setVisibility(renewMissing ? View.GONE : View.VISIBLE);
        binding.cancelRuleRow.setVisibility(cancelMissing ? View.GONE : View.VISIBLE);

        if (!renewMissing) {
            binding.renewRule.setText(renewRule);
        }
        if (!cancelMissing) {
            binding.cancelRule.setText(cancelRule);
        }

        // Clamped so that a negative period count shows as 0; for example, -2 becomes 0 while 12
        // stays 12.
        int installmentCount = Math.max(0, installmentInfo.periodCount);

        binding.tvPayment.setText(
                ResourceUtils.getFormattedString(R.string.subscription_installment_payments_count,installmentCount));

    }

    @Override
    protected boolean shouldShow(StoreSvipDto data) {
        return data != null && data.isInstallSub();
    }
}
