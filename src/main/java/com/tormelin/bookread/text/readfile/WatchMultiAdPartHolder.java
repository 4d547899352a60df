/*
 * Concrete reward-ad prompt: shows "(current/max)" progress text, an icon, a segmented progress
 * bar and a mask that covers the panel during the freeze period after the last watched ad.
 * onViewCreated finds the views, wires the click and calls updateTheme, which builds the mask's
 * ClipDrawable. onContentShown binds data onto the view tag. onExposed reports the track position,
 * starts the countdown and registers with WatchAdCountdownManager, and release reverses both. The
 * countdown animates the remaining milliseconds to 0, shrinking the mask and firing
 * listener.onTick on each 1% step.
 */
package com.tormelin.bookread.text.readfile;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tormelin.ActivityUtils;
import com.tormelin.advertise.app.AdEventReporter;
import com.tormelin.advertise.app.WatchAdCountdownManager;
import com.tormelin.advertise.app.WatchAdRecord;
import com.tormelin.analytics.ExposureTracker;
import com.tormelin.analytics.TrackReporter;
import com.tormelin.beandata.response.AdmobAdDto20018;
import com.tormelin.bookread.R;
import app.util.strings.StringUtils;
import com.tormelin.bookread.setting.ReadSettings;
import com.tormelin.commonlib.utils.DimenUtils;
import com.tormelin.common.ThemeTagApplier;
import com.tormelin.common.view.RecyclerViewUtils;
import com.tormelin.commonlib.adapter.AbsRecycleViewAdapter;
import com.tormelin.commonlib.adapter.AbsRecycleViewHolder;
import com.tormelin.commonlib.common.BaseActivity;
import com.tormelin.commonlib.common.DrawableUtils;
import com.tormelin.commonlib.common.ToastUtil;
import com.tormelin.commonlib.ndaction.NdAction;
import com.tormelin.commonlib.utils.ClickUtils;
import com.tormelin.commonlib.view.TextSpanHelper;

import java.util.ArrayList;

public class WatchMultiAdPartHolder extends WatchMultiAdPartAbsHolder implements WatchAdCountdownManager.CountdownListener {
	TextView messageView;
	TextView progressText;
	RecyclerView progressList;
	ImageView iconView;
	ProgressAdapter progressAdapter;
	View panelView;
	View maskView;
	ValueAnimator countdownAnimator;

	/**
	 * Rebuilt on every updateTheme call. onElapsedChanged sets its level from 0 to 10000 in
	 * proportion to the remaining freeze time.
	 */
	ClipDrawable progressDrawable;

	private Context context;

	public WatchMultiAdPartHolder(ViewStub stub, WatchAdListener listener) {
		super(stub, listener);
		context = stub.getContext();
	}

	private void updateInfo(AdmobAdDto20018 data) {
		if (data == null)
			return;

		// The total is floored at 1 for display, but the current count is not clamped: 3 watched
		// of max 2 shows "(3/2)".
		int totalProgress = Math.max(data.maxWatchNum, 1);
		int progress = data.currentWatchNum;

		boolean isDayMode = ReadSettings.getInstance().isDayMode();

		int colorIndex = Color.parseColor(isDayMode ? "#FFFF2122" : "#FF943533");

		String text = "(" + progress + "/" + totalProgress + ")";
		progressText.setText(TextSpanHelper.styleIntegers(context, text, 0, colorIndex, 0));

		messageView.setText(TextSpanHelper.colorIntegers(context, data.titleFirstLine, colorIndex));

		int icon;
		// showType 1 uses the play icon; every other value uses the star icon.
		if (data.showType == 1) {
			icon = isDayMode ? R.drawable.icon_watch_ad_play :R.drawable.icon_watch_ad_play_night;
		} else {
			icon = isDayMode ? R.drawable.icon_watch_ad_star : R.drawable.icon_watch_ad_star_night;
		}
		iconView.setImageResource(icon);
	}

	private void bindData(AdmobAdDto20018 data) {
		if (data == null)
			return;

		// Storing the data on the view lets the click listener and onExposed read it back from the
		// view.
		contentView.setTag(R.id.style_click_wrap_data, data);

		// The segment bar shows only for showType 1 with at least two watches; maxWatchNum 1 hides
		// it.
		boolean showPanel = data.showType == 1 && data.maxWatchNum > 1;

		panelView.setVisibility(showPanel ? View.VISIBLE : View.GONE);
		if (showPanel) {
			int totalProgress = Math.max(data.maxWatchNum, 1);
			int progress = data.currentWatchNum;
			progressAdapter.setProgress(totalProgress, progress);
		}

		updateInfo(data);
	}

	private void onElapsedChanged(long timeOver) {
		if(contentView == null)return;

		boolean tick;
		// timeOver here is the remaining time from the animator. At 0 the mask hides, the clip is
		// cleared and a tick is forced.
		if (timeOver <= 0) {
			maskView.setVisibility(View.INVISIBLE);
			tick = true;
			progressDrawable.setLevel(0);
		} else {
			int l0 = progressDrawable.getLevel();
			// The level is 10000 × remaining / freezeTime; with a 30000 ms freeze, 15000 left
			// gives 5000, half width. A tick fires when level/100 changes, for example 5050→4990
			// goes 50→49.
			int l1 = (int) (10000 * timeOver/freezeTime);
			progressDrawable.setLevel(l1);
			tick = (l0/100) != (l1/100);
		}

		if(tick){
			listener.onTick();
		}
	}

	@Override
	public void release() {
		// Cancelling stops further update callbacks after release.
		if(null != countdownAnimator){
			countdownAnimator.cancel();
			countdownAnimator = null;
		}
		WatchAdCountdownManager.unregister(this);
	}

	@Override
	protected void onContentShown(View content, AdmobAdDto20018 adDto20018) {
		AdEventReporter.report(AdEventReporter.EVENT_SHOW, "screen_half_reward");

		bindData(adDto20018);
	}

	public void startCountdown() {
		// Measured on the elapsedRealtime clock, so WatchAdRecord.lastWatchTime must come from
		// that clock for this difference to hold.
		long timeOver = SystemClock.elapsedRealtime() - WatchAdRecord.lastWatchTime;

		// The mask and countdown apply only to showType 1 inside the freeze window. With a 30000
		// ms freeze and 10000 ms since the last watch, the animator runs from 20000 to 0.
		boolean b = data != null
				&& data.showType == 1
				&& timeOver < freezeTime;

		maskView.setVisibility(b ? View.VISIBLE : View.INVISIBLE);

		if (b) {
			int leftFreezeTime = (int) (freezeTime - timeOver);

			// Cancelling first keeps a restart from leaving two animators driving the same
			// drawable.
			if (countdownAnimator != null) {
				countdownAnimator.cancel();
				countdownAnimator = null;
			}
			countdownAnimator = ValueAnimator.ofInt(leftFreezeTime, 0);
			countdownAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
				@Override
				public void onAnimationUpdate(ValueAnimator animation) {
					int timoOver = (int) animation.getAnimatedValue();
					onElapsedChanged(timoOver);
				}
			});
			// The duration equals the starting value, so the animation ends when the freeze window
			// does.
			countdownAnimator.setDuration(leftFreezeTime);
			countdownAnimator.start();
		}
	}

	public  void updateTheme(){
		if(contentView == null)return;

		boolean isDayMode = ReadSettings.getInstance().isDayMode();

		int[] colors = {
				Color.parseColor(isDayMode ? "#FFF5E7DA" : "#FF938A83"),
				Color.parseColor(isDayMode? "#FFF8E5DD" : "#FF958D8A")
		};

		int corner = DimenUtils.dpToPx(24);

		GradientDrawable backgroundHover = DrawableUtils.createGradientDrawable(context, colors, GradientDrawable.Orientation.LEFT_RIGHT, 0, 0, corner);
		backgroundHover.setUseLevel(true);
		contentView.setBackground(backgroundHover);

		int progressColor = Color.parseColor(isDayMode? "#FFE8E8E8" : "#ff1e1e1e");

		GradientDrawable progressPhase = DrawableUtils.createRoundDrawable(context, progressColor, corner);
		progressPhase.setUseLevel(true);

		// With RIGHT gravity the clip keeps the right-hand part, level/10000 of the width. It
		// starts at 3000 until the countdown sets a real level.
		progressDrawable = new ClipDrawable(progressPhase, Gravity.RIGHT, ClipDrawable.HORIZONTAL);
		progressDrawable.setLevel(3000);
		maskView.setBackground(progressDrawable);

		ThemeTagApplier.applyNightMode(contentView, !isDayMode);
	}

	@Override
	protected void onViewCreated(View view) {
		progressText = view.findViewById(R.id.text_progress);
		progressList = view.findViewById(R.id.rcv_progress);
		messageView = view.findViewById(R.id.message);
		iconView = view.findViewById(R.id.icon);
		panelView = view.findViewById(R.id.panel_progress);
		maskView = view.findViewById(R.id.mask);
		// The mask stays hidden until startCountdown decides whether a freeze applies.
		maskView.setVisibility(View.INVISIBLE);

		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Clicks on the same view within 1000 ms of each other are dropped.
				if (!ClickUtils.isClickAllowed(v.hashCode(), 1000))
					return;

				AdmobAdDto20018 adDto20018 = (AdmobAdDto20018) v.getTag(R.id.style_click_wrap_data);
				if (adDto20018 == null) {
					return;
				}

				// While the freeze mask is up, a showType 1 tap shows a toast instead of the ad.
				if (adDto20018.showType == 1) {
					if (maskView.getVisibility() == View.VISIBLE) {
						ToastUtil.show(R.string.watch_freezing_toast);
						return;
					}
				}

				BaseActivity thisActivity = (BaseActivity) ActivityUtils.getActivity(v);
				showRewardAd(adDto20018);
			}
		});

		progressAdapter = new ProgressAdapter(context);
		progressList.setAdapter(progressAdapter);
		progressList.setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));

		HGapItemDecorator vGapItemDecorator = new HGapItemDecorator(DimenUtils.dpToPx(2), DimenUtils.dpToPx(2));
		vGapItemDecorator.setEdgeGap(DimenUtils.dpToPx(2));
		progressList.addItemDecoration(vGapItemDecorator);

		// This runs after the lookups because it needs maskView, and it creates progressDrawable,
		// which onElapsedChanged uses.
		updateTheme();
	}

	@Override
	public void trackExposure() {
		super.trackExposure();
		ExposureTracker.track(contentView, data.ndactionLink);
	}

	@Override
	public void onRefresh() {
		// Reapplies text, icon and colours, then redraws the segments, which read day mode when
		// bound.
		updateInfo(data);
		updateTheme();
		if (progressList != null) {
			RecyclerViewUtils.refreshItems(progressList);
		}
	}

	@Override
	public void onExposed(ViewGroup viewGroup) {
		// Runs only once content is inflated, bound and visible.
		if (contentView == null || data == null || contentView.getVisibility() != View.VISIBLE)
			return;

		AdmobAdDto20018 adDto20018 = (AdmobAdDto20018) contentView.getTag(R.id.style_click_wrap_data);
		if (adDto20018 != null) {
			// The TrackPosition parameter from the action link is reported with an empty list.
			if (!StringUtils.isEmpty(adDto20018.ndactionLink)) {
				NdAction.NdActionUrl action = NdAction.NdActionUrl.parse(adDto20018.ndactionLink);
				if (action != null) {
					String trackUrl = action.getParameter("TrackPosition");
					if (!StringUtils.isEmpty(trackUrl)) {
						TrackReporter.reportPosition(trackUrl, new ArrayList());
					}
				}
			}
		}

		startCountdown();
		// Registering lets the manager call restartCountdown later, which recomputes from the last
		// watch time.
		WatchAdCountdownManager.register(this);
	}

	public static class ProgressAdapter extends AbsRecycleViewAdapter<Integer, ProgressAdapter.ViewHolder> {
		public static class ViewHolder extends AbsRecycleViewHolder<Integer> {

			public ViewHolder(View itemView) {
				super(itemView);
			}

			@Override
			public void bind(Integer data, int position) {

			}
		}

		public ProgressAdapter(Context context) {
			super(context);
		}

		@Override
		public void onBindViewHolder(ViewHolder holder, int position) {
			super.onBindViewHolder(holder, position);
			// 1 marks a watched segment and 0 a pending one, as filled in by setProgress.
			boolean finished = getItem(position) == 1;
			boolean isDayMode = ReadSettings.getInstance().isDayMode();
			int color = finished ? Color.parseColor(isDayMode ? "#FFF95354" : "#FF953A3E") : Color.parseColor(isDayMode ? "#FFD8C5BA" : "#FF81766F");

			int corner = DimenUtils.dpToPx(2);
			float[] radians = new float[8];
			// The first segment sets entries 0, 1, 6 and 7 and the last sets 2 to 5. A single
			// segment is both first and last, and takes only the first branch.
			if (position == 0) {
				radians[1] = radians[0] = radians[6] = radians[7] = corner;
			} else if (position == getItemCount() - 1) {
				radians[2] = radians[3] = radians[4] = radians[5] = corner;
			}
			holder.itemView.setBackground(DrawableUtils.createCornerDrawable(context, color, 0, 0, radians));
		}

		@NonNull
		@Override
		public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
			// Each segment is a plain 12×3 dp View; its colour comes entirely from the background
			// set in onBindViewHolder.
			View itemView = new View(parent.getContext());
			ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(DimenUtils.dpToPx(12), DimenUtils.dpToPx(3));
			itemView.setLayoutParams(layoutParams);
			return new ViewHolder(itemView);
		}

		public void setProgress(int total, int progress) {
			// With total 5 and progress 2, this gives [1,1,0,0,0]. Progress above the total is
			// clamped, so every segment fills.
			Integer[] arr = new Integer[total];
			progress = Math.min(progress, total);
			for (int i = 0; i < total; i++) {
				arr[i] = i < progress ? 1 : 0;
			}
			setDataArray(arr);
		}
	}

	@Override
	protected boolean isAvailable(AdmobAdDto20018 adDto20018) {
		// Beyond hasData, a showType of 0 also makes the holder unavailable.
		return adDto20018 != null && ((AdmobAdDto20018)adDto20018).watchable && adDto20018.showType != 0;
	}

	//立即模拟曝光
	public void exposeNow() {
		// null works here because onExposed never reads its argument.
		onExposed(null);
	}

	//重置倒计时时间
	@Override
	public void restartCountdown() {
		// Recomputes the remaining freeze from WatchAdRecord.lastWatchTime and replaces any
		// running animator.
		startCountdown();
	}
}
