/*
 * Holds the API base host read from a string resource and a second host made from it by URL host
 * rewriting. Both are set at class load, so AppContext.context must be ready before first use.
 */
package com.tormelin.commonlib.common;

import com.tormelin.commonlib.R;
import com.tormelin.net.UrlHostMapper;

/**
 * 接口的主域名与备用域名（主域名按域名映射改写后的地址）
 */
public class HostConfig {

    public static String firstHost = ResourceUtil.getString(R.string.host_base_config);
    public static String secondHost = UrlHostMapper.rewriteUrl(firstHost);
}
