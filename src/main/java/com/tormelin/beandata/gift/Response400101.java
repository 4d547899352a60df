package com.tormelin.beandata.gift;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Answer of protocol 400101: a book's gift page, with the gifts to choose from, the gifts sent
 * lately and the user's coin and point balances.
 */
public class Response400101 implements Serializable {
    public ArrayList<ResponseGift400101> gifts;
    public ArrayList<ResponseRecord400101> records;
    public int coin;
    public int point;
}
