/*
 * Shows short remark texts in a ViewPager whose transformer makes pages move vertically. Each page
 * keeps a PreviewMessageViewHolder in its tag and binds the first remark of its list. The remark
 * is stored under a keyed tag, which onClick reads back before calling the item click listener.
 */
package com.tormelin.reader.welfare;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;

import com.tormelin.beandata.newwelfare.TrailerRemarkInfo;
import com.tormelin.reader.adapter.AbsPagerAdapter;

import java.util.List;

import reader.changdu.com.reader.R;

public class PreviewMessageViewAdapter extends AbsPagerAdapter<TrailerRemarkInfo> implements View.OnClickListener, ViewPager.PageTransformer {

    public static class PreviewMessageViewHolder {

        TextView remarkText;

        public PreviewMessageViewHolder(View rootView) {
            remarkText = rootView.findViewById(R.id.remark);
        }

        public void bind(List<TrailerRemarkInfo> data, int pageIndex, View.OnClickListener onClickListener) {
            TrailerRemarkInfo trailerRemarkInfo = data.get(0);
            remarkText.setText(trailerRemarkInfo.trailerRemark);
            // Stored under style_click_wrap_tag, the same key onClick reads.
            remarkText.setTag(R.id.style_click_wrap_tag, trailerRemarkInfo);
            remarkText.setOnClickListener(onClickListener);
        }

    }

    @Override
    protected void bindPageView(View view, List<TrailerRemarkInfo> dataList, int pageIndex) {
        ((PreviewMessageViewHolder) view.getTag()).bind(dataList, pageIndex, this);
    }

    @Override
    protected View createPageView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_welfare_preview, null);
        view.setTag(new PreviewMessageViewHolder(view));
        return view;
    }

    @Override
    public void onClick(View v) {
        TrailerRemarkInfo data = (TrailerRemarkInfo) v.getTag(R.id.style_click_wrap_tag);

        if (itemClickListener != null) {
            itemClickListener.onItemClick(v, data);
        }
    }

    @Override
    public void transformPage(@NonNull View page, float position) {
        int pageH = page.getHeight();
        int pageW = page.getWidth();

        // The X shift cancels the pager's horizontal offset, and the Y shift places the page that
        // many heights away instead. A page at position 1 sits exactly one page height below the
        // current one.
        page.setTranslationY(position * pageH);
        page.setTranslationX(-position * pageW);
    }

}
