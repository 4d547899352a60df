/*
 * Callback that receives the clicked view, its bound data object and its adapter position.
 */
package com.tormelin.reader.bookstore;

import android.view.View;

public interface ItemClickListener {
    void onItemClick(View view, Object data, int pos);
}
