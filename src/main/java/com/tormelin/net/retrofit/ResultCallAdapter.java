/*
 * Wraps a Retrofit Call, which may be null, as a Cancelable: cancel and both status queries pass
 * through to the call, while with a null call cancel does nothing and both queries return false.
 */
package com.tormelin.net.retrofit;

import androidx.annotation.Nullable;

import app.response.Cancelable;

import retrofit2.Call;

/**
 * 可取消的请求Call包装
 */
public class ResultCallAdapter<T> implements Cancelable{
    private final @Nullable Call<T> call;

    public ResultCallAdapter(@Nullable Call<T> call){
        this.call = call;
    }

    @Override
    public void cancel() {
        if (call != null)
            call.cancel();
    }

    @Override
    public boolean isCanceled() {
        return call != null && call.isCanceled();
    }

    @Override
    public boolean isExecuted() {
        return call != null && call.isExecuted();
    }
}
