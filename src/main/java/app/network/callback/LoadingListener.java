/*
 * Callback that reports transfer progress as a total and a current progress count.
 */
package app.network.callback;

public interface LoadingListener {
    void onLoading(long total, long progress);
}
