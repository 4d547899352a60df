package com.tormelin.net.retrofit;

/**
 * How a request is sent.
 */
public enum RequestMethod {
    GET,
    POST,
    POST_RAW,
    UPLOAD,
    DOWNLOAD
}
