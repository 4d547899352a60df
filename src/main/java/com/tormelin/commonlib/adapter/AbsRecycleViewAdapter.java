package com.tormelin.commonlib.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tormelin.commonlib.R;

import java.util.ArrayList;
import java.util.Arrays;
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

    public void setData(List<D> dataList) {
        setDataList(dataList);
    }

    public void addDataList(List<D> dataList) {
        if (dataList == null || dataList.isEmpty()) {
            return;
        }
        int start = items.size();
        items.addAll(dataList);
        if (loop) {
            notifyDataSetChanged();
        } else {
            notifyItemRangeInserted(start, dataList.size());
        }
    }

    public List<D> getItems() {
        return items;
    }

    public D getItem(int position) {
        if (isLooping()) {
            position = position % items.size();
        }
        return position >= 0 && position < items.size() ? items.get(position) : null;
    }

    @Override
    public int getItemCount() {
        return isLooping() ? items.size() * LOOP_ROUNDS : items.size();
    }

    /** How many times the list repeats when looping, so a pager can move either way for long. */
    private static final int LOOP_ROUNDS = 1000;
    private boolean loop;
    private View.OnClickListener pageClickListener;

    /** Loops the list when it has more than one item. */
    public void setLoopEnabled(boolean loop) {
        this.loop = loop;
        notifyDataSetChanged();
    }

    public boolean isLoop() {
        return loop;
    }

    private boolean isLooping() {
        return loop && items.size() > 1;
    }

    /** The position a pager starts on: in a loop the middle one that shows the first item, else 0. */
    public int getCurrentPosition() {
        if (!isLooping()) {
            return 0;
        }
        int middle = getItemCount() / 2;
        return middle - middle % items.size();
    }

    /**
     * Set on every bound item view, which carries its adapter position (R.id.style_click_position)
     * and its item (R.id.style_click_wrap_data) as tags.
     */
    public void setPageClickListener(View.OnClickListener listener) {
        this.pageClickListener = listener;
        notifyDataSetChanged();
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
        View.OnClickListener click = pageClickListener != null ? pageClickListener : itemClickListener;
        if (click != null) {
            holder.itemView.setTag(R.id.style_click_position, position);
            holder.itemView.setTag(R.id.style_click_wrap_data, item);
            holder.itemView.setTag(R.id.style_click_wrapper, item);
            holder.itemView.setTag(R.id.tag_nd_action, item);
            // The recharge screen's check-in and VIP cards read their item under these two.
            holder.itemView.setTag(R.id.bound_entry_tag, item);
            holder.itemView.setTag(R.id.tag_view_data, item);
            holder.itemView.setOnClickListener(click);
        }
        onBindItem(holder, item, isLooping() ? position % items.size() : position, position);
    }

    /**
     * @param recycleViewPosition 在 RecyclerView 中的位置，循环展示时与数据位置不同
     */
    public void onBindItem(VH holder, D data, int position, int recycleViewPosition) {
        holder.bindData(data, position);
    }

    /** Set on every bound item view as {@link #setPageClickListener} is, with the item also under R.id.style_click_wrapper. */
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

    /** Whether items are laid out over several rows (grid); subclasses read it when binding. */
    protected boolean multiRow;

    public void setMultiRow(boolean multiRow) {
        this.multiRow = multiRow;
    }

    public boolean isMultiRow() {
        return multiRow;
    }

    /**
     * Single selection: makes item the only selected one. Returns false (and changes nothing)
     * when item is null or already selected, true when the selection changed. The caller
     * refreshes the list.
     */
    public boolean setSelected(D item) {
        if (item == null || (selectedItems.size() == 1 && selectedItems.contains(item))) {
            return false;
        }
        selectedItems.clear();
        selectedItems.add(item);
        return true;
    }

    /** Position of the (first) selected item in the list, or -1. */
    public int getSelectedIndex() {
        D selected = getSelectItem();
        return selected == null ? -1 : items.indexOf(selected);
    }

    public List<D> getSelectItems() {
        return getSelectedItems();
    }

    public void setOnItemClickListener(View.OnClickListener listener) {
        setItemClickListener(listener);
    }

    public void setItems(List<D> dataList) {
        setDataList(dataList);
    }

    public void setItems(D[] dataArray) {
        setDataList(dataArray == null ? null : Arrays.asList(dataArray));
    }

    /** Multi-select: drops item from the selection when selected, else adds it. The caller refreshes. */
    public void toggleSelect(D item) {
        if (!selectedItems.remove(item)) {
            selectedItems.add(item);
        }
    }

    public void setDataArray(List<D> dataList) {
        setDataList(dataList);
    }

    /** With clearSelection false a selection made before the data arrives is kept. */
    public void setDataArray(List<D> dataList, boolean clearSelection) {
        if (clearSelection) {
            selectedItems.clear();
        }
        setDataList(dataList);
    }

    public List<D> getData() {
        return items;
    }

    /** Same as {@link #setSelectItem}: item becomes the only selected one and the list refreshes. */
    public void setSelectedItem(D item) {
        setSelectItem(item);
    }

    /** Replaces the selection with the given items and refreshes the list. */
    public void setSelectedItems(List<D> selected) {
        selectedItems.clear();
        if (selected != null) {
            selectedItems.addAll(selected);
        }
        notifyDataSetChanged();
    }

    /** Sets the items and selects one of them (null selects nothing). */
    public void setItems(List<D> dataList, D selected) {
        selectedItems.clear();
        if (selected != null) {
            selectedItems.add(selected);
        }
        setDataList(dataList);
    }
}
