/*
 * Binds ranked book rows: cover, corner mark, name, intro, author and a read-count line. The first
 * five positions also get rank badges. bindData stores the BookData, its track position and its id
 * as a string on each row's root view. The single itemClickListener, attached in onCreateView,
 * reads those tags back. A book with a non-empty href opens that URL; otherwise the book id string
 * goes to RankClickListener.onTagClick.
 */
package com.tormelin.reader.adapter;

import android.text.TextUtils;
import android.view.View;

import com.tormelin.beandata.basedata.BookData;
import com.tormelin.beandata.bookstore.Response140;
import com.tormelin.beandata.rank.RankData;
import com.tormelin.commonlib.adapter.BaseAdapter;
import com.tormelin.commonlib.adapter.BaseHolder;
import com.tormelin.commonlib.common.UrlActionDispatcher;
import com.tormelin.reader.view.ConnerMarkView;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

import reader.changdu.com.reader.R;

public class StoreRankAdapter extends BaseAdapter<BookData> {

    private static int bookIdTagKey = -1383387676;
    private static int rankTagKey = 1789384778;

    private static int hotRankTagKey = -807191182;

    public interface RankClickListener {

        void onTagClick(String tag);

        void onRankClick(RankData rankData);
    }

    private RankClickListener rankClickListener;

    private Response140.ChannelDto channel;

    public StoreRankAdapter(List<BookData> dataList, int[] layoutIds) {
        super(dataList, layoutIds);
    }

    @Override
    public void destroy() {
        super.destroy();
        // Dropping the listener on destroy stops later clicks from reaching the host.
        rankClickListener = null;
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    @Override
    public void onCreateView(View rootView) {
        super.onCreateView(rootView);

        rootView.setOnClickListener(itemClickListener);

    }

    private View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        @SensorsDataInstrumented
        public void onClick(View v) {


            Object object = v.getTag(StoreIndexAdapter.cardTagKey);
            // A non-empty href takes priority. Only rows without one fall through to the listener,
            // which receives the BookId string stored at bind time.
            if(object instanceof BookData && !TextUtils.isEmpty(((BookData) object).href)){

                BookData bookData = (BookData) object;

                String href = bookData.href;

                UrlActionDispatcher.openViewUrl(v, href);

            }else {
                if (rankClickListener != null) {
                    rankClickListener.onTagClick((String) v.getTag(bookIdTagKey));
                }
            }

            SensorsDataAutoTrackHelper.trackViewOnClick(v);

        }
    };

    @Override
    protected void bindData(BaseHolder holder, BookData bookData, int position) {


        holder.getRootView().setTag(StoreIndexAdapter.cardTagKey, bookData);


        holder.getRootView().setTag(R.id.tag_track_position, bookData.trackPosition);
        holder.getRootView().setTag(bookIdTagKey, "" + bookData.BookId);

        holder.loadImageWithDefault(R.id.iv_cover, R.drawable.bookshelf_default_cover, bookData.Cover);

        /////角标
        ConnerMarkView markView = (ConnerMarkView) holder.getViewById(R.id.view_tag);
        // The mark is set only when present and hidden otherwise. A recycled row can keep an old
        // mark internally, but that mark stays invisible.
        if (bookData.cornerMark != null) {
            markView.setCornerMark(bookData.cornerMark);
        }
        markView.setVisibility(bookData.cornerMark != null ? View.VISIBLE : View.GONE);


        ////书名
        holder.setText2(R.id.tv_bookname, bookData.Name);
        ////简介
        holder.setText2(R.id.tv_introduction, bookData.introduce);
        ////作者名
        holder.setText2(R.id.tv_author_name, bookData.Author);


        ////排行
        View rank = holder.getViewById(R.id.ll_hot_rank);
        // Layouts without a rank block skip this part entirely.
        if(rank!=null) {
            if (position < 5) {
                int index = position + 1;
                // Positions 0–4 map to indices 1–5. Indices 1–3 pick drawables search_hot_no1 to
                // search_hot_no3, while indices 4 and 5 share search_hot_no_other; the number text
                // becomes "01" to "05".
                String orderStr = index < 4 ? String.valueOf(index) : "_other";
                StringBuffer sb = new StringBuffer("search_hot_no")
                        .append(orderStr);

                int resImgId = holder.getContext().getResources().getIdentifier(
                        sb.toString(), "drawable", holder.getContext().getPackageName());
                if (resImgId != -1) {
                    holder.setImageResource2(R.id.iv_rank_icon, resImgId);
                }
                holder.setText2(R.id.tv_rank_number, "0" + index);
                rank.setVisibility(View.VISIBLE);
            } else {
                rank.setVisibility(View.GONE);

            }
        }

        ////阅读热度
        View viewReadNum = holder.getViewById(R.id.ll_read_num);
        if(viewReadNum!=null) {
            viewReadNum.setVisibility(View.VISIBLE);
            // The first five rows get the icon_hot_bookshelf2 icon and every later row gets
            // icon_hot_bookshelf, matching the rank cutoff above.
            holder.setImageResource2(R.id.iv_hot_icon, position < 5 ? R.drawable.icon_hot_bookshelf2 : R.drawable.icon_hot_bookshelf);
            holder.setText2(R.id.tv_text, bookData.readNumText);
        }

    }


    public void setChannel(Response140.ChannelDto channel) {
        this.channel = channel;
    }

    public void setRankClickListener(RankClickListener rankOnItemClick) {
        rankClickListener = rankOnItemClick;
    }
}
