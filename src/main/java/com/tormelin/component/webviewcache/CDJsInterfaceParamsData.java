package com.tormelin.component.webviewcache;

import org.json.JSONObject;

import java.util.Map;

/**
 * One request from the page: its name, its parameter object, the callback id the answer is sent
 * back under, and (once handled) the answer itself.
 */
public class CDJsInterfaceParamsData {

    public String name;
    public JSONObject paramsJson;
    public String callbackId;
    public Map<String, Object> respData;

    public CDJsInterfaceParamsData(String name, JSONObject paramsJson, String callbackId) {
        this.name = name == null ? "" : name;
        this.paramsJson = paramsJson == null ? new JSONObject() : paramsJson;
        this.callbackId = callbackId;
    }

    public String getName() {
        return name;
    }

    public JSONObject getParamsJson() {
        return paramsJson;
    }

    public String getCallbackId() {
        return callbackId;
    }

    public Map<String, Object> getRespData() {
        return respData;
    }

    public void setRespData(Map<String, Object> respData) {
        this.respData = respData;
    }

    /**
     * Parses a bridge message {"name": ..., "params": {...}, "callbackId": ...}; params may also
     * be given as a JSON string. Returns null when the message is not a JSON object.
     */
    public static CDJsInterfaceParamsData parse(String message) {
        if (message == null) {
            return null;
        }
        try {
            JSONObject json = new JSONObject(message);
            Object params = json.opt("params");
            JSONObject paramsJson;
            if (params instanceof JSONObject) {
                paramsJson = (JSONObject) params;
            } else if (params instanceof String && !((String) params).trim().isEmpty()) {
                paramsJson = new JSONObject((String) params);
            } else {
                paramsJson = new JSONObject();
            }
            String callbackId = json.has("callbackId") ? json.optString("callbackId") : null;
            return new CDJsInterfaceParamsData(json.optString("name"), paramsJson, callbackId);
        } catch (Exception e) {
            return null;
        }
    }
}
