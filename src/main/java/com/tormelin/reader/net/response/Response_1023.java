/*
 * Serializable holder of one flag, hasRealName, read from a server answer.
 */
package com.tormelin.reader.net.response;

import java.io.Serializable;

public class Response_1023 implements Serializable {
    public boolean hasRealName;
}
