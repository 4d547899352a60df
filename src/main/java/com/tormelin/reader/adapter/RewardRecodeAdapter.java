/*
 * Binds reward log records into rows of a layout chosen by the caller, in the same shape as the
 * purchase records. Each record is stored on the row's root under tag_record, and the description
 * view is hidden. The count is formatted from rewardNum, and the time follows the showDateFormat
 * resource.
 */
package com.tormelin.reader.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.tormelin.beandata.pay.Response_40017;
import com.tormelin.commonlib.adapter.BaseAdapter;
import com.tormelin.commonlib.adapter.BaseHolder;
import com.tormelin.commonlib.common.ResourceUtil;
import com.tormelin.commonlib.utils.DateUtils2;
import com.tormelin.commonlib.utils.StringFormatter;
import com.tormelin.reader.R;

public class RewardRecodeAdapter extends BaseAdapter<Response_40017.RewardLog> {
	private Context context;

	public RewardRecodeAdapter(Context context, int layoutId) {
		super(null, layoutId);
		this.context = context;
	}

	@Override
	protected void bindData(BaseHolder holder, Response_40017.RewardLog buyItem, int position) {
		holder.getRootView().setTag(R.id.tag_record, buyItem);
		holder.setText2(R.id.name, buyItem.resName);
		// Hidden again on every bind, since the shared row layout has a description view this
		// record type does not use.
		holder.setVisibility2(R.id.description, View.GONE);
		// With an empty rewardNum the count is cleared, so a recycled row does not keep an earlier
		// value.
		if(!TextUtils.isEmpty(buyItem.rewardNum)) {
			holder.setText2(R.id.count, StringFormatter.format(R.string.reward_recode_count_pattern, buyItem.rewardNum));
		} else {
			holder.setText2(R.id.count, "");
		}

		// Uses the same showDateFormat resource as the purchase records: a smart-formatted
		// addTime, or the raw string.
		if (ResourceUtil.getBoolean(R.bool.showDateFormat)) {
			holder.setText2(R.id.time, DateUtils2.formatSmart(buyItem.addTime));
		} else {
			holder.setText2(R.id.time, buyItem.addTime);
		}
	}
}
