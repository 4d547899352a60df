package com.tormelin.analytics;

import com.tormelin.commonlib.adapter.AbsRecycleViewHolder;

/**
 * Hooks called when a holder is bound and when it is recycled.
 */
public interface ViewHolderCallback<VH extends AbsRecycleViewHolder<D>, D> {
	// 绑定 holder 时调用
	void bindViewHolder(VH holder);

	// 回收 holder 时调用
	void recycleViewHolder(VH holder);
}
