/*
 * A list of Response90080ReadBackgroundDto entries under hasBuyReadBackList; each holds an int id
 * and mode, a core12Config string and two image strings.
 */
package com.tormelin.beandata.read;

import java.util.ArrayList;
import java.io.Serializable;

public class Response90080 implements Serializable {
    public static class Response90080ReadBackgroundDto implements Serializable {
        public int id;
        public String core12Config;
        public String readBackImg;
        public String thumbnailImg;
        public int mode;
    }
    public ArrayList<Response90080.Response90080ReadBackgroundDto> hasBuyReadBackList;
}
