package com.tormelin.analytics;

/**
 * The user action an element event stands for, passed through the Sensors tracking calls.
 */
public enum EventAction {
    EXPOSE,
    CLICK
}
