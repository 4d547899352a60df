/*
 * Offers a static bindViewHolder hook taking a callback and a view holder. Its body performs no
 * action.
 */
package com.tormelin.analytics;

import com.tormelin.commonlib.adapter.AbsRecycleViewHolder;

public final class ViewHolderBinder {

	public static void bindViewHolder(ViewHolderCallback callback,AbsRecycleViewHolder viewHolder) {
	}
}
