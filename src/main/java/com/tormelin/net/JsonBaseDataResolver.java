/*
 * Turns UTF-8 JSON response bytes into a BaseData envelope whose payload is typed as the requested
 * class. It saves any session token from the response, and it tells the cache how long a result
 * stays fresh from the status code and payload. Client info comes from the device JSON, and URLs
 * pass through unencrypted.
 */
package com.tormelin.net;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.util.ParameterizedTypeImpl;
import com.tormelin.beandata.base.BaseData;
import com.tormelin.beandata.base.CacheTimeData;
import com.tormelin.commonlib.utils.PreferenceStore;
import com.tormelin.extend.data.DataResolver;
import com.tormelin.extend.data.DataResolverDefaults;

import app.config3.ApiRequest;

import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;

import okhttp3.Request;

public class JsonBaseDataResolver implements DataResolver {
    @Override
    public boolean matchesRequest(Request call, Request.Builder response) {
        return DataResolverDefaults.matchesRequest(this,call,response);
    }


    @Override
    public <D> BaseData<D> parser(Class<D> claz, byte[] srcData) {
        BaseData d = null;
        try {
            // ParameterizedTypeImpl builds the type BaseData<claz>, so fastjson fills the payload
            // as claz and not as a raw map. On a parse failure the stack trace is printed and null
            // is returned.
            d = (BaseData) JSON.parseObject(new String(srcData,StandardCharsets.UTF_8), new ParameterizedTypeImpl(new Type[]{claz}, null, BaseData.class));
        } catch (Throwable e) {
            e.printStackTrace();
        }
        // Any non-empty St value replaces the stored session, so each response that carries a
        // token refreshes it.
        if(d != null && !TextUtils.isEmpty(d.St)){
            PreferenceStore.getInstance().setSession(d.St);
        }
        return d;
    }

    @Override
    public String getClientInfo() {
        return ApiRequest.toDeviceJson();
    }

    @Override
    public <D> long getNextUpdateTime(D rst) {
        // SUCCESS, 10011 and 10015 count as cacheable. A CacheTimeData payload gives seconds, so
        // 300 becomes 300000 ms; any other payload gets one day, 86400000 ms. Every other result
        // returns 0.
        if (rst instanceof BaseData <?> && (((BaseData<?>)rst).StatusCode==BaseData.SUCCESS
                ||((BaseData<?>)rst).StatusCode==10011
                ||((BaseData<?>)rst).StatusCode==10015)){
            Object obj = ((BaseData<?>)rst).get();
            if (obj instanceof CacheTimeData){
                return ((CacheTimeData)obj).nextUpdateTimeSpan*1000L;
            }
            return 24* 60* 60* 1000L;
        }

        return 0l;
    }

    @Override
    public String doUrlEncrypt(String url) {
        // URLs are returned unchanged.
        return url;
    }
}
