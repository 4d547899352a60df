/*
 * Builds the pages of a ViewPager of daily tasks, one page per group of DayTaskContentInfo, and
 * shows only the first element of each group. createPageView inflates a page and stores a
 * DayTaskViewHolder in its tag, and bindPageView reads that tag back to fill the page. The holder
 * wires its two buttons to the listeners the adapter holds when the page is created, and it drives
 * an inner WelfareInfoAdapter grid. The adapter also acts as the pager's page transformer: it
 * shrinks and fades side pages and pulls them toward the centre.
 */
package com.tormelin.reader.welfare;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.view.ViewCompat;
import androidx.viewpager.widget.ViewPager;

import com.tormelin.beandata.newwelfare.DayTaskContentInfo;
import com.tormelin.commonlib.common.DrawableUtils;
import com.tormelin.commonlib.utils.DimenUtils;
import com.tormelin.commonlib.utils.Logger;
import com.tormelin.commonlib.view.ExpandableHeightGridView;
import com.tormelin.reader.adapter.AbsPagerAdapter;

import java.util.List;

import reader.changdu.com.reader.R;

public class DayTaskPageViewAdapter extends AbsPagerAdapter<DayTaskContentInfo> implements View.OnClickListener, ViewPager.PageTransformer {

    /**
     * Both listeners are handed to each holder when its page is created, so their setters must run
     * before the pager creates pages. A page made earlier keeps the listener that was set at its
     * creation.
     */
    private View.OnClickListener pageClickListener;
    private View.OnClickListener pickWelfareListener;

    public static class DayTaskViewHolder {

        private final TextView pickButton;
        private final TextView dayTitle;
        private final TextView dayLabel;
        private final TextView daySubTitle;
        private final TextView taskTitle;
        private final TextView endTip;
        private final TextView actionButton;
        private final View cardBackground;
        private final View gridPlaceholder;

        private ImageView icon;

        private final ExpandableHeightGridView welfareGrid;
        WelfareInfoAdapter welfareAdapter;

        private View rootView;

        public DayTaskViewHolder(View rootView, View.OnClickListener pageClickListener, View.OnClickListener pickClickListener) {
            this.rootView = rootView;
            Context context = rootView.getContext();
            actionButton = rootView.findViewById(R.id.key_question);
            actionButton.setOnClickListener(pageClickListener);
            ViewCompat.setBackground(actionButton,
                    DrawableUtils.createRoundRectWithStroke(context, Color.TRANSPARENT,
                            Color.parseColor("#fc5c3a"), DimenUtils.dipToPx(1), DimenUtils.dipToPx(11)));

            cardBackground = rootView.findViewById(R.id.card_background);
            ViewCompat.setBackground(cardBackground, DrawableUtils.createRoundRect(context, Color.WHITE,
                   DimenUtils.dipToPx(13)));

            pickButton = rootView.findViewById(R.id.task_pick_btn);
            // The pick button switches between two rounded fills through its selected state, which
            // bind sets when showType is 2.
            ViewCompat.setBackground(pickButton, DrawableUtils.createSelectedStateDrawable(
                    DrawableUtils.createRoundRect(context, Color.parseColor("#ffe9e0"), DimenUtils.dipToPx(17)),
                    DrawableUtils.createRoundRect(context, Color.parseColor("#fc5c3a"), DimenUtils.dipToPx(17))
            ));

            pickButton.setOnClickListener(pickClickListener);

            dayTitle = rootView.findViewById(R.id.title);
            endTip = rootView.findViewById(R.id.end_tip);
            gridPlaceholder = rootView.findViewById(R.id.gridPlaceholder);

            icon = rootView.findViewById(R.id.icon);
            dayLabel = rootView.findViewById(R.id.day_label);
            daySubTitle = rootView.findViewById(R.id.day_sub_title);
            taskTitle = rootView.findViewById(R.id.task_title);

            welfareGrid = rootView.findViewById(R.id.welfarelist);
            welfareGrid.setExpanded(true);
            welfareGrid.setTouchable(true);
            welfareGrid.setAdapter(welfareAdapter = new WelfareInfoAdapter(rootView.getContext()));

        }

        public void bind(List<DayTaskContentInfo> dataList, int pageIndex, View.OnClickListener onClickListener) {
            // With no data the method returns before touching any view, so a recycled page keeps
            // whatever it showed last.
            if (dataList == null || dataList.size() == 0) {
                return;
            }

            DayTaskContentInfo data = dataList.get(0);

            dayTitle.setText(data.dayTitle);

            dayLabel.setVisibility(TextUtils.isEmpty(data.dayLabel) ? View.GONE : View.VISIBLE);
            dayLabel.setText(data.dayLabel);

            daySubTitle.setText(data.daySubTitle);
            taskTitle.setText(data.taskTitle);

            pickButton.setText(data.btnName);
            // The item is stored under a keyed tag, so a click listener can read it back with
            // getTag and the same key.
            pickButton.setTag(R.id.style_click_wrap_tag, data);

            actionButton.setText(data.taskToComplete);
            actionButton.setTag(R.id.style_click_wrap_tag, data);
            actionButton.setVisibility(TextUtils.isEmpty(data.taskToComplete) ? View.GONE : View.VISIBLE);
            // showType 2 dims the action button to 40% opacity and stops it taking clicks. The
            // button still shows whenever taskToComplete is non-empty.
            actionButton.setAlpha(data.showType == 2 ? 0.4f : 1f);
            actionButton.setClickable(data.showType != 2);

            welfareAdapter.setItems(data.welfareInfoList);

            // The grid uses two columns when there are at least two rewards and one otherwise: 3
            // items give 2 columns, 1 item gives 1.
            welfareGrid.setNumColumns(data.welfareInfoList.size() > 1 ? 2 : 1);

            endTip.setText(data.endTip);

            pickButton.setSelected(data.showType == 2);

            // showType 0 or 1 swaps the reward grid, its placeholder and the subtitle for the icon
            // and the end tip. 0 picks icon_alltask_complete and 1 picks icon_alltask_receive. Any
            // other value, such as 2, shows the grid instead.
            boolean isAllPick = data.showType == 0 || data.showType == 1;

            icon.setVisibility(isAllPick ? View.VISIBLE : View.GONE);
            endTip.setVisibility(isAllPick ? View.VISIBLE : View.GONE);
            welfareGrid.setVisibility(isAllPick ? View.GONE : View.VISIBLE);
            gridPlaceholder.setVisibility(isAllPick ? View.GONE : View.VISIBLE);
            daySubTitle.setVisibility(isAllPick ? View.GONE : View.VISIBLE);
            if (isAllPick) {
                icon.setImageResource(data.showType == 0 ? R.drawable.icon_alltask_complete : R.drawable.icon_alltask_receive);
            }
        }
    }

    @Override
    protected void bindPageView(View view, List<DayTaskContentInfo> dataList, int pageIndex) {
        ((DayTaskViewHolder) view.getTag()).bind(dataList, pageIndex, this);
    }

    @Override
    protected View createPageView(Context context) {
        // Inflating with a null parent means the root's layout_ attributes from the XML are not
        // applied here.
        View view = LayoutInflater.from(context).inflate(R.layout.item_welfare_task, null);
        view.setTag(new DayTaskViewHolder(view, pageClickListener, pickWelfareListener));
        return view;
    }

    public void setPageClickListener(View.OnClickListener pageClickListener) {
        this.pageClickListener = pageClickListener;
    }

    public void setPickWelfareListener(View.OnClickListener pickWelfareListener) {
        this.pickWelfareListener = pickWelfareListener;
    }

    @Override
    public void onClick(View v) {
        DayTaskContentInfo data = (DayTaskContentInfo) v.getTag();

        if (itemClickListener != null) {
            itemClickListener.onItemClick(v, data);
        }
    }

    @Override
    public void transformPage(@NonNull View page, float position) {
        // position is 0 for the centred page and 1 or -1 one page away. At position 1 the page is
        // scaled vertically to 0.85 and its alpha drops to 0.65.
        float absPosition = Math.abs(position);
        try {
            // Scaling sits in a try block, so an exception there is only logged and the
            // translation and alpha below still apply.
            page.setScaleY(Math.min(1f, 1 - absPosition * 0.15F));
        } catch (Exception e) {
            Logger.logException(e);
        }
        // Shifting by -position * ratio moves side pages back toward the centre. If dipToPx(32)
        // returned 96, ratio would be 160 and a page at position 1 would move 160 px left.
        float ratio = DimenUtils.dipToPx(32) * 5f / 3f;
        page.setTranslationX(-position * ratio);

        page.setAlpha(Math.min(1, 1 - absPosition * 0.35F));
    }
}
