/*
 * Holds address, name and phone as three plain strings.
 */
package com.tormelin.beandata.credit;

import java.io.Serializable;

public class AddressInfo implements Serializable {
    public String address;
    public String name;
    public String phone;
}
