/*
 * Shows evaluation options, held as JSONObjects, in a grid. Each holder reads "Name" for the
 * label. It picks "HoverIconUrl" or "IconUrl" for the icon, depending on whether the adapter
 * reports the object as selected. Selection state lives in the ViewHolderAdapter base, and each
 * row reads it during its bind.
 */
package com.tormelin.reader.message.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.imageload.ImageLoader;

import com.tormelin.commonlib.adapter.ViewHolderAdapter;
import com.tormelin.commonlib.common.ColorUtils;
import com.tormelin.commonlib.common.ResourceUtil;
import com.tormelin.reader.R;

import org.json.JSONObject;

public class EvaluateTagAdapter extends ViewHolderAdapter<JSONObject, EvaluateTagAdapter.EvaluateTagHolder>
{
    public EvaluateTagAdapter(Context context)
    {
        super(context);
    }

    @Override
    protected EvaluateTagHolder createViewHolder(ViewGroup parent, int viewType)
    {
        return new EvaluateTagHolder(inflateItemView(R.layout.item_evaluate_tag), this);
    }

    public static class EvaluateTagHolder extends ViewHolderAdapter.ItemViewHolder<JSONObject>
    {
        TextView nameView;
        ImageView iconView;
        private ViewHolderAdapter adapter;

        public EvaluateTagHolder(View itemView, ViewHolderAdapter adapter)
        {
            super(itemView);

            nameView = itemView.findViewById(R.id.btn_title);
            // The label goes from grey to the theme red when the row's view is selected.
            nameView.setTextColor(
                    ColorUtils.selectedColors(
                            Color.parseColor("#666666"),
                            ResourceUtil.getColor(R.color.theme_ff2122)
                    )
            );

            iconView = itemView.findViewById(R.id.icon_image);
            this.adapter = adapter;
        }

        @Override
        protected void onBind(JSONObject t)
        {
            boolean isSelected = adapter.isSelected(t);
            // The icon URL is chosen at bind time from the selection state, so a row's icon
            // changes only when that row is bound again. A missing key gives optString's empty
            // string.
            ImageLoader.getInstance().pullForImageView(t.optString(isSelected ? "HoverIconUrl" : "IconUrl"), iconView);
            nameView.setText(t.optString("Name"));
            nameView.setSelected(isSelected);
            // The item view carries its own JSONObject under tag_entry.
            itemView.setTag(R.id.tag_entry, t);
        }
    }
}
