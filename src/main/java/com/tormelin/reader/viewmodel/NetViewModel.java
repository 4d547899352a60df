/*
 * Picks which of two configured API hosts later requests use by timing one request with code 9062
 * against each. When both host strings are equal, ignoring case, no request is made and the
 * callback fires at once on the caller's thread. Otherwise an AsyncTask on the executor from
 * ExecutorHolder sends the two requests one after the other and records the winner through the
 * static UrlBuilder.useHost. It then calls the callback on the main thread whether or not any host
 * was chosen.
 */
package com.tormelin.reader.viewmodel;

import android.os.AsyncTask;

import androidx.lifecycle.ViewModel;

import com.tormelin.commonlib.common.HostConfig;
import com.tormelin.commonlib.net.UrlBuilder;
import com.tormelin.commonlib.utils.Logger;
import com.tormelin.extend.HttpHelper;
import com.tormelin.net.JsonResolver;
import com.tormelin.net.utils.ExecutorHolder;

public class NetViewModel extends ViewModel {

    // Requests both hosts and keeps the one that answered faster
    public void checkHostSpeed(final HostCheckCallback callback){

        if(HostConfig.firstHost.equalsIgnoreCase(HostConfig.secondHost)) {
            if (callback!=null){
                callback.onSuccess();
            }
            return;
        }
        AsyncTask<Void,Void, Void> mTaskSpeed = new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... voids) {
                UrlBuilder firstBuilder = new UrlBuilder();
                firstBuilder.setHost(HostConfig.firstHost);
                String url1 = firstBuilder.buildUrl(9062);
                UrlBuilder secondBuilder = new UrlBuilder();
                secondBuilder.setHost(HostConfig.secondHost);
                String url2 = secondBuilder.buildUrl(9062);
                try {
                    boolean success1 = false;
                    boolean success2 = false;
                    // end1 starts equal to start1, so a failed request leaves firstDuration at 0;
                    // the same holds for the second request below.
                    long start1 = System.currentTimeMillis();
                    long end1 = start1;
                    Void response1 = (Void) HttpHelper.Companion
                            .getInstance()
                            .newRequest()
                            .url(url1)
                            .responseClass(Void.class)
                            .resolver(JsonResolver.class)
                            .requestCode(9062)
                            .setFlag(true)
                            .execute();
                    if (response1!=null){
                        success1 = true;
                        end1 = System.currentTimeMillis();
                    }
                    long firstDuration = end1 - start1;
                    // The second request is only sent after the first returns, so the two timings
                    // never overlap.
                    long start2 = System.currentTimeMillis();
                    long end2 = start2;
                    Void response2 = (Void) HttpHelper.Companion
                            .getInstance()
                            .newRequest()
                            .url(url2)
                            .responseClass(Void.class)
                            .resolver(JsonResolver.class)
                            .requestCode(9062)
                            .setFlag(true)
                            .execute();
                    if (response2!=null){
                        success2 = true;
                        end2 = System.currentTimeMillis();
                    }

                    long secondDuration = end2 - start2;
                    if (success1 && success2){
                        // A duration of 0 never wins. With 120 ms for the first host and 80 ms for
                        // the second, the second host is used; equal durations match neither
                        // branch and leave the current host unchanged.
                        if ( secondDuration > firstDuration && firstDuration>0){
                            UrlBuilder.useHost(HostConfig.firstHost);
                        }
                        if ( firstDuration > secondDuration && secondDuration > 0){
                            UrlBuilder.useHost(HostConfig.secondHost);
                        }

                    }else if (success1){
                        UrlBuilder.useHost(HostConfig.firstHost);
                    }else if (success2){
                        UrlBuilder.useHost(HostConfig.secondHost);
                    }

                }catch (Exception e){
                    Logger.logException(e);
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                if (callback!=null){
                    callback.onSuccess();
                }
            }
        };
        mTaskSpeed.executeOnExecutor(ExecutorHolder.getExecutor());
    }


}
