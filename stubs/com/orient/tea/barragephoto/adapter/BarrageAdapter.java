// Stand-in for BarragePhoto's BarrageAdapter (com.orient.tea.barragephoto, JitPack only, not served
// by Maven Central): the queue of items a BarrageView sends across, and the views they are shown
// in.
package com.orient.tea.barragephoto.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.orient.tea.barragephoto.model.DataSource;

import java.util.ArrayList;
import java.util.List;

public abstract class BarrageAdapter<T extends DataSource> {

    /** Told when a shown item is tapped (only while the view's options allow clicks). */
    public interface AdapterListener<T> {
        void onItemClick(BarrageViewHolder<T> holder, T item);
    }

    public abstract static class BarrageViewHolder<T> {
        public final View itemView;

        public BarrageViewHolder(View itemView) {
            this.itemView = itemView;
        }

        protected abstract void onBind(T data);
    }

    private final AdapterListener<T> listener;
    private final Context context;
    private final List<T> items = new ArrayList<>();

    public BarrageAdapter(AdapterListener<T> listener, Context context) {
        this.listener = listener;
        this.context = context;
    }

    public abstract int getItemLayout(T item);

    protected abstract BarrageViewHolder<T> onCreateViewHolder(View view, int viewType);

    public void add(T item) {
        items.add(item);
    }

    public void addList(List<T> list) {
        items.addAll(list);
    }

    public void clear() {
        items.clear();
    }

    public int getCount() {
        return items.size();
    }

    public T getItem(int position) {
        return items.get(position);
    }

    /** Inflates and binds the view of one item; a tap is passed to the listener when clickable. */
    public View createView(ViewGroup parent, final T item, boolean clickable) {
        View view = LayoutInflater.from(context).inflate(getItemLayout(item), parent, false);
        final BarrageViewHolder<T> holder = onCreateViewHolder(view, item.getType());
        holder.onBind(item);
        if (clickable && listener != null) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemClick(holder, item);
                }
            });
        }
        return view;
    }
}
