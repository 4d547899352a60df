// Stand-in for ConvenientBanner's OnPageChangeListener (com.bigkoo:convenientbanner, not served by
// Maven Central): the banner's RecyclerView scroll events and the page that became current.
package com.bigkoo.convenientbanner.listener;

import androidx.recyclerview.widget.RecyclerView;

public interface OnPageChangeListener {
    void onScrolled(RecyclerView recyclerView, int dx, int dy);

    void onScrollStateChanged(RecyclerView recyclerView, int newState);

    void onPageSelected(int position);
}
