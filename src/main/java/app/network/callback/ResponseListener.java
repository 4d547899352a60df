package app.network.callback;

import annotation.Nullable2;

import okhttp3.D_2;

import retrofit2.Response;

public interface ResponseListener {
    /**
     * The response may be null.
     */
    void onResponse(@Nullable2 Response<D_2> response);
}
