/*
 * Shows a small task badge on the reading page in one of two forms, chosen once in the
 * constructor. A blank task id selects a plain activity badge; any other id selects a timed
 * special-task badge with a horizontal progress fill. Each form sits behind a ViewStub that is
 * inflated on the first bind with data. Bind stores the data as the view's tag, and the refresh
 * methods and click handlers read it back from there. Both bind paths measure the shown badge and
 * hand its width to ReadStatusPainter, asking TextDraw to redraw pages when that width changes.
 */
package com.tormelin.bookread.text.advertise;

import android.animation.ValueAnimator;
import android.graphics.Color;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import com.tormelin.advertise.app.AdFlowEvents;
import com.tormelin.analytics.AnalyticsFacade;
import com.tormelin.beandata.read.Response_500431;
import com.tormelin.bookread.R;
import com.tormelin.bookread.lib.util.StringUtils;
import com.tormelin.bookread.setting.ReadSettings;
import com.tormelin.bookread.text.textpanel.ReadStatusPainter;
import com.tormelin.bookread.text.textpanel.TextPanelInsets;
import com.tormelin.bookread.text.textpanel.TextDraw;
import com.tormelin.bookread.text.textpanel.ReadLocale;
import com.tormelin.bookread.util.ReaderUtils;
import com.tormelin.common.ThemeTagApplier;
import com.tormelin.commonlib.AppContext;
import com.tormelin.commonlib.common.BaseActivity;
import com.tormelin.commonlib.common.DrawableUtils;
import com.tormelin.commonlib.ndaction.NdAction.NdActionUrl;
import com.tormelin.commonlib.ndaction.NdActionExecutor;
import com.tormelin.commonlib.utils.DimenUtils;
import com.tormelin.commonlib.utils.Logger;
import com.tormelin.content.response.ReadPageActivityInfo;

import app.imageload.ImageLoader;

import java.util.ArrayList;

/**
 * 阅读页任务面板
 */
public class ReadTaskPanel {
	private BaseActivity activity;
	private ViewStub normalTaskStub;
	private View normalTaskView;
	private ViewStub specialTaskStub;
	private View specialTaskView;
	/**
	 * Shared by both bind paths, so the exposure report is sent once per panel instance, whichever
	 * badge is shown first.
	 */
	private boolean trackReported = false;
	private View taskGroup;
	/**
	 * Fill layer of the special badge, where level 0 to 10000 maps to empty to full. It stays null
	 * until inflateSpecialTask runs, and is set back to null once the fill reaches full, which
	 * stops later animations.
	 */
	private ClipDrawable progressClip;

	/**
	 * Only one stub is kept. A blank id keeps the normal stub and leaves specialTaskStub null, so
	 * bindSpecialTask returns early; a non-blank id does the reverse.
	 */
	public ReadTaskPanel(BaseActivity activity,
						 String taskId) {
		this.activity = activity;
		boolean blankTaskId = StringUtils.isBlank(taskId);

		View root = activity.findViewById(R.id.panel_task_group);
		this.taskGroup = root;
		// 无任务 id 时使用普通任务，否则使用特殊任务
		ViewStub normalStub = blankTaskId ? (ViewStub) root.findViewById(R.id.panel_read_task_stub) : null;
		ViewStub specialStub = blankTaskId ? null : (ViewStub) root.findViewById(R.id.panel_read_special_task_stub);
		this.normalTaskStub = normalStub;
		this.specialTaskStub = specialStub;
	}

	/**
	 * Guarded by both a non-null stub and a null view, because a ViewStub can be inflated only
	 * once. Its click handler opens the link of the activity data stored in the tag.
	 */
	private void inflateNormalTask() {
		if (this.normalTaskStub != null && this.normalTaskView == null) {
			this.normalTaskView = this.normalTaskStub.inflate();
			//考虑到全面屏 刘海屏的问题 上方增加一定的 Margin
			ViewGroup.LayoutParams layoutParams = this.normalTaskView.getLayoutParams();
			// The top margin is the top screen inset plus 3dp. For example, a 80 px inset with 3dp
			// converting to 9 px gives 89 px. It is applied only when the params support margins.
			if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
				((ViewGroup.MarginLayoutParams) layoutParams).topMargin =
						TextPanelInsets.getScreenInsets()[1] +  ReaderUtils.dpToPxInt(3);
			}

			this.normalTaskView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					ReadPageActivityInfo data = (ReadPageActivityInfo) v.getTag(R.id.style_click_wrap_data);
					if (data == null) {
						return;
					}

					NdActionExecutor.create(activity).execute(data.link);
				}
			});
		}
	}

	private void inflateSpecialTask() {
		if (this.specialTaskStub != null && this.specialTaskView == null) {
			this.specialTaskView = this.specialTaskStub.inflate();
			//考虑到全面屏 刘海屏的问题 上方增加一定的 Margin
			ViewGroup.LayoutParams layoutParams = this.specialTaskView.getLayoutParams();
			if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
				((ViewGroup.MarginLayoutParams) layoutParams).topMargin =
						TextPanelInsets.getScreenInsets()[1] +  ReaderUtils.dpToPxInt(3);
			}

			// Each layer is a selected-state pair of rounded rects. refreshSpecialTask sets
			// selected for night mode, so both the base and the fill switch colour with it.
			Drawable bg = DrawableUtils.createSelectedStateDrawable(DrawableUtils.createRoundRect(
							this.activity, Color.parseColor("#80ffffff"),
							ReaderUtils.dpToPxInt(9)),
					DrawableUtils.createRoundRect(
							this.activity,
							Color.parseColor("#d9262626"),
							ReaderUtils.dpToPxInt(9)));

			Drawable clipProgressDrawable = DrawableUtils.createSelectedStateDrawable(DrawableUtils.createRoundRect(
							this.activity, Color.parseColor("#CCDBD8D8"),
							ReaderUtils.dpToPxInt(9)),
					DrawableUtils.createRoundRect(
							this.activity,
							Color.parseColor("#7f373737"),
							ReaderUtils.dpToPxInt(9)));
			// Clips horizontally from the left, so level 5000 shows the left half of the fill over
			// the base.
			this.progressClip = new ClipDrawable(clipProgressDrawable,
					Gravity.LEFT, ClipDrawable.HORIZONTAL);
			this.specialTaskView.setBackground(
					new LayerDrawable(
							new Drawable[]{bg, this.progressClip}));

			this.specialTaskView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Response_500431.SpecialTask data = (Response_500431.SpecialTask) v.getTag(R.id.style_click_wrap_data);
					if (data == null) {
						return;
					}

					// Clicks do nothing while seconds remain. After the link runs, the badge is
					// hidden and its stub cleared, so later bindSpecialTask calls return early
					// instead of showing it again.
					if (data.needSeconds > 0) {
						return;
					}

					NdActionExecutor.create(activity).execute(data.link);
					specialTaskView.setVisibility(View.GONE);
					specialTaskStub = null;
				}
			});
		}
	}

	/**
	 * Runs from the progress animation once the fill is full. It replaces the layered background,
	 * dropping the clip, with a solid rounded pair. The trailing arrow is sized to half the text
	 * size; for example, 30 px text gives 15 by 15 bounds.
	 */
	private void applyCompletedStyle() {
		Drawable selectedStateDrawable = DrawableUtils.createSelectedStateDrawable(
				DrawableUtils.createRoundRect(activity, Color.parseColor("#FF7D26"),
						ReaderUtils.dpToPxInt(9)),
				DrawableUtils.createRoundRect(activity,
						Color.parseColor("#834013"),
						ReaderUtils.dpToPxInt(9)));
		specialTaskView.setBackground(selectedStateDrawable);
		TextView infoView  = specialTaskView.findViewById(R.id.info);
		infoView.setTextColor(Color.parseColor(ReadSettings.getInstance().isDayMode()?
				"#FFFFFF"
				: "#96ffffff"));
		Drawable drawable = infoView.getContext().getResources()
				.getDrawable(ReadSettings.getInstance().isDayMode()?
						R.drawable.read_time_special_go
						: R.drawable.read_time_special_go_night);
		drawable.setBounds(0, 0, ((int) infoView.getTextSize()) / 2,
				( (int)infoView.getTextSize()) / 2);
		infoView.setCompoundDrawables(null, null, drawable, null);
		infoView.setCompoundDrawablePadding(DimenUtils.dipToPx(3));

		ImageView iconView = specialTaskView.findViewById(R.id.icon);

		try {
			iconView.setImageResource(ReadSettings.getInstance().isDayMode()?
					R.drawable.read_time_right_top_complete_icon
					: R.drawable.read_time_right_top_complete_icon_night);
		} catch (Throwable exception) {
			Logger.logException(exception);
		}
	}

	/** 跟随阅读方向设置任务面板的布局方向 */
	private void updateLayoutDirection() {
		if (taskGroup != null) {
			taskGroup.setLayoutDirection(ReadLocale.isRtl() ? View.LAYOUT_DIRECTION_RTL : View.LAYOUT_DIRECTION_LTR);
		}
	}

	/**
	 * Replaces both stubs. A null stub hides any view already inflated for that form, and later
	 * binds of that form then return early. A non-null stub with an existing view reuses that view
	 * without inflating again.
	 */
	public void updateStubs(ViewStub normalTaskStub, ViewStub specialTaskStub) {
		this.normalTaskStub = normalTaskStub;
		this.specialTaskStub = specialTaskStub;

		if (normalTaskStub == null && this.normalTaskView != null) {
			this.normalTaskView.setVisibility(View.GONE);
		}

		if (specialTaskStub == null && this.specialTaskView != null) {
			this.specialTaskView.setVisibility(View.GONE);
		}
	}

	/**
	 * Null data hides an inflated normal badge. A missing stub makes the call do nothing.
	 */
	public void bindNormalTask(final ReadPageActivityInfo commonActivity, final TextDraw draw) {
		updateLayoutDirection();
		if (commonActivity == null) {
			if (this.normalTaskView != null) {
				this.normalTaskView.setVisibility(View.GONE);
			}
			return;
		}

		if (this.normalTaskStub == null) {
			return;
		}

		if (this.normalTaskView == null) {
			inflateNormalTask();
		}

		// Hidden only when page-turn mode is 1 and top info is off; any other mode shows the
		// badge.
		boolean visible = ReadSettings.getInstance().getPageTurnMode() != 1
				|| ReadSettings.getInstance().isTopInfoShown();
		this.normalTaskView.setVisibility(visible ? View.VISIBLE : View.GONE);
		this.normalTaskView.setTag(R.id.style_click_wrap_data, commonActivity);

		// Stays 0 when the badge is hidden, so the status painter reserves no right-hand area for
		// it.
		int itemWidth = 0;

		if (visible) {
			// Logged on every visible bind, while the exposure report below goes out only once.
			AdFlowEvents.logEvent(AdFlowEvents.EVENT_SHOW_SCREEN, "page_task_reward");

			if (!trackReported) {
				trackReported = true;
				try {
					// Reports the TrackPosition parameter of the link. Because the flag is set
					// before parsing, a failure here is logged and never retried.
					NdActionUrl ndActionUrl = NdActionUrl.parse(commonActivity.link);
					AnalyticsFacade.reportExposureJson(ndActionUrl.getParam("TrackPosition"), new ArrayList<>());
				} catch (Throwable throwable) {
					Logger.logException(throwable);
				}
			}

			TextView textView = this.normalTaskView.findViewById(R.id.info);
			textView.setVisibility(StringUtils.isBlank(commonActivity.info) ? View.GONE : View.VISIBLE);
			textView.setText(commonActivity.info);

			refreshNormalTask();
		}

		if (visible) {
			this.normalTaskView.measure(ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);

			// The measured width becomes the right area that ReadStatusPainter keeps clear beside
			// the status text.
			itemWidth = this.normalTaskView.getMeasuredWidth();
		}

		// Pages are redrawn only when the width changes. For example, 0 to 120 on the first
		// visible bind triggers a redraw, but repeating the same width does not.
		if (itemWidth != ReadStatusPainter.getInstance().getRightAreaWidth()) {
			ReadStatusPainter.getInstance().setRightAreaWidth(itemWidth);
			draw.requestPagesRedraw(true);
		}
	}

	/**
	 * Does nothing until a bind has stored data in the tag. Night mode applies the reversed theme
	 * to the whole tree and picks the black icon URL; a blank URL hides the icon view.
	 */
	public void refreshNormalTask() {
		if (normalTaskView != null) {
			ReadPageActivityInfo data = (ReadPageActivityInfo) normalTaskView.getTag(R.id.style_click_wrap_data);
			if (data == null) {
				return;
			}

//白色背景  #99FFFFFF
//深色背景  #d9262626
			boolean isWhiteBg = ReadSettings.getInstance().isDayMode();
			final boolean reverse = !isWhiteBg;
			ThemeTagApplier.applyToTree(normalTaskView, reverse);

			this.normalTaskView.setBackground(DrawableUtils.createRoundRect(activity,
					Color.parseColor(isWhiteBg? "#99ffffff" : "#d9262626"), ReaderUtils.dpToPxInt(9)));

			TextView infoView  = this.normalTaskView.findViewById(R.id.info);
			ImageView iconView = this.normalTaskView.findViewById(R.id.icon);
			String iconUrl = isWhiteBg ? data.iconWhite : data.iconBlack;
			iconView.setVisibility(StringUtils.isBlank(iconUrl) ? View.GONE : View.VISIBLE);
			ImageLoader.getInstance().pullForImageView(iconUrl, iconView);
		}
	}

	public void refreshSpecialTask() {
		if (specialTaskView != null) {
			// Relies on bindSpecialTask having stored the task in the tag; without it nothing is
			// restyled.
			Response_500431.SpecialTask data = (Response_500431.SpecialTask) specialTaskView.getTag(R.id.style_click_wrap_data);
			if (data == null) {
				return;
			}

			boolean isWhiteBg = ReadSettings.getInstance().isDayMode();
			final boolean reverse = !isWhiteBg;
			ThemeTagApplier.applyToTree(specialTaskView, reverse);

			// Switches every selected-state drawable in the background between its two colours.
			specialTaskView.setSelected(reverse);

			if (this.progressClip != null) {
				try {
					// This is the fraction of time still needed. For example, needSeconds 30 of
					// totalSeconds 120 gives 0.25, so the fill targets 0.75.
					float sourcePgs = data.needSeconds*1f/data.totalSeconds;
					// Under AppContext.debugMode the bar always animates to full, which drives the
					// completed style regardless of remaining time.
					float progress = !AppContext.debugMode ? 1.0f - sourcePgs : 1.0f;
					// Starts from the current level, so each refresh continues from where the fill
					// stands, for example from 0.5 to 0.75 rather than from empty.
					ValueAnimator valueAnimator = ValueAnimator.ofFloat(this.progressClip.getLevel() / 10000f,
							progress);

					valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
						@Override
						public void onAnimationUpdate(ValueAnimator animation) {
							Object value;
							if ((value = animation.getAnimatedValue()) instanceof Float) {
								Float fraction = (Float)value;

								if (progressClip != null) {
									// The +1 lets a fraction that truncates to 9999 still reach
									// 10000, so completion fires at the end of the animation; a
									// full fraction gives 10001, which is capped at 10000.
									progressClip.setLevel(Math.min(((int) (fraction * 10000)) + 1, 10000));
									// At full, the completed style replaces the layered
									// background. Nulling the field makes later frames and
									// refreshes leave the fill alone.
									if (progressClip.getLevel() == 10000) {
										applyCompletedStyle();
										progressClip = null;
									}
								}
							}
						}
					});
					// Normal refreshes animate for 500 ms; debug mode stretches this to 5 seconds
					// so the fill is visible.
					valueAnimator.setDuration(AppContext.debugMode ? 5000 :  500);
					valueAnimator.start();
				} catch (Exception exception) {
					Logger.logException(exception);
				}
			}

			ImageView iconView = this.specialTaskView.findViewById(R.id.icon);
			try {
				// Four icons, chosen by whether the task is complete (needSeconds at or below 0)
				// and by day or night mode.
				iconView.setImageResource((data.needSeconds <= 0 ?
						(ReadSettings.getInstance().isDayMode() ?
								R.drawable.read_time_right_top_complete_icon
						: R.drawable.read_time_right_top_complete_icon_night)
						: (ReadSettings.getInstance().isDayMode() ?
							R.drawable.read_time_right_top_icon
							: R.drawable.read_time_right_top_icon_night)
						));
			} catch (Throwable exception) {
				Logger.logException(exception);
			}

			TextView infoView  = this.specialTaskView.findViewById(R.id.info);

			// A complete task gets the arrow and light text. Otherwise the arrow and its padding
			// are removed and the text turns gray, so a reused view loses the completed look.
			if (data.needSeconds <= 0) {
				Drawable drawable = infoView.getContext().getResources().getDrawable(
						ReadSettings.getInstance().isDayMode()?
								R.drawable.read_time_special_go
								: R.drawable.read_time_special_go_night);
				drawable.setBounds(0, 0, ((int) infoView.getTextSize()) / 2,
						( (int)infoView.getTextSize()) / 2);
				infoView.setCompoundDrawables(null, null, drawable, null);
				infoView.setCompoundDrawablePadding(DimenUtils.dipToPx(3));
				infoView.setTextColor(Color.parseColor(ReadSettings.getInstance().isDayMode()?
						"#FFFFFF"
						: "#96ffffff"));
			} else {
				infoView.setCompoundDrawables(null, null, null, null);
				infoView.setCompoundDrawablePadding(0);
				infoView.setTextColor(Color.parseColor(ReadSettings.getInstance().isDayMode()?
						"#FF666666"
						: "#FF484848"));
			}

			// A complete task gets the solid background straight away, without waiting for the
			// animation.
			if (data.needSeconds <= 0) {
				Drawable selectedStateDrawable = DrawableUtils.createSelectedStateDrawable(
						DrawableUtils.createRoundRect(this.activity, Color.parseColor("#FF7D26"),
								ReaderUtils.dpToPxInt(9)),
						DrawableUtils.createRoundRect(this.activity,
								Color.parseColor("#834013"),
								ReaderUtils.dpToPxInt(9)));
				this.specialTaskView.setBackground(selectedStateDrawable);
			}
		}
	}

	/**
	 * Null data or status -1 returns without changing any badge already shown. A missing stub also
	 * returns.
	 */
	public void bindSpecialTask(final Response_500431.SpecialTask commonActivity, final TextDraw draw) {
		updateLayoutDirection();
		if (commonActivity == null
				|| commonActivity.specialTaskStatus == -1) {
			return;
		}

		if (this.specialTaskStub == null) {
			return;
		}

		if (this.specialTaskView == null) {
			inflateSpecialTask();
		}

		boolean visible = ReadSettings.getInstance().getPageTurnMode() != 1
				|| ReadSettings.getInstance().isTopInfoShown();
		this.specialTaskView.setVisibility(visible ? View.VISIBLE : View.GONE);
		this.specialTaskView.setTag(R.id.style_click_wrap_data, commonActivity);
		int itemWidth = 0;
		if (visible) {
			if (!trackReported) {
				trackReported = true;
				try {
					NdActionUrl ndActionUrl = NdActionUrl.parse(commonActivity.link);
					AnalyticsFacade.reportExposureJson(ndActionUrl.getParam("TrackPosition"), new ArrayList<>());
				} catch (Throwable throwable) {
					Logger.logException(throwable);
				}
			}

			TextView textView = this.specialTaskView.findViewById(R.id.info);
			// Shows the task title; a blank title hides the text view but the badge stays.
			textView.setVisibility(StringUtils.isBlank(commonActivity.title) ? View.GONE : View.VISIBLE);
			textView.setText(commonActivity.title);

			refreshSpecialTask();
		}
		if (visible) {
			this.specialTaskView.measure(ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);

			itemWidth = this.specialTaskView.getMeasuredWidth();
		}

		// Uses the same width and redraw rule as bindNormalTask, so whichever form was bound last
		// sets the reserved area.
		if (itemWidth != ReadStatusPainter.getInstance().getRightAreaWidth()) {
			ReadStatusPainter.getInstance().setRightAreaWidth(itemWidth);
			draw.requestPagesRedraw(true);
		}
	}
}
