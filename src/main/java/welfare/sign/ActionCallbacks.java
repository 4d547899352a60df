/*
 * Receives show and hide notifications through two no-argument callbacks.
 */
package welfare.sign;

public interface ActionCallbacks {
    void onShow();

    void onHide();
}
