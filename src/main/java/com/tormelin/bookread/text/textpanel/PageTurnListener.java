package com.tormelin.bookread.text.textpanel;

public interface PageTurnListener {
    /**
     * Direction codes passed to every method below that takes a direction.
     */
    int DIRECTION_NONE = 0;
    int DIRECTION_LEFT = 1;
    int DIRECTION_RIGHT = 2;

    void onTurn(int direction);
    void onTurnEnd(int direction);

    boolean canTurn(int direction);

    void setTurnDirection(int direction);

    void stopTurn();
}
