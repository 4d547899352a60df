/*
 * Lists the user's gift money details from GiftMoneyDetailViewModel. initView shows a wait dialog,
 * sets up the list, starts loadGiftDetail and then registers the observer. The observer hides the
 * dialog and either fills the list or shows the empty-state group. For any non-null result it also
 * writes the total label and value.
 */
package com.tormelin.reader.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.tormelin.beandata.sign.Response_10005;
import com.tormelin.commonlib.common.BaseViewModelActivity;
import com.tormelin.commonlib.common.ResourceUtil;
import com.tormelin.reader.adapter.GiftDetailAdapter;
import com.tormelin.reader.viewmodel.GiftMoneyDetailViewModel;

import java.util.List;

import reader.changdu.com.reader.R;
import reader.changdu.com.reader.databinding.ActGiftMoneyDetailLayoutBinding;

public class GiftMoneyActivity extends BaseViewModelActivity<ActGiftMoneyDetailLayoutBinding> {

    private GiftDetailAdapter adapter;

    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, GiftMoneyActivity.class));
    }

    @Override
    public int getLayoutId() {
        return R.layout.act_gift_money_detail_layout;
    }

    @Override
    public void initView() {
        showWait();
        adapter = new GiftDetailAdapter();
        binding.giftList.setAdapter(adapter);
        binding.giftList.setLayoutManager(new LinearLayoutManager(this));
        // Loading starts before observeGifts registers. LiveData delivers its latest value to a
        // newly active observer, so the result is not missed.
        getViewModel(GiftMoneyDetailViewModel.class).loadGiftDetail();
        // The empty-state text is set once here; the observer decides whether that group is
        // visible.
        binding.noDataLayout.noneText.setText(ResourceUtil.getString(R.string.str_no_messages));
        observeGifts();
    }

    private void observeGifts() {
        getViewModel(GiftMoneyDetailViewModel.class)
                .getGiftDetail()
                .observe(this, new Observer<Response_10005>() {
                    @Override
                    public void onChanged(Response_10005 result) {
                        hideWait();
                        // A null result closes the wait dialog but leaves the list, the empty
                        // state and the total at their layout defaults.
                        if (result != null) {
                            List<Response_10005.GiftItem> gifts = result.gifts;
                            // A null or empty gift list shows the empty state and hides the list.
                            if (gifts != null && !gifts.isEmpty()) {
                                adapter.setDataList(gifts);
                                binding.giftList.setVisibility(View.VISIBLE);
                                binding.noDataGroup.setVisibility(View.GONE);
                            } else {
                                binding.noDataGroup.setVisibility(View.VISIBLE);
                                binding.giftList.setVisibility(View.GONE);
                            }
                            // The total is written even when the list is empty. For example, a
                            // total of 0 shows the label followed by "0".
                            binding.giftNum.setText(ResourceUtil.getString(R.string.str_total_gifts) + ": ");
                            binding.giftNum1.setText(String.valueOf(result.total));
                        }
                    }
                });
    }
}
