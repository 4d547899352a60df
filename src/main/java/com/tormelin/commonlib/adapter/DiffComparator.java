/*
 * The contract DiffCallBack uses: item identity, content equality, and the payload for a changed
 * item.
 */
package com.tormelin.commonlib.adapter;

public interface DiffComparator<D> {
    //    判断是否newItem和oldItem相等
    boolean areItemsTheSame(D oldItem, D newItem);
//返回true表示oldItem和newItem的内容相同
    boolean areContentsTheSame(D oldItem, D newItem);
//返回变化的内容，用于局部刷新
    Object getChangePayload(D oldItem, D newItem);
}
