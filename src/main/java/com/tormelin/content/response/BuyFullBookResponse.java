/*
 * An empty Serializable response class; it declares no fields at all.
 */
package com.tormelin.content.response;

import java.io.Serializable;

public class BuyFullBookResponse implements Serializable {
}
