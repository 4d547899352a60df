/*
 * Shows a book's otherInfo entries as small tags with an icon and a name, highlighting the search
 * keyword in the names. setSearchBookData both remembers the owning book and replaces the list.
 * onBindItem sets the tag text after the base bind, and the holder's bindData loads the icon.
 */
package com.tormelin.reader.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.tormelin.beandata.search.OtherInfo;
import com.tormelin.beandata.search.SearchBookData;
import com.tormelin.commonlib.adapter.AbsRecycleViewAdapter;
import com.tormelin.commonlib.adapter.AbsRecycleViewHolder;
import com.tormelin.commonlib.utils.HighLightTextHelper;

import reader.changdu.com.reader.R;
import reader.changdu.com.reader.databinding.LayoutSearchBookTagBinding;

public class SearchBookTagAdapter extends AbsRecycleViewAdapter<OtherInfo, SearchBookTagAdapter.OtherInfoViewHolder> {

    /**
     * This is the book whose tags are shown. Its keyWord drives the highlighting, and it stays
     * null until setSearchBookData is called.
     */
    private SearchBookData searchData;

    public SearchBookTagAdapter(Context context) {
        super(context);
    }

    @Override
    public void onBindItem(OtherInfoViewHolder holder, OtherInfo data, int position, int recycleViewPosition) {
        super.onBindItem(holder, data, position, recycleViewPosition);
        // 没有搜索数据时，不做关键字处理
        SearchBookData searchData = this.searchData;
        if (searchData == null) {
            holder.binding.text.setText(data.name);
            return;
        }
        holder.binding.text.setText(HighLightTextHelper.highlight(data.name, searchData.keyWord));
    }

    /**
     * The argument must be non-null, because its otherInfo list is read directly to become the
     * adapter's data.
     */
    public void setSearchBookData(SearchBookData searchBookData) {
        this.searchData = searchBookData;
        this.setDataList(searchBookData.otherInfo);
    }

    @NonNull
    @Override
    public OtherInfoViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new OtherInfoViewHolder(inflateView(R.layout.layout_search_book_tag, parent));
    }

    public static class OtherInfoViewHolder extends AbsRecycleViewHolder<OtherInfo> {

        LayoutSearchBookTagBinding binding;

        public OtherInfoViewHolder(View view) {
            super(view);
            binding = LayoutSearchBookTagBinding.bind(view);
        }

        @Override
        public void bindData(OtherInfo data, int position) {
            // This method only loads the icon; the tag text is set in onBindItem, where the
            // keyword is available.
            app.imageload.ImageLoader.getInstance().pullForImageView(data.icon, binding.icon);
        }
    }
}
