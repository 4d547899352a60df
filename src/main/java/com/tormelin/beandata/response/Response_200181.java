/*
 * Button name, title, SignExplain text, a list of image URLs and a link; ImageUrl wraps one URL.
 */
package com.tormelin.beandata.response;

import java.io.Serializable;
import java.util.List;

public class Response_200181 implements Serializable {
    public static class ImageUrl implements Serializable {
        public String imgUrl;
    }
    public String btnName;
    public String title;
    public String SignExplain;
    public List<ImageUrl> imgUrl;
    public String link;
}
