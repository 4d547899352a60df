/*
 * Keeps a host-to-replacement map loaded from a config string and swaps the host of matching URLs.
 * loadHostConfig and clearHostMap change the shared map under its lock. rewriteUrl copies the map
 * under the same lock and searches that copy, so it never iterates a map being changed. A URL with
 * no match is returned as it was.
 */
package com.tormelin.net;

import android.net.Uri;
import android.text.TextUtils;
import android.util.ArrayMap;

import com.tormelin.bookread.lib.util.StringUtils;

import java.util.Map;

public class UrlHostMapper {

	/**
	 * Changes take this map's own lock; rewriteUrl reads its size without the lock.
	 */
	static ArrayMap<String, String> hostMap = new ArrayMap<>();

	/**
	 * 清除host映射配置
	 */
	public static void clearHostMap() {
		synchronized (hostMap) {
			hostMap.clear();
		}
	}
	public static final String HTTP_PREFIX = "http://";
	public static final String HTTPS_PREFIX = "https://";
	public static final String SCHEME_SEPARATOR = "://";

	private static String replaceHost(String sOldUrl, Map<String, String> copyMap) {
		if (copyMap != null) {
			for (Map.Entry<String, String> entry : copyMap.entrySet()) {
				String host = entry.getKey();
				String slbHost = entry.getValue();

				// 完全匹配情况
				if (sOldUrl.equals(host)) {
					// A key equal to the whole string returns just the replacement host.
					return slbHost;
				}

				// The match is a text prefix of scheme plus host, taken from the map in iteration
				// order; the first match wins.
				boolean httpSchemaMatch = sOldUrl.startsWith(HTTP_PREFIX + host);
				boolean httpsSchemaMatch = sOldUrl.startsWith(HTTPS_PREFIX + host);
				// host匹配情况
				if (httpsSchemaMatch || httpSchemaMatch) {
					String strScheme = Uri.parse(sOldUrl).getScheme();
					int httpsLength = HTTPS_PREFIX.length();
					// Finds the first slash after the scheme; if the URL has no path, indexOf
					// gives -1 and the remainder after the host is empty.
					int subIndex = sOldUrl.indexOf("/", httpsLength);
					int httpLength = HTTP_PREFIX.length();
					int httpHostIndex = sOldUrl.indexOf("/", httpLength);
					int domainEnd;
					if (sOldUrl.startsWith(HTTP_PREFIX + host)) {
						domainEnd = httpHostIndex;
					} else {
						domainEnd = subIndex;
					}
					if (domainEnd < 0) {
						domainEnd = sOldUrl.length();
					}
					sOldUrl = strScheme + SCHEME_SEPARATOR + slbHost + sOldUrl.substring(domainEnd);
					return sOldUrl;
				}
			}
		}
		// An empty result means no match, and rewriteUrl then returns the original URL.
		return "";
	}

	public static String rewriteUrl(final String sOldUrl) {
		if (null == sOldUrl) {
			return null;
		}

		// The snapshot lets a concurrent clear or reload go ahead while replaceHost iterates.
		if (0 < hostMap.size()) {
			ArrayMap<String, String> copyMap;
			synchronized (hostMap) {
				copyMap = new ArrayMap<>(hostMap);
			}
			String result = replaceHost(sOldUrl, copyMap);
			if (!TextUtils.isEmpty(result)) {
				return result;
			}
		}

		return sOldUrl;
	}

	/**
	 * Accepts "host=newHost" pairs separated by ';' or '&', or a single pair with no separator.
	 */
	public static void loadHostConfig(String retryHostConfig) {
		if (StringUtils.isBlank(retryHostConfig))
			return;

		Map<String, String> tempMap = new ArrayMap<>();

		// A string with no ';' still yields itself as one piece, which is how a single pair gets
		// in.
		String[] tempArr = retryHostConfig.split(";");
		if (tempArr.length > 0) {
			for (String s : tempArr) {
				String[] ss = s.split("=");
				// Pieces without exactly one '=' or with a blank host are skipped: "a=" splits to
				// one element, and "a=b=c" to three.
				if (ss.length == 2 && !StringUtils.isBlank(ss[0])) {
					tempMap.put(ss[0], ss[1]);
				}
			}
		}

		String[] temArr = retryHostConfig.split("&");
		// The '&' split is used only when it yields more than one piece. Later pairs overwrite
		// earlier ones for the same host.
		if (temArr.length > 1) {
			for (String s : temArr) {
				String[] ss = s.split("=");
				if (ss.length == 2 && !StringUtils.isBlank(ss[0])) {
					tempMap.put(ss[0], ss[1]);
				}
			}
		}

		// The live map is replaced as a whole, and only when at least one pair is valid; otherwise
		// the old mapping stays.
		if (tempMap.size() > 0) {
			synchronized (hostMap) {
				hostMap.clear();
				hostMap.putAll(tempMap);
			}
		}
	}
}
