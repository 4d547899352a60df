/*
 * Supplies the rows of a font picker list from a list of FontItem, with one row per item. getView
 * reuses recycled rows through a ViewHolder kept in the view tag, and it picks the row look from
 * item.index: -3 is the built-in default font, -2 is the entry for adding an external font, and
 * any other value is a purchasable or local font. For each row it compares the item with the font
 * name saved in the ReadSettings singleton to mark the font in use. It asks FontManager whether a
 * font is listed and for the typeface used in the preview text. A row click calls purchaseFont
 * with the item's selected flag, the position and the item's index.
 */
package com.tormelin.bookread.setting;

import android.app.Activity;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tormelin.bookread.R;
import com.tormelin.bookread.setting.color.FontManager;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;

public class FontListAdapter extends BaseAdapter {

	private LayoutInflater inflater;

	/**
	 * The caller's list itself, not a copy: getFonts returns this reference and setFonts swaps it,
	 * and neither one asks the list to redraw.
	 */
	private ArrayList<FontItem> fonts;

	/**
	 * When the saved font is not in FontManager's list, the constructor casts this to Activity, so
	 * it must be an Activity; getView also reads resources from it.
	 */
	Context context;
	private ReadSettings settings;

	public FontListAdapter(Context context, ArrayList<FontItem> fonts) {
		inflater = LayoutInflater.from(context);
		this.fonts = fonts;
		this.context = context;
		// Must be assigned before checkCurrentFont, which reads the saved font name from it.
		settings = ReadSettings.getInstance();
		checkCurrentFont();
	}

	private ArrayList<FontItem> getFontItems() {
		return FontManager.buildFontItems();
	}


	private void checkCurrentFont() {

		if (!FontManager.containsFont(settings.getFontName())) {

			Activity activity = ((Activity) context);
		}

	}

	public ArrayList<FontItem> getFonts() {
		return fonts;
	}

	private void purchaseFont(boolean isSelect, int index, int fontId) {

	}

	private void downloadFont(int fontId, int fontIndex) {
	}

	public void refresh() {

	}

	public void loadFontImage(final ImageView fontImageView , final String filePath){

	}

	@Override
	public int getCount() {
		return fonts.size();
	}

	/**
	 * Returns null instead of throwing when i is at or past the end, for example i = 5 with 5
	 * fonts.
	 */
	@Override
	public Object getItem(int i) {
		if (i >= fonts.size()) {
			return null;
		}
		return fonts.get(i);
	}

	/**
	 * The id is the row position, not anything tied to the font itself.
	 */
	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

			final FontItem item = fonts.get(position);

			// Only a null convertView gets a new row. A recycled row keeps the visibilities set
			// for its previous item, which is why each branch below sets the views it relies on.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.font_pay_face_item, null);
			}

			ViewHolder viewHolder = null;
			// The tag is set at the end of getView, so a newly inflated row has no ViewHolder yet
			// and looks up its child views once.
			if (convertView.getTag() instanceof ViewHolder) {
				viewHolder = (ViewHolder) convertView.getTag();
			} else {
				viewHolder = new ViewHolder();
				viewHolder.bindViews(convertView);
			}

			// The default font shows as in use only when the saved name equals the default-font
			// string resource, and it hides the lock, price, download, sample and pending icons.
			if (item.index == -3) {// 默认字体

				if (settings.getFontName().equals(context.getResources().getString(R.string.string_defaule))) {
					viewHolder.hasPayIcon.setVisibility(View.VISIBLE); // 显示已支付的字体
				} else {
					viewHolder.hasPayIcon.setVisibility(View.GONE); // 隐藏已支付的字体
				}

				viewHolder.fontBg.setVisibility(View.VISIBLE);
				viewHolder.fontBg.setImageBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.font_pay_default));
				viewHolder.nameText.setText(item.fontName);

				// 默认的不需要显示
				viewHolder.needPayIcon.setVisibility(View.GONE);
				viewHolder.downloadBar.setVisibility(View.GONE);
				viewHolder.payBg.setBackgroundResource(R.drawable.font_bg);
				viewHolder.sampleText.setVisibility(View.GONE);
				viewHolder.priceZeroIcon.setVisibility(View.GONE);
				viewHolder.needLoadIcon.setVisibility(View.GONE);

			} else if (item.index == -2) {// 添加外部字体的id为-2
				viewHolder.payBg.setBackgroundResource(R.drawable.add_font);
				viewHolder.nameText.setText(item.fontName);
				viewHolder.hasPayIcon.setVisibility(View.GONE);
				viewHolder.needLoadIcon.setVisibility(View.GONE);
				viewHolder.fontBg.setVisibility(View.GONE);
				viewHolder.priceZeroIcon.setVisibility(View.GONE);
				viewHolder.sampleText.setVisibility(View.GONE);
				viewHolder.downloadBar.setVisibility(View.GONE);
				viewHolder.needPayIcon.setVisibility(View.GONE);

			} else {// 支付字体

				// Hidden first, and shown again below only when the source is "local".
				viewHolder.sampleText.setVisibility(View.GONE);

				viewHolder.payBg.setBackgroundResource(R.drawable.font_bg);

				// 本地字体不需要下载
				if (item.index == -1) {
					viewHolder.downloadBar.setVisibility(View.GONE);
				}

				// 支付后不显示锁,未下载显示（待更新），已下载不显示）
				if (item.selected) {
					viewHolder.needPayIcon.setVisibility(View.GONE);

					if (FontManager.containsFont(item.fontName)) {
						viewHolder.needLoadIcon.setVisibility(View.GONE);

					} else if (item.index == -1) {// 本地字体不显示待下载的图片
						viewHolder.needLoadIcon.setVisibility(View.GONE);
					} else if (viewHolder.downloadBar.getVisibility() == View.VISIBLE) {// 正在下载的不显示图标
						viewHolder.needLoadIcon.setVisibility(View.GONE);

					} else {
						viewHolder.needLoadIcon.setVisibility(View.VISIBLE);
					}
				} else {
					// needLoadIcon is reset in this branch so a recycled view does not carry it
					// over to an unselected row.
					viewHolder.needPayIcon.setVisibility(View.VISIBLE);
					viewHolder.needLoadIcon.setVisibility(View.GONE);
				}

				if (item.index == 0) {
					viewHolder.priceZeroIcon.setVisibility(View.VISIBLE);
				} else {
					viewHolder.priceZeroIcon.setVisibility(View.GONE);
				}

				// 设置已支付的字体
				if (settings.getFontName().equals(item.fontName)) {
					viewHolder.hasPayIcon.setVisibility(View.VISIBLE);
				} else {
					viewHolder.hasPayIcon.setVisibility(View.GONE);
				}

				// 判断是否是本地的字体
				if (item.source.equals("local")) {

					// A "local" source previews the name in the typeface loaded from the font
					// file. Any other source is passed to loadFontImage as the image path for
					// fontBg.
					viewHolder.fontBg.setVisibility(View.GONE);
					viewHolder.sampleText.setVisibility(View.VISIBLE);
					viewHolder.sampleText.setTypeface(FontManager.loadTypeface(item.fontName));

				} else {

					viewHolder.sampleText.setVisibility(View.GONE);
					viewHolder.fontBg.setVisibility(View.VISIBLE);

					loadFontImage(viewHolder.fontBg, item.source);

				}

				viewHolder.nameText.setText(item.fontName);

			}

			// A new listener is attached on each bind so that it captures this row's item and
			// position, not those from the view's earlier use.
			convertView.setOnClickListener(new View.OnClickListener() {

				@Override
				@SensorsDataInstrumented
				public void onClick(View view) {

					purchaseFont(item.selected, position, item.index);
					SensorsDataAutoTrackHelper.trackViewOnClick(view);

				}
			});

			// Storing the holder in the tag lets the next reuse of this view skip bindViews.
			convertView.setId(position);
			convertView.setTag(viewHolder);

		
		return convertView;
	}

	public void setFonts(ArrayList<FontItem> fontItems) {
		fonts = fontItems;
	}


	/**
	 * Caches one row's child views so findViewById runs once per inflated row. bindViews must run
	 * before any field is read.
	 */
	public class ViewHolder {

		RelativeLayout payBg;

		ImageView fontBg;

		ImageView hasPayIcon;

		ImageView downloadIcon;

		ImageView priceZeroIcon;

		ImageView needPayIcon;

		ProgressBar downloadBar;

		ImageView needLoadIcon;

		TextView nameText;

		TextView sampleText;

		void bindViews(View convertView) {
			payBg = (RelativeLayout) convertView.findViewById(R.id.font_pay_bg);
			hasPayIcon = (ImageView) convertView.findViewById(R.id.has_pay_font);
			fontBg = (ImageView) convertView.findViewById(R.id.img_bg_font);
			nameText = (TextView) convertView.findViewById(R.id.font_name);
			downloadIcon = (ImageView) convertView.findViewById(R.id.download_img);
			sampleText = (TextView) convertView.findViewById(R.id.font_text);
			downloadBar = (ProgressBar) convertView.findViewById(R.id.download_bar);
			needLoadIcon = (ImageView) convertView.findViewById(R.id.font_need_load);
			needPayIcon = (ImageView) convertView.findViewById(R.id.font_need_pay);
			priceZeroIcon = (ImageView) convertView.findViewById(R.id.font_price_zero);
		}

	}

}
