/*
 * A book's author name, title and cover image URL, kept serializable.
 */
package com.tormelin.content.response;

import java.io.Serializable;

public class BookBasicInfo implements Serializable {
    public String authorName;
    public String bookName;
    public String imgUrl;
}
