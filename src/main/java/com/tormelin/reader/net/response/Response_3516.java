/*
 * Serializable holder of a sender's address, name and phone from the server.
 */
package com.tormelin.reader.net.response;

import java.io.Serializable;

public class Response_3516 implements Serializable {
    public String sendAddress;
    public String sendName;
    public String sendPhone;
}
