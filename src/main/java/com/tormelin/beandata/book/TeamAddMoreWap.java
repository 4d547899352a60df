/*
 * Serializable wrapper holding one TeamAddMore, the same type that BookModule also carries.
 */
package com.tormelin.beandata.book;

import java.io.Serializable;

public class TeamAddMoreWap implements Serializable {
    public TeamAddMore teamAddMores;
}
