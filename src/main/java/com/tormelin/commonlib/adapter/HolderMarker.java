/*
 * An empty marker interface; ItemViewHolder in ViewHolderAdapter implements it.
 */
package com.tormelin.commonlib.adapter;

public interface HolderMarker {
}
