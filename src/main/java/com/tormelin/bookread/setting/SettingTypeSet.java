/*
 * Lets the user adjust reading layout (indent, blank-line handling, paragraph spacing, four page
 * margins and page-turn mode) while a sample text panel redraws to show the result. Each control
 * writes straight into the ReadSettings singleton and then invalidates the demo panel, so the
 * preview reads the same values the reader uses. The margin plus and minus buttons only move their
 * SeekBar, and the SeekBar listener does the saving and label update. The page mode is captured on
 * resume and written back on pause, so a mode switch here lasts only while the screen is active. A
 * battery monitor runs from onStart to onStop and feeds time and battery level to the bottom
 * banner.
 */
package com.tormelin.bookread.setting;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.tormelin.bookread.ReadConstants;
import com.tormelin.bookread.R;
import com.tormelin.bookread.common.BitmapUtils;
import com.tormelin.bookread.common.view.Insets;
import com.tormelin.bookread.common.view.ScaleBar;
import com.tormelin.bookread.lib.util.DebugLog;
import com.tormelin.bookread.text.textpanel.BatteryMonitor;
import com.tormelin.bookread.text.textpanel.StateBannerView;
import com.tormelin.bookread.text.textpanel.StatePanelView;
import com.tormelin.bookread.text.textpanel.TextDemoPanel;
import com.tormelin.bookread.text.textpanel.TextPanelInsets;
import com.tormelin.bookread.text.textpanel.TextPanelStyle;
import com.tormelin.bookread.util.ReaderUtils;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * 排版设置画面
 */
public class SettingTypeSet extends Activity {
	private RelativeLayout containerLayout;
	private StatePanelView statePanel;
	private StateBannerView bannerView;
	private BatteryMonitor batteryMonitor;
	/**
	 * Captured in initBatteryMonitor and again in every onResume; onPause writes it back.
	 */
	private int savedPageMode; // 保存进入时的翻页模式，暂停时恢复
	private TextDemoPanel demoPanel;
	// 缩进、空行控制和段落空行
	private ScaleBar indentBar;
	private ScaleBar emptyLineBar;
	private ScaleBar paragraphBar;
	
	// 电池和时间广播监听器
	private BatteryMonitor.BatteryListener batteryListener = new BatteryMonitor.BatteryListener() {
		@Override
        public void onTick() {
			// The null checks cover any callback that arrives while bannerView has not been
			// created yet.
			if (bannerView != null) bannerView.updateTime();
        }
		
		@Override
        public void onBatteryChanged(float fvalue) {
			if (bannerView != null) bannerView.setBattery(fvalue);
        }
	};
	
	/**
	 * 内容区域档位变化监听
	 */
	private ScaleBar.ScaleGearChangeListener gearListener = new ScaleBar.ScaleGearChangeListener() {
		// Touch and scroll events are ignored, so a setting changes only once a gear settles.
		@Override
		public void onGearTouched(ScaleBar parent, int index, ScaleBar.Gear currentGear) {
		}

		@Override
		public void onGearScroll(ScaleBar parent, int index, ScaleBar.Gear currentGear) {
		}

		@Override
		public void onGearSettled(ScaleBar parent, int index, ScaleBar.Gear currentGear) {
			// The bar's view id picks the setting to write. The cast must match the value type
			// given to that bar's gears in initViews: Integer for indent and empty lines, Float
			// for paragraph distance. A mismatch throws ClassCastException.
			int id = parent.getId();
			if (id == R.id.scale_indent)
				ReadSettings.getInstance().setIndent((Integer) currentGear.value);
			else if (id == R.id.scale_empty)
				ReadSettings.getInstance().setEmptyLineMode((Integer) currentGear.value);
			else if (id == R.id.scale_paragrah_distance)
				ReadSettings.getInstance().setParagraphDistance((Float) currentGear.value);
			if (demoPanel != null) demoPanel.invalidate(); // 刷新排版样例
		}
	};

	/**
	 * Maps the stored indent setting to a gear index. The values 0, 1 and 2 pass through
	 * unchanged, and any other value falls back to gear 0, which keeps setSelected within the
	 * three gears built in initViews.
	 */
	private int getIndentMode() {
		int indentSetting = ReadSettings.getInstance().getIndentSetting();
		switch (indentSetting) {
		case 0:
			return 0;
		case 1:
			return 1;
		case 2:
			return 2;
		default:
			break;
		}
		return 0;
	}

	/**
	 * Same mapping as getIndentMode: 0 to 2 pass through, and anything else selects gear 0.
	 */
	private int getEmptyLineMode() {
		int process = ReadSettings.getInstance().getEmptyLineProcess();
		switch (process) {
		case 0:
			return 0;
		case 1:
			return 1;
		case 2:
			return 2;
		default:
			break;
		}
		return 0;
	}

	/**
	 * Reverses the paragraph-distance gears. The float is multiplied by 10 and truncated, so 1.5
	 * becomes 15 and selects gear 1. A value between steps, such as 1.7, becomes 17 and falls back
	 * to gear 0 (1.0).
	 */
	private int getParagraphDistanceGear() {
		int value = (int) (ReadSettings.getInstance().getParagraphDistance() * 10F);
		switch (value) {
		case 10:
			return 0;
		case 15:
			return 1;
		case 20:
			return 2;
		case 25:
			return 3;
		case 30:
			return 4;
		default:
			return 0;
		}
	}

	// 页边距调整相关
	protected SeekBar.OnSeekBarChangeListener paddingSeekListener = new SeekBar.OnSeekBarChangeListener() {
		@Override
		@SensorsDataInstrumented
		public void onStopTrackingTouch(SeekBar seekBar) {
			// Only reports the touch release to analytics; saving already happened in
			// onProgressChanged as the bar moved.
			SensorsDataAutoTrackHelper.trackViewOnClick(seekBar);
		}

		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {
		}

		@Override
		public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
			// Runs for user drags and also for setProgress calls from the plus/minus buttons and
			// the page-mode switch, so every path saves the value and refreshes its label here.
			int id = seekBar.getId();
			if (id == R.id.seekbar_padding_top) {
				ReadSettings.getInstance().setPaddingTop(progress);
				updatePaddingLabel(R.id.label_padding_top, progress);
			} else if (id == R.id.seekbar_padding_bottom) {
				// 上下翻屏时按下边距的变化调整Demo高度
				int preOffset = TextPanelInsets.paddingBottom;
				// preOffset was read before this setter. In up/down mode (page mode 0), the demo
				// height grows by that earlier inset and shrinks by the inset read afterwards. For
				// example, an inset going from 30 to 36 makes the panel 6 pixels shorter.
				ReadSettings.getInstance().setPaddingBottom(progress);
				updatePaddingLabel(R.id.label_padding_bottom, progress);
				if (ReadSettings.getInstance().getPageMode() == 0 && demoPanel != null) {
					ViewGroup.LayoutParams layoutParams = demoPanel.getLayoutParams();
					layoutParams.height += preOffset;
					layoutParams.height -= TextPanelInsets.paddingBottom;
					demoPanel.setLayoutParams(layoutParams);
				}
			} else if (id == R.id.seekbar_padding_left) {
				ReadSettings.getInstance().setPaddingLeft(progress);
				updatePaddingLabel(R.id.label_padding_left, progress);
			} else if (id == R.id.seekbar_padding_right) {
				ReadSettings.getInstance().setPaddingRight(progress);
				updatePaddingLabel(R.id.label_padding_right, progress);
			}
			if (demoPanel != null) demoPanel.invalidate(); // 刷新排版样例
		}
	};

	// 左右/上下翻页切换
	protected View.OnClickListener turnPageListener = new View.OnClickListener() {
		@Override
		@SensorsDataInstrumented
		public void onClick(View v) {
			// Any id other than the left-right button counts as up/down. Mode 1 means left-right
			// and 0 means up/down, matching updateTurnPageButtons and isStatePanelVisible.
			boolean isLeftRight = (v.getId() == R.id.btn_turn_page_lr);
			int mode = isLeftRight ? 1 : 0;
			ReadSettings.getInstance().setPageMode(mode);
			// The buttons, panel and banner visibility, and the demo size all reread the mode just
			// stored, so setPageMode must come first.
			updateTurnPageButtons();
			updateStatePanelVisibility(); // 更新状态面板显隐
			updateBannerVisibility(); // 更新底部横幅显隐
			if (demoPanel != null) { // 刷新排版示例
				updateDemoPanelLayout(); // 调整排版示例大小
				// Margins are drawn in the preview only in left-right mode.
				demoPanel.setDrawPaddingEnable(isLeftRight);
				demoPanel.invalidate();
			}
			// 切换翻页模式时，同步各边距SeekBar进度
			((SeekBar) findViewById(R.id.seekbar_padding_top)).setProgress(ReadSettings.getInstance().getPaddingTop());
			((SeekBar) findViewById(R.id.seekbar_padding_bottom)).setProgress(ReadSettings.getInstance().getPaddingBottom());
			((SeekBar) findViewById(R.id.seekbar_padding_left)).setProgress(ReadSettings.getInstance().getPaddingLeft());
			((SeekBar) findViewById(R.id.seekbar_padding_right)).setProgress(ReadSettings.getInstance().getPaddingRight());
			SensorsDataAutoTrackHelper.trackViewOnClick(v);
		}
	};

	// 页边距加减号
	protected View.OnClickListener paddingButtonListener = new View.OnClickListener() {
		@Override
		@SensorsDataInstrumented
		public void onClick(View v) {
			// Each plus or minus id maps to its margin SeekBar. Any other id leaves seekBar null,
			// and only the analytics call runs.
			SeekBar seekBar = null;
			int id = v.getId();
			if (id == R.id.btn_padding_top_sub
					|| id == R.id.btn_padding_top_add)
				seekBar = (SeekBar) findViewById(R.id.seekbar_padding_top);
			else if (id == R.id.btn_padding_bottom_sub
					|| id == R.id.btn_padding_bottom_add)
				seekBar = (SeekBar) findViewById(R.id.seekbar_padding_bottom);
			else if (id == R.id.btn_padding_left_sub
					|| id == R.id.btn_padding_left_add)
				seekBar = (SeekBar) findViewById(R.id.seekbar_padding_left);
			else if (id == R.id.btn_padding_right_sub
					|| id == R.id.btn_padding_right_add)
				seekBar = (SeekBar) findViewById(R.id.seekbar_padding_right);

			if (seekBar != null) {
				int progress = seekBar.getProgress();
				if (v.getId() == R.id.btn_padding_top_sub
						|| v.getId() == R.id.btn_padding_bottom_sub
						|| v.getId() == R.id.btn_padding_left_sub
						|| v.getId() == R.id.btn_padding_right_sub)
					progress--;
				else
					progress++;
				// Steps by one and clamps to 0..40, so minus at 0 stays 0 and plus at 40 stays 40.
				// setProgress then triggers paddingSeekListener, which saves the value and updates
				// the label.
				progress = clampValue(progress, 0, 40);
				seekBar.setProgress(progress);
			}
			SensorsDataAutoTrackHelper.trackViewOnClick(v);
		}
	};
	
	/**
	 * Creates the chapter-info strip at the top of containerLayout, coloured with the reading text
	 * colour, with the app name as its chapter title. containerLayout must already have been found
	 * by initViews, and updateStatePanelVisibility sets its visibility later.
	 */
	private void initStatePanel() {
		// 初始化状态面板（仅左右翻页时显示）
		Insets panelInsets = TextPanelStyle.getChapterInfoPadding();
		statePanel = new StatePanelView(this);
		statePanel.setPadding(panelInsets.left, panelInsets.top, panelInsets.right, panelInsets.bottom);
		statePanel.setColor(ReadSettings.getInstance().getTextColor());
		statePanel.setTextSize(getResources().getDimension(R.dimen.state_text_size));
		statePanel.setChapterName(getResources().getString(R.string.app_name));
		RelativeLayout.LayoutParams stateParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		stateParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		containerLayout.addView(statePanel, stateParams);
	}
	
	private void initBatteryMonitor() {
		// Taken here in onCreate and again in onResume.
		savedPageMode = ReadSettings.getInstance().getPageMode();
		// The monitor is only created and wired here; onStart starts it.
		batteryMonitor = new BatteryMonitor(this);
		batteryMonitor.setListener(batteryListener);
	}

	/**
	 * Builds the info banner pinned to the container's bottom edge. batteryListener fills in its
	 * time and battery, and updateBannerVisibility decides whether it shows.
	 */
	private void initBannerView() {
		// 初始化底部横幅
		Insets insets = TextPanelStyle.getInfoPadding();
		bannerView = new StateBannerView(this);
		bannerView.setPadding(insets.left, insets.top, insets.right, insets.bottom);
		bannerView.setColor(ReadSettings.getInstance().getTextColor());
		bannerView.setTextSize(getResources().getDimension(R.dimen.state_text_size));
		RelativeLayout.LayoutParams bannerParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		bannerParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		containerLayout.addView(bannerView, bannerParams);
	}
	
	/**
	 * Builds the sample text panel. Its text size is the reading size plus 12, the same offset
	 * updateDemoPanelLayout uses for line height, so changing one without the other misaligns the
	 * computed rows. The panel is added before the state panel and banner, so those later children
	 * draw on top of it.
	 */
	private void initDemoPanel() {
		demoPanel = new TextDemoPanel(this);
		demoPanel.setPadding(5, 20, 5, 0);
		demoPanel.setDrawMode(1);
		demoPanel.setDrawBackground(false);
		
		demoPanel.initText();
		demoPanel.refresh();
		
		demoPanel.setDrawPaddingEnable(ReadSettings.getInstance().drawPaddingEnabled);
		demoPanel.setTextsize(ReadSettings.getInstance().getTextSize() + 12);
		demoPanel.setParagraphs(
			getResources().getString(R.string.demo_paragraph_1), 
			getResources().getString(R.string.demo_paragraph_2)
		);

		demoPanel.invalidate();

		RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);
		p.addRule(RelativeLayout.ALIGN_PARENT_TOP); // 靠上显示
		containerLayout.addView(demoPanel, p);
	}
	
	private void initViews() {
		// Must run after setContentView. initDemoPanel, initStatePanel and initBannerView all
		// attach their views to the containerLayout found here.
		containerLayout = (RelativeLayout) this.findViewById(R.id.panel_textdemo);
		
		// 缩进设置
		indentBar = (ScaleBar) this.findViewById(R.id.scale_indent);
		// Integer gear values; gearListener casts them back, so the types must agree.
		indentBar.setGears(
		    new ScaleBar.Gear<>(R.string.empty_line_process_disable, 0),
			new ScaleBar.Gear<>(R.string.indent_one_char, 1),
			new ScaleBar.Gear<>(R.string.indent_two_char, 2)
		);
		indentBar.setSelected(getIndentMode());
		indentBar.setOnScaleGearChangeListener(gearListener);

		// 空行控制设置
		emptyLineBar = (ScaleBar) this.findViewById(R.id.scale_empty);
		emptyLineBar.setGears(
			new ScaleBar.Gear<>(R.string.empty_line_process_disable, 0), 
			new ScaleBar.Gear<>(R.string.empty_line_process_one_line, 1), 
			new ScaleBar.Gear<>(R.string.empty_line_process_no_line, 2)
		);
		emptyLineBar.setSelected(getEmptyLineMode());
		emptyLineBar.setOnScaleGearChangeListener(gearListener);

		// 段落空行设置
		paragraphBar = (ScaleBar) this.findViewById(R.id.scale_paragrah_distance);
		// Float gear values from 1.0 to 3.0 in steps of 0.5; getParagraphDistanceGear maps a
		// stored distance back to these indexes.
		paragraphBar.setGears(
			new ScaleBar.Gear<>(R.string.paragraph_distance1, 1F),
			new ScaleBar.Gear<>(R.string.paragraph_distance2, 1.5F),
			new ScaleBar.Gear<>(R.string.paragraph_distance3, 2F),
			new ScaleBar.Gear<>(R.string.paragraph_distance4, 2.5F),
			new ScaleBar.Gear<>(R.string.paragraph_distance5, 3.0F)
		);
		paragraphBar.setSelected(getParagraphDistanceGear());
		paragraphBar.setOnScaleGearChangeListener(gearListener);

		// 页边距调整
		findViewById(R.id.btn_padding_top_sub).setOnClickListener(paddingButtonListener);
		findViewById(R.id.btn_padding_top_add).setOnClickListener(paddingButtonListener);
		findViewById(R.id.btn_padding_bottom_sub).setOnClickListener(paddingButtonListener);
		findViewById(R.id.btn_padding_bottom_add).setOnClickListener(paddingButtonListener);
		findViewById(R.id.btn_padding_left_sub).setOnClickListener(paddingButtonListener);
		findViewById(R.id.btn_padding_left_add).setOnClickListener(paddingButtonListener);
		findViewById(R.id.btn_padding_right_sub).setOnClickListener(paddingButtonListener);
		findViewById(R.id.btn_padding_right_add).setOnClickListener(paddingButtonListener);
		
		((SeekBar) this.findViewById(R.id.seekbar_padding_top))
				.setProgress(ReadSettings.getInstance().getPaddingTop());
		((SeekBar) this.findViewById(R.id.seekbar_padding_bottom))
				.setProgress(ReadSettings.getInstance().getPaddingBottom());
		((SeekBar) this.findViewById(R.id.seekbar_padding_left))
				.setProgress(ReadSettings.getInstance().getPaddingLeft());
		((SeekBar) this.findViewById(R.id.seekbar_padding_right))
				.setProgress(ReadSettings.getInstance().getPaddingRight());
		((SeekBar) this.findViewById(R.id.seekbar_padding_top))
				.setOnSeekBarChangeListener(paddingSeekListener);
		((SeekBar) this.findViewById(R.id.seekbar_padding_bottom))
				.setOnSeekBarChangeListener(paddingSeekListener);
		((SeekBar) this.findViewById(R.id.seekbar_padding_left))
				.setOnSeekBarChangeListener(paddingSeekListener);
		((SeekBar) this.findViewById(R.id.seekbar_padding_right))
				.setOnSeekBarChangeListener(paddingSeekListener);

		// Progress was set before the listeners were attached, so loading the stored margins does
		// not write them back or update labels. That is why the labels are filled explicitly here.
		updatePaddingLabel(R.id.label_padding_top, ReadSettings.getInstance()
				.getPaddingTop());
		updatePaddingLabel(R.id.label_padding_bottom, ReadSettings.getInstance()
				.getPaddingBottom());
		updatePaddingLabel(R.id.label_padding_left, ReadSettings.getInstance()
				.getPaddingLeft());
		updatePaddingLabel(R.id.label_padding_right, ReadSettings.getInstance()
				.getPaddingRight());
		
		// 翻页模式设置
		findViewById(R.id.btn_turn_page_lr).setOnClickListener(turnPageListener);
		findViewById(R.id.btn_turn_page_ud).setOnClickListener(turnPageListener);
		updateTurnPageButtons();
	}
	
	/**
	 * 根据当前翻页模式更新状态面板显隐
	 */
	private void updateStatePanelVisibility() {
		if (statePanel != null) {
			boolean visible = isStatePanelVisible();
			statePanel.setVisibility(visible ? View.VISIBLE : View.GONE);
		}
	}

	/**
	 * 更新底部横幅显隐
	 */
	private void updateBannerVisibility() {
		if (bannerView != null) {
			bannerView.setVisibility(isBannerVisible() ? View.VISIBLE : View.GONE);
		}
	}

	private void updateDemoPanelLayout() {
		// Does nothing until both containerLayout and demoPanel exist, so calling it before
		// initDemoPanel has no effect.
		if (containerLayout == null || demoPanel == null) return;
		// 计算Demo区域高度
		Resources resources = ReadConstants.getAppContext().getResources();
		// 阅读界面底部详情区域高度
		int detailHeight = (int) (resources.getDimension(R.dimen.read_ui_real_read_detail_height) + 0.5F);
		// 上下翻屏模式时为1，否则为0
		int readMode = ReadSettings.getInstance().getPageMode() == 0 ? 1 : 0;
		// 上下预留区域的总高度
		int palneHeight = TextPanelInsets.paddingLeft + detailHeight + TextPanelInsets.paddingBottom;
		// 1. 以160dp作为Demo区域的参考高度
		int preHeight = (int) (ReaderUtils.toPixels(1, 160F) + 0.5);
		preHeight -= palneHeight;
		// 2. 计算1行高度（含行距）
		int fontPx = (int) (ReaderUtils.toPixels(2, ReadSettings.getInstance().getTextSize() + 12) + 0.5F);
		int lineSpacing = ReadSettings.getInstance().getLineSpacing();
		int lineWithSpacing = fontPx + lineSpacing;
		// 3. 根据剩余高度计算行数，并多加一行
		preHeight /= lineWithSpacing;
		preHeight++;
		preHeight *= lineWithSpacing;
		// Continuing the example: a 2040 px screen leaves 1830. In left-right mode, spacing above
		// 2 adds 10 to make 1840, whose remainder by 72 is 40, so demoHeight becomes 288 + 40 +
		// 210 = 538.
		int phoneHeight = this.getResources().getDisplayMetrics().heightPixels - palneHeight;

		// 4. 非上下翻屏且行距大于2时，补齐多出的行距
		if (readMode == 0 && lineSpacing > 2) {
			phoneHeight += lineSpacing - 2;
		}

		// 5. 加上屏幕剩余高度按行高取余后的余量
		int demoHeight = preHeight + phoneHeight % lineWithSpacing + palneHeight;
		// 将计算结果应用到containerLayout和demoPanel上 
		ViewGroup.LayoutParams layoutParams = containerLayout.getLayoutParams();
		layoutParams.height = demoHeight;
		containerLayout.setLayoutParams(layoutParams);
		// 使用算出来Demo的高度
		RelativeLayout.LayoutParams panelParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, 
			(readMode == 1) ? demoHeight - detailHeight - TextPanelInsets.paddingBottom : demoHeight);
		// The container takes the full computed height. In up/down mode the demo panel is shorter
		// by the detail area and bottom inset (538 - 150 - 30 = 358 in the example); in left-right
		// mode it uses all 538.
		panelParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		demoPanel.setLayoutParams(panelParams);
	}
	
	/**
	 * 判断当前翻页模式是否显示状态面板
	 */
	private boolean isStatePanelVisible() {
		// 翻页模式为左右翻页时才显示状态面板
		boolean pageModeMatch = ReadSettings.getInstance().getPageMode() == 1;
		// 且状态面板开关打开时才显示
		boolean panelSwitchOn = ReadSettings.getInstance().isStatePanelEnabled();
		return pageModeMatch && panelSwitchOn;
	}

	/**
	 * 判断是否显示底部横幅
	 */
	private boolean isBannerVisible() {
		// 横幅开关打开时才显示，与翻页模式无关
		return ReadSettings.getInstance().isBannerEnabled();
	}

	/**
	 * 将值限定在 min~max之间
	 */
	protected final int clampValue(int value, int min, int max) {
		// Bounds are inclusive; with the 0 and 40 passed by the margin buttons, 41 becomes 40 and
		// -1 becomes 0.
		if (value <= min) {
			return min;
		}
		if (value >= max) {
			return max;
		}
		return value;
	}

	/**
	 * Any error while loading the background drawable is logged and treated as having no drawable,
	 * so the content panel falls back to the plain background colour. Bitmap backgrounds are tiled
	 * in both directions with dithering instead of being stretched.
	 */
	public void loadBackground() {
		Drawable drawable = null;
		try {
			drawable = ReadSettings.getInstance().getBackgroundDrawable(this);
		} catch (Throwable e) {
			DebugLog.error(e);
		}
		if (drawable != null) {
			if (drawable instanceof BitmapDrawable) {
				BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
				bitmapDrawable.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
				bitmapDrawable.setDither(true);
				findViewById(R.id.panel_content).setBackgroundDrawable(bitmapDrawable);
			} else {
				findViewById(R.id.panel_content).setBackgroundDrawable(drawable);
			}
		} else {
			int backgroundColor = ReadSettings.getInstance().getBackgroundColor();
			findViewById(R.id.panel_content).setBackgroundColor(backgroundColor);
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.typeset_layout);
		
		// Order matters here. The page mode is captured first. Views must be found before the
		// background is set and before the demo, state and banner views attach to containerLayout.
		// Sizing and visibility are applied only once every view exists.
		initBatteryMonitor();
		initViews();
		loadBackground();
		
		initDemoPanel();
		initStatePanel(); // 初始化状态面板
		initBannerView(); // 初始化底部横幅
		
		updateDemoPanelLayout();
		updateStatePanelVisibility(); // 根据翻页模式设置状态面板显隐
		updateBannerVisibility(); // 设置底部横幅显隐
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Removes the container's background, then has BitmapUtils clear the callbacks on the
		// drawable that ReadSettings returns.
		if (containerLayout != null) {
			containerLayout.setBackgroundDrawable(null);
			Drawable backgroundDrawable = ReadSettings.getInstance().getBackgroundDrawable(this);
			BitmapUtils.clearDrawableCallbacks(backgroundDrawable);
		}
	}

	@Override
	protected void onPause() {
		// Restoring the mode captured at onResume discards any page-mode switch made on this
		// screen, while margin, indent and spacing changes stay saved.
		super.onPause();
		// 恢复进入时的翻页模式
		ReadSettings.getInstance().setPageMode(savedPageMode);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Captured again on each resume, so the value restored on pause is the mode in effect when
		// the screen became active.
		savedPageMode = ReadSettings.getInstance().getPageMode();
	}

	@Override
	protected void onStart() {
		super.onStart();
		// The monitor runs only between onStart and onStop, so banner updates stop while the
		// screen is hidden.
		if (batteryMonitor != null) batteryMonitor.start();
	}

	@Override
	protected void onStop() {
		super.onStop();
		if (batteryMonitor != null) batteryMonitor.stop();
	}
	
	protected void updateTurnPageButtons() {
		// Mode 1 selects the left-right button; any other value selects up/down.
		if (ReadSettings.getInstance().getPageMode() == 1) {
			findViewById(R.id.btn_turn_page_lr).setSelected(true);
			findViewById(R.id.btn_turn_page_ud).setSelected(false);
		} else {
			findViewById(R.id.btn_turn_page_lr).setSelected(false);
			findViewById(R.id.btn_turn_page_ud).setSelected(true);
		}
	}
	
	protected void updatePaddingLabel(int id, int percent) {
		// Builds the side's localized prefix followed by the number, for example the top label
		// followed by 12. An id that matches no side yields just the number, and the id must name
		// a TextView or the cast fails.
		String label = "";
		if (id == R.id.label_padding_top) label = this.getString(R.string.margin_setting_top);
		else if (id == R.id.label_padding_bottom) label = this.getString(R.string.margin_setting_bottom);
		else if (id == R.id.label_padding_left) label = this.getString(R.string.margin_setting_left);
		else if (id == R.id.label_padding_right) label = this.getString(R.string.margin_setting_right);
		label += percent;
		((TextView) this.findViewById(id)).setText(label);
	}
	
}
