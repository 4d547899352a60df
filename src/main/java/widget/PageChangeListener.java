/*
 * Callback for a RecyclerView pager: two methods carry scroll events and one reports the newly
 * selected page position.
 */
package widget;

import androidx.recyclerview.widget.RecyclerView;

public interface PageChangeListener {
    public void onScrolled(RecyclerView recyclerView, int dx, int dy);
    public void onScrollStateChanged(RecyclerView recyclerView, int newState);
    public void onPageSelected(int position);
}
