package callback;

import com.tormelin.commonlib.adapter.AbsRecycleViewHolder;

/**
 * Click on a card of a list: onItemClick with the typed holder, onHolderClick with any holder.
 */
public interface CardClickListener<D, VH extends AbsRecycleViewHolder<D>> {
    void onItemClick(VH holder);

    void onHolderClick(AbsRecycleViewHolder holder);
}
