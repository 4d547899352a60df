/*
 * Callbacks from PagerAdapterBase.createPageChangeListener for item-list refresh, page selection,
 * scroll offsets and scroll-state changes.
 */
package app.widget.pager;

import java.util.List;

import geometry.PagerItem;

public interface PageChangeListener {
    void onItemsUpdated(List<PagerItem> items);
    void onPageSelected(int position);
    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);
    void onPageScrollStateChanged(int state);
}
