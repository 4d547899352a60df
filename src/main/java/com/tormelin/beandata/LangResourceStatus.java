/*
 * Serializable pair of resource URLs, each with its own MD5 string, with no logic.
 */
package com.tormelin.beandata;

import java.io.Serializable;

public class LangResourceStatus implements Serializable {
    public String fileMD5;
    public String resourceUrl;
    public String picResourceUrl;
    public String picFileMD5;
}
