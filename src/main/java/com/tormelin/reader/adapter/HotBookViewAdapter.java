/*
 * Pager adapter for a looping carousel of book covers that is also its own click listener and page
 * transformer. createPageView inflates a page and stores a BookPageHolder as the root view's tag,
 * and both bindPageView and transformPage read that tag back, so every page must come from
 * createPageView. bind shows the first book of the page data and stores the book and its track
 * position on the card. onClick then reports the track position and hands the book to the item
 * listener. transformPage scales, fades, slides and layers pages by their offset and turns the
 * shade gradient.
 */
package com.tormelin.reader.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;

import com.tormelin.ActivityUtils;
import com.tormelin.analytics.AnalyticsFacade;
import com.tormelin.beandata.basedata.BookData;
import com.tormelin.commonlib.common.CommonUtils;
import com.tormelin.commonlib.common.DrawableUtils;
import com.tormelin.commonlib.utils.Logger;
import com.tormelin.commonlib.utils.StringFormatter;
import com.tormelin.commonlib.view.ViewStyleHelper;
import com.tormelin.reader.R;
import app.imageload.ImageLoader;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;
import java.util.Objects;

public class HotBookViewAdapter extends AbsPagerAdapter<BookData> implements View.OnClickListener, ViewPager.PageTransformer {

    public HotBookViewAdapter() {
        super.loop = true;
    }

    @Override
    protected void bindPageView(View rootView, List<BookData> pageData, int position) {
        // The holder is the tag set in createPageView, so no view lookups are repeated on
        // rebinding.
        BookPageHolder bookPageHolder = (BookPageHolder) rootView.getTag();
        bookPageHolder.bind(pageData, position, this);
    }

    @Override
    protected View createPageView(Context context) {
        View rootView = LayoutInflater.from(context).inflate(R.layout.layout_popup_new_books_view, null);
        BookPageHolder rewardPageHolder = new BookPageHolder(rootView);
        rootView.setTag(rewardPageHolder);
        return rootView;
    }

    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {
        // Both tags are written in BookPageHolder.bind, so only the card views it binds carry
        // them.
        BookData tag = (BookData)v.getTag();
        String trackPosition = (String) v.getTag(R.id.TrackPosition);
        // Only a non-empty track position is reported, but the item listener is called either way.
        if(!StringFormatter.isEmpty(trackPosition)) {
            AnalyticsFacade.reportClickValue(trackPosition);
        }

        if(itemClickListener != null) {
            itemClickListener.onItemClick(v, tag);
        }

        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void transformPage(@NonNull View view, float position) {
        BookPageHolder bookPageHolder = (BookPageHolder) view.getTag();
        // The cast relies on the shade's background being the GradientDrawable set in the holder
        // constructor.
        GradientDrawable background = (GradientDrawable) bookPageHolder.shade.getBackground();

        // Within half a page of the centre, alpha is (int)((1 - scaleX) * 255) * 2, capped at 255
        // and floored at 50. A shade scaleX of 1 gives 0 and so 50, and 0.5 gives 127 * 2 = 254.
        // Pages farther away get full alpha.
        if (position > -0.5 && position < 0.5) {
            if(Objects.nonNull(background)) {
                try {
                    background.setAlpha(Math.max(50, Math.min((int) ((1 - bookPageHolder.shade.getScaleX()) * 255) * 2, 255)));
                } catch (Throwable e) {
                    Logger.logException(e);
                }
            }
        } else {
            background.setAlpha(255);
        }

        // The shade gradient points towards the side the page is moving to
        if (position < 0 && Objects.nonNull(background)) {
            try {
                background.setOrientation(GradientDrawable.Orientation.RIGHT_LEFT);
            } catch (Throwable e) {
                Logger.logException(e);
            }
        }
        // At exactly position 0 neither branch runs, so the orientation from the last frame stays.
        if (position > 0) {
            try {
                background.setOrientation(GradientDrawable.Orientation.LEFT_RIGHT);
            } catch (Throwable e) {
                Logger.logException(e);
            }
        }

        View parent = (View) view.getParent();
        // Uses the parent's width once it is laid out, otherwise the screen width of the hosting
        // activity.
        int wid = parent != null && parent.getWidth() > 0 ? parent.getWidth() : CommonUtils.getScreenSize(ActivityUtils.getActivity(view))[0];
        // slide is a third of the width: 1080 px gives 360.
        int slide = wid * (120) / 360;

        bookPageHolder.card.setPivotY(bookPageHolder.card.getHeight() / 2);

        float scale = Math.min(1, 1 - Math.abs(position) * 0.2f);
        bookPageHolder.card.setScaleY(scale);// 左右边缘时缩小20%
        // The pivot is the card's right edge for pages on the left and its left edge for pages on
        // the right, so the edge facing the centre page stays put while the card shrinks.
        bookPageHolder.card.setPivotX(position == 0 ? bookPageHolder.card.getWidth() / 2 : (position < 0 ? bookPageHolder.card.getWidth() : 0));
        bookPageHolder.card.setScaleX(scale);// 左右边缘时缩小20%


        // move is slide * 2.2 * position. For width 1080 and position 1 that is 792 px, and the
        // negative translation pulls each neighbour back toward the centre so it overlaps the
        // current page.
        float move = slide * (2.2f * position);
        view.setTranslationX(-move);
        // Alpha falls by 10% per page of offset, and the negative Z puts the centre page above its
        // neighbours.
        view.setAlpha(Math.min(1, 1 - Math.abs(position) * 0.1f));
        view.setTranslationZ(-Math.abs(position));
    }

    public static class BookPageHolder {
        ImageView cover;
        View card;
        View shade;
        private View rootView;

        public BookPageHolder(View rootView) {
            this.rootView = rootView;
            cover = (ImageView) rootView.findViewById(R.id.cover);
            card = rootView.findViewById(R.id.card);
            shade = rootView.findViewById(R.id.shade);

            // The gradient runs from mostly opaque black to transparent, starting left to right;
            // transformPage flips its direction as pages move.
            GradientDrawable drawable = DrawableUtils.createGradient(
                    rootView.getContext(),
                    new int[]{
                            Color.parseColor("#cb000000"),
                            Color.parseColor("#00000000"),
                    },
                    GradientDrawable.Orientation.LEFT_RIGHT
            );
            ViewStyleHelper.setBackgroundDrawableKeepPadding(shade, drawable);
        }

        /**
         * 绑定数据
         *
         */
        public void bind(List<BookData> pageData, int position, View.OnClickListener listener) {
            // Only the first element is shown, so pageData must hold at least one book.
            BookData info = pageData.get(0);
            ImageLoader.getInstance().pullForImageView(info.Cover, cover);

            // The listener is the adapter itself, whose onClick reads the two tags set next.
            card.setOnClickListener(listener);
            card.setTag(R.id.TrackPosition, info.trackPosition);
            card.setTag(info);
        }
    }
}
