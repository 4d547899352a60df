/*
 * Screen for toggling bold, italic and underline reading styles, with a TextDemoPanel previewing
 * the result. onCreate sets the layout, takes the ReadSettings singleton and calls initViews,
 * which sizes the preview and marks each button selected when its flag is non-null. Each style has
 * two view ids that share one click listener, which flips the style by checking whether its flag
 * is null. Each apply method updates the preview, the button state and the stored flag.
 */
package com.tormelin.bookread.setting;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.tormelin.bookread.R;
import com.tormelin.bookread.text.textpanel.TextDemoPanel;
import com.tormelin.common.view.NavigationBar;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class SettingFontType extends Activity {
	private NavigationBar navigationBar;
	private TextDemoPanel demoPanel = null;

	private Button boldButton;
	private Button italyButton;
	private Button underlineButton;
	private ReadSettings settings;

	private View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		@SensorsDataInstrumented
		public void onClick(View v) {
			int viewId = v.getId();
			if (viewId == R.id.font_bold || viewId == R.id.fond_bold_selected) {
				// A null flag means the style is off, so passing true switches it on and passing
				// false switches it off.
				applyBold(settings.getBoldFlag() == null);
			} else if (viewId == R.id.font_italy || viewId == R.id.font_italy_selected) {
				applyItalic(settings.getItalicFlag() == null);
			} else if (viewId == R.id.font_underline || viewId == R.id.font_underline_selected) {
				applyUnderline(settings.getUnderlineFlag() == null);
			}
			SensorsDataAutoTrackHelper.trackViewOnClick(v);
		}
	};

	private void initViews() {
		navigationBar = (NavigationBar) findViewById(R.id.navigationBar);
		demoPanel = (TextDemoPanel) findViewById(R.id.textDemoPanel);
		// The preview is drawn 12 units larger than the stored text size, e.g. a stored size of 6
		// gives 18.
		demoPanel.setTextsize(12 + settings.getTextSize());
		demoPanel.setPadding(5, 20, 5, 0);
		demoPanel.initText();
		demoPanel.refresh();
		demoPanel.invalidate();

		boldButton = (Button) findViewById(R.id.fond_bold_selected);
		boldButton.setSelected(settings.getBoldFlag() != null);
		boldButton.setOnClickListener(clickListener);
		italyButton = (Button) findViewById(R.id.font_italy_selected);
		italyButton.setSelected(settings.getItalicFlag() != null);
		italyButton.setOnClickListener(clickListener);
		underlineButton = (Button) findViewById(R.id.font_underline_selected);
		underlineButton.setSelected(settings.getUnderlineFlag() != null);
		underlineButton.setOnClickListener(clickListener);

		findViewById(R.id.font_bold).setOnClickListener(clickListener);
		findViewById(R.id.font_italy).setOnClickListener(clickListener);
		findViewById(R.id.font_underline).setOnClickListener(clickListener);
	}

	private void applyBold(boolean apply) {
		demoPanel.setBold(apply);
		demoPanel.invalidate();
		boldButton.setSelected(apply);
		// The flag is the string "bold" when on and null when off; saveSettings(false) is called
		// only when switching on, so switching off only updates the in-memory settings here.
		String boldstr = apply ? "bold" : null;
		settings.setBoldFlag(boldstr);
		if (boldstr != null) {
			settings.saveSettings(false);
		}
	}

	private void applyItalic(boolean apply) {
		demoPanel.setItalic(apply);
		demoPanel.invalidate();
		italyButton.setSelected(apply);
		String italicstr = apply ? "italy" : null;
		settings.setItalicFlag(italicstr);
		if (italicstr != null) {
			settings.saveSettings(false);
		}
	}

	private void applyUnderline(boolean apply) {
		demoPanel.setUnderline(apply);
		demoPanel.invalidate();
		underlineButton.setSelected(apply);
		String underline = apply ? "unline" : null;
		settings.setUnderlineFlag(underline);
		if (underline != null) {
			settings.saveSettings(false);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.settingfonttype_layout);
		// Must be assigned before initViews, which reads all three flags and the text size from
		// it.
		settings = ReadSettings.getInstance();
		initViews();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
}
