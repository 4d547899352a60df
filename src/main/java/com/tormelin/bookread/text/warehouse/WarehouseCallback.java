/*
 * Declares one notifyChanged callback taking no arguments and returning nothing.
 */
package com.tormelin.bookread.text.warehouse;

public interface WarehouseCallback {
    void notifyChanged();
}
