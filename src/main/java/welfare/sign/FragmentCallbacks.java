package welfare.sign;

/**
 * Exposes an int state plus reset, mute and release operations.
 */
public interface FragmentCallbacks {
    int getState();

    void reset();

    void setMuted(boolean muted);

    void release();
}
