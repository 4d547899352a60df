/*
 * Shows reading history rows with three click targets: delete, shelf toggle and body. initItemView
 * attaches one shared listener to the three targets once per created row. bindData stores the
 * current item on each target under tag_item, so a click dispatches the item the row shows at that
 * moment. The listener ignores repeated clicks through ClickUtils and routes the rest to the
 * HistoryListener by view id.
 */
package com.tormelin.reader.adapter;

import android.view.View;

import com.tormelin.beandata.shelf.ReadingHistoryItem;
import com.tormelin.commonlib.adapter.BaseAdapter;
import com.tormelin.commonlib.adapter.BaseHolder;
import com.tormelin.commonlib.common.ResourceUtil;
import com.tormelin.commonlib.utils.ClickUtils;
import com.tormelin.commonlib.utils.DateUtils2;
import com.tormelin.reader.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class ReadHistoryAdapter extends BaseAdapter<ReadingHistoryItem> {
	private HistoryListener listener;
	private View.OnClickListener clickListener = new View.OnClickListener() {
		@SensorsDataInstrumented
		@Override
		public void onClick(View v) {
			// A click that ClickUtils rejects for this view id, with 1000 as the interval
			// argument, is only tracked and goes no further.
			if (!ClickUtils.isClickAllowed(v.getId(), 1000)) {
				SensorsDataAutoTrackHelper.trackViewOnClick(v);
				return;
			}

			// Routing is by view id. With no listener set, a click does nothing beyond tracking.
			if(v.getId() == R.id.delete_view && listener != null) {
				listener.onItemDelete((ReadingHistoryItem) v.getTag(R.id.tag_item));
			}
			if(v.getId() == R.id.toggle && listener != null) {
				listener.onShelfToggle((ReadingHistoryItem) v.getTag(R.id.tag_item));
			}
			if(v.getId() == R.id.body && listener != null) {
				listener.onItemClick((ReadingHistoryItem) v.getTag(R.id.tag_item));
			}
			SensorsDataAutoTrackHelper.trackViewOnClick(v);
		}
	};

	public ReadHistoryAdapter() {
		super(null, R.layout.read_history_item);
	}

	@Override
	public void initItemView(View itemView) {
		super.initItemView(itemView);
		// Attaches the listener once when the row is created; bindData only refreshes the tags.
		itemView.findViewById(R.id.delete_view).setOnClickListener(clickListener);
		itemView.findViewById(R.id.toggle).setOnClickListener(clickListener);
		itemView.findViewById(R.id.body).setOnClickListener(clickListener);
	}

	@Override
	protected void bindData(BaseHolder holder, ReadingHistoryItem data, int position) {
		holder.loadImageWithDefault(R.id.cover, R.drawable.book_logo_ver_small_bg, data.bookCover);
		holder.setText2(R.id.title, data.bookName);
		holder.setText2(R.id.author, data.authorName);
		if (ResourceUtil.getBoolean(R.bool.showHistoryDateFormat)) {
			holder.setText2(R.id.date, DateUtils2.formatSmart(data.updateTime));
		} else {
			holder.setText2(R.id.date, data.updateTime);
		}
		View toggle = holder.getViewById(R.id.toggle);
		// The toggle is selected only when isBookShelf is exactly 1; any other value leaves it
		// unselected.
		toggle.setSelected(data.isBookShelf == 1);
		toggle.setTag(R.id.tag_item, data);
		// Tags are rewritten on every bind because rows are recycled, and a stale tag would send a
		// click to the wrong book.
		holder.getViewById(R.id.delete_view).setTag(R.id.tag_item, data);
		holder.getViewById(R.id.body).setTag(R.id.tag_item, data);
	}

	public void setListener(HistoryListener readHistoryListener) {
		this.listener = readHistoryListener;
	}

	public interface HistoryListener {
		void onShelfToggle(ReadingHistoryItem info);

		void onItemDelete(ReadingHistoryItem info);

		void onItemClick(ReadingHistoryItem info);
	}
}
