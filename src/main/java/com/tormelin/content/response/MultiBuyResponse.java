package com.tormelin.content.response;

import java.io.Serializable;

public class MultiBuyResponse implements Serializable {
    public static class MultiBuyItem implements Serializable {
        public String name;
        public String downloadUrl;
        public String itemId;
    }
    public java.util.ArrayList<com.tormelin.content.response.MultiBuyResponse.MultiBuyItem> items;
}
