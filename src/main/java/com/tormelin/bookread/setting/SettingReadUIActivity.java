/*
 * Shows the reading-display settings screen, where each option row and its checkbox share one
 * click listener that flips the checkbox, stores the new value in the ReadSettings singleton and
 * shows or hides a matching preview view. onCreate inflates the layout first, then initViewStates
 * copies the stored settings into the checkboxes and previews and wires up the listener. A
 * one-shot layout listener gives three preview views the container's inner width once the
 * container has been measured.
 */
package com.tormelin.bookread.setting;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import com.tormelin.bookread.R;
import com.tormelin.bookread.text.textpanel.PageInfoDrawer;
import com.tormelin.bookread.text.textpanel.TextDraw;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * 阅读设置模块_UI
 */
public class SettingReadUIActivity extends Activity {

	/**
	 * Every branch accepts either the row or its checkbox but always reads and flips the checkbox
	 * itself, so both targets toggle the same state; the new value is stored in ReadSettings
	 * before the preview visibility is read back from it.
	 */
	private View.OnClickListener onControlClickListener = new View.OnClickListener() {
		@Override
		@SensorsDataInstrumented
		public void onClick(View v) {
			int id = v.getId();
			if (id == R.id.screen_control
					|| id == R.id.screen_checkbox) {
				View view = findViewById(R.id.screen_checkbox);
				if (view != null) {
					boolean isSelected = !view.isSelected();
					view.setSelected(isSelected);
					ReadSettings.getInstance().setFullScreen(isSelected);
					// The status-bar preview is inverted: it is hidden while full screen is on and
					// shown otherwise.
					view = findViewById(R.id.state_bar);
					if (view != null) {
						view.setVisibility(ReadSettings.getInstance()
								.isFullScreen() ? View.GONE
										: View.VISIBLE);
					}
				}
			} else if (id == R.id.chapter_name_control
					|| id == R.id.chapter_name_checkbox) {
				View view = findViewById(R.id.chapter_name_checkbox);
				if (view != null) {
					boolean isSelected = !view.isSelected();
					view.setSelected(isSelected);
					ReadSettings.getInstance().setShowChapterName(isSelected);
					view = findViewById(R.id.chapter_name);
					if (view != null) {
						view.setVisibility(ReadSettings.getInstance()
								.isShowChapterName() ? View.VISIBLE : View.GONE);
					}
				}
			} else if (id == R.id.read_detail_control
					|| id == R.id.read_detail_checkbox) {
				// After this branch TextDraw.bitmapSize is recomputed from
				// PageInfoDrawer.getTimeAreaHeight, once the new setting is stored, and even when
				// the checkbox is not found.
				View view = findViewById(R.id.read_detail_checkbox);
				if (view != null) {
					boolean isSelected = !view.isSelected();
					view.setSelected(isSelected);
					ReadSettings.getInstance()
							.setShowReadDetail(isSelected);
					view = findViewById(R.id.read_detail);
					if (view != null) {
						view.setVisibility(ReadSettings.getInstance()
								.isShowReadDetail() ? View.VISIBLE : View.GONE);
					}
				}
				//修改时间区域高度
				TextDraw.bitmapSize = PageInfoDrawer.getTimeAreaHeight();
			} else if (id == R.id.read_right_side_control
					|| id == R.id.right_side_checkbox) {
				View view = findViewById(R.id.right_side_checkbox);
				if (view != null) {
					boolean isSelected = !view.isSelected();
					view.setSelected(isSelected);
					ReadSettings.getInstance()
							.setShowRightSide(isSelected);
					view = findViewById(R.id.right_side);
					if (view != null) {
						view.setVisibility(ReadSettings.getInstance()
								.isShowRightSide() ? View.VISIBLE : View.GONE);
					}
				}
			} else if (id == R.id.read_gesture_control
					|| id == R.id.right_gesture_checkbox) {
				// The gesture option has no preview view, so only the checkbox and the stored
				// setting change.
				View view = findViewById(R.id.right_gesture_checkbox);
				if (view != null) {
					boolean isSelected = !view.isSelected();
					view.setSelected(isSelected);
					ReadSettings.getInstance()
							.setGestureEnabled(isSelected);
				}
			}

			// Runs for every click after the setting is handled, including ids that match no
			// branch.
			SensorsDataAutoTrackHelper.trackViewOnClick(v);
		}
	};

	/**
	 * Static bridge that lets the anonymous layout listener call the private setViewWidth on the
	 * given activity.
	 */
	static void applyViewWidth(SettingReadUIActivity activity, View v, int w) {
		activity.setViewWidth(v, w);
	}

	private void initViews() {

	}

	/**
	 * 更新画面显示状态
	 */
	private void initViewStates() {
		// The container and every preview and control id used below are dereferenced without null
		// checks, so the layout must contain all of them.
		View container = findViewById(R.id.container);
		container.getViewTreeObserver().addOnGlobalLayoutListener(
				new ViewTreeObserver.OnGlobalLayoutListener() {
					@Override
					public void onGlobalLayout() {
						if (null != container) {
							// Removing itself first makes the sizing run once, on the first layout
							// pass, when the container has a real width.
							container.getViewTreeObserver()
									.removeGlobalOnLayoutListener(this);
							// Inner width: a 1080-pixel container with 40 pixels of padding on
							// each side gives 1000. The right-side preview is not resized.
							int w = container.getWidth()
									- container.getPaddingLeft()
									- container.getPaddingRight();
							applyViewWidth(SettingReadUIActivity.this,
									container.findViewById(R.id.state_bar), w);
							applyViewWidth(SettingReadUIActivity.this,
									container.findViewById(
											R.id.chapter_name), w);
							applyViewWidth(SettingReadUIActivity.this,
									container.findViewById(R.id.read_detail),
									w);
						}
					}
				});
		// Preview visibility follows the same rules as the click handler, so the screen opens in
		// step with the stored settings.
		container.findViewById(R.id.state_bar).setVisibility(ReadSettings.getInstance()
				.isFullScreen() ? View.GONE : View.VISIBLE);
		container.findViewById(R.id.chapter_name).setVisibility(ReadSettings.getInstance()
				.isShowChapterName() ? View.VISIBLE : View.GONE);
		container.findViewById(R.id.read_detail).setVisibility(ReadSettings.getInstance()
				.isShowReadDetail() ? View.VISIBLE : View.GONE);
		container.findViewById(R.id.right_side).setVisibility(ReadSettings.getInstance()
				.isShowRightSide() ? View.VISIBLE : View.GONE);

		View control = findViewById(R.id.screen_control);
		control.setOnClickListener(onControlClickListener);
		control = findViewById(R.id.screen_checkbox);
		control.setOnClickListener(onControlClickListener);
		// Each checkbox starts from the stored value, so the first click flips that value and not
		// a default.
		control.setSelected(ReadSettings.getInstance()
				.isFullScreen());

		control = findViewById(R.id.chapter_name_control);
		control.setOnClickListener(onControlClickListener);
		control = findViewById(R.id.chapter_name_checkbox);
		control.setOnClickListener(onControlClickListener);
		control.setSelected(ReadSettings.getInstance().isShowChapterName());

		control = findViewById(R.id.read_detail_control);
		control.setOnClickListener(onControlClickListener);
		control = findViewById(R.id.read_detail_checkbox);
		control.setOnClickListener(onControlClickListener);
		control.setSelected(ReadSettings.getInstance()
				.isShowReadDetail());

		control = findViewById(R.id.read_right_side_control);
		control.setOnClickListener(onControlClickListener);
		control = findViewById(R.id.right_side_checkbox);
		control.setOnClickListener(onControlClickListener);
		control.setSelected(ReadSettings.getInstance()
				.isShowRightSide());

		control = findViewById(R.id.read_gesture_control);
		control.setOnClickListener(onControlClickListener);
		control = findViewById(R.id.right_gesture_checkbox);
		control.setOnClickListener(onControlClickListener);
		control.setSelected(ReadSettings.getInstance()
				.isGestureEnabled());
	}

	/**
	 * Sets a fixed pixel width on the view's existing layout params and reapplies them so a new
	 * layout is requested. Does nothing when the view or its params are null.
	 */
	private void setViewWidth(View v, int w) {
		if (null != v) {
			ViewGroup.LayoutParams lp = v.getLayoutParams();
			if (null != lp) {
				lp.width = w;
				v.setLayoutParams(lp);
			}
		}
	}


	@Override
	public void finish() {
		super.finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before initViewStates, which finds its views by id.
		setContentView(R.layout.layout_read_ui);
		initViews();
		initViewStates();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
}
