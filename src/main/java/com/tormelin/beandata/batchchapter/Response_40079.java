/*
 * Serializable class with no fields and no methods of its own.
 */
package com.tormelin.beandata.batchchapter;

import java.io.Serializable;

public class Response_40079 implements Serializable {
}
