/*
 * Base list adapter whose rows come from the data list. A second list, item, holds a separate set
 * of entries that addItem, setSingleItem, removeItem and clearItems change. Each change that
 * alters either list calls notifyDataSetChanged so the view redraws.
 */
package com.tormelin.bookread.text;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

public abstract class ListDataAdapter<D> extends BaseAdapter {
	protected Context context;
	protected String className;

	private List<D> data;
	private List<D> item = new ArrayList<D>();

	public ListDataAdapter(Context context) {
		this(context, null);
	}

	/**
	 * Does nothing when arrayData is null.
	 */
	public void appendData(List<D> arrayData) {
		if (null != data && null != arrayData) {
			data.addAll(arrayData);
			notifyDataSetChanged();
		}
	}

	public void addItem(D item) {
		this.item.add(item);
		notifyDataSetChanged();
	}

	public void clearItems() {
		item.clear();
		notifyDataSetChanged();
	}

	public List<D> getData() {
		return this.data;
	}

	public int getDataCount() {
		return data.size();
	}

	public boolean containsItem(D item) {
		return this.item.indexOf(item) > -1;
	}

	public void removeItem(D item) {
		if (this.item.remove(item)) {
			notifyDataSetChanged();
		}
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public long getItemId(int index) {
		return index;
	}

	@Override
	public D getItem(int position) {
		return data.get(position);
	}

	public void replaceData(List<D> arrayData) {
		data.clear();
		if (arrayData != null) {
			data.addAll(arrayData);
		}
		notifyDataSetChanged();
	}

	public void setSingleItem(D item) {
		this.item.clear();
		this.item.add(item);
		notifyDataSetChanged();
	}

	/**
	 * A non-null initDatas is kept as the same list object, so appends and replacements here also
	 * change the caller's list. A null initDatas gets a fresh empty list, so data is never null.
	 */
	public ListDataAdapter(Context context, List<D> initDatas) {
		this.context = context;
		className = this.getClass().getName();// 当前类的类名
		if (null == initDatas) {
			this.data = new ArrayList<D>();
		} else {
			this.data = initDatas;
		}
	}
}
