/*
 * Wraps one ListModuleData under the field module.
 */
package com.tormelin.beandata.list;

import java.io.Serializable;

public class ListModuleWrapper implements Serializable {
    public ListModuleData module;
}
