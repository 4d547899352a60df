/*
 * Wraps three comment requests: posting a comment, loading every paragraph's comments for a
 * chapter, and loading one page of a single paragraph's comments. Each request builds a URL from
 * query parameters tagged with an action id and sends it through the shared HTTP client. Responses
 * come back through callbacks. Posting a comment stores the server's newest comment in
 * CommentCache.latestComment. Loading a chapter skips the network when CommentCache already has an
 * entry for that chapter, and otherwise fills that entry. On a network error, every request shows
 * the same toast. A reply with a non-success status is dropped silently.
 */
package com.tormelin.bookread.note;

import androidx.annotation.Nullable;

import app.config3.ApiRequest;

import com.tormelin.beandata.base.BaseData;
import com.tormelin.beandata.note.Response_31001;
import com.tormelin.beandata.note.Response_31002;
import com.tormelin.beandata.note.Response_31003;
import com.tormelin.bookread.R;
import com.tormelin.bookread.lib.util.UrlEncoder;
import com.tormelin.commonlib.common.ResourceUtil;
import com.tormelin.commonlib.common.ToastUtil;
import com.tormelin.commonlib.utils.Logger;
import com.tormelin.commonlib.utils.ClickUtils;
import com.tormelin.extend.HttpHelper;
import com.tormelin.extend.data.DataCodec;
import com.tormelin.extend.HttpCallback;

/**
 * 评注相关的接口
 */
public class NoteApi {

    /**
     * 添加评论的接口
     *
     * @param content  评论内容
     * @param bookId   本书id
     * @param paraCode 本段落在本章节中的序号
     * @param chapter  本章节的id
     */
    public static void addNote(String content, final String bookId, final String paraCode, final String chapter, String isSecret, final OnSuccessListener2 listener) {
        ApiRequest apiRequest = new ApiRequest();
        apiRequest.addParam("BookId", bookId);
        apiRequest.addParam("ChapterId", chapter);
        apiRequest.addParam("PIndex", paraCode);
        apiRequest.addParam("IsSecret", isSecret);
        // The same number is passed as actionId below, which pairs the URL with this request's
        // response type.
        String url = apiRequest.buildUrlForTag(31001);
        // If encoding throws, the body stays empty; the exception is only logged and the request
        // is still posted.
        byte[] bodyBytes = new byte[0];
        try {
            // The content is URL-encoded as UTF-8 before it is packed under the key "Content".
            bodyBytes = DataCodec.encode(
                    new DataCodec.KeyValuePair("Content", UrlEncoder.urlEncodeWithCharset(content, "UTF-8")));
        } catch (Exception e) {
            Logger.logException(e);
        }
        HttpHelper.Companion.getHttpClient()
                .newBuilder()
                .responseType(Response_31001.class)
                .actionId(31001)
                .setUrl(url)
                .body(bodyBytes)
                .callback(new HttpCallback<BaseData<Response_31001>>() {
                    @Override
                    public void onPulled(BaseData<Response_31001> ndData) {
                        // Any other status code ends here with no toast and no listener call.
                        if (ndData.StatusCode == BaseData.SUCCESS) {
                            ToastUtil.showResIdDefault(R.string.readpage_idea_tooltip);
                            if (listener != null) {
                                listener.onSuccess();
                            }

                            // This is assigned after the listener returns, so code inside
                            // onSuccess still sees the previous latestComment. It takes entry 0 of
                            // the returned commentData.
                            CommentCache.latestComment = ndData.get().commentData.get(0);
                        }
                    }

                    @Override
                    public void onError(int errorCode, @Nullable Throwable throwable) {
                        ToastUtil.showTextDefault(ResourceUtil.getString(R.string.no_net_toast));
                    }
                })
                .postByteArray();
    }

    /**
     * 请求本章的评注信息之后，会立即回调注册了该功能的外部Listener
     *
     * @param bookId    本书id
     * @param chapterId 本章节的id
     */
    public static void fetchChapterComments(final String bookId, final String chapterId, final OnSuccessListener2 listener) {
        // On a cache hit the listener runs at once, on the calling thread, and no request is made.
        if (CommentCache.getComments(bookId, chapterId) != null) {
            if (listener != null) {
                listener.onSuccess();
            }
        } else {
            // Masking keeps the low 16 bits, giving a key from 0 to 65535. This key only feeds the
            // ClickUtils gate and is not the cache key.
            int hashCode = (bookId + "__" + chapterId).hashCode() & 0xffff;

            // When this check refuses, nothing is sent and the listener is never called for this
            // call.
            if (ClickUtils.isClickAllowed(hashCode, 1500)) {
                ApiRequest apiRequest = new ApiRequest();
                apiRequest.addParam("BookId", bookId);
                apiRequest.addParam("ChapterId", chapterId);
                String url = apiRequest.buildUrlForTag(31002);

                HttpHelper.Companion.getHttpClient()
                        .newBuilder()
                        .responseType(Response_31002.class)
                        .setUrl(url)
                        .actionId(31002)
                        .cacheEnabled(true)
                        .callback(new HttpCallback<BaseData<Response_31002>>() {
                            @Override
                            public void onPulled(BaseData<Response_31002> ndData) {
                                if (ndData.StatusCode == BaseData.SUCCESS) {
                                    // The chapter is cached before the listener runs, so the
                                    // listener can read the data through CommentCache.getComments.
                                    CommentCache.cacheItems(bookId, chapterId, ndData.get().items);

                                    if (listener != null) {
                                        listener.onSuccess();
                                    }
                                }
                            }

                            @Override
                            public void onError(int errorCode, @Nullable Throwable throwable) {
                                ToastUtil.showTextDefault(ResourceUtil.getString(R.string.no_net_toast));
                            }
                        })
                        .get();
            }
        }
    }

    /**
     * A callback with no data. addNote and fetchChapterComments call it only on success.
     */
    public interface OnSuccessListener2 {
        void onSuccess();
    }

    /**
     * 获取本段落的评注信息
     *
     * @param bookId    本书id
     * @param chapterId 本章节的id
     * @param paraCode  本段落在本章节中的序号
     */
    public static void fetchParaComments(String bookId, String chapterId, int paraCode, int curPage, final CommentsCallback callback) {

        // No cache lookup here, so each call sends a request. The page number goes in "pi", and
        // the page size is fixed at 20 in "ps".
        ApiRequest apiRequest = new ApiRequest();
        apiRequest.addParam("BookId", bookId);
        apiRequest.addParam("ChapterId", chapterId);
        apiRequest.addParam("PIndex", paraCode);
        apiRequest.addParam("pi", curPage);
        apiRequest.addParam("ps", 20);

        String url = apiRequest.buildUrlForTag(31003);

        HttpHelper.Companion.getHttpClient()
                .newBuilder()
                .responseType(Response_31003.class)
                .setUrl(url)
                .actionId(31003)
                .cacheEnabled(true)
                .callback(new HttpCallback<BaseData<Response_31003>>() {
                    @Override
                    public void onPulled(BaseData<Response_31003> ndData) {
                        // With a null callback the request is still sent, but the result is
                        // discarded.
                        if (ndData.StatusCode == BaseData.SUCCESS && callback != null) {
                            callback.onCommentsLoaded(ndData.get());
                        }
                    }

                    @Override
                    public void onError(int errorCode, @Nullable Throwable throwable) {
                        ToastUtil.showTextDefault(ResourceUtil.getString(R.string.no_net_toast));
                    }
                })
                .get();

    }

    /**
     * Receives one page of a paragraph's comments, and only when the server reports success.
     */
    public interface CommentsCallback {
        void onCommentsLoaded(Response_31003 data);
    }
}
