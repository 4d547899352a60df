package com.tormelin.commonlib.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * 以 BaseHolder 承载条目的 RecyclerView 适配器：按 viewType 取布局，创建条目后依次调用各
 * 创建钩子，绑定时调用 bindData
 */
public abstract class BaseAdapter<D> extends RecyclerView.Adapter<BaseHolder> {

    protected Context context;
    protected List<D> dataList;
    protected List<D> items;
    protected int[] layoutIds;
    /** Click listener for every item's root view; items carry their data in view tags. */
    protected View.OnClickListener onItemClickListener;

    public BaseAdapter(Context context) {
        this.context = context;
        resetItems(null);
    }

    public BaseAdapter(List<D> dataList, int layoutId) {
        this(dataList, new int[]{layoutId});
    }

    public BaseAdapter(List<D> dataList, int... layoutIds) {
        this.layoutIds = layoutIds;
        resetItems(dataList);
    }

    private void resetItems(List<D> list) {
        dataList = list == null ? new ArrayList<D>() : new ArrayList<>(list);
        items = dataList;
    }

    public void setDataList(List<D> list) {
        resetItems(list);
        notifyDataSetChanged();
    }

    public List<D> getDataList() {
        return dataList;
    }

    public void setItems(List<D> list) {
        setDataList(list);
    }

    public List<D> getItems() {
        return dataList;
    }

    /** Appends a page of items. */
    public void addDataList(List<D> list) {
        if (list == null || list.isEmpty()) {
            return;
        }
        int start = dataList.size();
        dataList.addAll(list);
        notifyItemRangeInserted(start, list.size());
    }

    public void removeItem(D item) {
        int position = dataList.indexOf(item);
        if (position >= 0) {
            dataList.remove(position);
            notifyItemRemoved(position);
        }
    }

    /** Rebinds the row that shows item, if it is in the list. */
    public void updateItem(D item) {
        int position = dataList.indexOf(item);
        if (position >= 0) {
            notifyItemChanged(position);
        }
    }

    /**
     * The index of item in the list, or -1 when it is not there.
     */
    public int getItemPosition(D item) {
        return dataList.indexOf(item);
    }

    /**
     * 页面销毁时放开数据，之后不再绑定
     */
    public void destroy() {
        resetItems(null);
    }

    public D getItem(int position) {
        return position >= 0 && position < dataList.size() ? dataList.get(position) : null;
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    @NonNull
    @Override
    public BaseHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (context == null) {
            context = parent.getContext();
        }
        int index = layoutIds == null || layoutIds.length == 0 ? -1 : Math.min(Math.max(viewType, 0), layoutIds.length - 1);
        View view = index < 0 ? new View(parent.getContext())
                : LayoutInflater.from(parent.getContext()).inflate(layoutIds[index], parent, false);
        if (onItemClickListener != null) {
            // Set before the hooks, so a subclass that sets its own click listener replaces it.
            view.setOnClickListener(onItemClickListener);
        }
        onItemViewCreated(view, viewType);
        return new BaseHolder(view);
    }

    public void onItemViewCreated(View view, int viewType) {
        onCreateViewByType(view, viewType);
        initItemViewByType(view, viewType);
        onItemViewCreated(view);
        onCreateItemView(view);
        onCreateView(view);
        onViewCreated(view);
        initItemView(view);
    }

    public void onCreateViewByType(View view, int viewType) {
    }

    public void initItemViewByType(View view, int viewType) {
    }

    public void onItemViewCreated(View view) {
    }

    public void onCreateItemView(View view) {
    }

    public void onCreateView(View view) {
    }

    public void onViewCreated(View view) {
    }

    public void initItemView(View view) {
    }

    @Override
    public void onBindViewHolder(@NonNull BaseHolder holder, int position) {
        // The item click listeners read the row's item from its tag (a subclass may tag it otherwise in bindData).
        holder.itemView.setTag(getItem(position));
        bindData(holder, getItem(position), position);
    }

    protected void bindData(BaseHolder holder, D item, int position) {
        bindItem(holder, item, position);
    }

    protected void bindItem(BaseHolder holder, D item, int position) {
        bindHolder(holder, item, position);
    }

    protected void bindHolder(BaseHolder holder, D item, int position) {
    }

    /** Applies to item views created after this call. */
    public void setOnItemClickListener(View.OnClickListener listener) {
        this.onItemClickListener = listener;
    }
}
