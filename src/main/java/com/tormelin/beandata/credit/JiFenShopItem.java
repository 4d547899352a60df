package com.tormelin.beandata.credit;

import java.io.Serializable;

public class JiFenShopItem implements Serializable {
    public int id;
    public String imgUrl;
    public String name;
    public String volume;
    public int needJiFen;
    public String description;
    /**
     * A virtual item is credited to the account; any other is shipped to an address.
     */
    public boolean isVirtual;

    public boolean isVirtual() {
        return isVirtual;
    }
}
