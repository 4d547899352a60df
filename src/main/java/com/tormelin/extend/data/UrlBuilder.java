/*
 * Collects parameters in insertion order and renders them onto a base URL in buildWithActionId.
 * build reaches that method with action id 0 through UrlBuilderHelper, while toUrl and
 * toEncodedUrl go to helpers that return an empty string.
 */
package com.tormelin.extend.data;

import android.util.Pair;

import androidx.annotation.NonNull;

import com.tormelin.net.utils.Logger;

import java.net.URLEncoder;
import java.util.LinkedList;

public class UrlBuilder implements ParamBuilder {
    private final String baseUrl;

    public UrlBuilder(String url) {
        this.baseUrl = url;
    }

    @Override
    public String toUrl() {
        return UrlBuilderHelper.emptyUrl(this);
    }

    @Override
    public String toEncodedUrl() {
        return UrlBuilderHelper.emptyEncodedUrl(this);
    }

    @Override
    public String build() {
        return UrlBuilderHelper.buildUrl(this);
    }

    /**
     * Kept in the order they were added, and repeated names stay as separate entries.
     */
    LinkedList<Pair<String, Object>> pairs = new LinkedList<>();

    @Override
    public void addParam(@NonNull String paramName, @NonNull Object paramValue) {
        pairs.add(new Pair<>(paramName, paramValue));
    }

    @Override
    @NonNull
    public String buildWithActionId(int actionId) {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(baseUrl);
        if (!baseUrl.contains("?")) {
            stringBuilder.append("?");
        }

        for (Pair<String, Object> next : pairs) {
            Object value = next.second;
            String strValue;
            if (value instanceof String) {
                try {
                    // Only String values are encoded, using UTF-8 form encoding; names and
                    // non-String values are appended as they are. If encoding throws, the raw
                    // string is used.
                    strValue = URLEncoder.encode((String) value, "UTF-8");
                } catch (Throwable e) {
                    Logger.logThrowable(e);
                    strValue = (String) value;
                }
            } else {
                strValue = String.valueOf(value);
            }
            stringBuilder.append("&");
            stringBuilder.append(next.first);
            stringBuilder.append("=");
            stringBuilder.append(strValue);
        }

        // Zero means no action id, which is how build leaves it off.
        if (actionId != 0) {
            stringBuilder.append("&");
            stringBuilder.append("actionid");
            stringBuilder.append("=");
            stringBuilder.append(actionId);
        }
        return stringBuilder.toString();
    }
}
