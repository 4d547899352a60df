package com.tormelin.reader.view;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * What the page's script can ask of the screen hosting the web view: call back into the page,
 * call a native function, close the screen, show or hide the navigation bar, set the title and
 * run an ndaction.
 */
public interface WebViewJsListener {
    /**
     * 设置是否显示导航栏
     */
    boolean setNavigationBarVisible(boolean visible);

    /**
     * 调用原生方法，返回结果
     */
    HashMap invokeNative(String functionName, JSONObject jsonObject);

    /**
     * 执行ndaction
     */
    void dispatchNdAction(JSONObject json, String ndAction);

    /**
     * 调用页面js方法
     */
    void callJs(String functionName, Map<String, ?> jsonObject);

    /**
     * 设置标题
     */
    void setTitle(String title);

    /**
     * 关闭页面
     */
    void closeActivity();

}
