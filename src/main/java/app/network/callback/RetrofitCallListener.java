/*
 * Callback for the lifecycle of a Retrofit call: start and finish notifications that carry the
 * call, plus upload and download progress values.
 */
package app.network.callback;

import okhttp3.ResponseBody;

import org.jetbrains.annotations.NotNull;

import retrofit2.Call;

public interface RetrofitCallListener {
    void onUploadProgress(long currentProgress); //上传的进度
    void onDownloadProgress(long currentProgress);//下载的进度
    void onCallStart(@NotNull  Call<ResponseBody> call);
    void onCallFinish(@NotNull Call<ResponseBody> call);
}
