/*
 * Fills a list of JiFenLogItem entries through the classic convertView recycling pattern, showing
 * a title, a date and a signed gain count for each entry. getView inflates a row only when no
 * recycled view is given, styles its background once and keeps a JiFenLogViewHolder in the row's
 * tag. Later calls pull that holder back out of the tag and just rebind it.
 */
package com.tormelin.reader.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tormelin.beandata.credit.JiFenLogItem;
import com.tormelin.commonlib.common.DrawableUtils;
import com.tormelin.commonlib.common.ResourceUtil;
import com.tormelin.commonlib.utils.DateUtils2;
import com.tormelin.commonlib.utils.DimenUtils;
import com.tormelin.commonlib.view.ViewStyleHelper;

import reader.changdu.com.reader.R;

public class JiFenLogAdapter extends ListDataAdapter<JiFenLogItem> {

    public JiFenLogAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        JiFenLogViewHolder viewHolder = null;
        // Only freshly inflated rows get the rounded, stroked background here; a recycled row
        // already has it from when it was inflated.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.list_item_jifen_log, null);
            View view = convertView.findViewById(R.id.layout_item);
            if (view != null) {
                ViewStyleHelper.setBackgroundDrawableKeepPadding(
                        view,
                        DrawableUtils.createRoundRectWithStroke(
                                context,
                                Color.parseColor("#fcfcfc"),
                                Color.parseColor("#eeeeee"),
                                1,
                                DimenUtils.dipToPx(8.0f)
                        )
                );
            }
            viewHolder = new JiFenLogViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (JiFenLogViewHolder) convertView.getTag();
        }
        viewHolder.bind(getItem(position));
        return convertView;
    }

    /**
     * Caches the three text views of one row so that binding skips repeated findViewById lookups.
     * The two colors are parsed once per holder.
     */
    public static class JiFenLogViewHolder {
        private TextView titleView;
        private TextView dateView;
        private TextView gainView;
        int gainColor = Color.parseColor("#ff2122");
        int neutralColor = Color.parseColor("#999999");
        public JiFenLogViewHolder(View view) {
            titleView = view.findViewById(R.id.txvTitle);
            dateView = view.findViewById(R.id.desc);
            gainView = view.findViewById(R.id.count);
        }

        public void bind(JiFenLogItem item) {
            titleView.setText(item.logTitle);
            // The is_online boolean resource picks the display: when it is true the raw date
            // string goes through DateUtils2.formatSmart, and otherwise it is shown unchanged.
            if(ResourceUtil.getBoolean(R.bool.is_online)) {
                dateView.setText(DateUtils2.formatSmart(item.dateTimeStr));
            }else {
                dateView.setText(item.dateTimeStr);
            }
            // Only positive gains get an explicit plus sign and gainColor. For example, 5 shows
            // "+5", while 0 shows "0" and -3 shows "-3", both in neutralColor.
            gainView.setText(item.gainNum > 0 ? ("+" + item.gainNum) : String.valueOf(item.gainNum));
            gainView.setTextColor(item.gainNum > 0 ? gainColor : neutralColor);
        }
    }
}
