/*
 * Wraps one check result item: a message text and a link.
 */
package com.tormelin.content.response;

import java.io.Serializable;

public class MultiBuyCheckResponse implements Serializable {
    public static class CheckMsg implements Serializable {
        public String message;
        public String href;
    }
    public CheckMsg item;
}
