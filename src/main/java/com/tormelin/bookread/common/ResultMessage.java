/*
 * Carries the outcome of an operation: an integer result code, a string code, descriptions, tip
 * texts, a list of error messages and a map of named URLs, and can be written into a Parcel.
 * Callers fill it through constructors, setters, addError and putUrl, and read it through getters;
 * the default URL lives in the same map under a private reserved key. writeToParcel and
 * readFromParcel must keep the same field order, and CREATOR rebuilds an instance through the
 * Parcel constructor. The public fields and the checked and error flags are not written to the
 * parcel.
 */
package com.tormelin.bookread.common;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class ResultMessage implements Parcelable {

    public static final int RESULT_SUCCESS = 0;
    public static final int RESULT_FAILURE = 1;

    public static final int RESULT_MINUS_90 = -90;
    public static final int RESULT_MINUS_20 = -20;
    public static final int RESULT_MINUS_14 = -14;
    public static final int RESULT_MINUS_13 = -13;
    public static final int RESULT_MINUS_12 = -12;
    public static final int RESULT_MINUS_11 = -11;
    public static final int RESULT_MINUS_9 = -9;
    public static final int RESULT_MINUS_21 = -21;

    /**
     * Reserved urlMap key for the default URL; a putUrl call with this same key overwrites the
     * default.
     */
    private static final String DEFAULT_URL_KEY = "__default_url";

    /**
     * Required by Parcelable; createFromParcel delegates to the Parcel constructor.
     */
    public static final Parcelable.Creator<ResultMessage> CREATOR = new Creator<ResultMessage>() {
        @Override
        public ResultMessage createFromParcel(Parcel source) {
            return new ResultMessage(source);
        }

        @Override
        public ResultMessage[] newArray(int size) {
            return new ResultMessage[size];
        }
    };
    /**
     * Neither parcel method touches this flag, so an instance rebuilt from a parcel always has it
     * false.
     */
    public boolean checked = false;
    /**
     * 请求返回结果
     */
    private int resultCode;
    /**
     * 错误码
     */
    private String code;
    /**
     * 业务具体描述。
     */
    private String description;

    /**
     * 附加消息
     */
    private String dispatchMessage;

    /**
     * 链接地址
     */
    private String hrefUrl;
    /**
     * 下载数量
     */
    private int downloadCount;
    /**
     * 批量消息
     */
    private String batchMessage;
    /**
     * 链接地址集合
     */
    private HashMap<String, String> urlMap = new HashMap<String, String>();

    private int resourceType = 0;

    /**
     * Starts empty and non-null; setErrorList ignores null, and addError and the varargs
     * constructor append to it.
     */
    private List<String> errorList = new ArrayList<String>();

    private String returnMessage;

    /**
     * 是否需要额外提示
     */
    private int needTips;

    private String headTitle;
    private String topTip;
    private String bottomTip;

    public ResultMessage(int resultCode) {
        this.resultCode = resultCode;
    }

    public void setDownloadCount(int downloadcount) {
        downloadCount = downloadcount;
    }

    /**
     * The error flag is independent of resultCode; nothing here derives one from the other, and it
     * is not parceled.
     */
    public void setError(boolean isError) {
        this.error = isError;
    }

    /**
     * A null argument keeps the current list; otherwise the given list is stored by reference, so
     * later addError calls modify the caller's list.
     */
    public void setErrorList(List<String> errorList) {
        if (null != errorList) {
            this.errorList = errorList;
        }
    }

    public void setHeadTitle(String headtitle) {
        headTitle = headtitle;
    }

    public void setHrefUrl(String hrefUrl) {
        this.hrefUrl = hrefUrl;
    }

    public void setNeedTips(int needTips) {
        this.needTips = needTips;
    }

    public void setResourceType(int resourceType) {
        this.resourceType = resourceType;
    }

    public void setResultCode(int result) {
        resultCode = result;
    }

    public void setReturnMessage(String returnmsg) {
        returnMessage = returnmsg;
    }

    public void setTopTip(String toptip) {
        topTip = toptip;
    }

    public void setDefaultUrl(String url) {
        urlMap.put(DEFAULT_URL_KEY, url);
    }

    /**
     * Stores the given map by reference; setDefaultUrl, putUrl and getDefaultUrl then act on the
     * caller's map, and any default URL held before is no longer reachable.
     */
    public void setUrlMap(HashMap<String, String> urlMap) {
        this.urlMap = urlMap;
    }

    public void addError(String errorMessages) {
        errorList.add(errorMessages);
    }

    public String getBatchMessage() {
        return batchMessage;
    }

    public String getBottomTip() {
        return bottomTip;
    }

    public String getCode() {
        return code;
    }

    public String getDescription() {
        return description;
    }

    public String getDispatchMessage() {
        return dispatchMessage;
    }

    public int getDownloadCount() {
        return downloadCount;
    }

    /**
     * Returns the live list, not a copy; changes the caller makes are seen by this object and by
     * writeToParcel.
     */
    public List<String> getErrorList() {
        return errorList;
    }

    public String getHeadTitle() {
        return headTitle;
    }

    public String getHrefUrl() {
        return hrefUrl;
    }

    public int getNeedTips() {
        return needTips;
    }

    public int getResourceType() {
        return resourceType;
    }

    public int getResultCode() {
        return resultCode;
    }

    public String getReturnMessage() {
        return returnMessage;
    }

    public String getTopTip() {
        return topTip;
    }

    public String getDefaultUrl() {
        return urlMap.get(DEFAULT_URL_KEY);
    }

    public HashMap<String, String> getUrlMap() {
        return urlMap;
    }

    public boolean isError() {
        return error;
    }

    public void putUrl(String key, String url) {
        urlMap.put(key, url);
    }
    /**
     * These public fields are not covered by writeToParcel or readFromParcel, so an instance
     * rebuilt from a parcel keeps their defaults of null or 0.
     */
    public String titleText;
    public String subtitle;
    public int progress, totalCount, retryCount;

    /**
     * Reads in exactly the order writeToParcel writes; a mismatch would shift every later read.
     * readMap and readStringList fill the existing urlMap and errorList instead of creating new
     * ones.
     */
    public void readFromParcel(Parcel src) {
        resultCode = src.readInt();
        code = src.readString();
        description = src.readString();
        hrefUrl = src.readString();
        downloadCount = src.readInt();
        batchMessage = src.readString();
        src.readMap(urlMap, getClass().getClassLoader());
        resourceType = src.readInt();
        dispatchMessage = src.readString();
        src.readStringList(errorList);
        returnMessage = src.readString();
        headTitle = src.readString();
        topTip = src.readString();
        bottomTip = src.readString();
        needTips = src.readInt();
    }

    public void setBatchMessage(String batchMessage) {
        this.batchMessage = batchMessage;
    }

    public void setBottomTip(String bottomtip) {
        bottomTip = bottomtip;
    }

    /**
     * Any change to this order must also be made in readFromParcel. errorList is written with
     * writeStringList and read back with readStringList.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(resultCode);
        dest.writeString(code);
        dest.writeString(description);
        dest.writeString(hrefUrl);
        dest.writeInt(downloadCount);
        dest.writeString(batchMessage);
        // The whole urlMap is written, so the default URL travels with the other entries under its
        // reserved key.
        dest.writeMap(urlMap);
        dest.writeInt(resourceType);
        dest.writeString(dispatchMessage);
        dest.writeStringList(errorList);
        dest.writeString(returnMessage);
        dest.writeString(headTitle);
        dest.writeString(topTip);
        dest.writeString(bottomTip);
        dest.writeInt(needTips);
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * Java picks this overload over the varargs one for a call with exactly four arguments whose
     * last is a single String, because fixed-arity overloads are tried first; the third argument
     * then becomes the default URL, not the description.
     */
    public ResultMessage(int resultCode, String code, String url, String dispatchMessage) {
        this.resultCode = resultCode;
        this.code = code;
        this.dispatchMessage = dispatchMessage;
        urlMap.put(DEFAULT_URL_KEY, url);
    }

    public void setDispatchMessage(String dispatchMessage) {
        this.dispatchMessage = dispatchMessage;
    }

    private boolean error;

    /**
     * Reached with three arguments, five or more, or an explicit String array; for example (1,
     * "E1", "desc", "a", "b") stores description "desc" and the errors "a" and "b". A null or
     * empty array leaves errorList empty.
     */
    public ResultMessage(int resultCode, String code, String description, String... errorMessages) {
        this.resultCode = resultCode;
        this.code = code;
        this.description = description;
        if (errorMessages != null && errorMessages.length > 0) {
            errorList.addAll(Arrays.asList(errorMessages));
        }
    }

    /**
     * Field initializers run before this body, so urlMap and errorList already exist when
     * readFromParcel fills them.
     */
    public ResultMessage(Parcel source) {
        readFromParcel(source);
    }

    @Override
    public int describeContents() {
        // 0 declares that the parceled contents include no file descriptors.
        return 0;
    }
}
