/*
 * Receives a dim level; AbsPopupWindow sends its dim alpha on show and 0 on dismiss.
 */
package com.tormelin.commonlib.common;

public interface Dimmable {
    void setAlpha(int alpha);
}
