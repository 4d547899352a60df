/*
 * Hosts the font screen: a navigation bar titled with the font string and a grid backed by a
 * FontListAdapter. On resume, FontManager checks the current font before the refresh step runs. On
 * destroy, the adapter is asked to refresh and any exception is logged rather than thrown. A
 * chosen style is saved under both the day and night keys and then applied through ReadSettings,
 * and a result for request 1110 calls the font reload hook.
 */
package com.tormelin.bookread.setting;

import app.preferences.PrefsHolder;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.GridView;

import androidx.appcompat.app.AppCompatActivity;

import com.tormelin.bookread.R;
import com.tormelin.bookread.setting.color.FontManager;
import com.tormelin.bookread.util.ChineseConverter;
import com.tormelin.bookread.util.ReaderUtils;
import com.tormelin.common.view.NavigationBar;
import com.tormelin.commonlib.common.BackPressCallback;
import com.tormelin.commonlib.utils.Logger;

import java.util.ArrayList;

/**
 * 字体管理画面
 */
public class TypefaceActivity extends AppCompatActivity {
	private GridView gridView = null;
	private FontListAdapter fontAdapter = null;
	private ArrayList<FontItem> fontList;
	private boolean fontChanged;
	private NavigationBar navigationBar;
	public boolean isSelectable() {
		return false;
	}
	
	public FontListAdapter getFontAdapter() {
		return fontAdapter;
	}

	public void reloadFonts() {
		onFontsReloaded();
	}

	public void onFontsReloaded() {
	}
	
	/**
	 * Redraws with the adapter's current data; does nothing while no adapter is attached.
	 */
	public void notifyFontsChanged() {
		if (this.fontAdapter != null) {
			this.fontAdapter.notifyDataSetChanged();
			gridView.invalidate();
		}
	}
	
	/**
	 * Replaces the adapter's font list before notifying, unlike notifyFontsChanged, which keeps
	 * the existing data.
	 */
	public void updateLocalFonts(ArrayList<FontItem> localFonts) {
		if (this.fontAdapter != null) {
			fontAdapter.setFonts(localFonts);
			fontAdapter.notifyDataSetChanged();
			gridView.invalidate();
		}
	}

	private ArrayList<FontItem> loadColorSchemes() {
		ArrayList<FontItem> fonts = FontManager.buildFontItems();
		return fonts;
	}

	private void initData() {

	}

	// 刷新字体列表显示
	private void refreshGrid() {
		// Reattaches the adapter. When the current colour theme name passes
		// ReaderUtils.isColorThemeName, it also scrolls the grid to the last item.
		if (gridView != null) {
			gridView.setAdapter(fontAdapter);
			if (this.fontAdapter != null) {
				this.fontAdapter.notifyDataSetChanged();
				if (ReaderUtils.isColorThemeName(ReadSettings.getInstance().getColorTheme())) {
					gridView.setSelection(fontAdapter.getCount() - 1);
				}
			}
		}
	}

	private void initViews() {
		navigationBar = findViewById(R.id.navigationBar);
		navigationBar.setTitle(getString(R.string.font));
		gridView = findViewById(R.id.scheme_font);
	}

	private void setupListeners() {
	}

	private boolean handleBack() {
		finish();
		return true;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Back presses go through handleBack, which finishes the activity and reports the press as
		// handled.
		getOnBackPressedDispatcher().addCallback(this, new BackPressCallback(getOnBackPressedDispatcher(), this::handleBack));
		setContentView(R.layout.layout_font_type);
		initViews();

		initData();
		setupListeners();
	}

	@Override
	protected void onResume() {
		super.onResume();
		
		FontManager.ensureValidFont();
		reloadSchemes();
	}

	private ArrayList<FontItem> mergeFontList(ArrayList<FontItem> list) {
		// Merges the caller's list with FontManager's items. An item is dropped when its name
		// equals a list item's name, directly or after both are converted to traditional Chinese.
		// The result holds the remaining items first, then the list: items A, B, C with list B
		// gives A, C, B. List items are changed in place, and a null list yields an empty list.
		ArrayList<FontItem> resultAllFonts = loadColorSchemes();
		
		ArrayList<FontItem> repeatItems = new ArrayList<>();
		ArrayList<FontItem> localFontList = new ArrayList<>();
		if (list == null) {
			return localFontList;
		}

		for (int i = 0; i < list.size(); i++) {
            for (int j = 0; j < resultAllFonts.size(); j++) {
				if (resultAllFonts.get(j).fontName.equals(list.get(i).fontName)
						|| ChineseConverter.getInstance().convertToTraditional(resultAllFonts.get(j).fontName)
								.equals(ChineseConverter.getInstance().convertToTraditional(list.get(i).fontName))) {
					repeatItems.add(resultAllFonts.get(j));
					// Every matched list item is marked selected with index -1.
					list.get(i).selected = true;
					list.get(i).index = -1;
				}
			}
		}
		// removeAll drops every occurrence, so an item matched by several list entries is still
		// removed.
		resultAllFonts.removeAll(repeatItems);
		if(resultAllFonts.size()>0) {
			for(int m = 0;m<resultAllFonts.size();m++) {
				// Items with no match in the list are also marked selected, tagged with source
				// local, and given index -1.
				resultAllFonts.get(m).selected = true;
				resultAllFonts.get(m).source = "local";
				resultAllFonts.get(m).index = -1;
			}
		}
		localFontList.addAll(resultAllFonts);
		localFontList.addAll(list);
		return localFontList;
	}

	private void reloadSchemes() {
	}

	@Override
	protected void onPause() {
		super.onPause();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(this.fontAdapter!= null ) {
			try {
				this.fontAdapter.refresh();
			}catch ( Exception e){
				Logger.logException(e);
			}
		}

	}

	public void saveFontStyle(String fontStyle,boolean isRefresh) {
		// The same style is written for both day and night mode. commit writes synchronously, so
		// the preference is stored before ReadSettings applies the change with isRefresh passed
		// through.
		SharedPreferences.Editor editor = PrefsHolder.instance.openSharedPreferences("font", 0).edit();
		editor.putString("fontStyleDayMode", fontStyle);
		editor.putString("fontStyleNightMode", fontStyle);
		editor.commit();
		
		ReadSettings.getInstance().applyFontChange(isRefresh);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only request code 1110 reloads fonts; other results are ignored.
		if (requestCode == 1110) {
			reloadFonts();
		}
	}
}
