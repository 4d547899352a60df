/*
 * Single method that turns the raw bytes of a response into a T.
 */
package com.tormelin.apilib.parser;

/**
 * 把接口返回的字节解析成数据对象
 */
public interface DataParser<T> {
    T analysis(byte[] data);
}
