/*
 * A resolver that returns the response body as a UTF-8 string and ignores the requested class. It
 * applies the same freshness rule as the JSON resolvers, so its own String results always get 0.
 */
package com.tormelin.net;

import com.tormelin.beandata.base.BaseData;
import com.tormelin.beandata.base.CacheTimeData;
import com.tormelin.extend.data.DataResolver;
import com.tormelin.extend.data.DataResolverDefaults;

import app.config3.ApiRequest;

import java.nio.charset.StandardCharsets;

import okhttp3.Request;

public class StringDataResolver implements DataResolver {

    @Override
    public boolean matchesRequest(Request call, Request.Builder response) {
        return DataResolverDefaults.matchesRequest(this,call,response);
    }

    @Override
    public <D> String parser(Class<D> clazz, byte[] srcData) {
        try {
            // clazz is not used. If decoding fails, "" is returned rather than null.
            return new String(srcData, StandardCharsets.UTF_8);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return "";
    }

    @Override
    public String getClientInfo() {
        return ApiRequest.toDeviceJson();
    }

    @Override
    public <D> long getNextUpdateTime(D rst) {
        // A String is never a BaseData, so parser output from this class fails the check and gets
        // 0. Only BaseData values with SUCCESS, 10011 or 10015 get the span or one day.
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
        return url;
    }
}
