/*
 * Callback that receives a possibly null Retrofit response with a raw OkHttp body.
 */
package app.network.callback;

import androidx.annotation.Nullable;

import okhttp3.ResponseBody;

import retrofit2.Response;

public interface ResponseListener {
    void onResponse(@Nullable Response<ResponseBody> response);
}
