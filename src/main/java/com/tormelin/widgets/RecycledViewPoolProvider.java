/*
 * Lets a host, such as an Activity checked by ViewPager2Utils, hand out a RecyclerView pool chosen
 * by adapter class.
 */
package com.tormelin.widgets;

import androidx.recyclerview.widget.RecyclerView;

public interface RecycledViewPoolProvider {
    RecyclerView.RecycledViewPool getRecycledViewPool(Class<? extends RecyclerView.Adapter<?>> receptionClassObject);
}
