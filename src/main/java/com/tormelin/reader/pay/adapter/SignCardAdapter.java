/*
 * Adapter for sign-card charge items that uses a single holder class for the whole list. The type
 * set through setItemType is returned for every position, so all rows share one class. Holders
 * that already exist keep their class, so the type should be set before rows are created.
 */
package com.tormelin.reader.pay.adapter;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.IntDef;
import androidx.annotation.NonNull;

import com.tormelin.beandata.pay.Response_1030;
import com.tormelin.commonlib.adapter.AbsRecycleViewAdapter;
import com.tormelin.commonlib.adapter.AbsRecycleViewHolder;
import com.tormelin.reader.R;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class SignCardAdapter<H extends AbsRecycleViewHolder<Response_1030.Response_1030_ChargeItem>> extends AbsRecycleViewAdapter<Response_1030.Response_1030_ChargeItem, H> {

    public static final int TYPE_NORMAL = 0;

    public static final int TYPE_PLUS = 1;

    @IntDef(value = {
            TYPE_NORMAL,
            TYPE_PLUS
    })
    @Retention(RetentionPolicy.SOURCE)
    public @interface ItemType {
    }

    public SignCardAdapter(Context context) {
        super(context);
    }

    @NonNull
    @Override
    public H onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Only TYPE_PLUS gets the plus holder; TYPE_NORMAL and any other value fall through to
        // SignCardViewHolder. Both inflate item_sign_card, and the casts to H are unchecked.
        switch (viewType) {
            case TYPE_PLUS:
                return (H) new SignCardPlusViewHolder(inflateView(R.layout.item_sign_card, parent), this);
        }
        return (H) new SignCardViewHolder(inflateView(R.layout.item_sign_card, parent), this);
    }

    /**
     * Defaults to 0, which is TYPE_NORMAL.
     */
    int viewType;

    public void setItemType(@ItemType int viewType) {
        this.viewType = viewType;
    }

    @ItemType
    @Override
    public int getItemViewType(int position) {
        // Ignores position and returns the one list-wide type.
        return viewType;
    }
}
