/*
 * Serializable holder of the single integer sID that a login answer carries.
 */
package com.tormelin.reader.net.response;

import java.io.Serializable;

public class LoginResponse implements Serializable {
    public int sID;
}
