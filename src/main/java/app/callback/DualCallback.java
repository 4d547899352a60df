/*
 * Callback with two hooks, onBegin and onEnd, each receiving a D.
 */
package app.callback;

public interface DualCallback<D> {
    void onBegin(D t);
    void onEnd(D t);
}
