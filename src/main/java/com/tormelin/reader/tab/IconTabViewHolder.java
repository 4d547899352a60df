/*
 * Builds a bottom-bar tab whose title and icon are set once, in the constructor, from the given
 * string and drawable resource ids. Its title and style overrides only call the empty base hooks,
 * so nothing about the tab changes after construction.
 */
package com.tormelin.reader.tab;

import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import reader.changdu.com.reader.R;

public class IconTabViewHolder extends BaseTabViewHolder{
    private TextView titleView;//根据数据动态设置
    private ImageView iconView;//根据数据动态设置


    public IconTabViewHolder(LinearLayout tabLayout, int strTitle, int drawableRes) {
        // Inflated with a null parent, so the layout root's own layout params are not applied
        // until the view is added to a container.
        super(LayoutInflater.from(tabLayout.getContext()).inflate(R.layout.changdu_shuijiao_bottombar_item, null, false));
        titleView = itemView.findViewById(R.id.title);
        iconView = itemView.findViewById(R.id.icon);
        titleView.setText(strTitle);
        iconView.setImageResource(drawableRes);
    }

    @Override
    protected void bindTitle(String title) {
        super.bindTitle(title);
    }

    @Override
    protected void applySelectedStyle() {
        super.applySelectedStyle();
    }

    @Override
    protected void applyUnselectedStyle() {
        super.applyUnselectedStyle();
    }
}
