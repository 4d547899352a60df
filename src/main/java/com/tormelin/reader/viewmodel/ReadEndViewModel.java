/*
 * Holds end-of-reading data for observers. postReadEnd uses postValue, so it may be called from
 * any thread and the value is delivered on the main thread.
 */
package com.tormelin.reader.viewmodel;

import androidx.lifecycle.MutableLiveData;

import com.tormelin.beandata.readend.Response145;
import com.tormelin.commonlib.common.BaseViewModel;

public class ReadEndViewModel extends BaseViewModel {
    private MutableLiveData<Response145> readEnd;

    public MutableLiveData<Response145> getReadEnd() {
        if (readEnd == null) {
            readEnd = new MutableLiveData<>();
        }
        return readEnd;
    }

    public void postReadEnd(Response145 data) {
        getReadEnd().postValue(data);
    }
}
