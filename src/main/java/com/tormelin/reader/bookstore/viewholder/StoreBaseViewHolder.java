package com.tormelin.reader.bookstore.viewholder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.tormelin.beandata.bookstore.Response140;
import com.tormelin.commonlib.common.BaseActivity;
import com.tormelin.reader.bookstore.StoreItem;
import com.tormelin.reader.fragment.StoreNormalFragment;
import com.tormelin.reader.view.StoreBookCoverView;

import java.lang.ref.WeakReference;

/**
 * Base of the bookstore rows: inflates the row layout, binds it and sets up its views at once.
 * itemClickListener is the row click, moreClickListener the "more"/button click (reads the
 * StoreItem or book list tag), actionClickListener the link click (reads the url tag).
 */
public abstract class StoreBaseViewHolder<B extends ViewBinding> extends RecyclerView.ViewHolder {

    protected final Context context;
    protected B binding;
    protected Response140.ChannelDto channel;
    protected View.OnClickListener itemClickListener;
    protected View.OnClickListener moreClickListener;
    protected View.OnClickListener actionClickListener;
    protected WeakReference<StoreNormalFragment.BookListListener> listenerRef;

    public StoreBaseViewHolder(Context context, int layoutId, ViewGroup parent, View.OnClickListener itemClick,
                               View.OnClickListener moreClick, View.OnClickListener actionClick) {
        super(LayoutInflater.from(context).inflate(layoutId, parent, false));
        this.context = context;
        this.itemClickListener = itemClick;
        this.moreClickListener = moreClick;
        this.actionClickListener = actionClick;
        binding = createBinding();
        initView();
    }

    public Context getContext() {
        return context;
    }

    protected abstract void initView();

    public abstract B createBinding();

    public abstract void bindData(@NonNull StoreItem item, int position);

    public void setChannel(Response140.ChannelDto channel) {
        this.channel = channel;
        bindChannel(channel);
    }

    /**
     * Called with each new channel, after it is stored.
     */
    public void bindChannel(Response140.ChannelDto channel) {
    }

    public void setRefreshListener(StoreNormalFragment.BookListListener listener) {
        listenerRef = listener == null ? null : new WeakReference<>(listener);
    }

    public void setFragment(Fragment fragment) {
    }

    /**
     * Shows the hosting activity's wait indicator while a request of this row runs.
     */
    protected void showLoading() {
        if (context instanceof BaseActivity && !((BaseActivity) context).isFinishing()) {
            ((BaseActivity) context).showWait();
        }
    }

    protected void hideLoading() {
        if (context instanceof BaseActivity && !((BaseActivity) context).isFinishing()) {
            ((BaseActivity) context).hideWait();
        }
    }

    /**
     * Shows the cover of the item's book; an item with no book leaves the cover as it is.
     */
    protected void bindBookCover(StoreBookCoverView coverView, StoreItem item) {
        coverView.bindBook(item == null ? null : item.getBookInfo());
    }
}
