/*
 * Binds book search results into the big-image result row, and gives each row its own nested tag
 * list driven by a SearchBookTagAdapter. onViewCreated runs once for each inflated row. It
 * installs the flow layout manager, the tag adapter, the gap decoration and a gray rounded
 * drawable for the status divider. bindHolder then fetches that nested adapter back from the row's
 * RecyclerView and only swaps its data, so it depends on onViewCreated having run for the same
 * item view. trimTags drops trailing tags while the tag row is wider than the screen minus 120dp.
 */
package com.tormelin.reader.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tormelin.beandata.search.OtherInfo;
import com.tormelin.beandata.search.SearchBookData;
import com.tormelin.bookread.text.readfile.HGapItemDecorator;
import com.tormelin.commonlib.adapter.BaseAdapter;
import com.tormelin.commonlib.adapter.BaseHolder;
import com.tormelin.commonlib.common.DrawableUtils;
import com.tormelin.commonlib.utils.DimenUtils;
import com.tormelin.commonlib.utils.HighLightTextHelper;
import com.tormelin.commonlib.utils.StringFormatter;
import com.tormelin.commonlib.view.TextSpanHelper;
import com.tormelin.frame.AndroidUtils;
import com.tormelin.reader.view.ConnerMarkView;
import com.tormelin.widgets.FlowLayoutHelper;
import com.xiaofeng.flowlayoutmanager.Alignment;
import com.xiaofeng.flowlayoutmanager.FlowLayoutManager;

import java.util.List;

import reader.changdu.com.reader.R;

public class SearchBookAdapter extends BaseAdapter<SearchBookData> {

    /**
     * Passes null as the initial data list to the base adapter.
     */
    public SearchBookAdapter() {
        super(null, R.layout.library_item_big_image_search_result);
    }

    public SearchBookAdapter(List<SearchBookData> searchBookDataList) {
        super(searchBookDataList, R.layout.library_item_big_image_search_result);
    }


    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    @Override
    public void onViewCreated(View itemView) {
        super.onViewCreated(itemView);
        Context context = itemView.getContext();
        // The tag adapter is created here, once per row, so that binding only replaces its data
        // instead of building a new adapter for every bind.
        RecyclerView tagsRecyclerView = itemView.findViewById(R.id.tags_recyclerview);
        SearchBookTagAdapter searchBookTagAdapter = new SearchBookTagAdapter(context);
        // A left-aligned flow layout wraps tags onto further lines, and auto-measure lets the
        // nested list size itself to its content.
        FlowLayoutManager flowLayoutManager = FlowLayoutHelper.createFlowLayoutManager(1,
                Alignment.LEFT);
        flowLayoutManager.setAutoMeasureEnabled(true);
        tagsRecyclerView.setLayoutManager(flowLayoutManager);
        tagsRecyclerView.setAdapter(searchBookTagAdapter);
        tagsRecyclerView.addItemDecoration(new HGapItemDecorator(18));

        // One dip is converted to pixels for the rounded divider drawable, so on a density-3
        // screen this is 3 px.
        int dashWidth = AndroidUtils.dipToPxWithContext(context, 1.0f);
        GradientDrawable statusDrawable = DrawableUtils.createRoundRect(context, Color.parseColor("#808080"), dashWidth);
        ((ImageView) itemView.findViewById(R.id.divider)).setImageDrawable(statusDrawable);
    }

    @Override
    protected void bindHolder(BaseHolder helper, SearchBookData searchBookData, int pos) {
        Context context = helper.getRootView().getContext();
        // The row remembers its tracking position under the analytics index key, so that the
        // analytics layer can read it back from the view.
        helper.getRootView().setTag(com.tormelin.analytics.R.id.tag_sensor_data_index, searchBookData.trackPosition); //设置埋点数据index
        TextView name = helper.findTextView(R.id.name);
        // The display name prefers _name and falls back to name when _name is null or empty.
        name.setText(TextUtils.isEmpty(searchBookData._name) ? searchBookData.name : searchBookData._name);
        TextView desc = helper.findTextView(R.id.desc);
        // The search keyword is highlighted inside both the introduction and the author text.
        desc.setText(HighLightTextHelper.highlight(searchBookData.introduce, searchBookData.keyWord));
        TextView author = helper.findTextView(R.id.author);
        author.setText(HighLightTextHelper.highlight(searchBookData.author, searchBookData.keyWord));
        ConnerMarkView markView = (ConnerMarkView) helper.getViewById(R.id.mark_view);
        // The layout may not contain the mark view, so it is null-checked before use.
        if (markView != null) {
            markView.setCornerMark(searchBookData.cornerMark);
        }
        // The score followed by a space fills the format resource. sizeAndColorNumbers then
        // enlarges the digits 1.4 times and colors them amber, so a score of 8.5 stands out within
        // the sentence.
        String text = StringFormatter.formatResource(R.string.desc_book_score, searchBookData.score + " ");
        helper.findTextView(R.id.score).setText(TextSpanHelper.sizeAndColorNumbers(context, text, 1.4f, Color.parseColor("#f3ad16")));
        helper.loadImageWithDefault(R.id.cover, R.drawable.cover_default, searchBookData.cover);

        RecyclerView tagsRecyclerView = (RecyclerView) helper.getViewById(R.id.tags_recyclerview);

        // The cast only holds because onViewCreated installed a SearchBookTagAdapter on this
        // RecyclerView. setSearchBookData replaces the tags with this book's otherInfo.
        SearchBookTagAdapter searchBookTagAdapter = (SearchBookTagAdapter) tagsRecyclerView.getAdapter();
        searchBookTagAdapter.setSearchBookData(searchBookData);

        helper.loadImageWithDefault(R.id.author_icon, R.drawable.default_author_icon, searchBookData.authorIcon);

        // An empty status tip hides both the text and the divider icon, and the text is only
        // assigned when it is shown.
        boolean statusEmpty = StringFormatter.isEmpty(searchBookData.bookStatusTip);
        TextView statusText = helper.findTextView(R.id.status_textview);
        View statusIcon = helper.getViewById(R.id.divider);
        statusText.setVisibility(statusEmpty ? View.GONE : View.VISIBLE);
        statusIcon.setVisibility(statusEmpty ? View.GONE : View.VISIBLE);
        if (!statusEmpty) {
            statusText.setText(searchBookData.bookStatusTip);
        }
    }

    /**
     * Measures the tag row unconstrained and compares it with the screen width minus 120dp. While
     * the row is wider, it removes the last otherInfo entry from the book itself, rebinds and
     * recurses. For example, on a 1080 px screen at density 3 the limit is 720 px, so an 800 px
     * row loses tags until it fits or measures 0.
     */
    private void trimTags(RecyclerView tagsRecyclerView, SearchBookTagAdapter searchBookTagAdapter, SearchBookData searchBookData) {
        // UNSPECIFIED specs give the row's natural width, independent of any parent limit.
        tagsRecyclerView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        int tagsRecyclerViewWidth = tagsRecyclerView.getMeasuredWidth();
        Context context = tagsRecyclerView.getContext();
        int screenWidth = context.getResources().getDisplayMetrics().widthPixels - DimenUtils.dipToPx(120.0f);
        if (tagsRecyclerViewWidth > 0 && tagsRecyclerViewWidth > screenWidth) {
            List<OtherInfo> otherInfoList = searchBookData.otherInfo;
            int removePos = otherInfoList.size() - 1;
            otherInfoList.remove(removePos);
            searchBookTagAdapter.setSearchBookData(searchBookData);
            this.trimTags(tagsRecyclerView, searchBookTagAdapter, searchBookData);
        }
    }
}
