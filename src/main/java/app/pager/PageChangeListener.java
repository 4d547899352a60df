/*
 * Callback contract for paged views: start, finish and reset events, plus scroll-state,
 * scroll-offset and selection updates that carry page positions.
 */
package app.pager;

public interface PageChangeListener {
    public void onPageStarted();

    public void onPageFinished();

    public void onPageScrollStateChanged(int state);

    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    public void onPageSelected(int position);

    public void onPageReset();
}
