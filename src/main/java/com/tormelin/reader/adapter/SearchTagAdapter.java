/*
 * Shows the hot-search ranking: each SearchTagData row gets a rank badge, a two-digit rank number,
 * a cover, an optional hot marker, the book name, the author and the reader count. setTags swaps
 * the whole list. onBind derives the rank styling from item.index, giving indexes below 4 their
 * own badge drawable and highlight color.
 */
package com.tormelin.reader.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tormelin.beandata.search.SearchTagData;
import com.tormelin.commonlib.adapter.ViewHolderAdapter;
import com.tormelin.commonlib.common.ResourceUtil;
import com.tormelin.commonlib.utils.UrlDensityUtils;

import reader.changdu.com.reader.R;
import reader.changdu.com.reader.databinding.ListItemTagSearchBinding;

import java.util.List;

public class SearchTagAdapter extends ViewHolderAdapter<SearchTagData, SearchTagAdapter.SearchTagViewHolder> {

    public SearchTagAdapter(Context context) {
        super(context);
    }

    /**
     * 换成新的热门搜索列表
     */
    public void setTags(List<SearchTagData> tags) {
        // Clears the adapter's current items before adding the new ones, so afterwards the list
        // holds only the given tags.
        getItems().clear();
        addItems(tags);
    }

    @Override
    protected SearchTagViewHolder createViewHolder(ViewGroup parent, int viewType) {
        View itemView = inflateView(R.layout.list_item_tag_search);
        return new SearchTagViewHolder(itemView);
    }

    static class SearchTagViewHolder extends ItemViewHolder<SearchTagData> {
        ListItemTagSearchBinding binding;

        public SearchTagViewHolder(View itemView) {
            super(itemView);
            binding = ListItemTagSearchBinding.bind(itemView);
        }

        @Override
        protected void onBind(SearchTagData item) {
            // A null item leaves the row's views showing whatever they held before.
            if (item != null) {
                binding.getRoot().setTag(R.id.iv_position, item.trackPosition);
                // 判断位置是否为1到3
                String positionSuffix = (item.index < 4) ? String.valueOf(item.index) : "_other";
                String strRes = new StringBuffer("search_hot_no")
                        .append(positionSuffix)
                        .toString();
                int resId = getItemView().getContext().getResources().getIdentifier(strRes, "drawable", getItemView().getContext().getPackageName());
                if (-1 != resId) {
                    binding.rankGroup.setImageResource(resId);
                }
                // Single digits are padded with a leading zero, so index 3 shows "03" and index 12
                // shows "12".
                binding.rankTv.setText(item.index < 10
                        ? "0" + item.index
                        : String.valueOf(item.index));
                if (item.index < 4) {
                    binding.readNum.setTextColor(ResourceUtil.getColor(R.color.color_ff834c));
                } else {
                    binding.readNum.setTextColor(ResourceUtil.getColor(R.color.share_text_color));
                }
                app.imageload.ImageLoader.getInstance().pullForImageView(UrlDensityUtils.addDefaultDensity(item.coverUrl), R.drawable.default_cover, binding.cover);
                app.imageload.ImageLoader.getInstance().pullForImageView(UrlDensityUtils.addDefaultDensity(item.hotImgUrl), R.drawable.hot_tag, binding.hotImg);
                // The hot marker URL is still handed to the image loader when it is empty, but the
                // view is then hidden.
                binding.hotImg.setVisibility(TextUtils.isEmpty(item.hotImgUrl) ? View.GONE : View.VISIBLE);
                binding.bookName.setText(item.bookName);
                binding.readNum.setText(item.readerNumString);
                binding.author.setText(item.author);
            }

        }
    }

}
