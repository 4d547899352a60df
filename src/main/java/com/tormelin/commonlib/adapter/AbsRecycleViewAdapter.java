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
 * 列表数据与选中项的 RecyclerView 适配器基类；绑定时把数据交给 ViewHolder.bindData
 */
public abstract class AbsRecycleViewAdapter<D, VH extends AbsRecycleViewHolder<D>> extends RecyclerView.Adapter<VH> {

    protected Context context;
    protected List<D> items = new ArrayList<>();
    protected View.OnClickListener itemClickListener;
    private final List<D> selectedItems = new ArrayList<>();

    public AbsRecycleViewAdapter(Context context) {
        this.context = context;
    }

    public void setDataList(List<D> dataList) {
        items = new ArrayList<>();
        if (dataList != null) {
            items.addAll(dataList);
        }
        notifyDataSetChanged();
    }

    public void addDataList(List<D> dataList) {
        if (dataList == null || dataList.isEmpty()) {
            return;
        }
        int start = items.size();
        items.addAll(dataList);
        notifyItemRangeInserted(start, dataList.size());
    }

    public List<D> getItems() {
        return items;
    }

    public D getItem(int position) {
        return position >= 0 && position < items.size() ? items.get(position) : null;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    protected View inflateView(int layoutId, ViewGroup parent) {
        return LayoutInflater.from(context).inflate(layoutId, parent, false);
    }

    protected View inflateView(int layoutId) {
        return LayoutInflater.from(context).inflate(layoutId, null);
    }

    @Override
    public void onBindViewHolder(@NonNull VH holder, int position) {
        D item = getItem(position);
        holder.setData(item);
        onBindItem(holder, item, position, position);
    }

    /**
     * @param recycleViewPosition 在 RecyclerView 中的位置，循环展示时与数据位置不同
     */
    public void onBindItem(VH holder, D data, int position, int recycleViewPosition) {
        holder.bindData(data, position);
    }

    public void setItemClickListener(View.OnClickListener listener) {
        this.itemClickListener = listener;
    }

    public boolean isSelected(D item) {
        return selectedItems.contains(item);
    }

    public boolean isItemSelected(D item) {
        return isSelected(item);
    }

    /**
     * 单选：只保留该项为选中
     */
    public void setSelectItem(D item) {
        selectedItems.clear();
        if (item != null) {
            selectedItems.add(item);
        }
        notifyDataSetChanged();
    }

    public List<D> getSelectedItems() {
        return selectedItems;
    }

    public D getSelectItem() {
        return selectedItems.isEmpty() ? null : selectedItems.get(0);
    }
}
