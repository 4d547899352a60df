/*
 * A single-method interface; implementations return header names mapped to values.
 */
package com.tormelin.extend.data;

import java.util.Map;

/**
 * 提供附加请求头的参数构造器
 */
public interface HeaderParamBuilder {
    Map<String, String> getHeaderParams();
}
