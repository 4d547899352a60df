/*
 * Fluent builder that fills a HashMap of event parameters; put and setActionId return the same
 * builder so calls can chain, and getParams returns the live map, not a copy.
 */
package com.tormelin.commonlib.analytics;

import java.util.HashMap;

/**
 * 事件参数的构造器
 */
public class ParamBuilder {

    public static String ACTION_ID = "actionId";

    private HashMap params = new HashMap<>();

    public static ParamBuilder create() {
        return new ParamBuilder();
    }

    public ParamBuilder put(String key, Object value) {
        // A repeated key replaces its earlier value.
        params.put(key, value);
        return this;
    }

    public HashMap getParams() {
        return params;
    }

    /**
     * 设置功能ID（actionId）
     */
    public ParamBuilder setActionId(Object actionId) {
        this.params.put(ParamBuilder.ACTION_ID, actionId);
        return this;
    }


}
