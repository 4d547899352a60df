/*
 * A ListView adapter base that holds a data list and a separate list of selected items, and calls
 * notifyDataSetChanged after changing either. Subclasses supply getView. Items and selection are
 * matched by equals, through indexOf, contains and remove. The selection may hold several items,
 * but getSelectedPosition reports a position only when exactly one is selected.
 */
package com.tormelin.commonlib.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseListAdapter<D> extends android.widget.BaseAdapter {

    /**
     * Selection is kept by element rather than by index. removeItem and setItems do not touch it,
     * so it can still hold items that are no longer in items.
     */
    private List<D> selectedItems = new ArrayList<>();
    private List<D> items;
    protected Context context;
    protected String className;

    public BaseListAdapter(Context context) {
        this(context, null);
    }

    public void addItems(List<D> items){
        if(this.items != null && null != items){
            this.items.addAll(items);
        }
        notifyDataSetChanged();
    }

    public void addItem(D item){
        // This adds the item to the selection, not to the data list. Adding the same item twice
        // stores it twice.
        selectedItems.add(item);
        notifyDataSetChanged();
    }

    public void clearSelection(){
        selectedItems.clear();
        notifyDataSetChanged();
    }

    public List<D> getItems(){
        return items;
    }

    public int getSize(){
        return  items.size();
    }

    public int getPosition(D item){
        return items.indexOf(item);
    }

    public List<D> getSelectedItems() {
        return selectedItems;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public D getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public int getSelectedPosition(){
        // For example, a single selected item at index 3 gives 3. Zero or two selected items give
        // -1, and so does a single selected item that is no longer in items.
        return selectedItems.size() == 1 ? items.indexOf(selectedItems.get(0)) : -1;
    }

    protected View inflateItemView(int layoutId){
        // With a null parent, the layout_ attributes on the layout's root are not applied.
        return LayoutInflater.from(context).inflate(layoutId, null);
    }

    protected View inflateViewInGroup(@LayoutRes int layoutId, ViewGroup parent){
        // With a non-null parent and no attachToRoot argument, the inflated view is attached to
        // parent, and parent itself is what gets returned.
        return LayoutInflater.from(context).inflate(layoutId, parent);
    }

    public boolean isSelected(D item){
        return selectedItems.indexOf(item) > -1;
    }

    public void toggleSelection(D item){
        if(selectedItems.contains(item)){
            selectedItems.remove(item);
        }else{
            selectedItems.add(item);
        }
        notifyDataSetChanged();
    }

    public void removeItem(D item){
        if(items != null){
            items.remove(item);
        }
        notifyDataSetChanged();
    }

    public void deselectItem(D item){
        if(selectedItems.remove(item)){
            notifyDataSetChanged();
        }
    }

    public void selectAll(){
        selectedItems.clear();
        selectedItems.addAll(items);
        notifyDataSetChanged();
    }

    public BaseListAdapter(Context context, List<D> items) {
        this.context = context;
        this.className = this.getClass().getName();
        // A list passed in is kept by reference, so setItems, addItems and removeItem also change
        // the caller's list.
        if(items == null){
            this.items = new ArrayList<D>();
        }else {
            this.items = items;
        }
    }

    public void setItems(List<D> items){
        this.items.clear();
        if(items != null) {
            this.items.addAll(items);
        }
        notifyDataSetChanged();
    }

    public void selectItem(D item){
        selectedItems.clear();
        selectedItems.add(item);
        notifyDataSetChanged();
    }

    public void selectPosition(int position){
        // Out-of-range positions are ignored. The notify is also skipped when that position is
        // already the single selection.
        if(position >= 0 && position < items.size() && getSelectedPosition() != position) {
            selectedItems.clear();
            selectedItems.add(items.get(position));
            notifyDataSetChanged();
        }
    }
}
