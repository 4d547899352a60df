/*
 * A plain enum of three constants with no fields or methods.
 */
package com.tormelin.extend;

/**
 * 请求的返回方式：下载到文件、整段文档或输入流
 */
public enum RequestType {
    DOWNLOAD,
    DOCUMENT,
    INPUTSTREAM
}
