/*
 * An action, a description and a detailed description for speed text.
 */
package com.tormelin.beandata.response;

import java.io.Serializable;

public class SpeedDescriptionInfo implements Serializable {
    public String ndAction;
    public String description;
    public String speedDetailedDescription;
}
