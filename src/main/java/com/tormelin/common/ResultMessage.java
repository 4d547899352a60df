/*
 * Carries the outcome of an operation (result code, texts, URLs, a string map of parameters and a
 * string list) and lets Android pass it between components as a Parcelable. Callers build it with
 * one of the constructors, fill it through setters, putParam and addItem, and read it back through
 * getters. writeToParcel and readFromParcel walk the same fields in the same order, and CREATOR
 * rebuilds an instance through the Parcel constructor. The default URL has no field of its own and
 * lives inside the params map under a reserved key.
 */
package com.tormelin.common;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class ResultMessage implements Parcelable {
    /**
     * Not written to the parcel, like cached, success, hint, label, priority and duration, so a
     * copy rebuilt from a Parcel holds their defaults (0, false or null).
     */
    public int retryCount;
    public final static int RESULT_CODE_OK = 0;
    public final static int RESULT_CODE_ONE = 1;
    public final static int RESULT_CODE_NEG90 = -90;
    public final static int RESULT_CODE_NEG14 = -14;
    public final static int RESULT_CODE_NEG13 = -13;
    public final static int RESULT_CODE_NEG12 = -12;
    public final static int RESULT_CODE_NEG11 = -11;
    public final static int RESULT_CODE_NEG9 = -9;
    public final static int RESULT_CODE_NEG21 = -21;
    public final static int RESULT_CODE_NEG20 = -20;
    public final static int RESULT_CODE_10000 = 10000;
    public final static int RESULT_CODE_10000_ALT = 10000;

    /**
     * Reserved key in params for the default URL; putParam with this same name replaces it, and
     * setParams swaps the whole map, dropping it unless the new map has the key.
     */
    private static final String DEFAULT_URL_KEY = "__default_url";

    public boolean cached = false;
    private String title;
    private String subject;// 主题
    private String content, description;
    private String token;
    private String url;
    private String subtitle;// 子标题
    private String extra;// 借用传递额外信息
    private int resultCode; //返回码
    private boolean success;// 响应返回状态
    private HashMap<String, String> params = new HashMap<String, String>();// 把参数放入参数hashmap内
    private int index = 0;
    private String redirectUrl;
    private int count;
    private int type;
    private List<String> items = new ArrayList<String>();

    public String hint; // 提示text
    public String label;
    public int priority; // 优先级
    public int duration;//时长

    public void putParam(String name, String value) {
        params.put(name, value);
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getTitle() {
        return title;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }

    public void setDefaultUrl(String defaultUrl) {
        params.put(DEFAULT_URL_KEY, defaultUrl);
    }

    public String getSubject() {
        return subject;
    }

    public int getCount() {
        return count;
    }

    public int getIndex() {
        return index;
    }

    public int getResultCode() {
        return resultCode;
    }

    public String getDescription() {
        return description;
    }

    public String getRedirectUrl() {
        return redirectUrl;
    }

    public String getDefaultUrl() {
        // Returns null when the key is absent or was stored with a null value.
        return params.get(DEFAULT_URL_KEY);
    }

    /**
     * Returns the live map, so a caller's changes alter this message and what gets parceled.
     */
    public HashMap<String, String> getParams() {
        return params;
    }

    public boolean isSuccess() {
        return success;
    }

    @Override
    public int describeContents() {
        // Zero says the parcel holds no special objects such as file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order of writes here must match readFromParcel field for field; changing one side
        // alone shifts every later read onto the wrong field.
        dest.writeInt(resultCode);
        dest.writeString(title);
        dest.writeString(token);
        dest.writeString(subject);
        dest.writeInt(type);
        dest.writeString(this.content);
        dest.writeMap(params);
        dest.writeInt(index);
        dest.writeString(url);
        // Written with writeStringList and read back with readStringList.
        dest.writeStringList(items);
        dest.writeString(description);
        dest.writeString(extra);
        dest.writeString(redirectUrl);
        dest.writeString(subtitle);
        dest.writeInt(count);
    }

    public void setParams(HashMap<String, String> params) {
        this.params = params;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public int getType() {
        return type;
    }

    public List<String> getItems() {
        return items;
    }

    public void setRedirectUrl(String redirectUrl) {
        this.redirectUrl = redirectUrl;
    }

    public String getExtra() {
        return extra;
    }


    /**
     * A null argument is ignored and the current list kept; otherwise the given list itself is
     * stored, so later changes to it show here.
     */
    public void setItems(List<String> items) {
        if (items != null)
            this.items = items;
    }

    public String getSubtitle() {
        return subtitle;
    }


    public void setCount(int count) {
        this.count = count;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public void addItem(String item) {
        items.add(item);
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getContent() {
        return content;
    }

    public ResultMessage(int resultCode) {
        this.resultCode = resultCode;
    }

    public ResultMessage(int resultCode, String title, String defaultUrl, String url) {
        this.resultCode = resultCode;
        this.title = title;
        this.url = url;
        // The default URL is stored even when null, leaving the key present with a null value.
        params.put(DEFAULT_URL_KEY, defaultUrl);
    }

    public void readFromParcel(Parcel src) {
        resultCode = src.readInt();
        title = src.readString();
        token = src.readString();
        subject = src.readString();
        type = src.readInt();
        content = src.readString();
        // Entries are read into the existing map, resolving values with this class's loader.
        src.readMap(params, ResultMessage.class.getClassLoader());
        index = src.readInt();
        url = src.readString();
        src.readStringList(items);
        description = src.readString();
        extra = src.readString();
        redirectUrl = src.readString();
        subtitle = src.readString();
        count = src.readInt();
    }

    /**
     * Android's Parcelable mechanism looks up this static field to rebuild instances;
     * createFromParcel delegates to the Parcel constructor.
     */
    public static final Parcelable.Creator<ResultMessage> CREATOR = new Parcelable.Creator<ResultMessage>() {
        public ResultMessage createFromParcel(Parcel source) {
            return new ResultMessage(source);
        }

        public ResultMessage[] newArray(int size) {
            return new ResultMessage[size];
        }
    };

    /**
     * With exactly one trailing string Java prefers the fixed four-argument constructor above, so
     * new ResultMessage(0, "t", "k", "a") sets defaultUrl "k" and url "a" rather than token and
     * items; two or more trailing strings such as "a", "b" reach this one and give items [a, b].
     */
    public ResultMessage(int resultCode, String title, String token, String... items) {
        this.resultCode = resultCode;
        this.title = title;
        this.token = token;
        // Null or empty varargs leave items as the empty list from its initializer.
        if (items != null && items.length > 0) {
            this.items.addAll(Arrays.asList(items));
        }
    }


    /**
     * Field initializers run before this body, so params and items already exist for
     * readFromParcel to fill.
     */
    public ResultMessage(Parcel src) {
        readFromParcel(src);
    }

}
