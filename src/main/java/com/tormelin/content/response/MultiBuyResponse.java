/*
 * Items of a multi-chapter purchase, each with a name, download URL and item id; the list starts
 * as null.
 */
package com.tormelin.content.response;

import java.util.ArrayList;
import java.io.Serializable;

public class MultiBuyResponse implements Serializable {
    public static class MultiBuyItem implements Serializable {
        public String name;
        public String downloadUrl;
        public String itemId;
    }
    public ArrayList<MultiBuyResponse.MultiBuyItem> items;
}
