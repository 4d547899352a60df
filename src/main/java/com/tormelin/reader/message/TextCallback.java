/*
 * Single-method callback that receives one String through accept.
 */
package com.tormelin.reader.message;

public interface TextCallback {
    void accept(String string);
}
