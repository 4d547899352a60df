/*
 * Serializable wrapper whose only field is one BookModule.
 */
package com.tormelin.beandata.book;

import java.io.Serializable;

public class BookModuleWrapper implements Serializable {
    public BookModule module;
}
