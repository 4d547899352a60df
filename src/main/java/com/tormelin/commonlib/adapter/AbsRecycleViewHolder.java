/*
 * A holder stores the item given through setData and fills its views through bindData, which by
 * default calls bind. refresh replays that chain with the stored item and the holder's current
 * adapter position, so an item changed in place can be redrawn without notifying the adapter.
 */
package com.tormelin.commonlib.adapter;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * RecyclerView 的 ViewHolder 基类：保存绑定的数据，bindData 交给子类填充视图
 */
public abstract class AbsRecycleViewHolder<D> extends RecyclerView.ViewHolder {

    protected D data;

    public AbsRecycleViewHolder(@NonNull View itemView) {
        super(itemView);
    }

    /**
     * 适配器绑定时调用，默认交给 bind
     */
    public void bindData(D data, int position) {
        bind(data, position);
    }

    public void bind(D data, int position) {
    }

    public void setData(D data) {
        this.data = data;
    }

    public D getData() {
        return data;
    }

    public Context getContext() {
        return itemView.getContext();
    }

    public View getItemView() {
        return itemView;
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T findView(int id) {
        // Unchecked cast: asking for the wrong view type throws ClassCastException at the caller's
        // assignment, not here.
        return (T) itemView.findViewById(id);
    }

    /**
     * 用当前数据重新绑定
     */
    public void refresh() {
        // The position is NO_POSITION (-1) when the holder is not currently bound to an adapter.
        bindData(data, getBindingAdapterPosition());
    }

    public void release() {
    }
}
