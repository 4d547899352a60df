/*
 * Adapter for VIP charge items that uses one holder class for every row, chosen through
 * setItemType. Three types are declared, but only TYPE_SVIP builds SVipCardViewHolder.
 * TYPE_NORMAL, TYPE_OTHER and any other value build VipCardViewHolder, and both classes use the
 * item_vip_card layout.
 */
package com.tormelin.reader.pay.adapter;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.IntDef;
import androidx.annotation.NonNull;

import com.tormelin.beandata.vip.Response_10301;
import com.tormelin.commonlib.adapter.AbsRecycleViewAdapter;
import com.tormelin.commonlib.adapter.AbsRecycleViewHolder;
import com.tormelin.reader.R;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class VipCardAdapter<H extends AbsRecycleViewHolder<Response_10301.Response_10301_ChargeItem>> extends AbsRecycleViewAdapter<Response_10301.Response_10301_ChargeItem, H> {

    public static final int TYPE_NORMAL = 0;

    public static final int TYPE_SVIP = 1;

    public static final int TYPE_OTHER = 2;

    @IntDef(value = {
            TYPE_NORMAL,
            TYPE_SVIP,
            TYPE_OTHER
    })
    @Retention(RetentionPolicy.SOURCE)
    public @interface ItemType {
    }

    public VipCardAdapter(Context context) {
        super(context);
    }

    @NonNull
    @Override
    public H onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // TYPE_OTHER has no case of its own, so it falls through to the default holder. The casts
        // to H are unchecked.
        switch (viewType) {
            case TYPE_SVIP:
                return (H) new SVipCardViewHolder(inflateView(R.layout.item_vip_card, parent), this);
        }
        return (H) new VipCardViewHolder(inflateView(R.layout.item_vip_card, parent), this);
    }

    /**
     * Defaults to TYPE_NORMAL (0) until setItemType is called.
     */
    int viewType;

    public void setItemType(@ItemType int viewType) {
        this.viewType = viewType;
    }

    @ItemType
    @Override
    public int getItemViewType(int position) {
        // The same value is returned for every position.
        return viewType;
    }
}
