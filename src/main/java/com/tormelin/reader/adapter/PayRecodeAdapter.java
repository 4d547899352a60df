/*
 * Binds purchase records into rows of a layout chosen by the caller. Each record is stored on the
 * row's root view under tag_record so click handlers can read it back. The amount uses the price
 * string when one is present and the order price otherwise, and the pay time is formatted or shown
 * raw depending on a boolean resource.
 */
package com.tormelin.reader.adapter;

import android.content.Context;
import android.text.TextUtils;

import com.tormelin.commonlib.adapter.BaseAdapter;
import com.tormelin.commonlib.adapter.BaseHolder;
import com.tormelin.commonlib.common.ResourceUtil;
import com.tormelin.commonlib.utils.DateUtils2;
import com.tormelin.commonlib.utils.StringFormatter;
import com.tormelin.reader.R;
import com.tormelin.reader.net.response.GetBuyListResponse;

public class PayRecodeAdapter extends BaseAdapter<GetBuyListResponse.BuyItem> {
	private Context context;

	public PayRecodeAdapter(Context context, int layoutId) {
		super(null, layoutId);
		this.context = context;
	}

	@Override
	protected void bindData(BaseHolder holder, GetBuyListResponse.BuyItem buyItem, int position) {
		holder.getRootView().setTag(R.id.tag_record, buyItem);
		holder.setText2(R.id.name, buyItem.bookName);
		holder.setText2(R.id.description, buyItem.subName);
		// A non-empty priceString is shown with the reward pattern; otherwise orderPrice is shown
		// with the gold pattern.
		if(!TextUtils.isEmpty(buyItem.priceString)) {
			holder.setText2(R.id.count, StringFormatter.format(R.string.reward_count_pattern, buyItem.priceString));
		} else {
			holder.setText2(R.id.count, StringFormatter.format(R.string.gold_count_pattern, buyItem.orderPrice));
		}

		// The showDateFormat resource decides between the smart-formatted time and the payTime
		// string as received.
		if (ResourceUtil.getBoolean(R.bool.showDateFormat)) {
			holder.setText2(R.id.time, DateUtils2.formatSmart(buyItem.payTime));
		} else {
			holder.setText2(R.id.time, buyItem.payTime);
		}
	}
}
