package com.tormelin.extend.data;

/**
 * 生成 POST 请求 JSON 正文的参数构造器
 */
public interface PostJsonParamBuilder {
    String build();
}
