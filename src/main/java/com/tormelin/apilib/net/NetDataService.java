/*
 * Contract for network data access: getData calls return a value parsed by a DataParser, and
 * pullData calls return a Future and report through a PullDataListener. It also covers cache reads
 * and writes and file downloads. In each generic method, T is fixed by the parser passed in.
 */
package com.tormelin.apilib.net;

import com.tormelin.apilib.parser.DataParser;

import java.util.concurrent.Future;

/**
 * 接口数据的读取、拉取、缓存与文件下载
 */
public interface NetDataService {

    void destroy();

    <T> T getCacheData(String key, DataParser<T> parser);

    <T> T getData(String sessionName, String paramString, DataParser<T> parser);

    <T> T getData4Post(String path, String sessionName, byte[] postData, int requestedOrientation, DataParser<T> parser);

    String getDataPath(String url);

    boolean getDownloadFile(String url, String path, int timeout);

    boolean getDownloadFile(String url, String path, boolean append, int timeout);

    <T> Future<?> pullData(String path, PullDataListener pullDataListener, String sessionName, boolean silent, DataParser<T> parser);

    <T> Future<?> pullData(String path, PullDataListener pullDataListener, DataParser<T> parser);

    <T> Future<?> pullData4Post(String path, String sessionName, PullDataListener<T> pullDataListener, byte[] postData, DataParser<T> parser);

    void saveCache(byte[] data, String path);
}
