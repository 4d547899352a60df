/*
 * Binds rule records into list rows, each with a title and a content text, and reuses each row's
 * ViewHolder through the view tag. Content strings have escaped line-break sequences turned into
 * real newlines, and their links are colored. An optional content color set through setRuleColor
 * applies only to rows inflated after it is set.
 */
package com.tormelin.reader.pay.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tormelin.beandata.pay.Response_1030;
import com.tormelin.commonlib.adapter.BaseListAdapter;
import com.tormelin.commonlib.view.HtmlLinkHelper;

import reader.changdu.com.reader.R;

public class RuleAdapter extends BaseListAdapter<Response_1030.Response_1030_Rule> {
    /**
     * Zero means no override. The color is applied only when a row is first inflated, so recycled
     * rows keep the color they were created with.
     */
    private int ruleColor;

     class ViewHolder {
         TextView titleView;
         TextView contentView;
        ViewHolder(View view) {
            titleView = view.findViewById(R.id.txtv_rule_title);
            contentView = view.findViewById(R.id.contentView);
        }

        public void bind(Response_1030.Response_1030_Rule  record){
            titleView.setText(record.Title);
            contentView.setText(unescapeText(record.Content));
            // The text that stays on the view is the linkified content, with its link color passed
            // explicitly.
            contentView.setText(HtmlLinkHelper.linkifyColored(context, unescapeText(record.Content), null, Color.parseColor("#ff2122")));
        }
        public void setContentColor(int color) {
            contentView.setTextColor(color);
        }
    }
    public RuleAdapter(Context context){
        super(context);
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder vh;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.recharge_activity_rule_item, null);
            vh = new ViewHolder(convertView);
            // 设置规则内容颜色
            if (ruleColor != 0) {
                vh.setContentColor(ruleColor);
            }
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }

        vh.bind(getItem(position));
        return convertView;
    }
    /**
     * Turns the literal two-character sequences backslash-r-backslash-n and backslash-n into real
     * line breaks; a null input returns null. The CRLF form must be replaced first: otherwise its
     * backslash-n part would become a newline and leave a literal backslash-r behind. For example,
     * the text "a\\r\\nb" becomes "a", CRLF, "b".
     */
    public String unescapeText(String text) {
        return text == null ? null : text.replace("\\r\\n", "\r\n").replace("\\n", "\n");
    }

    public void setRuleColor(int color) {
        this.ruleColor = color;
    }
}
