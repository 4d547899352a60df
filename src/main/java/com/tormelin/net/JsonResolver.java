/*
 * Decodes response bytes as UTF-8 and maps them onto the requested class with fastjson. When the
 * target is String, it returns the text as it is. Its freshness rule is the same as the other
 * resolvers: successful envelopes stay cached for the payload's span or for one day.
 */
package com.tormelin.net;

import com.alibaba.fastjson.JSON;
import com.tormelin.beandata.base.BaseData;
import com.tormelin.beandata.base.CacheTimeData;
import com.tormelin.commonlib.utils.Logger;
import com.tormelin.extend.data.DataResolver;
import com.tormelin.extend.data.DataResolverDefaults;

import app.config3.ApiRequest;

import okhttp3.Request;

public class JsonResolver implements DataResolver {
    @Override
    public boolean matchesRequest(Request call, Request.Builder response) {
        return DataResolverDefaults.matchesRequest(this,call,response);
    }

    @Override
    public String getClientInfo() {
        return ApiRequest.toDeviceJson();
    }

    @Override
    public <D> long getNextUpdateTime(D rst) {

        // SUCCESS, 10011 and 10015 results last for the CacheTimeData span in seconds times 1000
        // (60 gives 60000 ms), or for one day. Everything else returns 0.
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
    public <D> Object parser(Class<D> claz, byte[] srcData) throws Exception {
        try {
            String str = new String(srcData, "UTF-8");
            // A String target skips JSON parsing, so non-JSON bodies can still be read.
            if (claz == String.class) {
                return str;
            }
            return JSON.parseObject(str, claz);

        } catch (Throwable e) {
            // Every failure, including a bad JSON shape, is logged and turns into a null result;
            // nothing is thrown, despite the throws clause.
            Logger.logException(e);
        }

        return null;
    }

    @Override
    public String doUrlEncrypt(String url) {
        return url;
    }
}
