/*
 * Lets log text be built lazily, only when logMessage actually evaluates it.
 */
package com.tormelin.advertise;

interface MessageSupplier {
    String getMessage();
}
