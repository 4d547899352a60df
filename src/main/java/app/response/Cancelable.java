package app.response;

/**
 * Handle for stopping a request and querying its state.
 */
public interface Cancelable {
    void cancel();  //取消当前请求
    boolean isExecuted(); //是否已经请求
    boolean isCanceled(); //是否被取消
}
