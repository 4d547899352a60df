/*
 * Builds a horizontal row of reading-time task markers inside a ConstraintLayout, with a progress
 * bar behind them and a floating label that shows the minutes read. bindTaskInfo clears the
 * container and adds an icon and two text views for each task, placed by index. It then re-adds
 * the shared progress view and time label and positions them from the current reading minutes. The
 * exact bar level and label offset are computed in a posted Runnable, once view sizes are known.
 * Each task's views carry its Video3TaskDetail as a tag, and a tap on any of them sends request
 * 3505 for that task, then shows an extra-ad popup or asks the attached ReadTaskPopupWindow to
 * reload.
 */
package com.tormelin.bookread.text.advertise;

import android.graphics.Color;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;

import app.config3.ApiRequest;

import com.tormelin.analytics.AnalyticsFacade;
import com.tormelin.analytics.TrackPositionHelper;
import com.tormelin.beandata.ExtraAdData;
import com.tormelin.beandata.Response_3505;
import com.tormelin.beandata.base.BaseData;
import com.tormelin.beandata.response.Video3TaskDetail;
import com.tormelin.beandata.response.Video3TaskInfo;
import com.tormelin.bookread.R;
import com.tormelin.bookread.setting.ReadSettings;
import com.tormelin.bookread.text.ReadTaskPopupWindow;
import com.tormelin.commonlib.common.DrawableUtils;
import com.tormelin.commonlib.common.ResourceUtil;
import com.tormelin.commonlib.common.ToastUtil;
import com.tormelin.commonlib.utils.ClickUtils;
import com.tormelin.commonlib.utils.DimenUtils;
import com.tormelin.commonlib.utils.StringFormatter;
import com.tormelin.extend.HttpCallback;
import com.tormelin.extend.HttpHelper;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;

//顶部任务布局
public class ReadTaskProgressView {

    private ConstraintLayout container;
    /**
     * Clip layer of progressDrawable; its level (0 to 10000) sets what fraction of the bar width
     * is drawn, measured from the start edge.
     */
    private ClipDrawable progressClip;
    private Drawable progressDrawable;
    /**
     * Optional owner popup; it may be null, and the click callback checks for that before
     * dismissing or reloading it.
     */
    ReadTaskPopupWindow popupWindow;

    private int itemSize = DimenUtils.dipToPx(20);//图标大小
    private int iconTopMargin = DimenUtils.dipToPx(25);//图标的top边距
    private int timeTopMargin = DimenUtils.dipToPx(5);//时间的top边距
    private int itemSpacing = DimenUtils.dipToPx(57);//每项之间的距离
    private int startOffset = DimenUtils.dipToPx(30);//第一项的offset

    /**
     * 任务项
     */
    public static class TaskItemViews {

        /**
         * Holds the same three views as the named fields so that visibility, tags and listeners
         * can be applied in one loop.
         */
        private View[] views;
        private ImageView icon;
        private TextView timeText;
        private TextView jifenText;

        private Video3TaskDetail detail;

        public TaskItemViews(TextView jifenText, ImageView icon, TextView timeText) {
            this.jifenText = jifenText;
            this.icon = icon;
            this.timeText = timeText;
            views = new View[] { jifenText, icon, timeText };
        }

        /**
         * Must run after setDetail. A missing detail hides all three views. A claimed reward hides
         * the points text and shows the finished icon. A finished but unclaimed task shows the
         * can-earn icon and the highlight colour. Any other task shows the normal icon with the
         * same text colour as the claimed state.
         */
        public void refresh() {
            if (detail == null) {
                for (View view : views) {
                    if (view != null) {
                        view.setVisibility(View.GONE);
                    }
                }
            } else {
                for (View view : views) {
                    if (view != null) {
                        view.setVisibility(View.VISIBLE);
                    }
                }
                timeText.setText(StringFormatter.format(R.string.read_time_real, detail.needValue));
                jifenText.setText(String.valueOf(detail.getJiFen));

                if (detail.hasGetReward) {
                    jifenText.setVisibility(View.GONE);//领完积分隐藏
                    icon.setImageResource(R.drawable.read_time_task_finish);//领完积分图标灰色
                    timeText.setTextColor(Color.parseColor("#D6D6D6"));
                } else {
                    jifenText.setVisibility(View.VISIBLE);
                    if (detail.hasFinished) {
                        timeText.setTextColor(Color.parseColor("#FF4E52"));
                        icon.setImageResource(R.drawable.read_time_task_can_earn);
                    } else {
                        icon.setImageResource(R.drawable.read_time_task_normal);
                        timeText.setTextColor(Color.parseColor("#D6D6D6"));
                    }
                }
            }
        }

        /**
         * The detail is stored both here, for refresh, and as a view tag, where taskClickListener
         * reads it back to find which task was tapped.
         */
        public void setDetail(Video3TaskDetail video3TaskDetail) {
            this.detail = video3TaskDetail;
            for (View view : views) {
                if (view != null) {
                    view.setTag(R.id.style_click_wrap_data, video3TaskDetail);
                }
            }
        }

        public void setClickListener(View.OnClickListener onClickListener) {
            for (View view : views) {
                if (view != null) {
                    view.setOnClickListener(onClickListener);
                }
            }
        }

    }

    /**
     * Index i here matches index i in the last bound taskItemList; the posted layout code relies
     * on this to map a task detail to its icon.
     */
    ArrayList<TaskItemViews> taskItems = new ArrayList<>();

    /**
     * Only builds the drawables; no child views exist until bindTaskInfo runs.
     */
    public ReadTaskProgressView(ConstraintLayout constraintLayout) {
        this.container = constraintLayout;

        GradientDrawable bg = DrawableUtils.createRoundRect(constraintLayout.getContext(),
                Color.parseColor("#FFEEEE"), DimenUtils.dipToPx(2.5f));

        GradientDrawable level = DrawableUtils.createRoundRect(constraintLayout.getContext(),
                Color.parseColor("#FF9595"), DimenUtils.dipToPx(2.5f));

        // Horizontal clipping from the start edge, so a level of 5000 draws the left half of the
        // filled shape.
        progressClip = new ClipDrawable(level, Gravity.START, ClipDrawable.HORIZONTAL);

        // The background layer sits under the clip, so the undrawn part of the bar still shows the
        // background colour.
        progressDrawable = new LayerDrawable(new Drawable[] { bg, progressClip });
    }

    /**
     * Each view gets a generated id because ConstraintSet addresses views only by id.
     */
    @NonNull
    private TextView createTextView() {
        TextView textView = new TextView(container.getContext());
        textView.setId(View.generateViewId());
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, container.getResources().getDimension(R.dimen.text_size_10));
        textView.setTextColor(Color.WHITE);
        return textView;
    }

    /**
     * progressView and timeText are created once and reused by every bind; removeAllViews detaches
     * them first, so re-adding them does not fail on an existing parent.
     */
    View progressView;
    TextView timeText;

    //绑值任务项到TextView上
    public void bindTaskInfo(Video3TaskInfo info) {
        container.removeAllViews();
        ArrayList<Video3TaskDetail> details = info.taskItemList;
        taskItems.clear();
        for (int i = 0; i < details.size(); i++) {
            ConstraintSet constraintSet = new ConstraintSet();

            ImageView icon = new ImageView(container.getContext());
            icon.setId(View.generateViewId());
            container.addView(icon);//着每个任务项图标放到container上

            TextView timeTv = createTextView();
            container.addView(timeTv);//着任务时长文本放到container上

            TextView jifenTv = createTextView();
            container.addView(jifenTv);//着任务积分文本放到container上

            // Cloning after the three addView calls captures the current children, so applyTo
            // keeps the constraints of views added on earlier iterations.
            constraintSet.clone(container);//对当前容器进行重新布局
            constraintSet.constrainWidth(icon.getId(), itemSize);//ImageView 宽度
            constraintSet.constrainHeight(icon.getId(), itemSize);//ImageView 高度
            // Icons are spaced evenly by index; for example, i = 2 gives a start margin of 57 * 2
            // + 30 = 144 dp.
            constraintSet.connect(icon.getId(), ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START, itemSpacing * i + startOffset);//ImageView marginStart
            constraintSet.connect(icon.getId(), ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP, iconTopMargin);//ImageView marginTop

            constraintSet.connect(timeTv.getId(), ConstraintSet.START, icon.getId(), ConstraintSet.START);
            constraintSet.connect(timeTv.getId(), ConstraintSet.END, icon.getId(), ConstraintSet.END);
            constraintSet.connect(timeTv.getId(), ConstraintSet.TOP, icon.getId(), ConstraintSet.BOTTOM);

            constraintSet.connect(jifenTv.getId(), ConstraintSet.START, icon.getId(), ConstraintSet.START);
            constraintSet.connect(jifenTv.getId(), ConstraintSet.END, icon.getId(), ConstraintSet.END);
            // Top and bottom are both tied to the icon, so the points text is centred vertically
            // over the icon.
            constraintSet.connect(jifenTv.getId(), ConstraintSet.TOP, icon.getId(), ConstraintSet.TOP);
            constraintSet.connect(jifenTv.getId(), ConstraintSet.BOTTOM, icon.getId(), ConstraintSet.BOTTOM);

            constraintSet.applyTo(container);//从上面操作生效到当前容器（container）
            TaskItemViews itemViews = new TaskItemViews(jifenTv, icon, timeTv);
            itemViews.setClickListener(taskClickListener);
            itemViews.setDetail(details.get(i));
            taskItems.add(itemViews);
        }
        if (progressView == null) {
            //生成进度条
            progressView = new View(container.getContext());
            progressView.setId(View.generateViewId());
            progressView.setBackground(progressDrawable);
            // Only the first creation sets this level; every bind later overwrites it through
            // progressDrawable.
            progressClip.setLevel(500);
        }
        // Despite the name, this is the last task item, and the bar is made to end at that icon.
        TaskItemViews firstItem = taskItems.get(taskItems.size() - 1);
        // Index 0 puts the bar first in drawing order, so the icons are drawn over it.
        container.addView(progressView, 0);//着进度条想到Container的0索引下面
        // This set is not cloned, so applyTo only writes the bar's constraints and leaves the task
        // views as they are.
        ConstraintSet set = new ConstraintSet();
        set.constrainHeight(progressView.getId(), DimenUtils.dipToPx(5));//进度条高度
        set.connect(progressView.getId(), ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START);
        set.connect(progressView.getId(), ConstraintSet.TOP, firstItem.icon.getId(), ConstraintSet.TOP);
        set.connect(progressView.getId(), ConstraintSet.BOTTOM, firstItem.icon.getId(), ConstraintSet.BOTTOM);
        // The end is tied to the last icon's end with a margin of half the icon size, so the bar
        // stops at that icon's horizontal centre.
        set.connect(progressView.getId(), ConstraintSet.END, firstItem.icon.getId(), ConstraintSet.END, itemSize / 2);
        set.applyTo(container);

        if (timeText == null) {
            timeText = new TextView(container.getContext());
            timeText.setId(View.generateViewId());
        }

        timeText.setBackgroundResource(R.drawable.read_task_tip_bg);
        timeText.setTextSize(10.0f);
        timeText.setGravity(Gravity.CENTER);
        timeText.setTextColor(Color.WHITE);
        timeText.setText(ResourceUtil.formatString(R.string.read_time_real, info.readMin));//写当前阅读时间
        container.addView(timeText);

        //没有阅读时间不显示
        if (info.readMin <= 0) {
            timeText.setVisibility(View.GONE);
        } else {
            timeText.setVisibility(View.VISIBLE);
        }

        //当前阅读时间栏在Container顶部
        ConstraintSet set1 = new ConstraintSet();
        set1.clone(container);
        set1.connect(timeText.getId(), ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP, timeTopMargin);
        set1.applyTo(container);

        // Reaching the last task's needValue fills the whole bar and centres the label under the
        // last icon, so no measurement is needed.
        if (info.readMin >= details.get(details.size() - 1).needValue) {
            // time视图与 最后一个task图标水平对齐
            ConstraintSet set2 = new ConstraintSet();
            set2.clone(container);
            TaskItemViews lastItem = taskItems.get(taskItems.size() - 1);
            set2.connect(timeText.getId(), ConstraintSet.START, lastItem.icon.getId(), ConstraintSet.START);
            set2.connect(timeText.getId(), ConstraintSet.END, lastItem.icon.getId(), ConstraintSet.END);
            set2.setTranslationX(timeText.getId(), 0);
            set2.applyTo(container);

            // LayerDrawable passes its level on to its layers, so this sets the clip to full
            // width.
            progressDrawable.setLevel(10000);
        } else {
            //初始化设置clip 的width
            progressDrawable.setLevel(50);
            //time与 未完成的task图标水平对齐
            container.post(new Runnable() {
                @Override
                public void run() {
                    int middleOffset = timeText.getWidth() / 2;
                    Video3TaskDetail curTask = null;
                    // Scans from the end to find the highest-index task whose needValue readMin
                    // has reached; null means no task is reached yet.
                    for (int i = details.size() - 1; i >= 0; i--) {
                        Video3TaskDetail detail = details.get(i);
                        if (info.readMin >= detail.needValue) {
                            curTask = detail;
                            break;
                        }
                    }
                    if (curTask == null) {//第一个未完成
                        Video3TaskDetail firstTask = details.get(0);
                        int firstWidth = taskItems.get(0).icon.getLeft();
                        // Guards against dividing by zero; when the first needValue is 0, the bar
                        // keeps its earlier level.
                        if (firstTask.needValue > 0) {
                            // Scales the first icon's left edge by the share of the first task
                            // done. For example, with readMin 3 and needValue 5, 0.6 of that left
                            // edge is taken and divided by the bar width.
                            float ratio = ((info.readMin * 1.0f / firstTask.needValue)) * firstWidth / (float) progressView.getWidth();//已阅读时长占总时长百分比
                            progressClip.setLevel((int) (ratio * 10000));//首项不足时局部显示（进度显示区域）
                        }

                        ConstraintSet set3 = new ConstraintSet();
                        set3.clone(container);
                        set3.connect(timeText.getId(), ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START);//首项不足时 阅读时长区域
                        // Clearing END leaves the label anchored only at the parent start, so it
                        // is not centred between two edges.
                        set3.clear(timeText.getId(), ConstraintSet.END);
                        set3.setTranslationX(timeText.getId(), 0);
                        set3.applyTo(container);
                    } else {//已完成的某项
                        // curTask cannot be the last task here, because that case took the earlier
                        // branch, so curIndex + 1 is in range.
                        int curIndex = details.indexOf(curTask);
                        View icon = taskItems.get(curIndex).icon;

                        int spaceTime = info.readMin - curTask.needValue;
                        // For example, with the current task at 5, the next at 10 and readMin 7,
                        // this gives 2 / 5 = 0.4.
                        float middleRatio = (spaceTime * 1.0f) / (details.get(curIndex + 1).needValue - curTask.needValue);
                        //0 到1的时间比例
                        if (middleRatio == 0) {//完成后的刚好时间
                            ConstraintSet set3 = new ConstraintSet();
                            set3.clone(container);
                            set3.connect(timeText.getId(), ConstraintSet.START, icon.getId(), ConstraintSet.START);
                            set3.connect(timeText.getId(), ConstraintSet.END, icon.getId(), ConstraintSet.END);
                            set3.setTranslationX(timeText.getId(), 0);
                            set3.applyTo(container);

                            // The integer average of left and right is the icon's centre in
                            // pixels, which is then expressed as a fraction of the bar width.
                            float ratio = (icon.getLeft() + icon.getRight()) / 2 * 1.0f / progressView.getWidth();
                            progressClip.setLevel((int) (ratio * 10000));//进度条到图标中心
                        } else {//完成后在后续的区间段内

                            //进度条增加的宽度 = (下个任务图标left - 当前图标left) * 中间时间比例
                            int progressMiddleChange = (int) (middleRatio * (taskItems.get(curIndex + 1).icon.getLeft() - icon.getLeft()));

                            float ratio = (icon.getRight() + progressMiddleChange) * 1.0f / progressView.getWidth();
                            progressClip.setLevel((int) (ratio * 10000));//进度条到当前图标right加增加的宽度
                            //【阅读时长区域中心点】= 完成时的icon类的right+ 进度条
                            ConstraintSet set3 = new ConstraintSet();
                            set3.clone(container);
                            set3.connect(timeText.getId(), ConstraintSet.START, icon.getId(), ConstraintSet.END);
                            // The label starts at the icon's end, moves right by the same extra
                            // width as the bar, and moves left by half its own width, so its
                            // centre sits at the bar's tip.
                            set3.setTranslationX(timeText.getId(), -middleOffset + progressMiddleChange);//向左移动自身的一半width，以使对齐到中心点
                            set3.applyTo(container);
                        }
                    }

                }
            });
        }

        // Runs right away, while the bar placement above may still be waiting in the posted
        // Runnable.
        for (TaskItemViews taskItem : taskItems) {
            taskItem.refresh();
        }
    }

    private View.OnClickListener taskClickListener = new View.OnClickListener() {
        @Override
        @SensorsDataInstrumented
        public void onClick(View v) {
            // Only when the throttle check passes does the tag lookup and network request happen;
            // the tracking call at the end runs either way.
            if (ClickUtils.canClick(999, 1000)) {
                // Tags set in setDetail let one shared listener serve all task views.
                Object tag = v.getTag(R.id.style_click_wrap_data);
                if (tag instanceof Video3TaskDetail) {
                    Video3TaskDetail detail = (Video3TaskDetail) tag;
                    AnalyticsFacade.reportClickValue(TrackPositionHelper.buildTypedJson(50340300L, 0, String.valueOf(detail.needValue)));
                    ApiRequest request = new ApiRequest();
                    request.addParam("taskId", detail.id);
                    String url = request.buildUrlForTag(3505);
                    HttpHelper.Companion.getInstance().newBuilder()
                            .setResponseClass(Response_3505.class)
                            .setRequestCode(3505)
                            .setUrl(url)
                            .setFlag(Boolean.TRUE)
                            .setCallback(new HttpCallback<BaseData<Response_3505>>() {
                                @Override
                                public void onPulled(BaseData<Response_3505> ndData) {
                                    // Only status code 10000 is handled; any other status leaves
                                    // the UI unchanged with no message.
                                    if (ndData.StatusCode == 10000) {
                                        Response_3505 data = ndData.get();
                                        if (data != null) {
                                            ExtraAdData extraAd = data.extraAd;
                                            if (extraAd != null && extraAd.hasExtraAd) {
                                                ReadTaskTimeCompletePopWindow completePopWindow = new ReadTaskTimeCompletePopWindow(v.getContext());
                                                // The ad text is chosen by reading mode:
                                                // extraAdRemark in day mode, extraAdBlackRemark
                                                // otherwise.
                                                completePopWindow.showExtraAd(ReadSettings.getInstance().isDayMode() ? extraAd.extraAdRemark : extraAd.extraAdBlackRemark, extraAd.extraAdLink);
                                                completePopWindow.show();
                                                // The task popup is closed so that the completion
                                                // popup replaces it.
                                                if (popupWindow != null) {
                                                    popupWindow.dismiss();
                                                }
                                            } else {
                                                if (popupWindow != null) {
                                                    // Without an extra ad, the owner popup reloads task
                                                    // data, which can rebind this view with updated
                                                    // reward states.
                                                    popupWindow.loadTaskInfo();
                                                }
                                            }
                                        }

                                    }
                                }

                                @Override
                                public void onError(int i, @Nullable Throwable throwable) {
                                    // Any request failure shows the same no-network toast,
                                    // whatever the error code.
                                    ToastUtil.showTextDefault(ResourceUtil.getString(com.tormelin.commonlib.R.string.no_net_toast));
                                }
                            }).execute();

                }
            }
            // Placed outside the throttle check, so every click is reported to auto-tracking.
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    };

    /**
     * Needed before clicks can dismiss or reload the popup; until then, those steps are skipped.
     */
    public void setPopupWindow(ReadTaskPopupWindow popupWindow) {
        this.popupWindow = popupWindow;
    }

}
