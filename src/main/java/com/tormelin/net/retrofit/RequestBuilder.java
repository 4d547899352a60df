/*
 * Collects the settings of one request in mutable fields through chained setters, each of which
 * stores the given reference as is and returns the same builder; build() then hands all twelve
 * values to the ApiRequest constructor. Unset fields stay null, except enabled, which starts
 * false. Maps are stored by reference, so a change to a map after setParams or setHeaders but
 * before build() is seen by build().
 */
package com.tormelin.net.retrofit;

import androidx.annotation.Nullable;

import app.net.body.BodyCreator;
import app.network.callback.DownSuccessListener;
import app.network.callback.FailureListener;
import app.network.callback.LoadingListener;
import app.network.callback.ResponseListener;
import app.network.callback.RetrofitCallListener;

import java.util.HashMap;

import org.jetbrains.annotations.NotNull;

public final class RequestBuilder {
    private @Nullable
    HashMap<String, Object> params;

    private @Nullable
    HashMap<String, String> headers;

    private @Nullable
    String url;

    private @Nullable
    RetrofitCallListener converter;

    private @Nullable
    ResponseListener callback;

    private @Nullable
    DownSuccessListener interceptor;

    private @Nullable
    FailureListener body;

    private @Nullable
    LoadingListener cacheStrategy;

    /**
     * The only field with a non-null default; setEnabled takes a primitive boolean, so once set
     * the value is autoboxed and never null.
     */
    private @Nullable
    Boolean enabled = false;

    private @Nullable
    String tag;

    private @Nullable
    Boolean retryOnFail;

    private @Nullable
    BodyCreator listener;

    @NotNull
    public final RequestBuilder setListener(@Nullable BodyCreator listener) {
        this.listener = listener;
        return this;
    }

    @NotNull
    public final ApiRequest build() {
        // Arguments follow the constructor's order, not the field order: listener comes before tag
        // and retryOnFail. Each call makes a new ApiRequest from the current field values, so the
        // builder can be changed and built again.
        return new ApiRequest(this.params, this.headers, this.url, this.converter, this.callback, this.interceptor, this.body, this.cacheStrategy, this.enabled, this.listener, this.tag, this.retryOnFail);
    }

    @NotNull
    public final RequestBuilder setInterceptor(@Nullable DownSuccessListener interceptor) {
        this.interceptor = interceptor;
        return this;
    }

    @NotNull
    public final RequestBuilder setBody(@Nullable FailureListener body) {
        this.body = body;
        return this;
    }

    @NotNull
    public final RequestBuilder setTag(@Nullable String tag) {
        this.tag = tag;
        return this;
    }

    @NotNull
    public final RequestBuilder setHeaders(@Nullable HashMap<String, String> headers) {
        this.headers = headers;
        return this;
    }

    @NotNull
    public final RequestBuilder setRetryOnFail(@Nullable Boolean retryOnFail) {
        this.retryOnFail = retryOnFail;
        return this;
    }

    @NotNull
    public final RequestBuilder setEnabled(boolean enabled) {
        this.enabled = enabled;
        return this;
    }

    @NotNull
    public final RequestBuilder setCacheStrategy(@Nullable LoadingListener cacheStrategy) {
        this.cacheStrategy = cacheStrategy;
        return this;
    }

    /**
     * Query values are typed Object, and the builder checks neither keys nor values.
     */
    @NotNull
    public final RequestBuilder setParams(@Nullable HashMap<String, Object> params) {
        this.params = params;
        return this;
    }

    @NotNull
    public final RequestBuilder setConverter(@Nullable RetrofitCallListener converter) {
        this.converter = converter;
        return this;
    }

    @NotNull
    public final RequestBuilder setCallback(@Nullable ResponseListener vObserver) {
        this.callback = vObserver;
        return this;
    }

    @NotNull
    public final RequestBuilder setUrl(@Nullable String url) {
        this.url = url;
        return this;
    }
}
