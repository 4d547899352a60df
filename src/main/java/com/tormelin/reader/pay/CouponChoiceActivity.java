package com.tormelin.reader.pay;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.tormelin.commonlib.common.BaseViewModelActivity;
import com.tormelin.reader.pay.adapter.CouponDetailAdapter;
import com.tormelin.reader.pay.viewmodel.CouponViewModel;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

import app.pay.coupon.CouponInfo;
import reader.changdu.com.reader.R;
import reader.changdu.com.reader.databinding.ActCouponChoiceLayoutBinding;

/**
 * Lists the coupons of one charge item (usable ones first, from protocol 500371) and returns the
 * chosen coupon id to the caller under EXTRA_CHOSEN_ITEM; "unuse coupon" returns -1, no coupon.
 */
public class CouponChoiceActivity extends BaseViewModelActivity<ActCouponChoiceLayoutBinding> {

    public static final int REQUEST_CHOOSE_COUPON = 1001;
    public static final String EXTRA_CHOSEN_ITEM = "chosen_item";

    private static final String EXTRA_CHARGE_ID = "charge_id";
    private static final String EXTRA_COUPON_ID = "coupon_id";

    private CouponDetailAdapter adapter;

    public static void start(Activity activity, int chargeId, int couponId) {
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(activity, CouponChoiceActivity.class);
        intent.putExtra(EXTRA_CHARGE_ID, chargeId);
        intent.putExtra(EXTRA_COUPON_ID, couponId);
        activity.startActivityForResult(intent, REQUEST_CHOOSE_COUPON);
    }

    @Override
    public int getLayoutId() {
        return R.layout.act_coupon_choice_layout;
    }

    @Override
    public void initViews() {
        binding.navigationBar.setUpLeftListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                finish();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        adapter = new CouponDetailAdapter();
        // Only usable coupons (selected) can be chosen; an unusable row does nothing.
        adapter.setOnItemClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                Object tag = v.getTag(R.id.instance);
                if (tag instanceof CouponInfo) {
                    CouponInfo info = (CouponInfo) tag;
                    if (info.selected && info.coupon != null) {
                        finishWithCoupon(info.coupon.id);
                    }
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        binding.couponList.setLayoutManager(new LinearLayoutManager(this));
        binding.couponList.setAdapter(adapter);

        binding.unuseCoupon.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                finishWithCoupon(-1);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @Override
    protected void initData() {
        CouponViewModel viewModel = getViewModel(CouponViewModel.class);
        viewModel.getCouponItems().observe(this, new Observer<List<CouponInfo>>() {
            @Override
            public void onChanged(List<CouponInfo> items) {
                boolean empty = items == null || items.isEmpty();
                binding.hasNoCoupon.setVisibility(empty ? View.VISIBLE : View.GONE);
                binding.couponList.setVisibility(empty ? View.GONE : View.VISIBLE);
                adapter.setDataList(items);
            }
        });
        Intent intent = getIntent();
        viewModel.loadEffectiveCoupons(intent.getIntExtra(EXTRA_CHARGE_ID, 0), intent.getIntExtra(EXTRA_COUPON_ID, -1));
    }

    private void finishWithCoupon(int couponId) {
        Intent data = new Intent();
        data.putExtra(EXTRA_CHOSEN_ITEM, couponId);
        setResult(RESULT_OK, data);
        finish();
    }
}
