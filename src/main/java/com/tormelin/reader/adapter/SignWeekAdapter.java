/*
 * Shows a week of sign-in days as rows joined by top and bottom connector lines, each row with a
 * date and either a points amount or a state icon. isSigned treats stat 1 as signed. select
 * accepts only today's unsigned day and records it through setSelectItem. Each holder keeps a
 * reference to the adapter so it can call isSigned, and it decides whether today's icon should
 * shake.
 */
package com.tormelin.reader.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.tormelin.beandata.credit.DateInfo;
import com.tormelin.bookread.common.statusbar.StatusBarHelper;
import com.tormelin.commonlib.adapter.AbsRecycleViewAdapter;
import com.tormelin.commonlib.adapter.AbsRecycleViewHolder;

import reader.changdu.com.reader.R;

public class SignWeekAdapter extends AbsRecycleViewAdapter<DateInfo, SignWeekAdapter.ViewHolder> {
    public SignWeekAdapter(Context context) {
        super(context);
    }

    /**
     * A past day (stat 1) is signed.
     */
    public boolean isSigned(DateInfo data) {
        return data.stat == 1;
    }

    /**
     * Selects today's day while it is not signed yet; any other day is refused.
     */
    public boolean select(DateInfo data) {
        // A null day, a day that is not today, or an already signed day returns false and leaves
        // the selection unchanged.
        if (data == null || !data.isToday || isSigned(data)) {
            return false;
        }
        setSelectItem(data);
        return true;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(inflateView(R.layout.layout_sign_week_item, parent), this);
    }

    public static class ViewHolder extends AbsRecycleViewHolder<DateInfo> {

        private SignWeekAdapter adapter;


        public ViewHolder(View view, SignWeekAdapter adapter) {
            super(view);

            // Child views are looked up once per holder and reused on every bind.
            divider = view.findViewById(R.id.divider_top);
            dividerBottom = view.findViewById(R.id.divider_bottom);
            dateText = view.findViewById(R.id.date_text);
            jiFenText = view.findViewById(R.id.jifen_text);
            stateIcon = view.findViewById(R.id.signed_icon);
            this.adapter = adapter;
        }


        View divider;
        View dividerBottom;
        TextView dateText;
        TextView jiFenText;
        ImageView stateIcon;

        @Override
        public void bindData(DateInfo data, int position) {
            // 第一天那里上面的线条不显示
            divider.setVisibility(position == 0 ? View.INVISIBLE : View.VISIBLE);

            // 是否显示底部的线条
            dividerBottom.setVisibility(adapter.isSigned(data) ? View.INVISIBLE : View.VISIBLE);

            dateText.setText(data.date);
            jiFenText.setText(String.valueOf(data.jiFenNum));

            // isPast uses the same stat test as isSigned, while isToday is taken from the row
            // position: row 6 is the seventh day, regardless of data.isToday.
            boolean isPast = data.stat == 1;
            boolean isToday = position == 6;
            // For example, row 3 with stat 0 shows its points and no icon, while row 6 shows the
            // today icon and hides its points.
            jiFenText.setVisibility(!isPast && !isToday ? View.VISIBLE : View.GONE);
            stateIcon.setVisibility(isPast || isToday ? View.VISIBLE : View.GONE);

            stateIcon.setImageResource(isToday ? R.drawable.signed_today_icon : R.drawable.signed_check_icon);
            // The icon shakes only when row 6 is also flagged today, is already signed, has no
            // lottery yet and the lottery prompt has not been dismissed. Otherwise clearAnimation
            // stops any shake left over on a reused view.
            if (data.isToday && isToday && isPast && !data.hasLottery && !StatusBarHelper.isLotteryDismissed()) {
                Animation shake = AnimationUtils.loadAnimation(itemView.getContext(), R.anim.jiffen_shake);
                // REVERSE makes each repeat of the shake play backwards, so the motion goes back
                // and forth.
                shake.setRepeatMode(Animation.REVERSE);
                stateIcon.startAnimation(shake);
            } else {
                stateIcon.clearAnimation();
            }

        }

    }
}
