/*
 * A card with an isShow flag, texts, an image, an int taskId, an ndAction string and an
 * appEvaluateInfo of type Response_10008.
 */
package com.tormelin.beandata.newwelfare;

import com.tormelin.beandata.score.Response_10008;
import java.io.Serializable;

public class Response_3907 implements Serializable {
    public boolean isShow;
    public String sensorsData;
    public int taskId;
    public String ndAction;
    public String title;
    public String subTitle;
    public String btnName;
    public String imgUrl;
    public Response_10008 appEvaluateInfo;
}
