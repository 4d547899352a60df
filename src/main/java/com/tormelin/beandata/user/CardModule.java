/*
 * Serializable card slot pairing a UserVIPCard and a UserNewCardInfoDto with a style int.
 */
package com.tormelin.beandata.user;

import java.io.Serializable;

public class CardModule implements Serializable {
    public UserVIPCard userVIPInfo;
    public UserNewCardInfoDto newCardInfo;
    public int style;
}
