/*
 * Declares no fields or methods; an instance carries only its type.
 */
package com.tormelin.beandata.response;

import java.io.Serializable;

public class HalfScreenStyle implements Serializable {
}
