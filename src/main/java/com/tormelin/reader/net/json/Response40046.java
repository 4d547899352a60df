/*
 * Plain serializable holder of five integer fields filled from a server answer.
 */
package com.tormelin.reader.net.json;

import java.io.Serializable;

public class Response40046 implements Serializable {
    public int monthCardExGetGift;
    public int monthCardExGetMoney;
    public int monthCardGetGift;
    public int monthCardGetMoney;
    public int getGiftNum;
}
