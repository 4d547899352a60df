/*
 * A plain enum of fourteen keys with no fields or methods, one constant per request option.
 */
package com.tormelin.extend;

/**
 * HttpHelper 通过请求头传给拦截器的参数名；拦截器读取后会移除
 */
public enum HeaderKey {
    REQUESTTYPE,
    RESOLVER,
    DATACLASS,
    FILEPATH,
    CONSIDERNETWORK,
    FORCEPULL,
    FORCESAVE,
    SYNSAVE,
    CHECKTOKEN,
    CHECKJWT,
    DATAREADY,
    CONNECTTIMEOUTMILLIS,
    READTIMEOUTMILLIS,
    WRITETIMEOUTMILLIS
}
