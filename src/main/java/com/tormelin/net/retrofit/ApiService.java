package com.tormelin.net.retrofit;

import androidx.annotation.Nullable;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.jetbrains.annotations.NotNull;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.QueryMap;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

public interface ApiService {

    /**
     * get请求
     *
     * @param url    url
     * @param header 请求头
     * @param params 参数
     * @return call
     */
    @GET
    @NotNull
    Call<ResponseBody> getWithQuery(@Url @NotNull String url, @HeaderMap @NotNull Map<String, String> header, @QueryMap @NotNull HashMap<String, Object> params);

    /**
     * 表单提交
     *
     * @param url    url
     * @param header 请求头
     * @param body   请求体
     * @return call
     */
    @FormUrlEncoded
    @POST
    @NotNull
    Call<ResponseBody> postForm(@Url @NotNull String url, @HeaderMap @NotNull Map<String, String> header, @FieldMap @NotNull Map<String, Object> body);
    /**
     * Sends the given RequestBody as it is. The content type comes from that body, not from a form
     * or multipart encoding.
     */
    @POST
    @NotNull
    Call<ResponseBody> postBody(@Url @NotNull String url, @HeaderMap @NotNull Map<String, String> header, @Body @NotNull RequestBody body);

    /**
     * 多媒体提交
     *
     * @param url    url
     * @param header 请求头
     * @param file   文件
     * @return call
     */
    @Multipart
    @POST
    @NotNull
    Call<ResponseBody> postMultipart(@Url @NotNull String url, @HeaderMap @NotNull Map<String, String> header, @Part @Nullable List<MultipartBody.Part> file);

    /**
     * 下载
     *
     * @param url    url
     * @param header 请求头
     * @param params 参数
     * @return call
     */
    @GET
    @Streaming
    @NotNull
    Call<ResponseBody> getStream(@Url @NotNull String url, @HeaderMap @NotNull Map<String, String> header, @QueryMap @NotNull Map<String, Object> params);
}
