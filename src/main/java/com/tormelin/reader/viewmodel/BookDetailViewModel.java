/*
 * Backs a book detail screen by sending requests through apiClient and publishing the results into
 * LiveData fields, each created lazily by its getter. The requests cover chapter status, book
 * detail, comment pages, similar books, team data, likes, reports, sharing and bookshelf adds.
 * Callbacks that change state reach the view model only through a WeakReference and pass the
 * response to a private handler, which checks it and sets the matching LiveData. The stored bookId
 * is read by the comment, similar, team and share requests, so loadBookModule, loadChapter,
 * updateChapter or setBookId must set it first. Comment paging relies on pageIndex, which
 * loadComments advances and reloadComments resets, and comment and reply text is rebuilt into
 * spannables before it is published.
 */
package com.tormelin.reader.viewmodel;

import app.response.ProgressListener;
import app.config3.ApiRequest;
import app.config3.ResultCodes;

import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import androidx.annotation.Nullable;
import androidx.lifecycle.MutableLiveData;

import com.alibaba.fastjson.JSON;
import com.tormelin.analytics.AnalyticsFacade;
import com.tormelin.beandata.base.BaseData;
import com.tormelin.beandata.batchchapter.Response_10112;
import com.tormelin.beandata.batchchapter.Response_40080;
import com.tormelin.beandata.book.BookDetailData;
import com.tormelin.beandata.book.BookModule;
import com.tormelin.beandata.book.BookModuleWrapper;
import com.tormelin.beandata.book.Response_90021;
import com.tormelin.beandata.book.SimilarData;
import com.tormelin.beandata.book.SimpleBookData;
import com.tormelin.beandata.book.TeamAddMore;
import com.tormelin.beandata.book.TeamAddMoreWap;
import com.tormelin.beandata.comment.CommentData;
import com.tormelin.beandata.comment.CommentModule;
import com.tormelin.beandata.comment.ReplyCommentData;
import com.tormelin.commonlib.analytics.AnalyticsApiProvider;
import com.tormelin.commonlib.analytics.ParamBuilder;
import com.tormelin.commonlib.common.BaseViewModel;
import com.tormelin.commonlib.common.ResourceUtil;
import com.tormelin.commonlib.common.ToastUtil;
import com.tormelin.commonlib.common.BookShelfRepository;
import com.tormelin.commonlib.AppContext;
import com.tormelin.commonlib.smiley.Smileyhelper;
import com.tormelin.commonlib.utils.StringFormatter;
import com.tormelin.commonlib.utils.ClickUtils;
import com.tormelin.commonlib.utils.Logger;
import com.tormelin.extend.HttpCallback;
import com.tormelin.net.JsonResolver;
import com.tormelin.reader.ApplicationReader;
import com.tormelin.reader.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class BookDetailViewModel extends BaseViewModel {

    /**
     * Index of the last comment page requested. At -1 no page has been asked for, so the first
     * loadComments raises it to 0 and requests page 0. isFirstPage reads it, and reloadComments
     * sets it back to -1.
     */
    private int pageIndex = -1;
    /**
     * Number of comments asked for per page, sent as the pageSize parameter of every comment
     * request.
     */
    private int pageSize = 20;
    /**
     * Receives the first entry of a successful chapter response, or null on any failure so
     * observers can tell the request has ended. resetLiveData swaps in a new instance.
     */
    private MutableLiveData<Response_10112> chapterResult; //章节状态
    private MutableLiveData<Response_40080> batchChapterResult; //批量获取章节
    private MutableLiveData<String> statusText; //状态文本
    private MutableLiveData<BookModule> bookModule; //书籍信息
    private MutableLiveData<BookDetailData> bookDetail; //书籍详情，用于存储评论接口返回的书籍数据
    private MutableLiveData<Integer> commentCount; //评论数量
    private MutableLiveData<List<CommentData>> comments; //评论列表
    /**
     * Bookshelf state, set from loaded detail and by loadBookModuleIfNeeded, and flipped after a
     * successful add. A true value makes loadBookModuleIfNeeded skip its request.
     */
    private MutableLiveData<Boolean> hasCollect; //是否收藏
    private MutableLiveData<TeamAddMore> teamAddMore;
    /**
     * Current similar-books card. Its same-author entries become the SameBookIds parameter of the
     * next detail or similar request.
     */
    private MutableLiveData<SimilarData> similar; //换一批
    /**
     * Starts as an empty string rather than null, so updateChapter can call equalsIgnoreCase on it
     * before any chapter has been set.
     */
    private String chapterId = "";
    /**
     * Shared by trackChapterLoad and trackBookDetailLoad. Whichever of them runs first sets it,
     * and after that neither sends a report for this instance.
     */
    private boolean chapterEventSent = false; // 埋点是否发过

    /**
     * Book whose data is requested. Several request methods read this field instead of taking a
     * parameter.
     */
    private String bookId;

    /**
     * Publishes the team data from a successful response. A failed status or a null payload leaves
     * the current value as it was, and any exception while unwrapping is logged rather than
     * thrown.
     */
    private void applyTeamAddMore(BaseData<TeamAddMoreWap> ndData) {
        if (ndData.StatusCode != BaseData.SUCCESS) {
            return;
        }

        try {
            TeamAddMore module = ndData.get().teamAddMores;
            if (module != null) {
                getTeamAddMore().setValue(module);
            }
        } catch (Exception e) {
            Logger.logException(e);
        }
    }

    /**
     * Updates only the bookshelf flag from a detail response and ignores the rest of the module. A
     * null response, an empty list or a missing module leaves hasCollect unchanged. Unlike
     * onBookModuleLoaded, it does not check StatusCode.
     */
    private void applyHasCollect(@Nullable BaseData<BookModuleWrapper> ndData) {
        if (ndData == null || ndData.ResponseObject == null || ndData.ResponseObject.isEmpty()) {
            return;
        }

        BookModuleWrapper bookModuleWrapper = ndData.ResponseObject.get(0);
        if (bookModuleWrapper == null || bookModuleWrapper.module == null) {
            return;
        }
        getHasCollect().setValue(bookModuleWrapper.module.hasCollect);
    }

    /**
     * Replaces the similar card only on a successful status. On null or failure the previous card
     * stays, so the next request still sends its same-author ids.
     */
    private void applySimilarCard(@Nullable BaseData<Response_90021> ndData) {
        if (ndData != null && ndData.StatusCode == BaseData.SUCCESS) {
            getSimilar().setValue(ndData.get().card);
        }
    }

    private long lastLoadTime = 0;

    // 通用埋点方法
    private void trackChapterLoad(long startTime) {
        // Sends at most one timing event per instance. The startTime it reports is the value the
        // upload progress listener passed in.
        if (!chapterEventSent) {
            chapterEventSent = true;
            AnalyticsFacade.reportTimingWithParams(
                    60000015L,
                    8,
                    startTime,
                    ParamBuilder.create()
                            .setActionId(10112)
                            .getParams()
            );
        }
    }

    /**
     * Set by the first comment timing report, so later pages and reloads send no further timing
     * event.
     */
    private boolean commentEventSent = false; // 评论埋点是否已发送

    // 评论埋点方法
    private void trackCommentLoad(long startTime) {
        // Exceptions from the analytics call are logged here, so a reporting failure does not
        // escape into the progress listener.
        try {
            if (!commentEventSent) {
                commentEventSent = true;
                AnalyticsFacade.reportTimingWithParams(
                        60000010L,
                        8,
                        startTime,
                        ParamBuilder.create()
                                .setActionId(ResultCodes.METHODOID_GET_SHORT_COMMENT)
                                .getParams()
                );
            }
        } catch (Exception e) {
            Logger.logException(e);
        }
    }

    // 书籍详情埋点方法
    private void trackBookDetailLoad(long startTime) {
        try {
            // Checks and sets the same flag as trackChapterLoad. A chapter timing report already
            // sent suppresses this one, and the reverse holds as well.
            if (!chapterEventSent) {
                chapterEventSent = true;
                AnalyticsFacade.reportTimingWithParams(
                        60000000L,
                        8,
                        startTime,
                        ParamBuilder.create()
                                .setActionId(ResultCodes.METHOD_BOOK_DETAIL)
                                .getParams()
                );
            }
        } catch (Exception e) {
            Logger.logException(e);
        }
    }

    /**
     * 加入书架
     *
     * @param callBack 完成回调
     */
    private void onAddToBookshelfResult(BaseData<Void> ndData, ActionCallback callBack) {
        // Acts only on a successful status. On any other status the module stays unchanged and the
        // caller receives neither onSuccess nor onError.
        if (ndData.StatusCode == BaseData.SUCCESS) {
            AnalyticsApiProvider.getApi().logEvent("AddToBookshelf");
            BookModule module = getBookModule().getValue();
            if (module != null) {
                // Flips the flag instead of setting it to true. The module object is then
                // republished so that observers of both bookModule and hasCollect see the new
                // state.
                module.hasCollect = !module.hasCollect;
                getBookModule().setValue(module);
                getHasCollect().setValue(module.hasCollect);
                // 重新加载书架列表
                BookShelfRepository.loadBookShelf();

                // The callback runs only after a successful status with a loaded module. With no
                // module loaded it is never called.
                if (callBack != null) {
                    callBack.onSuccess();
                }
            }
        }
    }

    /**
     * 处理章节请求回调
     */
    private void onChapterLoaded(@Nullable BaseData<Response_10112> ndData) {
        // A null response or any status other than 10000 posts null, which observers read as a
        // failed load. postValue allows this to run from any thread.
        if (ndData == null || ndData.StatusCode != 10000) {
            getChapterResult().postValue(null);
            return;
        }

        // Only the first entry of ResponseObject is published.
        getChapterResult().postValue(ndData.ResponseObject.get(0));
    }

    private void onBookModuleLoaded(@Nullable BaseData<BookModuleWrapper> data) {
        // This first pass converts each comment's Content to a spannable before the status check.
        // It therefore also runs on unsuccessful responses that carry a module.
        if (data != null) {
            List<BookModuleWrapper> bookModuleList = data.ResponseObject;
            if (bookModuleList != null && !bookModuleList.isEmpty()) {
                BookModuleWrapper bookModuleWrapper = data.ResponseObject.get(0);
                BookModule bookModule = bookModuleWrapper.module;
                if (bookModule != null) {
                    List<CommentData> commentList = bookModule.commentList;
                    if (commentList != null && !commentList.isEmpty()) {
                        for (int i = 0; i < bookModuleWrapper.module.commentList.size(); i++) {
                            bookModuleWrapper.module.commentList.get(i)._content = Smileyhelper.getInstance().toSpannable(bookModuleWrapper.module.commentList.get(i).Content);
                        }
                    }
                }
            }
        }

        // Nothing is published unless the request succeeded.
        if (data == null || data.StatusCode != BaseData.SUCCESS) {
            return;
        }

        List<BookModuleWrapper> bookModuleList = data.ResponseObject;
        if (bookModuleList != null && bookModuleList.size() > 0) {
            BookModuleWrapper book = data.ResponseObject.get(0);
            List<CommentData> commentData = book.module.commentList;
            // The null check sits in the loop condition, so a missing comment list simply skips
            // the loop.
            for (int j = 0; commentData != null && j < commentData.size(); j++) {
                commentData.get(j)._content = Smileyhelper.getInstance().toSpannable(commentData.get(j).Content);
            }
            // Publishes the module first, then its bookshelf flag and team data, so all three
            // LiveData hold values from the same response.
            getBookModule().setValue(book.module);
            getHasCollect().setValue(book.module.hasCollect);
            getTeamAddMore().setValue(book.module.teamAddMores);
        }
    }

    /**
     * 处理评论列表
     */
    private void onCommentsLoaded(@Nullable BaseData<CommentModule> data, int requestPageIndex) {
        // Formats comments and replies in place before any check, so the list published below
        // already carries its spannable text.
        formatComments(data);

        // An empty or missing response publishes null instead of keeping the previous page, which
        // lets observers tell that this page brought nothing.
        if (data == null || data.ResponseObject == null || data.ResponseObject.size() <= 0) {
            getComments().setValue(null);
            return;
        }

        CommentModule dataOne = data.ResponseObject.get(0);
        if (dataOne == null || dataOne.commentList == null) {
            getComments().setValue(null);
            return;
        }

        getComments().setValue(dataOne.commentList);
        // requestPageIndex is the page this response was requested for. Book detail and comment
        // count are set only when that page is 0.
        if (requestPageIndex == 0 && dataOne.book != null) { //只有第一页才处理书本信息
            getBookDetail().setValue(dataOne.book);
            getCommentCount().setValue(dataOne.book.commentCount);
        }
    }

    //执行点赞/取消点赞请求
    public void toggleCommentSupport(CommentData commentData, ActionCallback callback) {
        // Sends 30003 when the comment is already supported and 30002 when it is not, so one call
        // reverses the current state. HasSupport itself is not changed here.
        int actionId = commentData.HasSupport ? 30003 : 30002;
        ApiRequest request = new ApiRequest(ApplicationReader.appContext);
        request.addParam("CommentId", commentData.CommentId);
        String url = request.buildUrlForTag(actionId);
        apiClient.builder()
                .responseType(Void.class)
                .url(url)
                .actionId(actionId)
                .enabled(true)
                .callback(new HttpCallback<BaseData<Void>>() {
                    @Override
                    public void onPulled(@Nullable BaseData<Void> ndData) {
                        // callback is called without a null check, so callers must pass one. It is
                        // not called on a failed status, and a network error only shows a toast.
                        if (ndData != null && ndData.StatusCode == BaseData.SUCCESS) {
                            callback.onSuccess();
                        }
                    }

                    @Override
                    public void onError(int code, @Nullable Throwable t) {
                        ToastUtil.showTextDefault(ResourceUtil.getString(R.string.network_error));
                    }
                })
                .execute();
    }

    /**
     * 是否是第一页
     */
    public boolean isFirstPage() {
        // True only after the first loadComments of a cycle and before the next call. It reflects
        // the latest request, not which response has arrived.
        return pageIndex == 0;
    }

    /**
     * 加载章节
     */
    public void loadChapter(String bookId, String chapterId) {
        // The book id is stored only when none is set yet. String.valueOf turns a null argument
        // into the text "null".
        if (TextUtils.isEmpty(this.bookId)) {
            this.bookId = String.valueOf(bookId);
        }
        // The chapter id is always replaced, even when the book id was kept.
        this.chapterId = chapterId;

        ApiRequest request = new ApiRequest();
        request.addParam("BookId", bookId);
        request.addParam("ChapterId", chapterId);
        String url = request.buildUrlForTag(10112);
        // Callbacks reach the view model through this weak reference, so a pending request does
        // not keep it alive. If it has been collected, the result is dropped.
        WeakReference<BookDetailViewModel> weakSelf = new WeakReference<>(BookDetailViewModel.this);

        apiClient.builder()
                .responseType(Response_10112.class)
                .url(url)
                .actionId(10112)
                .enabled(true)
                .progressListener(new ProgressListener() {
                    @Override
                    public void onUpload(long currentSize) {
                        BookDetailViewModel viewModel = weakSelf.get();
                        if (null == viewModel) {
                            return;
                        }
                        // The upload progress value is what reaches the timing report as its start
                        // time.
                        viewModel.trackChapterLoad(currentSize);
                    }

                    @Override
                    public void onDownload(long currentSize) {
                    }
                })
                .callback(new HttpCallback<BaseData<Response_10112>>() {
                    @Override
                    public void onPulled(@Nullable BaseData<Response_10112> ndData) {
                        BookDetailViewModel viewModel = weakSelf.get();
                        if (null == viewModel) {
                            return;
                        }
                        viewModel.onChapterLoaded(ndData);
                    }

                    @Override
                    public void onError(int code, Throwable error) {
                        // The toast is shown even when the view model is gone. Otherwise null is
                        // posted so observers can leave any loading state.
                        ToastUtil.showTextDefault(ResourceUtil.getString(com.tormelin.commonlib.R.string.network_error));
                        BookDetailViewModel viewModel = weakSelf.get();
                        if (null == viewModel) {
                            return;
                        }
                        viewModel.getChapterResult().postValue(null);
                    }
                })
                .execute();

    }

    /**
     * 加载评论
     */
    public synchronized void loadComments() {
        // Incremented before the request is built, under the method's lock, so concurrent calls
        // ask for consecutive pages.
        pageIndex++;

        ApiRequest request = new ApiRequest(ApplicationReader.appContext);
        request.addParam("BookId", bookId);
        request.addParam("pageIndex", pageIndex);
        request.addParam("pageSize", pageSize);
        String url = request.buildUrlForTag(ResultCodes.METHODOID_GET_SHORT_COMMENT);
        long startTime = System.currentTimeMillis();
        // Captures the page of this request. onCommentsLoaded uses it instead of pageIndex, which
        // may have moved on by the time the response arrives.
        final int requestPageIndex = pageIndex;
        WeakReference<BookDetailViewModel> weakSelf = new WeakReference<>(BookDetailViewModel.this);
        apiClient.builder()
                .responseType(CommentModule.class)
                .url(url)
                .actionId(ResultCodes.METHODOID_GET_SHORT_COMMENT)
                .enabled(true)

                .progressListener(new ProgressListener() {
                    @Override
                    public void onUpload(long currentSize) {
                        BookDetailViewModel viewModel = weakSelf.get();
                        if (null == viewModel) {
                            return;
                        }
                        viewModel.trackCommentLoad(currentSize);
                    }

                    @Override
                    public void onDownload(long currentSize) {
                    }
                })
                .callback(new HttpCallback<BaseData<CommentModule>>() {
                    @Override
                    public void onPulled(@Nullable BaseData<CommentModule> ndData) {
                        BookDetailViewModel viewModel = weakSelf.get();
                        if (null == viewModel) {
                            return;
                        }
                        viewModel.onCommentsLoaded(ndData, requestPageIndex);
                    }

                    @Override
                    public void onError(int code, Throwable error) {
                        // On a network error pageIndex stays advanced, so the next loadComments
                        // asks for the following page.
                        ToastUtil.showTextDefault(ResourceUtil.getString(R.string.network_error));
                    }
                })
                .execute();
    }

    /**
     * 加载书籍信息
     *
     * @param bookId 书籍id
     */
    public void loadBookModule(String bookId) {
        // A null id returns without any request. Otherwise the id is stored before the throttle
        // check, so it is kept even when the request is skipped.
        if (bookId == null) {
            return;
        }
        this.bookId = bookId;

        // ClickUtils.checkInterval is called with the book id's hash and 1000, and a false result
        // means no request is made. loadBookModuleIfNeeded passes the same key.
        if (!ClickUtils.checkInterval(bookId.hashCode(), 1000)) {
            return;
        }

        ApiRequest request = new ApiRequest();
        request.addParam("BookId", bookId);

        SimilarData similarData = getSimilar().getValue();
        // Builds SameBookIds from the same-author entries of the current similar card. For
        // example, entries 12 (same author), 34 (other author) and 56 (same author) give "12,56,",
        // which is trimmed to "12,56". With no same-author entries the parameter is left out.
        if (similarData != null && similarData.data != null && !similarData.data.isEmpty()) {
            StringBuffer similarIds = new StringBuffer();
            for (SimpleBookData data : similarData.data) {
                if (data.isSameAuthor) {
                    similarIds.append(data.bookId).append(",");
                }
            }
            String similarIdStr = similarIds.toString();
            if (!TextUtils.isEmpty(similarIdStr)) {
                // Removes the trailing comma that the loop leaves.
                similarIdStr = similarIdStr.substring(0, similarIdStr.length() - 1);
                request.addParam("SameBookIds", similarIdStr);
            }
        }

        long startTime = System.currentTimeMillis();
        String url = request.buildUrlForTag(ResultCodes.METHOD_BOOK_DETAIL);
        WeakReference<BookDetailViewModel> weakSelf = new WeakReference<>(BookDetailViewModel.this);
        apiClient.builder()
                .responseType(BookModuleWrapper.class)
                .url(url)
                .actionId(ResultCodes.METHOD_BOOK_DETAIL)
                .enabled(true)
                .progressListener(new ProgressListener() {
                    @Override
                    public void onUpload(long currentSize) {
                        BookDetailViewModel viewModel = weakSelf.get();
                        if (null == viewModel) {
                            return;
                        }
                        viewModel.trackBookDetailLoad(currentSize);
                    }

                    @Override
                    public void onDownload(long currentSize) {
                    }
                })
                .callback(new HttpCallback<BaseData<BookModuleWrapper>>() {
                    @Override
                    public void onPulled(@Nullable BaseData<BookModuleWrapper> ndData) {
                        BookDetailViewModel viewModel = weakSelf.get();
                        if (null == viewModel) {
                            return;
                        }
                        viewModel.onBookModuleLoaded(ndData);
                    }

                    @Override
                    public void onError(int code, Throwable error) {
                        ToastUtil.showTextDefault(ResourceUtil.getString(R.string.network_error));
                    }
                })
                .execute();
    }

    /**
     * Repeats the team request for the stored book id, because a null argument makes
     * requestTeamAddMore fall back to this.bookId.
     */
    public void refreshTeamAddMore() {
        requestTeamAddMore(null);
    }

    public void requestTeamAddMore(String bookId) {
        ApiRequest request = new ApiRequest();
        // A null or empty argument falls back to the stored book id.
        if (TextUtils.isEmpty(bookId)) {
            request.addParam("BookId", this.bookId);
        } else {
            request.addParam("BookId", bookId);
        }

        TeamAddMore teamAddMore = getTeamAddMore().getValue();
        if (null != teamAddMore) {
            // Source is 1 when the current team data has no head images and 0 when it has some.
            // With no team data yet, the parameter is not sent.
            request.addParam("Source", teamAddMore.headImgList == null || teamAddMore.headImgList.isEmpty() ? 1 : 0);
        }

        String url = request.buildUrlForTag(90022);
        WeakReference<BookDetailViewModel> weakSelf = new WeakReference<>(BookDetailViewModel.this);
        apiClient.builder()
                .responseType(TeamAddMoreWap.class)

                .url(url)
                .actionId(90022)
                .enabled(true)
                .callback(new HttpCallback<BaseData<TeamAddMoreWap>>() {
                    @Override
                    public void onPulled(BaseData<TeamAddMoreWap> ndData) {
                        BookDetailViewModel viewModel = weakSelf.get();
                        if (null == viewModel) {
                            return;
                        }

                        viewModel.applyTeamAddMore(ndData);
                    }

                    @Override
                    public void onError(int code, Throwable error) {
                        ToastUtil.showTextDefault(ResourceUtil.getString(R.string.network_error));
                    }
                })
                .execute();
    }

    /**
     * @param comment  评论
     * @param callback 结果回调
     */
    public void reportComment(CommentData comment, ActionCallback callback) {
        ApiRequest request = new ApiRequest();
        request.addParam("CommentId", comment.CommentId);
        request.addParam("IsParagraph", comment.isParagraph);
        String url = request.buildUrlForTag(30022);
        apiClient.builder()
                .responseType(String.class)
                .url(url)
                .actionId(30022)
                .enabled(true)
                .callback(new HttpCallback<BaseData<String>>() {
                    @Override
                    public void onPulled(@Nullable BaseData<String> ndData) {
                        if (ndData == null) {
                            return;
                        }
                        // callback may be null. When given, it hears only of success here, and a
                        // failed status still goes on to show the server message.
                        if (ndData.StatusCode == BaseData.SUCCESS) {
                            if (callback != null) {
                                callback.onSuccess();
                            }
                        }

                        // The payload is parsed as a JSON object string. Its Message value, if it
                        // is a string, is shown whatever the status was.
                        String data = ndData.get();
                        if (data != null) {
                            Map<?, ?> map = JSON.parseObject(data, Map.class);
                            Object msg = map.get("Message");
                            if ((msg instanceof String)) {
                                ToastUtil.showTextDefault((String) msg);
                            }
                        }
                    }

                    @Override
                    public void onError(int code, Throwable error) {
                        ToastUtil.showTextDefault(ResourceUtil.getString(R.string.network_error));
                        // On a network error the callback receives an empty message, after the
                        // toast.
                        if (callback != null) {
                            callback.onError("");
                        }
                    }
                })
                .execute();
    }

    /**
     * 重置，重新加载所有评论
     */
    public void reloadComments() {
        // Setting -1 means the following loadComments raises it to 0 and requests page 0 again,
        // which also refreshes the book detail and comment count.
        pageIndex = -1;
        loadComments();
    }

    /**
     * 加载换一批
     */
    public void loadSimilarBooks() {
        // Sends the stored book id and, as loadBookModule does, the comma-joined ids of
        // same-author entries from the current card. The response replaces that card through
        // applySimilarCard.
        ApiRequest request = new ApiRequest();
        request.addParam("BookId", bookId);
        SimilarData similarData = getSimilar().getValue();
        if (similarData != null && similarData.data != null && !similarData.data.isEmpty()) {
            StringBuffer similarIds = new StringBuffer();
            for (SimpleBookData data : similarData.data) {
                if (data.isSameAuthor) {
                    similarIds.append(data.bookId).append(",");
                }
            }
            String similarIdStr = similarIds.toString();
            if (!TextUtils.isEmpty(similarIdStr)) {
                similarIdStr = similarIdStr.substring(0, similarIdStr.length() - 1);
                request.addParam("SameBookIds", similarIdStr);
            }
        }
        String url = request.buildUrlForTag(90021);
        WeakReference<BookDetailViewModel> weakSelf = new WeakReference<>(BookDetailViewModel.this);
        apiClient.builder()
                .responseType(Response_90021.class)
                .url(url)
                .actionId(90021)
                .enabled(true)
                .callback(new HttpCallback<BaseData<Response_90021>>() {
                    @Override
                    public void onPulled(@Nullable BaseData<Response_90021> ndData) {
                        BookDetailViewModel viewModel = weakSelf.get();
                        if (null == viewModel) {
                            return;
                        }
                        viewModel.applySimilarCard(ndData);
                    }

                    @Override
                    public void onError(int code, Throwable error) {
                        ToastUtil.showTextDefault(ResourceUtil.getString(R.string.network_error));

                    }
                })
                .execute();
    }

    /**
     * 重置返回数据
     */
    public void resetLiveData() {
        // Replaces the three chapter-related LiveData objects with new empty ones. Observers still
        // attached to the old instances get no further values; only observers registered through
        // the getters after this call see later results.
        chapterResult = new MutableLiveData<>();
        batchChapterResult = new MutableLiveData<>();
        statusText = new MutableLiveData<>();
    }

    public void updateChapter(String bookId, String chapterId) {
        this.bookId = bookId;
        // The ids are compared without regard to case. A different id, including null, discards
        // earlier chapter results before the new id is stored.
        if (!this.chapterId.equalsIgnoreCase(chapterId)) {
            resetLiveData();
        }
        this.chapterId = chapterId;
    }

    public void setBookId(String bookId) {
        this.bookId = bookId;
    }

    public void shareBook() {
        ApiRequest request = new ApiRequest();
        request.addParam("BookId", bookId);
        // The share is reported with fixed values, IsSuccess 1 and ShareTo 1000, and the response
        // changes no state here.
        request.addParam("IsSuccess", 1);
        request.addParam("ShareTo", 1000);
        String url = request.buildUrlForTag(3007);
        apiClient.builder()
                .responseType(String.class)
                .url(url)
                .actionId(3007)
                .enabled(true)
                .callback(new HttpCallback<BaseData<Void>>() {
                    @Override
                    public void onPulled(@Nullable BaseData<Void> ndData) {
                        int status = ndData.StatusCode;
                    }

                    @Override
                    public void onError(int code, Throwable error) {
                        ToastUtil.showTextDefault(ResourceUtil.getString(R.string.network_error));
                    }
                })
                .execute();
    }

    // 上报书籍状态，不处理返回结果
    public void reportBookState(String bookId, int status) {
        // No callback is attached, so neither success nor failure is handled. The id travels as
        // the ID parameter, alongside ActType 19 and the given status.
        ApiRequest request = new ApiRequest();
        request.addParam("ID", bookId);
        request.addParam("ActType", 19);
        request.addParam("StateType", status);
        String url = request.buildUrlForTag(7001);
        apiClient.builder()
                .responseType(Void.class)
                .resolver(JsonResolver.class)
                .url(url)
                .actionId(7001)
                .enabled(true)
                .execute();
    }


    /**
     * setValue has to run on the main thread, as LiveData requires.
     */
    public void setStatusText(@Nullable String statusText) {
        getStatusText().setValue(statusText);
    }

    public void loadBookModuleIfNeeded() {
        // Returns when no book id is stored or when the throttle shared with loadBookModule
        // rejects this id's hash.
        if (TextUtils.isEmpty(bookId) || !ClickUtils.checkInterval(bookId.hashCode(), 1000)) {
            return;
        }

        // A flag that is already true needs no check. Only a null or false value leads to a
        // request.
        if (getHasCollect().getValue() != null && getHasCollect().getValue()) {
            return;
        }

        ApiRequest request = new ApiRequest(ApplicationReader.appContext);
        request.addParam("BookId", bookId);
        // Unlike loadBookModule, this request attaches no similar ids and no timing listener, and
        // its response only updates hasCollect.
        String url = request.buildUrlForTag(ResultCodes.METHOD_BOOK_DETAIL);
        WeakReference<BookDetailViewModel> weakSelf = new WeakReference<>(BookDetailViewModel.this);
        apiClient.builder()

                .responseType(BookModuleWrapper.class)
                .url(url)
                .actionId(ResultCodes.METHOD_BOOK_DETAIL)
                .enabled(true)
                .callback(new HttpCallback<BaseData<BookModuleWrapper>>() {
                    @Override
                    public void onPulled(@Nullable BaseData<BookModuleWrapper> ndData) {
                        BookDetailViewModel viewModel = weakSelf.get();
                        if (null == viewModel) {
                            return;
                        }
                        viewModel.applyHasCollect(ndData);
                    }

                    @Override
                    public void onError(int code, Throwable error) {
                        ToastUtil.showTextDefault(ResourceUtil.getString(R.string.network_error));
                    }
                })
                .execute();
    }


    /**
     * 加入书架
     *
     * @param callBack 完成回调
     */
    public void addToBookshelf(String bookId, ActionCallback callBack) {
        ApiRequest request = new ApiRequest();
        request.addParam("BookId", bookId);
        // Without a loaded module no request is made and callBack is never called. The chapter id
        // that is sent comes from module.book.
        BookModule module = getBookModule().getValue();
        if (module == null) {
            return;
        }
        request.addParam("chapterid", module.book.chapterId);
        String url = request.buildUrlForTag(ResultCodes.METHOID_ADDTOBOOKSHELF);
        WeakReference<BookDetailViewModel> weakSelf = new WeakReference<>(BookDetailViewModel.this);
        apiClient.builder()

                .responseType(Void.class)
                .url(url)
                .actionId(ResultCodes.METHOID_ADDTOBOOKSHELF)
                .enabled(true)
                .callback(new HttpCallback<BaseData<Void>>() {
                    @Override
                    public void onPulled(BaseData<Void> ndData) {
                        BookDetailViewModel viewModel = weakSelf.get();
                        if (null == viewModel) {
                            return;
                        }
                        viewModel.onAddToBookshelfResult(ndData, callBack);
                    }

                    @Override
                    public void onError(int code, Throwable error) {
                        ToastUtil.showTextDefault(ResourceUtil.getString(R.string.network_error));
                        // On a network error the callback receives the localized network error
                        // text.
                        if (callBack != null) {
                            callBack.onError(AppContext.application.getString(R.string.network_error));
                        }
                    }
                })
                .execute();
    }

    /**
     * Changes the response in place. Each comment gets a spannable _content, and each reply's
     * Content is normalized and prefixed with names before its spannable is built.
     */
    public void formatComments(BaseData<CommentModule> data) {
        if (data != null && data.ResponseObject != null && !data.ResponseObject.isEmpty()) {
            CommentModule dataOne = data.ResponseObject.get(0);
            List<CommentData> commentList = dataOne.commentList;
            if (commentList != null && !commentList.isEmpty()) {
                for (int i = 0; i < dataOne.commentList.size(); i++) {
                    dataOne.commentList.get(i)._content = Smileyhelper.getInstance().toSpannable(dataOne.commentList.get(i).Content);
                    List<ReplyCommentData> replyList = dataOne.commentList.get(i).replyList;
                    if (replyList != null && !replyList.isEmpty()) {
                        for (int j = 0; j < replyList.size(); j++) {
                            ReplyCommentData replyCommentData = replyList.get(j);
                            // A null reply text becomes empty, so the string operations below
                            // always have a string to work on.
                            if (replyCommentData.Content == null) {
                                replyCommentData.Content = "";
                            }
                            // When no recipient is set but the text starts with the reply prefix
                            // string, the name is cut out of the text. For example, the prefix
                            // followed by "Tom:hi" gives ToName "Tom" and Content "hi".
                            if (TextUtils.isEmpty(replyCommentData.ToName)) {
                                String reply = ResourceUtil.getString(R.string.netComment_reply_ta);
                                int idex = replyCommentData.Content.indexOf(reply);
                                if (idex == 0) {
                                    // The ASCII colon is tried first, and idex then holds its
                                    // position or -1.
                                    idex = replyCommentData.Content.indexOf(":");
                                    String toName = "";
                                    if (idex > 0) {
                                        toName = replyCommentData.Content.substring(reply.length(), idex);
                                        replyCommentData.Content = replyCommentData.Content.substring(idex + 1);
                                    }
                                    // The full-width colon is used only when no ASCII colon was
                                    // found, so the prefix followed by "Tom：hi" also gives "Tom"
                                    // and "hi".
                                    int fullWidthIdex = replyCommentData.Content.indexOf("：");
                                    if (idex == -1 && fullWidthIdex > 0) {
                                        toName = replyCommentData.Content.substring(reply.length(), fullWidthIdex);
                                        replyCommentData.Content = replyCommentData.Content.substring(fullWidthIdex + 1);
                                    }
                                    // When neither colon is found, ToName becomes empty and the
                                    // text is kept as it was.
                                    replyCommentData.ToName = toName;
                                }
                            }
                            if (!TextUtils.isEmpty(replyCommentData.ToName)) {
                                // Replies with a recipient use the hws_comment_reply format with
                                // sender and recipient names. Others become "Sender:text"; for
                                // example, SenderName "Ann" and text "ok" give "Ann:ok".
                                replyCommentData.Content = StringFormatter.format(R.string.hws_comment_reply, replyCommentData.SenderName, replyCommentData.ToName) + replyCommentData.Content;
                            } else {
                                replyCommentData.Content = replyCommentData.SenderName + ":" + replyCommentData.Content;
                            }

                            SpannableString content = Smileyhelper.getInstance().toSpannable(replyCommentData.Content);
                            if (!TextUtils.isEmpty(replyCommentData.ToName)) {
                                // Colors the first occurrence of the recipient name in the final
                                // text.
                                int toNameIndex = content.toString().indexOf(replyCommentData.ToName);
                                content.setSpan(new ForegroundColorSpan(Color.parseColor("#648ed9")), toNameIndex, toNameIndex + replyCommentData.ToName.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            }
                            // Colors the first SenderName.length characters, which in the plain
                            // form are exactly the sender name, for example 0 to 3 for "Ann:ok".
                            content.setSpan(new ForegroundColorSpan(Color.parseColor("#648ed9")), 0, replyCommentData.SenderName.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            replyCommentData._content = content;
                        }
                    }
                }
            }
        }
    }

    /**
     * Created on first access, so observers and setters share one instance until resetLiveData
     * replaces it.
     */
    public MutableLiveData<Response_10112> getChapterResult() {
        if (chapterResult == null) {
            chapterResult = new MutableLiveData<>();
        }
        return chapterResult;
    }

    public MutableLiveData<Response_40080> getBatchChapterResult() {
        if (batchChapterResult == null) {
            batchChapterResult = new MutableLiveData<>();
        }
        return batchChapterResult;
    }

    public MutableLiveData<String> getStatusText() {
        if (statusText == null) {
            statusText = new MutableLiveData<>();
        }
        return statusText;
    }

    /**
     * Created lazily in the same way. resetLiveData does not replace this one, so its observers
     * stay attached for the whole life of the view model.
     */
    public MutableLiveData<BookModule> getBookModule() {
        if (bookModule == null) {
            bookModule = new MutableLiveData<>();
        }
        return bookModule;
    }

    public MutableLiveData<BookDetailData> getBookDetail() {
        if (bookDetail == null) {
            bookDetail = new MutableLiveData<>();
        }
        return bookDetail;
    }

    public MutableLiveData<Integer> getCommentCount() {
        if (commentCount == null) {
            commentCount = new MutableLiveData<>();
        }
        return commentCount;
    }

    public MutableLiveData<List<CommentData>> getComments() {
        if (comments == null) {
            comments = new MutableLiveData<>();
        }
        return comments;
    }

    public MutableLiveData<Boolean> getHasCollect() {
        if (hasCollect == null) {
            hasCollect = new MutableLiveData<>();
        }
        return hasCollect;
    }

    public MutableLiveData<TeamAddMore> getTeamAddMore() {
        if (teamAddMore == null) {
            teamAddMore = new MutableLiveData<>();
        }
        return teamAddMore;
    }

    public MutableLiveData<SimilarData> getSimilar() {
        if (similar == null) {
            similar = new MutableLiveData<>();
        }
        return similar;
    }

}
