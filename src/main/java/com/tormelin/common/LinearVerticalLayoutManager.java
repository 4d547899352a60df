/*
 * Fixes the orientation to vertical and turns reverse layout off, so the first item sits at the
 * top.
 */
package com.tormelin.common;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;

/**
 * 纵向线性列表
 */
public class LinearVerticalLayoutManager extends LinearLayoutManager {

    public LinearVerticalLayoutManager(Context context) {
        super(context, VERTICAL, false);
    }
}
