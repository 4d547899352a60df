/*
 * Binds the recommended books shown above the search results into cover cards carrying a name and
 * a corner mark. Each TopBookViewHolder fills its bound views directly in bindData: it stores the
 * tracking position, hides the status view, sets the name and corner mark, and loads the cover
 * through the shared image loader.
 */
package com.tormelin.reader.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.tormelin.beandata.search.SearchBookData;
import com.tormelin.commonlib.adapter.AbsRecycleViewAdapter;
import com.tormelin.commonlib.adapter.AbsRecycleViewHolder;

import reader.changdu.com.reader.R;
import reader.changdu.com.reader.databinding.LayoutSearchTopBookBinding;

/**
 * 搜索结果头部书籍推荐
 */
public class SearchTopBookAdapter extends AbsRecycleViewAdapter<SearchBookData, SearchTopBookAdapter.TopBookViewHolder> {

    public SearchTopBookAdapter(Context context) {
        super(context);
    }

    @NonNull
    @Override
    public TopBookViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new TopBookViewHolder(inflateView(R.layout.layout_search_top_book, parent));
    }

    public static class TopBookViewHolder extends AbsRecycleViewHolder<SearchBookData> {

        LayoutSearchTopBookBinding binding;

        public TopBookViewHolder(View view) {
            super(view);
            binding = LayoutSearchTopBookBinding.bind(view);
            view.getContext();
        }

        @Override
        public void bindData(SearchBookData item, int position) {
            // The tracking position is stored on the card under the analytics index key so that it
            // can be read back from the view.
            itemView.setTag(com.tormelin.analytics.R.id.tag_sensor_data_index, item.trackPosition);

            // The status view is hidden for every top book.
            binding.status.setVisibility(View.GONE);
            // Only _name is used here, with no fallback to name as the result rows have.
            binding.name.setText(item._name);
            binding.markView.setCornerMark(item.cornerMark);

            app.imageload.ImageLoader.getInstance().pullForImageView(item.cover, binding.cover);

        }
    }
}
