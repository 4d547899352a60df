/*
 * Serializable holder of the advertising units that a server answer lists under adInfos.
 */
package com.tormelin.reader.net.json;

import com.tormelin.beandata.response.Response_20002_Admob;
import java.util.ArrayList;
import java.io.Serializable;

public class Response_1035 implements Serializable {
    public ArrayList<Response_20002_Admob.AdvertiseUnit> adInfos;
}
