package com.tormelin.frame.activity;

/**
 * Implemented by activities that can report whether work on them is still allowed.
 */
public interface ActivityStateChecker {
    boolean isStateValid();
}
