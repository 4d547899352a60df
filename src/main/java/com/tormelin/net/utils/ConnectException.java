/*
 * Checked exception carrying a public numeric code and the request url along with the message and
 * an optional cause; the three-argument constructor passes a null cause, and toString shows all
 * three values.
 */
package com.tormelin.net.utils;

public class ConnectException extends Exception {
    //返回码
    public int code;
    //请求地址
    private String url;

    public ConnectException(int code, String msg,String url){
        this(code,msg,url,null);
    }

    @Override
    public String toString() {
        return "ConnectException{" +
                "code=" + code +
                ", message='" + getMessage() + '\'' +
                ", url='" + url + '\'' +
                '}';
    }

    public ConnectException(int code, String msg, String url, Throwable cause){
        super(msg, cause);
        this.code=code;
        this.url = url;
    }
}
