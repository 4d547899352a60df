/*
 * List adapter that shows each ThemeItem from the list given to setThemes as a row with its title
 * and a colour icon. getView reuses recycled rows through a ViewHolder kept in the row's tag and
 * rebinds that holder to the item at the given position. The holder also records the position and
 * item, so code holding the row can read them from its tag.
 */
package com.tormelin.bookread.setting.theme;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.tormelin.bookread.R;

import java.util.List;

public class ThemeAdapter extends BaseAdapter {

	private List<ThemeItem> themes;
	private Activity activity;

	public ThemeAdapter(Activity activity) {
		this.activity = activity;
	}

	/**
	 * Keeps the caller's list itself, so getCount and getView see whatever that list holds when
	 * they run.
	 */
	public void setThemes(List<ThemeItem> dataList) {
		this.themes = dataList;
	}

	@Override
	public int getCount() {
		// A null list shows as an empty list rather than failing.
		if (themes != null) {
			return themes.size();
		} else {
			return 0;
		}
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// A recycled row must carry a ViewHolder tag. Any other tag means the row was not built
		// here, and the method fails at once.
		if (convertView != null) {
			Object object = convertView.getTag();
			if (object != null && object instanceof ViewHolder) {
				holder = (ViewHolder) object;
			} else {
				throw new IllegalStateException("ViewHolder is Missing");
			}
		} else {
			// The row is inflated without a parent, and its child views are looked up once here
			// and cached in the holder.
			convertView = View.inflate(activity, R.layout.item_theme, null);
			holder = new ViewHolder();
			convertView.setTag(holder);

			holder.icon = (ImageView) convertView.findViewById(R.id.icon);
			holder.title = (TextView) convertView.findViewById(R.id.title);
			holder.selector = convertView.findViewById(R.id.selector);
		}

		ThemeItem item = themes.get(position);
		holder.position = position;
		holder.theme = item;

		holder.title.setText(item.title);
		// createDrawable returns null for non-matrix types, which leaves the icon empty.
		holder.icon.setImageDrawable(item.createDrawable());

		// The selector view is made visible on every row, whatever the item.
		holder.selector.setVisibility(View.VISIBLE);

		return convertView;
	}

	public class ViewHolder {
		public int position;
		public ThemeItem theme;
		public TextView title;
		public ImageView icon;
		public View selector;
	}

}
