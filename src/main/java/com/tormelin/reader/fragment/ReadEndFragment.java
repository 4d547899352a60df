/*
 * Store list fragment for the end of a book. It reuses the StoreNormalFragment layout, enables
 * pull-to-refresh but not load-more, and loads data through ReadEndPresenter. It also puts a
 * header built by ReadEndHeaderHolder into the list as a StoreItem of type 6. setBookId and
 * setReadEndData must be called before setupContent, because the header is built and bound from
 * those fields there.
 */
package com.tormelin.reader.fragment;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tormelin.beandata.readend.Response145;
import com.tormelin.readEnd.ReadEndHeaderHolder;
import com.tormelin.readEnd.ReadEndPresenter;
import com.tormelin.reader.bookstore.StoreDataLoader;
import com.tormelin.reader.bookstore.StoreItem;
import com.tormelin.reader.bookstore.viewholder.StoreH7ViewHolder;

import reader.changdu.com.reader.databinding.StoreNormalLayoutBinding;

public class ReadEndFragment extends StoreNormalFragment {
    private Response145 readEndData;
    private ReadEndHeaderHolder readEndController;
    private String bookId;

    @Override
    protected StoreNormalLayoutBinding inflateBinding(LayoutInflater inflater, ViewGroup container, boolean attachToRoot) {
        return StoreNormalLayoutBinding.inflate(inflater, container, attachToRoot);
    }

    @Override
    protected void setupContent() {
        super.setupContent();
        // Load-more is off in both the normal and the not-full-content case, so only
        // pull-to-refresh is available.
        binding.refreshGroup.setEnableRefresh(true);
        binding.refreshGroup.setEnableLoadMore(false);
        binding.refreshGroup.setEnableLoadMoreWhenContentNotFull(false);
        binding.refreshGroup.setBackgroundColor(Color.parseColor("#F8F9FC"));
        // requireActivity() throws if the fragment is not attached, so this only works once
        // setupContent runs in an attached fragment.
        readEndController = new ReadEndHeaderHolder(requireActivity(), bookId);
        readEndController.bindHeader(readEndData);
        addReadEndItem();
    }

    @Override
    protected StoreDataLoader createDataLoader() {
        return new ReadEndPresenter();
    }

    private void addReadEndItem() {
        // The header view is supplied directly as itemView and queued through addPendingBean
        // rather than built from loaded data.
        StoreItem storeItem = new StoreItem(6);
        storeItem.itemView = readEndController.getRootView();
        addPendingBean(storeItem);
    }

    public void setBookId(String bookId) {
        this.bookId = bookId;
    }

    public void setReadEndData(Response145 readEndData) {
        this.readEndData = readEndData;
    }

    /**
     * Only the first child currently laid out is examined; nothing happens unless its holder is a
     * StoreH7ViewHolder.
     */
    public void scrollToFirstH7Item(int offset) {
        if (binding.bookStoreList != null) {
            View view = binding.bookStoreList.getChildAt(0);
            if (view != null) {
                RecyclerView.ViewHolder holder = binding.bookStoreList.getChildViewHolder(view);
                // Adapter position of that child, used as the scroll target after the holder pages
                // forward.
                int childAdapterPosition = binding.bookStoreList.getChildAdapterPosition(view);
                if (holder != null && holder instanceof StoreH7ViewHolder) {
                    ((StoreH7ViewHolder) holder).scrollToNextPage();
                    RecyclerView.LayoutManager layoutManager = binding.bookStoreList.getLayoutManager();
                    // The offset is only applied with a LinearLayoutManager; other managers get a
                    // smooth scroll that ignores it.
                    if (layoutManager instanceof LinearLayoutManager) {
                        ((LinearLayoutManager) layoutManager).scrollToPositionWithOffset(childAdapterPosition, offset);
                    } else {
                        binding.bookStoreList.smoothScrollToPosition(childAdapterPosition);
                    }
                }
            }
        }
    }
}
