/*
 * Contract for an HTTP client built on OkHttp. It exposes its OkHttpClient and offers GET, form
 * POST, JSON POST, byte-array POST, upload and download; each returns a nullable SynResponseData
 * and reports through optional ResponseCallback, RequestListener and ProgressListener arguments.
 * The nested HttpClientDefaults emulates default arguments with static helpers that take the
 * client, the method's arguments, a bitmask of omitted arguments and a defMask. Each helper nulls
 * the listener or callback arguments whose bits are set, then forwards to the matching interface
 * method on the given client; a non-null defMask always throws instead.
 */
package app.response;

import java.util.HashMap;

import androidx.annotation.Nullable;

import app.net.body.BodyCreator;

import okhttp3.OkHttpClient;

import org.jetbrains.annotations.NotNull;

public interface HttpClient {

    /**
     * Underlying OkHttp client, declared never null, so callers may use it without a null check.
     */
    @NotNull
    OkHttpClient getClient();

    /**
     * GET to url with optional headers and a params map; isBackground, the generic
     * responseCallback and both listeners may all be null, and the nullable SynResponseData result
     * must be null-checked.
     */
    @Nullable

    <T> SynResponseData get(@NotNull String url, @Nullable HashMap<String, String> headers,
                            @Nullable HashMap<String, Object> params,
                            @Nullable Boolean isBackground,
                            @Nullable ResponseCallback<T> responseCallback,
                            @Nullable RequestListener requestListener,
                            @Nullable ProgressListener progressListener);



    /**
     * Form-style POST with the same parameter shape as get: a params map rather than a body
     * builder.
     */
    @Nullable
    <T> SynResponseData post(@NotNull String url, @Nullable HashMap<String, String> headers,
                             @Nullable HashMap<String, Object> params,
                             @Nullable Boolean isBackground,
                             @Nullable ResponseCallback<T> responseCallback,
                             @Nullable RequestListener requestListener,
                             @Nullable ProgressListener progressListener);

    /**
     * POST whose body comes from a required BodyCreator instead of a params map; the remaining
     * arguments match get.
     */
    @Nullable
    <T> SynResponseData postJson(@NotNull String url, @Nullable HashMap<String, String> headers,
                                 @NotNull BodyCreator bodyCreator,
                                 @Nullable Boolean isBackground,
                                 @Nullable ResponseCallback<T> responseCallback,
                                 @Nullable RequestListener requestListener,
                                 @Nullable ProgressListener progressListener);

    /**
     * Same signature shape as postJson, with the body again supplied by a required BodyCreator.
     */
    @Nullable
    <T> SynResponseData postByteArray(@NotNull String url, @Nullable HashMap<String, String> headers,
                                      @NotNull BodyCreator bodyCreator,
                                      @Nullable Boolean isBackground,
                                      @Nullable ResponseCallback<T> responseCallback,
                                      @Nullable RequestListener requestListener,
                                      @Nullable ProgressListener progressListener);

    /**
     * Unlike the other methods, url is nullable here, and both a params map and a required
     * BodyCreator are passed, with bodyCreator placed before the callback.
     */
    @Nullable
    <T> SynResponseData upload(@Nullable String url, @Nullable HashMap<String, String> headers,
                               @Nullable HashMap<String, Object> params,
                               @Nullable Boolean isBackground,
                               @NotNull BodyCreator bodyCreator,
                               @Nullable ResponseCallback<T> responseCallback,
                               @Nullable RequestListener requestListener,
                               @Nullable ProgressListener progressListener);  //文件在多数据一起上传, 单文件上传可走这里

    /**
     * Downloads to the required saveFilePath; the extra nullable isResume flag sits between
     * isBackground and responseCallback, which shifts the later argument positions by one.
     */
    @Nullable
    <T> SynResponseData downLoad(@NotNull String url, @Nullable HashMap<String, String> headers,
                                 @NotNull  String saveFilePath,
                                 @Nullable Boolean isBackground,
                                 @Nullable Boolean isResume,
                                 @Nullable ResponseCallback<T> responseCallback,
                                 @Nullable RequestListener requestListener,
                                 @Nullable ProgressListener progressListener);



    /**
     * Each helper numbers the arguments after httpClient from zero, and bit 1 << i of mask marks
     * argument i as omitted. Only the trailing listener arguments are ever reset to null, plus
     * responseCallback in post and postByteArray; other marked arguments are forwarded as passed.
     */
    public final class HttpClientDefaults {


        public static SynResponseData get(HttpClient httpClient, String url, HashMap headers, HashMap params,
                                          Boolean isBackground, ResponseCallback responseCallback,
                                          RequestListener requestListener,
                                          ProgressListener progressListener, int mask, Object defMask) {
            // Any non-null defMask is rejected, so callers must pass null here in every helper.
            if (defMask != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: " + "get");
            } else {
                // Bit 32 is argument 5 (requestListener) and bit 64 is argument 6
                // (progressListener); for example, mask 96 nulls both, while mask 0 forwards every
                // argument unchanged.
                if ((mask & 32) != 0) {
                    requestListener = (RequestListener) null;
                }

                if ((mask & 64) != 0) {
                    progressListener = (ProgressListener) null;
                }

                return httpClient.get(url,headers,params,isBackground,responseCallback,requestListener,progressListener);
            }
        }


        /**
         * Same bit layout as get, plus bit 16 for argument 4, responseCallback.
         */
        public static SynResponseData post(HttpClient httpClient, String url, HashMap headers,
                                           HashMap params,Boolean isBackground,
                                           ResponseCallback responseCallback,
                                           RequestListener requestListener,
                                           ProgressListener progressListener, int mask, Object defMask) {
            if (defMask != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: " + "post");
            } else {
                // With mask 112 (16 + 32 + 64), responseCallback, requestListener and
                // progressListener are all forwarded as null.
                if ((mask & 16) != 0) {
                    responseCallback = (ResponseCallback) null;
                }

                if ((mask & 32) != 0) {
                    requestListener = (RequestListener) null;
                }

                if ((mask & 64) != 0) {
                    progressListener = (ProgressListener) null;
                }

                return httpClient.post(url,headers,params,isBackground,responseCallback,requestListener,progressListener);
            }
        }


        /**
         * Tests only bits 32 and 64, for requestListener and progressListener, the same as get.
         */
        public static SynResponseData postJson(HttpClient httpClient, String url,
                                               HashMap headers, BodyCreator bodyCreator,
                                               Boolean isBackground, ResponseCallback responseCallback,
                                               RequestListener requestListener,
                                               ProgressListener progressListener, int mask, Object defMask) {
            if (defMask != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: " + "postJson");
            } else {
                if ((mask & 32) != 0) {
                    requestListener = (RequestListener) null;
                }

                if ((mask & 64) != 0) {
                    progressListener = (ProgressListener) null;
                }

                return httpClient.postJson(url,headers,bodyCreator,isBackground,responseCallback,requestListener,progressListener);
            }
        }


        /**
         * Tests bits 16, 32 and 64, like post: responseCallback, requestListener and
         * progressListener.
         */
        public static SynResponseData postByteArray(HttpClient httpClient, String url, HashMap headers, BodyCreator bodyCreator,
                                                    Boolean isBackground, ResponseCallback responseCallback,
                                                    RequestListener requestListener,
                                                    ProgressListener progressListener, int mask, Object defMask) {
            if (defMask != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: " + "postByteArray");
            } else {
                if ((mask & 16) != 0) {
                    responseCallback = (ResponseCallback) null;
                }

                if ((mask & 32) != 0) {
                    requestListener = (RequestListener) null;
                }

                if ((mask & 64) != 0) {
                    progressListener = (ProgressListener) null;
                }

                return httpClient.postByteArray(url,headers,bodyCreator,isBackground,responseCallback,requestListener,progressListener);
            }
        }


        /**
         * bodyCreator occupies argument 4, which pushes responseCallback to 5, requestListener to
         * 6 and progressListener to 7, so the bits tested here are 64 and 128.
         */
        public static SynResponseData upload(HttpClient httpClient, String url, HashMap headers,
                                             HashMap params, Boolean isBackground,
                                             BodyCreator bodyCreator, ResponseCallback responseCallback,
                                             RequestListener requestListener,
                                             ProgressListener progressListener, int mask, Object defMask) {
            if (defMask != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: " + "upload");
            } else {
                // For example, mask 192 (64 + 128) forwards both listeners as null while
                // responseCallback is left as passed.
                if ((mask & 64) != 0) {
                    requestListener = (RequestListener) null;
                }

                if ((mask & 128) != 0) {
                    progressListener = (ProgressListener) null;
                }

                return httpClient.upload(url,headers,params,isBackground,bodyCreator,responseCallback,requestListener,progressListener);
            }
        }

        /**
         * isResume occupies argument 4, so, as in upload, requestListener is bit 64 and
         * progressListener is bit 128.
         */
        public static  SynResponseData downLoad(HttpClient httpClient, String url,
                                                HashMap headers,
                                                String saveFilePath,
                                                Boolean isBackground,
                                                Boolean isResume,
                                                ResponseCallback responseCallback,
                                                RequestListener requestListener,
                                                ProgressListener progressListener, int mask, Object defMask) {
            if (defMask != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: " + "downLoad");
            } else {
                if ((mask & 64) != 0) {
                    requestListener = (RequestListener) null;
                }

                if ((mask & 128) != 0) {
                    progressListener = (ProgressListener)null;
                }

                // Forwards the arguments in the interface's parameter order; the helper adds no
                // other handling, so any exception from the client reaches the caller.
                return httpClient.downLoad(url,headers,saveFilePath,isBackground,isResume,responseCallback,requestListener,progressListener);
            }
        }


    }
}
