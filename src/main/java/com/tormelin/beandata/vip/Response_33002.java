/*
 * Serializable class with no fields or methods.
 */
package com.tormelin.beandata.vip;

import java.io.Serializable;

public class Response_33002 implements Serializable {
}
