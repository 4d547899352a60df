/*
 * Handles a comment thread: posting a comment on a book, replying within the thread, toggling
 * support on the main comment, and paging through replies. loadReplyPage stores the commentId that
 * postReply later sends and compares against, so a page must load before a reply is posted. Each
 * page response is first rewritten by formatReplies and then published to the comment and replies
 * LiveData. formatReplies pulls the reply target's name out of the content, puts a formatted
 * prefix before the text and builds a smiley-converted Spannable with the name highlighted. Post
 * results go to an ActionCallback, and toggleSupport updates the held comment locally once the
 * server confirms.
 */
package com.tormelin.reader.viewmodel;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import androidx.annotation.Nullable;
import androidx.lifecycle.MutableLiveData;

import com.tormelin.beandata.base.BaseData;
import com.tormelin.beandata.comment.CommentData;
import com.tormelin.beandata.comment.ReplyCommentData;
import com.tormelin.beandata.comment.ReplyListCommentData;
import com.tormelin.commonlib.common.BaseViewModel;
import com.tormelin.commonlib.common.ResourceUtil;
import com.tormelin.commonlib.common.ToastUtil;
import com.tormelin.commonlib.smiley.Smileyhelper;
import com.tormelin.extend.HttpCallback;
import com.tormelin.reader.ApplicationReader;
import com.tormelin.reader.R;

import app.config3.ApiRequest;
import app.config3.ResultCodes;

import java.util.List;

public class CommentViewModel extends BaseViewModel {

    private String bookId;

    private int postCode = 30001;//书籍点评评论发送
    private int replyCode = 30004;//回复书籍点评

    private MutableLiveData<List<ReplyCommentData>> replies;

    private MutableLiveData<CommentData> comment;

    /**
     * Set by loadReplyPage; postReply sends it and checks the target id against it.
     */
    private String commentId;

    /**
     * Starts at -1 so the first non-refresh load increments it to 0. For example, resetPage gives
     * -1, loadReplies then requests page 0 and the next call page 1; isFirstPage is true only at
     * 0.
     */
    private int pageIndex = -1;
    private int pageSize = 20;

    public void resetPage() {
        pageIndex = -1;
    }

    //发表点评
    public void postComment(String BookId, String comment, ActionCallback callback) {
        this.bookId = BookId;
        ApiRequest request = new ApiRequest();
        request.addParam("bookId", BookId);
        request.addParam("content", comment);
        // The score is always sent as 0.
        request.addParam("score", 0);
        String url = request.buildUrlForTag(postCode);
        apiClient.newRequest().responseClass(Void.class).url(url).requestCode(postCode).enable(Boolean.TRUE).callback(new HttpCallback<BaseData<Void>>() {
            @Override
            public void onPulled(@Nullable BaseData<Void> ndData) {
                if (ndData.StatusCode == BaseData.SUCCESS) {
                    if(callback!=null){
                        callback.onSuccess();
                    }
                } else {
                    if(callback!=null){
                        callback.onError(ndData.Description);
                    }
                }
            }

            @Override
            public void onError(int errorCode, @Nullable Throwable e) {
                // A network failure produces both a toast and a callback error with a fixed
                // localized message, not the server's text.
                ToastUtil.showTextDefault(ResourceUtil.getString(R.string.net_connection_error));
                if(callback!=null){
                    callback.onError(ApplicationReader.appContext.getResources().getString(R.string.book_mall_no_comment_string));
                }
            }
        }).request();
    }

    //发表回复
    public void postReply(String ReplyId, String comment, ActionCallback callback) {
        ApiRequest request = new ApiRequest();
        ReplyCommentData replyData = null;
        // The target reply is looked up only in the currently held replies, matching ids without
        // regard to case; the last match wins. If no match is found, the request goes out without
        // ReplyId and toName, the same as a reply to the main comment.
        if (!commentId.equalsIgnoreCase(ReplyId)) {//如果回复的不是主评论需要加上此参数
            // getReplies holds only the most recently loaded page, so ids from earlier pages are
            // not found here.
            List<ReplyCommentData> replyList = getReplies().getValue();
            if (replyList != null) {
                for (ReplyCommentData data : replyList) {
                    if (ReplyId.equalsIgnoreCase(String.valueOf(data.ReplyId))) {
                        replyData = data;
                    }
                }
            }
        }
        if (replyData != null) {
            request.addParam("ReplyId", ReplyId);
            request.addParam("toName", replyData.SenderName);
        }
        request.addParam("commentId", commentId);
        request.addParam("content", comment);
        String url = request.buildUrlForTag(replyCode);
        apiClient.newRequest().responseClass(Void.class).url(url).requestCode(replyCode).enable(Boolean.TRUE).callback(new HttpCallback<BaseData<Void>>() {
            @Override
            public void onPulled(@Nullable BaseData<Void> ndData) {
                if (ndData.StatusCode == BaseData.SUCCESS) {
                    if(callback!=null){
                        callback.onSuccess();
                    }
                } else {
                    if(callback!=null){
                        callback.onError(ndData.Description);
                    }
                }
            }

            @Override
            public void onError(int errorCode, @Nullable Throwable e) {
                // As in postComment, a network failure gives a toast and a fixed callback message.
                ToastUtil.showTextDefault(ResourceUtil.getString(R.string.net_connection_error));
                if(callback!=null){
                    callback.onError(ApplicationReader.appContext.getResources().getString(R.string.book_mall_no_comment_string));
                }
            }
        }).request();
    }

    public MutableLiveData<CommentData> getComment() {
        if (comment == null)
            comment = new MutableLiveData<>();
        return comment;
    }

    public MutableLiveData<List<ReplyCommentData>> getReplies() {
        if (replies == null)
            replies = new MutableLiveData<>();
        return replies;
    }

    public void toggleSupport() {
        CommentData value = getComment().getValue();
        if (value == null)
            return;
        // The request code is picked from the current local support state, and that state flips
        // only after the server reports success.
        int code = value.HasSupport ? 30003 : 30002;
        ApiRequest request = new ApiRequest(ApplicationReader.appContext);
        request.addParam("CommentId", value.CommentId);

        String url = request.buildUrlForTag(code);
        apiClient.newRequest().responseClass(Void.class).url(url).requestCode(code).enable(Boolean.TRUE).callback(new HttpCallback<BaseData<Void>>() {
            @Override
            public void onPulled(@Nullable BaseData<Void> ndData) {
                if (ndData.StatusCode == BaseData.SUCCESS) {
                    //点赞重整
                    value.HasSupport = !value.HasSupport;
                    int count = value.HasSupport ? 1 : -1;
                    value.SupportNum += count;
                    getComment().setValue(value);
                }
                // The server description is shown whether or not the call succeeded.
                ToastUtil.showTextDefault(ndData.Description);
            }

            @Override
            public void onError(int errorCode, @Nullable Throwable e) {
                ToastUtil.showTextDefault(ResourceUtil.getString(R.string.net_connection_error));
            }
        }).request();
    }

    public boolean isFirstPage() {
        return pageIndex == 0;
    }

    public void loadReplies(String bookId, String commentId) {
        loadReplyPage(bookId, commentId,false);
    }

    public void loadReplyPage(String bookId, String commentId, boolean refresh) {

        this.commentId = commentId;
        // pageIndex moves before the request is sent, so a failed request still advances the page.
        if(refresh){
            pageIndex = 0;
        }else{
            pageIndex++;
        }

        ApiRequest request = new ApiRequest();
        request.addParam("commentId", commentId);
        request.addParam("bookid", bookId);
        request.addParam("pageIndex", pageIndex);
        request.addParam("pageSize", pageSize);
        String url = request.buildUrlForTag(ResultCodes.REPLY_LIST);

        apiClient.newRequest().responseClass(ReplyListCommentData.class)
                .url(url).requestCode(ResultCodes.REPLY_LIST).enable(Boolean.TRUE).callback(new HttpCallback<BaseData<ReplyListCommentData>>() {
            @Override
            public void onPulled(@Nullable BaseData<ReplyListCommentData> ndData) {

                // Runs before the status check and changes the reply objects in place, so the list
                // published below already holds display-ready content.
                formatReplies(ndData);

                if (ndData != null && ndData.StatusCode == BaseData.SUCCESS) {
                    ReplyListCommentData data = ndData.ResponseObject.get(0);

                    if(getComment().getValue() == null || refresh){//首页或者刷新会把主评论覆盖
                        getComment().setValue(data.comment);
                    }

                    // Replaces the previous page's list rather than appending to it.
                    getReplies().setValue(data.replyList);

                } else {
                    // A null response shows the generic connection error instead of a server
                    // description.
                    ToastUtil.showTextDefault(ndData != null ? ndData.Description : ResourceUtil.getString(R.string.net_connection_error));
                }
            }

            @Override
            public void onError(int errorCode, @Nullable Throwable e) {
                ToastUtil.showTextDefault(ResourceUtil.getString(R.string.net_connection_error));
            }
        }).request();
    }


    /**
     * Prepares the first response object for display: replies get a target name, a prefixed text
     * and a highlighted Spannable, and the main comment gets smiley conversion only.
     */
    public void formatReplies(BaseData<ReplyListCommentData> baseData){
        if (baseData == null || baseData.ResponseObject == null || baseData.ResponseObject.isEmpty()){
            return;
        }
        ReplyListCommentData data = baseData.ResponseObject.get(0);
        List<ReplyCommentData> replyList = data.replyList;

        if (replyList != null && !replyList.isEmpty()){
            for (int i = 0; i < replyList.size(); i++) {
                ReplyCommentData reply = replyList.get(i);

                if (TextUtils.isEmpty(reply.ToName)) {
                    String appendString = ResourceUtil.getString(R.string.default_reply_append);
                    // Only replies whose text starts with the default reply prefix are parsed. For
                    // example, prefix + "xyz:hello" gives toName "xyz" and Content "hello".
                    if (reply.Content.indexOf(appendString) == 0) {
                        // The first ASCII colon ends the name; a colon at index 0 is not treated
                        // as the end of a name.
                        int endIndex = reply.Content.indexOf(":");
                        String toName = "";
                        if (endIndex > 0) {
                            toName = reply.Content.substring(appendString.length(), endIndex);
                            reply.Content = reply.Content.substring(endIndex + 1);
                        }

                        //兼容中文输入下的
                        int fullWidthIndex = reply.Content.indexOf("：");
                        // The full-width colon is tried only when there is no ASCII colon at all.
                        if (endIndex == -1 && fullWidthIndex > 0) {
                            toName = reply.Content.substring(appendString.length(), fullWidthIndex);
                            reply.Content = reply.Content.substring(fullWidthIndex + 1);
                        }

                        // ToName is set even when no name was found; it stays empty then, and the
                        // steps below leave the text unprefixed.
                        reply.ToName = toName;
                    }
                }

                if (!TextUtils.isEmpty(reply.ToName)) {
                    // Every reply with a target name is shown as the formatted reply prefix with
                    // the name, followed by the text.
                    reply.Content = ResourceUtil.formatString(R.string.reply_append, reply.ToName) + reply.Content;
                }

                SpannableString spanContent = Smileyhelper.getInstance().toSpannable(reply.Content);
                if (!TextUtils.isEmpty(reply.ToName)) {
                    // The first occurrence of the name in the converted text is coloured with a
                    // fixed colour.
                    int start = spanContent.toString().indexOf(reply.ToName);
                    ForegroundColorSpan ResultColorSpan = new ForegroundColorSpan(Color.parseColor("#648ed9"));
                    spanContent.setSpan(ResultColorSpan, start, start + reply.ToName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                // _content holds the display Spannable, while Content keeps the plain, rewritten
                // text.
                reply._content = spanContent;
            }
        }

        if(data.comment != null){
            // The main comment only gets smiley conversion; no name parsing or highlighting is
            // applied to it.
            data.comment._content = Smileyhelper.getInstance().toSpannable(data.comment.Content);
        }
    }
}
