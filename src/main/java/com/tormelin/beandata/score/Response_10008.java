/*
 * Evaluation prompt data: show and state flags, an index, a tag list and an optional extra bonus
 * with action, button, coin and tip texts.
 */
package com.tormelin.beandata.score;

import java.util.ArrayList;
import java.io.Serializable;

public class Response_10008 implements Serializable {
    public boolean isShow;
    public ArrayList<EvaluateTag> tagList;
    public boolean hasAppEvaluate;
    public boolean hasRefresh;
    public int index;
    public ExtraBonus extraBonus;

    public static class ExtraBonus implements Serializable {
        public String ndaction;
        public String btnStr;
        public String coinsStr;
        public String tips;
    }
}
