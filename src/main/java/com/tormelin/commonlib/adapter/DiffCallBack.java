/*
 * Feeds DiffUtil with copies of an old and a new list and hands identity, content and payload
 * checks to a DiffComparator. Copying means the caller's lists can change afterwards without
 * affecting the diff, but setItems must be called before the diff runs. An optional second pair of
 * lists marks items whose contents count as changed when their marking differs between old and
 * new.
 */
package com.tormelin.commonlib.adapter;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DiffUtil;

import java.util.ArrayList;
import java.util.List;

public class DiffCallBack<T> extends DiffUtil.Callback{

    private DiffComparator comparator;
    private final List<T> oldItems = new ArrayList<>();
    private final List<T> newItems = new ArrayList<>();

    //内容比较时的旧、新列表
    private final List<T> oldContents = new ArrayList<>();
    /**
     * These are set by setContentItems. When they are never set, both stay empty and only the
     * comparator decides content equality.
     */
    private final List<T> newContents = new ArrayList<>();

    public DiffCallBack(DiffComparator<T> comparator){
        this(null, null, comparator);
    }

    public DiffCallBack(List<T> oldItems, List<T> newItems, DiffComparator<T> comparator){
        setItems(oldItems, newItems);
        this.comparator = comparator;
    }

    public void setItems(List<T> oldItems, List<T> newItems){
        this.oldItems.clear();
        if(null != oldItems){
            this.oldItems.addAll(oldItems);
        }

        this.newItems.clear();
        if(null != newItems){
            this.newItems.addAll(newItems);
        }
    }

    public void setContentItems(List<T> oldItems, List<T> newItems){

        oldContents.clear();
        if(null != oldItems){
            oldContents.addAll(oldItems);
        }

        newContents.clear();
        if(null != newItems){
            newContents.addAll(newItems);
        }
    }

    @Override
    public int getOldListSize() {
        return null == oldItems ? 0 : oldItems.size();
    }

    @Override
    public int getNewListSize() {
        return null == newItems ? 0 : newItems.size();
    }

    @Override
    // 判断内容是否相同
    public boolean areContentsTheSame(int oldPos, int newPos) {

        T oldData = oldItems.get(oldPos);
        T newData = newItems.get(newPos);

        // For example, if oldData is in oldContents but newData is not in newContents, the result
        // is false without asking the comparator. If both are marked, or neither is, the
        // comparator decides.
        if(oldContents.contains(oldData) != newContents.contains(newData)){
            return false;
        }

        boolean same = comparator.areContentsTheSame(oldData, newData);
        return same;
    }

    @Override
    // 判断两个对象是否是相同的对象,比如ID相同
    public boolean areItemsTheSame(int oldPos, int newPos) {
        T oldData = oldItems.get(oldPos);
        T newData = newItems.get(newPos);
        return comparator.areItemsTheSame(oldData, newData);
    }

    @Nullable
    @Override
    //可以知道具体哪个项有变化了
    public Object getChangePayload(int oldPosition, int newPosition) {
        T oldData = oldItems.get(oldPosition);
        T newData = newItems.get(newPosition);
        return comparator.getChangePayload(oldData, newData);
    }
}
