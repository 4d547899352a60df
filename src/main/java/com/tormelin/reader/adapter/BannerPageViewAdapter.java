/*
 * Feeds Banner pages to a ViewPager and animates them as the pager scrolls. Each page view carries
 * its BannerPageHolder as its tag. bindPageView binds the first Banner of the page's data through
 * that holder, which makes the image report taps to onClick. onClick hands the Banner stored on
 * the image to the inherited item listener, and transformPage shrinks, fades and pulls side pages
 * toward the center.
 */
package com.tormelin.reader.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;

import com.tormelin.beandata.credit.Banner;
import com.tormelin.commonlib.utils.DimenUtils;
import com.changu.imageviewlib.roundimageview.RoundedImageView;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

import app.imageload.ImageLoader;
import reader.changdu.com.reader.R;

public class BannerPageViewAdapter extends AbsPagerAdapter<Banner> implements View.OnClickListener, ViewPager.PageTransformer {


    @Override
    protected void bindPageView(View view, List<Banner> pageData, int position) {
        BannerPageHolder holder = (BannerPageHolder) view.getTag();
        holder.bindPage(pageData, position, this);
    }

    @Override
    protected View createPageView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_page_activity, null);
        View pageView = view;
        BannerPageHolder holder = new BannerPageHolder(pageView);
        pageView.setTag(holder);
        return pageView;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        // The Banner was stored under model_data by bindPage on the image view, which is the view
        // that carries this listener.
        Banner banner = (Banner) view.getTag(R.id.model_data);
        if (itemClickListener != null) {
            itemClickListener.onItemClick(view, banner);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }


    @Override
    public void transformPage(@NonNull View page, float position) {
        BannerPageHolder holder = (BannerPageHolder) page.getTag();
        // Pages are scaled and faded by their distance from center: at position 0 scale and alpha
        // stay 1; at position 1 or -1 scaleY is 0.85 and alpha 0.65. The page is also shifted
        // against its offset by 20dp times 5/3, so with 20dp at 60px a neighbor moves 100px toward
        // the center.
        float scaleY = Math.min(1, 1 - Math.abs(position) * 0.15f);
        page.setScaleY(scaleY);
        float translationX = -position * (DimenUtils.dipToPx(20) * 5.0f / 3.0f);
        page.setTranslationX(translationX);
        float alpha = Math.min(1, 1 - Math.abs(position) * 0.35f);
        page.setAlpha(alpha);
    }

    public static class BannerPageHolder {
        public int pageIndex;
        RoundedImageView imageView;

        public BannerPageHolder(View itemView) {
            imageView = itemView.findViewById(R.id.cover);
            //计算尺寸
            Context context = imageView.getContext();
            ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
            // Image width is the screen width less 20dp on each side, and height keeps a 966:260
            // ratio: on a 1080px screen with 20dp at 60px, w = 960 and h = 960*260/966 = 258 after
            // integer division.
            int parentX = DimenUtils.dipToPx(20);
            int w = context.getResources().getDisplayMetrics().widthPixels - parentX * 2;
            int h = w * 260 / 966;
            layoutParams.width = w;
            layoutParams.height = h;
            imageView.setLayoutParams(layoutParams);
            imageView.setCornerRadius(DimenUtils.dipToPx(6));
        }

        public void bindPage(List<Banner> pageData, int pageIndex, View.OnClickListener changeInterface) {
            this.pageIndex = pageIndex;

            // Only the first item of the page's list is shown, so the list must hold at least one
            // Banner.
            Banner data = pageData.get(0);
            ImageLoader.getInstance().pullForImageView(data.imgUrl, imageView);
            imageView.setOnClickListener(changeInterface);
            imageView.setTag(R.id.model_data, data);
        }
    }
}
