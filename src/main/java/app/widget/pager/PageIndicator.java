/*
 * Indicator callbacks, created per location by PagerAdapterBase.createIndicator, for reset,
 * selection, scrolling and blending between two positions.
 */
package app.widget.pager;

public interface PageIndicator {
    void onReset(int itemCount, int currentPosition);

    void onSelect(int position1, int position2);

    void onScroll(int leftPosition, int rightPosition, float offset, boolean force);

    void onBlend(int leftPosition, int rightPosition, float offset, boolean force);
}
