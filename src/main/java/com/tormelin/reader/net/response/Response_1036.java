/*
 * Serializable holder of one integer, updateMethod, read from a server answer.
 */
package com.tormelin.reader.net.response;

import java.io.Serializable;

public class Response_1036 implements Serializable {
    public int updateMethod;
}
