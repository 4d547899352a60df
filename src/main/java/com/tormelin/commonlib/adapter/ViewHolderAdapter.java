/*
 * Adds the view-holder pattern to BaseListAdapter for ListView. A holder is created once for each
 * new row view, stored in that view's tag, and reused when the row is recycled. Each getView call
 * then rebinds the holder to the item at that position.
 */
package com.tormelin.commonlib.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public abstract class ViewHolderAdapter<D,VH extends ViewHolderAdapter.ItemViewHolder> extends BaseListAdapter<D> {

    public ViewHolderAdapter(Context context) {
        super(context);
    }

    public ViewHolderAdapter(Context context, List<D> items) {
        super(context, items);
    }

    abstract protected VH createViewHolder(ViewGroup parent, int type);

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ItemViewHolder viewHolder;

        if (convertView == null) {
            // The position is passed as the type argument, so createViewHolder receives the row's
            // first position, not a view type.
            viewHolder = createViewHolder(parent, position);
            convertView = viewHolder.getItemView();
            convertView.setTag(viewHolder);

        } else {
            // This relies on the tag set above, so a convertView whose tag is not an
            // ItemViewHolder would fail the cast.
            viewHolder = (ItemViewHolder) convertView.getTag();
        }

        viewHolder.bind(getItem(position));
        return convertView;
    }

    protected View inflateView(int resId){
        return LayoutInflater.from(context).inflate(resId, null);
    }

    public static abstract class ItemViewHolder<D> implements HolderMarker{
        protected View itemView;
        private D data;

        public Context getContext(){
            return itemView.getContext();
        }

        public D getData() {
            return data;
        }

        public ItemViewHolder(View itemView){
            this.itemView = itemView;
        }

        public View getItemView() {
            return itemView;
        }

        protected abstract void onBind(D data);

        public void refresh(){
            onBind(this.data);
        }

        /**
         * This is package-private, so getView does the binding. Storing the data first lets
         * refresh run onBind again with the last bound item.
         */
        void bind(D data){
            this.data = data;
            onBind(data);
        }
    }

}
