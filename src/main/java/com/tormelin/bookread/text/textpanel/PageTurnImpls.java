/*
 * Static counterparts of PageTurnListener's methods that take the listener as an argument; their
 * bodies do nothing with it, and canTurn always returns false.
 */
package com.tormelin.bookread.text.textpanel;

public final class PageTurnImpls {

    public static void onTurn(PageTurnListener listener, int direction){

    }

    public static void onTurnEnd(PageTurnListener listener, int direction){

    }

    public static boolean canTurn(PageTurnListener listener, int direction){
        return false;
    }

    public static void setTurnDirection(PageTurnListener listener, int direction){

    }

    public static void stopTurn(PageTurnListener listener){

    }
}
