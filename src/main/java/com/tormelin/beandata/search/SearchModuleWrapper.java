/*
 * Serializable wrapper with a single SearchData field named module.
 */
package com.tormelin.beandata.search;

import java.io.Serializable;

public class SearchModuleWrapper implements Serializable {
    public SearchData module;
}
