/*
 * Holds the list of ad units, each a type and unit id.
 */
package com.tormelin.beandata.response;

import java.util.ArrayList;
import java.io.Serializable;

public class Response_20002_AdReadMode implements Serializable {
    public ArrayList<Response_20002_AdUnitItem> unitIds;
}
