/*
 * Turns a raw response byte array into an instance of the requested class, and decides how long a
 * parsed result may be cached. resolve tries three ways of building the object in order and stops
 * at the first one that produces an object. getCacheTime checks the result against each known
 * response base type in turn. formatUrl returns URLs unchanged.
 */
package com.tormelin.net;

import com.tormelin.beandata.base.BaseData;
import com.tormelin.beandata.base.BaseNdData;
import com.tormelin.beandata.base.BaseResponse;
import com.tormelin.beandata.base.CacheTimeData;
import com.tormelin.extend.data.DataResolver;

public class ByteResolver implements DataResolver {

    @Override
    public <D> D resolve(Class<D> claz,byte[] ndByte) throws Exception {
        // Each attempt swallows its exception, so a failed attempt just leaves result null and the
        // next one runs. If all three fail, null is returned.
        Object result = null;
        try {
            result = claz.getConstructor(new Class[]{byte[].class}).newInstance(ndByte);
        } catch (Exception e) {

        }
        // This fallback uses a no-argument constructor followed by parseData, and runs only for
        // BaseNdData subclasses.
        if(result == null && BaseNdData.class.isAssignableFrom(claz)) {
            try {
                result = claz.getConstructor().newInstance();
                ((BaseNdData) result).parseData(ndByte);
            } catch (Exception e) {
            }
        }
        if(result == null) {
            try {
                result = claz.getConstructor().newInstance();
                ((BaseResponse) result).parseData(ndByte);
            } catch (Exception e) {
            }
        }

        return (D) result;
    }

    @Override
    public <D> long getCacheTime(D data) {
        // The result is in milliseconds. A BaseData with a success, 10011 or 10015 status whose
        // payload is CacheTimeData uses nextUpdateTimeSpan as seconds, so 30 becomes 30000.
        // Otherwise these statuses give one day, 86400000. Any other status or type gives 0.
        if (data instanceof BaseData) {
            BaseData baseData = (BaseData) data;
            if (baseData.StatusCode == BaseData.SUCCESS || baseData.StatusCode == 10011 || baseData.StatusCode == 10015) {
                return (baseData.get() instanceof CacheTimeData) ?
                        (long) ((CacheTimeData) baseData.get()).nextUpdateTimeSpan * 1000 : 86400 * 1000;
            }
        }
        if (data instanceof BaseNdData) {
            BaseNdData baseNdData = (BaseNdData) data;
            if (baseNdData.resultState == 10000 || baseNdData.resultState == 10011 || baseNdData.resultState == 10015) {
                return 86400 * 1000;
            }
        }
        if (data instanceof BaseResponse) {
            BaseResponse baseNdData = (BaseResponse) data;
            if (baseNdData.resultState == 10000 || baseNdData.resultState == 10011 || baseNdData.resultState == 10015) {
                return 86400 * 1000;
            }
        }
        return 0;
    }

    @Override
    public String formatUrl(String url) {
        return url;
    }
}
