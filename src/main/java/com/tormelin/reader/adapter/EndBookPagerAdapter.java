/*
 * Shows end-of-book recommendation pages in a ViewPager and passes taps on a page's read button to
 * a listener. createPageView inflates a page, builds a holder for its views and stores the holder
 * as the page tag. bindPageView reads that tag back, so every page must come from createPageView
 * before it is bound. The adapter is also its own click handler and page transformer. In
 * multi-page mode, the padding set at bind time and the translation applied while scrolling use
 * the same 40dp step.
 */
package com.tormelin.reader.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;

import com.tormelin.beandata.readend.Response_40026_BookInfo;
import com.tormelin.bookread.lib.util.MiscUtils;
import com.tormelin.commonlib.common.DrawableUtils;
import com.tormelin.commonlib.ndaction.NdAction;
import com.tormelin.commonlib.utils.StringFormatter;
import com.tormelin.commonlib.view.ViewStyleHelper;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

import reader.changdu.com.reader.R;

public class EndBookPagerAdapter extends AbsPagerAdapter<Response_40026_BookInfo> implements
        View.OnClickListener,
        ViewPager.PageTransformer {

    private EndBookClickListener clickListener;

    @Override
    protected void bindPageView(View convertView, List<Response_40026_BookInfo> dataList, int position) {
        EndBookPageHolder holder = (EndBookPageHolder) convertView.getTag();

        holder.bind(dataList, position, this);

        // Padding is set in both modes, so a reused page never keeps the other mode's right
        // padding.
        holder.contentView.setPadding(0, 0, multiPage ? MiscUtils.dpToPixelInt(40) : 0, 0);
    }

    @Override
    protected View createPageView(Context context) {
        View endView = LayoutInflater.from(context).inflate(R.layout.end_book_page_layout, null);
        EndBookPageHolder holder = new EndBookPageHolder(endView);

        // Both the page root and its read button use this adapter as listener, but onClick
        // forwards only read-button taps.
        endView.setOnClickListener(this);
        holder.readButton.setOnClickListener(this);
        endView.setTag(holder);
        return endView;
    }

    @Override
    public void setOnItemClickListener(AbsPagerAdapter.OnItemClickListener<Response_40026_BookInfo> aListener) {
        super.setOnItemClickListener(aListener);
    }

    public void setClickListener(EndBookClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Only a read-button tap forwards the book that bind tagged on the button, and a missing
        // listener just skips the forwarding. The tracking call runs for every click either way.
        if (v.getId() == R.id.btn_read) {
            Response_40026_BookInfo data = (Response_40026_BookInfo) v.getTag(R.id.book_cover);
            if (null != clickListener) {
                clickListener.onBookClick(data);
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void transformPage(@NonNull View page, float position) {
        // Shifts each page against its offset by 40dp per page unit. For example, a page at
        // position 1 moves left by 40dp in pixels and one at -0.5 moves right by 20dp. Outside
        // multi-page mode the translation is not touched.
        if (multiPage)
            page.setTranslationX(-position * MiscUtils.dpToPixelInt(40));
    }

    public interface EndBookClickListener {
        void onBookClick(Response_40026_BookInfo bookInfo);
    }

    public static class EndBookPageHolder {
        ImageView coverImage;

        TextView titleText;

        TextView authorText;

        TextView statusText;

        TextView extMsgText;

        View readButton;

        View contentView;

        private View rootView;

        public EndBookPageHolder(View contentView) {
            coverImage = contentView.findViewById(R.id.cover);
            titleText = contentView.findViewById(R.id.name);
            this.contentView = contentView.findViewById(R.id.end_page_content);

            authorText = contentView.findViewById(R.id.author);
            statusText = contentView.findViewById(R.id.complete_state);
            extMsgText = contentView.findViewById(R.id.page_ext_msg);

            readButton = contentView.findViewById(R.id.btn_read);

            this.rootView = contentView;

            // The read button border is a transparent fill with a 0.7dp #ffcfcf stroke and 15dp
            // corners, and the button keeps its existing padding.
            ViewStyleHelper.setBackgroundDrawableKeepPadding(readButton, DrawableUtils.createRoundRectWithStroke(contentView.getContext(),
                    Color.TRANSPARENT,
                    Color.parseColor("#ffcfcf"), MiscUtils.dpToPixelInt(0.7f),
                    MiscUtils.dpToPixelInt(15)
            ));
        }

        public void bind(List<Response_40026_BookInfo> bookInfoList, int position, View.OnClickListener action) {
            Response_40026_BookInfo endBook = bookInfoList.get(0);

            // An empty readOnlineHref skips parsing, so the track position falls back to an empty
            // string. Otherwise it is the TrackPosition parameter of the parsed action url.
            NdAction.NdActionUrl ndActionUrl = StringFormatter.isEmpty(endBook.readOnlineHref) ? null : NdAction.NdActionUrl.parse(endBook.readOnlineHref);

            String trackPosition = ndActionUrl == null ? "" : ndActionUrl.getParam("TrackPosition");

            rootView.setTag(R.id.tag_include_data, trackPosition);

            app.imageload.ImageLoader.getInstance().pullForImageView(endBook.imgUrl, coverImage);
            titleText.setText(endBook.bookName);

            authorText.setText(endBook.authorName);
            statusText.setText(endBook.isFull);
            extMsgText.setText(endBook.extMsg);
            // This tag is what onClick reads to hand the listener its book.
            readButton.setTag(R.id.book_cover, endBook);
        }
    }
}
