package welfare.sign;

/**
 * The host fragment's side of the welfare page: status bar height, loading start/end and the
 * status bar style.
 */
public interface FragmentCallbacks {
    int getCount();

    void hideLoading();

    void onVisibilityChanged(boolean isVisible);

    void onRefresh();
}
