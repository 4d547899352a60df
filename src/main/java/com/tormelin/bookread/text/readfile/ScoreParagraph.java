/*
 * Hosts a ScoreInfoView at chapter end and submits the reader's rating from onRecycle.
 * requestScoreComment runs only while the data has no comment. It takes the score and tag from the
 * view and posts them through ChapterChargeHelper.submitScore. On success, fetchScoreData rewrites
 * the chapter's cached response file with the new score and chosen tag, stores the result on the
 * BookChapterInfo and returns it. applyScoreData then copies it into this paragraph's data and
 * rebinds the view. The callback reaches the paragraph only through a WeakReference.
 */
package com.tormelin.bookread.text.readfile;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.tormelin.beandata.base.BaseData;
import com.tormelin.bookread.R;
import com.tormelin.bookread.text.ChapterChargeHelper;
import com.tormelin.bookread.text.scorechapter.Response9085Data;
import com.tormelin.bookread.text.scorechapter.ScoreChapterData;
import com.tormelin.bookread.text.textpanel.BaseTypesetter;
import com.tormelin.commonlib.storage.StorageUtils;
import com.tormelin.content.response.Response9085;
import com.tormelin.extend.HttpCacheHelper;
import com.tormelin.extend.HttpCallback;
import com.tormelin.extend.data.ByteFileHelper;
import com.tormelin.net.JsonResolver;

import java.lang.ref.WeakReference;
import java.util.Iterator;

//章末评分
public class ScoreParagraph extends PageContentView<ScoreInfoView> {
    /**
     * Held by reference, not copied. applyScoreData mutates this object in place, so anything else
     * holding it sees the new score.
     */
    private Response9085Data scoreData;

    public ScoreParagraph(Context context, StringBuffer remove_ad_msg, BaseTypesetter baseTypesetter, Response9085Data scoreData) {
        super(context, remove_ad_msg, baseTypesetter.getWidth());
        this.scoreData = scoreData;
    }

    public ScoreParagraph(ScoreParagraph source) {
        super(source);
        // The copy shares the same scoreData object with its source.
        this.scoreData = source.scoreData;
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
    }

    @Override
    void bindData(ScoreInfoView view) {
        if (view != null) {
            view.bindData(scoreData);
        }
    }

    @Override
    ScoreInfoView createView(Context context) {
        ScoreInfoView infoView = (ScoreInfoView) LayoutInflater.from(context).inflate(R.layout.layout_chapter_score, null);
        infoView.setParagraph(this);
        return infoView;
    }

    private void applyScoreData(Response9085Data data) {
        // Does nothing if either side is null. Only HasComment, Tabs and Score are copied, and all
        // other fields keep their values.
        if (data != null && scoreData != null) {
            scoreData.HasComment = data.HasComment;
            scoreData.Tabs = data.Tabs;
            scoreData.Score = data.Score;
            // view can still be null here. The data is updated anyway, so a later bindData shows
            // it.
            if (view != null) {
                view.bindData(scoreData);
            }
        }
    }

    static void updateScoreData(ScoreParagraph paragraph, Response9085Data data) {
        paragraph.applyScoreData(data);
    }

    static Response9085Data fetchScoreData(BookChapterInfo bookChapterInfo, int score, int tag) {
        return loadCachedScoreData(bookChapterInfo, score, tag);
    }

    private static Response9085Data loadCachedScoreData(BookChapterInfo bookChapterInfo, int score, int tag) {
        if (bookChapterInfo == null) {
            return null;
        }
        String cacheKey = ChapterChargeHelper.buildCacheKey(bookChapterInfo.bookId, bookChapterInfo.getChapterId());
        // The cache file is /temp/<key>.dat resolved by StorageUtils, with the key built from the
        // book and chapter ids.
        String cacheName = String.format("/temp/%1$s.dat", cacheKey);
        String filePath = StorageUtils.resolvePath(cacheName);
        // Reads the cached JSON response synchronously. When nothing is cached, the method returns
        // null and writes nothing.
        Response9085 data = HttpCacheHelper.INSTANCE.<Response9085>newBuilder().setDataClass(Response9085.class).setSynchronous(true).setResolver(JsonResolver.class).setCacheKey(filePath).getCacheData();
        if (data != null) {
            // Only the first ResponseObject entry is updated, so the cached response must hold at
            // least one.
            Response9085Data latest = data.ResponseObject.get(0);
            latest.Score = String.valueOf(score);
            latest.HasComment = true;
            // A tag of 0 or less skips tag selection. Example: score 4 and tag 12 find the first
            // tab whose Score equals "4" ignoring case, mark tag id 12 there as selected, and
            // stop.
            if (tag > 0) {
                for (ScoreChapterData scoreChapterData : latest.Tabs) {
                    if (scoreChapterData.Score.equalsIgnoreCase(String.valueOf(score))) {
                        for (ScoreChapterData.Tag it : scoreChapterData.Tags) {
                            if (it.id == tag) {
                                it.IsSelected = true;
                                break;
                            }
                        }
                        break;
                    }
                }
            }
            // The changed response is written back to the same path, so later cache reads see the
            // submitted score.
            byte[] jsonData = JSON.toJSONBytes(data);
            ByteFileHelper.writeBytes(null, jsonData, filePath, null);
            // The chapter info keeps the same object that is returned.
            bookChapterInfo.response9085Data = latest;
            return latest;
        }

        return null;
    }

    public void requestScoreComment() {
        // Skips when there is no data or a comment already exists, so an already rated chapter is
        // not submitted again.
        if (scoreData != null && !scoreData.HasComment) {
            BookChapterInfo chapterInfo = getChapterInfo();
            if (chapterInfo != null) {
                // view is dereferenced here, so it must have been created. A null result means
                // nothing to submit; otherwise index 0 holds the score and index 1 the tag.
                int[] commentResult = view.getCommentResult();
                if (commentResult != null) {
                    int score = commentResult[0];
                    int tag = commentResult[1];
                    String bookId = chapterInfo.bookId;
                    String nextChapterId = chapterInfo.getChapterId();
                    // If the paragraph has been collected when the reply arrives, the cache is
                    // still rewritten but no view is rebound.
                    WeakReference<ScoreParagraph> paragraphRef = new WeakReference<>(this);
                    ChapterChargeHelper.submitScore(bookId, nextChapterId, score, tag, new HttpCallback<BaseData<Void>>() {
                        @Override
                        public void onPulled(BaseData<Void> ndData) {
                            // A non-success status, like onError, leaves both the cache and the
                            // view unchanged.
                            if (ndData.StatusCode == BaseData.SUCCESS) {
                                Response9085Data data = fetchScoreData(chapterInfo, score, tag);
                                ScoreParagraph paragraph = paragraphRef.get();
                                if (paragraph != null) {
                                    updateScoreData(paragraph, data);
                                }
                            }
                        }

                        @Override
                        public void onError(int errorCode, @Nullable Throwable throwable) {

                        }
                    });
                }
            }
        }
    }

    @Override
    public void onRecycle() {
        // Any throwable from the submit path is swallowed, so super.onRecycle always runs.
        try {
            requestScoreComment();
        } catch (Throwable ignore) {

        }
        super.onRecycle();
    }
}
