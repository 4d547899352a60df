/*
 * Adapter for one page of a smiley grid. The list Smileyhelper returns for the given type is
 * fetched once in the constructor, and positions are page-relative, mapped to list indices as
 * pageIndex * pageSize + position. setPageIndex and setSmileys change what the adapter reports but
 * don't call notifyDataSetChanged. Each cell is bound through Smileyhelper.bindSmileyImage.
 */
package com.tormelin.commonlib.smiley;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.tormelin.commonlib.R;

import java.util.List;

public class SmileyAdapter extends BaseAdapter {
	private Context context;
	private List<Smiley> smileys = null;
	private int pageSize = Smileyhelper.PAGE_SIZE;
	private int pageIndex = 0;
	private int type;
	private int count = 0;
	private Smileyhelper helper;
	private int layoutId;
	
	public SmileyAdapter(Context cxt,int type) {
		context = cxt;
		helper = Smileyhelper.getInstance();
		this.type = type;
		initLayout();
		loadSmileys();
	}

	private void loadSmileys() {
		smileys = helper.getSmileys(this.type);
		if (smileys != null)
			count = smileys.size();
	}

	private void initLayout() {
			pageSize = Smileyhelper.PAGE_SIZE;
			layoutId = R.layout.smiley_item;
	}
	
	public int getPageIndex() {
		return pageIndex;
	}

	public int getPageCount() {
		// Ceiling division: 80 smileys at 21 per page give 3 full pages plus 1 for the remaining
		// 17, so 4.
		return  count / pageSize + ((count % pageSize == 0) ? 0 : 1);
	}

	public int getPageSize() {
		return pageSize;
	}
	
	public void setPageIndex(int index) {
		this.pageIndex = index;
	}
	
	public void setSmileys(List<Smiley> smileys) {
		this.smileys = smileys;
		count = (smileys == null) ? 0 : smileys.size();
	}
	
	@Override
	public int getCount() {
		if (smileys == null)
			return 0;

		// Full pages report pageSize; the last page reports the remainder, e.g. page 3 of 80 gives
		// 80 - 63 = 17.
		return (pageIndex + 1) * pageSize > count ? count - pageIndex * pageSize : pageSize;
	}

	@Override
	public Object getItem(int position) {
		if (smileys == null)
			return null;
		return smileys.get(pageIndex * pageSize + position);
	}

	@Override
	public long getItemId(int pos) {
		return (long) pageIndex * pageSize + pos;
	}

	@Override
	public View getView(int pos, View content, ViewGroup parent) {
		ViewHolder holder = null;
		if (content == null) {
			holder = new ViewHolder();
			content = LayoutInflater.from(context).inflate(layoutId, null);

			holder.icon = (ImageView) content
					.findViewById(R.id.smiley_img);
			content.setTag(holder);
		}

		holder = (ViewHolder) content.getTag();
		// The holder is read back from the tag whether the view was just inflated or recycled.
		Smiley smiley = smileys.get(pageIndex * pageSize + pos);

		helper.bindSmileyImage(context, holder.icon, smiley.resourceName, smiley.imagePath);
		return content;
	}

	class ViewHolder {
		ImageView icon;
	}

}
