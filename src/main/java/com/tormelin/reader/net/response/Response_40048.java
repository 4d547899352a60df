/*
 * Serializable answer type with no fields of its own.
 */
package com.tormelin.reader.net.response;

import java.io.Serializable;

public class Response_40048 implements Serializable {
}
