/*
 * Serializable name and icon pair with public fields and no logic.
 */
package com.tormelin.beandata.search;

import java.io.Serializable;

public class OtherInfo implements Serializable {
    public String name;
    public String icon;
}
