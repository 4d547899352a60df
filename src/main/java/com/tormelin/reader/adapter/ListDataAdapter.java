/*
 * Base for list adapters backed by a single data list. This list drives getCount, getItem and
 * indexOfData, and it is replaced or extended through addAll and replaceAll. A second list,
 * addedItems, tracks items marked through addItem, setSingleItem and removeAddedItem; it never
 * affects the row count or positions. Each mutator calls notifyDataSetChanged so the attached list
 * view redraws.
 */
package com.tormelin.reader.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseAdapter;

import androidx.annotation.LayoutRes;

import java.util.ArrayList;
import java.util.List;

public abstract class ListDataAdapter<D> extends BaseAdapter {

    private List<D> dataList;
    /**
     * Used as a set of marked items: membership is tested with indexOf, which relies on equals,
     * and it is emptied by clearAddedItems or setSingleItem.
     */
    private List<D> addedItems = new ArrayList<>();
    protected String className;

    protected Context context;

    public ListDataAdapter(Context context) {
        this(context, null);
    }

    public void addAll(List<D> arrayData) {
        // A null argument adds nothing, but the change notification is still sent.
        if (dataList != null && arrayData != null) {
            dataList.addAll(arrayData);
        }
        notifyDataSetChanged();
    }

    public void addItem(D item) {
        addedItems.add(item);
        notifyDataSetChanged();
    }

    public void clear() {
        dataList.clear();
        notifyDataSetChanged();
    }

    /**
     * 清除添加的项目
     */
    public void clearAddedItems() {
        addedItems.clear();
        notifyDataSetChanged();
    }

    public List<D> getDataList() {
        return dataList;
    }

    public int getDataCount() {
        return dataList.size();
    }

    public int indexOfData(D item) {
        return dataList.indexOf(item);
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public long getItemId(int position) {
        // The row id is just the position, so ids are not stable across inserts or removals.
        return position;
    }

    @Override
    public D getItem(int position) {
        return dataList.get(position);
    }

    protected View inflateView(@LayoutRes int layoutId) {
        // Inflating with a null parent means the layout's root layout params are not applied at
        // inflation time.
        return LayoutInflater.from(context).inflate(layoutId, null);
    }

    /**
     * 是否包含指定的添加项目
     */
    public boolean containsAddedItem(D item) {
        return addedItems.indexOf(item) > -1;
    }

    /**
     * 移除指定的添加项目
     */
    public void removeAddedItem(D item) {
        if (addedItems.remove(item)) {
            notifyDataSetChanged();
        }
    }

    public void replaceAll(List<D> arrayData) {
        dataList.clear();
        if (arrayData != null) {
            dataList.addAll(arrayData);
        }
        notifyDataSetChanged();
    }

    /**
     * 清除所有添加的项目，然后加入此指定项目
     */
    public void setSingleItem(D item) {
        addedItems.clear();
        addedItems.add(item);
        notifyDataSetChanged();
    }

    /**
     * A non-null initDatas becomes the backing list itself rather than a copy. Later addAll, clear
     * and replaceAll calls therefore modify the caller's list, and the caller must pass a mutable
     * list.
     */
    public ListDataAdapter(Context context, List<D> initDatas) {
        super();
        this.context = context;
        className = getClass().getName();
        if (initDatas == null) {
            dataList = new ArrayList<D>();
        } else {
            dataList = initDatas;
        }
    }

}
