/*
 * Loads the bookstore home page as a list of cards, a separate "guess you like" card and a
 * one-shot timing report. loadIndexWithCache can first show a cached copy, read on a background
 * runner, and then replace it with the network result. indexVersion is bumped on each network
 * result so that a cache read which finishes later knows it has been overtaken. loadGuessLike
 * looks for its card inside the card list that is currently held, so it only yields a card after
 * an index has been published.
 */
package com.tormelin.reader.viewmodel;

import app.response.ProgressListener;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.MutableLiveData;

import com.tormelin.beandata.ReportCDData;
import com.tormelin.beandata.base.BaseData;
import com.tormelin.beandata.basedata.BookData;
import com.tormelin.beandata.basedata.CardData;
import com.tormelin.beandata.basedata.GuessLikeData;
import com.tormelin.beandata.basedata.IndexData;
import com.tormelin.beandata.basedata.LocalCardData;
import com.tormelin.beandata.basedata.LocalIndexData;
import com.tormelin.commonlib.common.BaseViewModel;
import com.tormelin.commonlib.common.ResourceUtil;
import com.tormelin.commonlib.common.ToastUtil;
import com.tormelin.commonlib.AppContext;
import com.tormelin.commonlib.utils.StringFormatter;
import com.tormelin.commonlib.viewmodel.SingleLiveEvent;
import com.tormelin.extend.HttpCacheHelper;
import com.tormelin.extend.HttpCallback;
import com.tormelin.frame.kotlin.KotlinUtils;
import com.tormelin.net.UrlCacheKeys;
import com.tormelin.reader.R;
import com.tormelin.reader.common.BookCardHelper;
import com.tormelin.commonlib.storage.StorageUtils;

import app.config3.ApiRequest;
import app.config3.ResultCodes;

import java.util.ArrayList;
import java.util.List;

public class StoreIndexViewModel extends BaseViewModel {
    private MutableLiveData<List<LocalCardData>> cardList;
    private MutableLiveData<LocalCardData> guessLikeCards;
    /**
     * A SingleLiveEvent, so each timing report is delivered once rather than replayed to new
     * observers.
     */
    private SingleLiveEvent<ReportCDData> reportEvent;
    /**
     * Position of the "guess you like" card found by the last loadGuessLike; it is -1 before any
     * call, and equals the list size when no title matched.
     */
    private int cardIndex = -1;
    // Counts network index results set on the main thread; a cache read started earlier is dropped.
    private int indexVersion = 0;
    //上报标记
    private boolean reported = false;

    public MutableLiveData<LocalCardData> getGuessLikeCards() {
        if (guessLikeCards == null) {
            guessLikeCards = new MutableLiveData<>();
        }
        return guessLikeCards;
    }

    public int getCardIndex() {
        return cardIndex;
    }

    public MutableLiveData<List<LocalCardData>> getCardList() {
        if (cardList == null) {
            cardList = new MutableLiveData<>();
        }
        return cardList;
    }

    public MutableLiveData<ReportCDData> getReportEvent() {
        if (reportEvent == null) {
            reportEvent = new SingleLiveEvent<>();
        }
        return reportEvent;
    }

    public void loadGuessLike() {
        ApiRequest request = new ApiRequest();
        String url = request.buildUrlForTag(ResultCodes.GUESS_LIKE);

        apiClient.newRequest()
                .entity(GuessLikeData.class)
                .url(url)
                .requestCode(ResultCodes.GUESS_LIKE)
                .useCache(true)
                .callback(new HttpCallback<BaseData<GuessLikeData>>() {
                    @Override
                    public void onPulled(BaseData<GuessLikeData> ndData) {
                        if (ndData.StatusCode == BaseData.SUCCESS) {
                            GuessLikeData likeData = ndData.ResponseObject.get(0);
                            if (likeData != null) {
                                List<BookData> like = likeData.Data;
                                List<LocalCardData> list = getCardList().getValue();
                                // The scan compares each card title with the guess_you_like
                                // string, ignoring case; with titles [A, Guess You Like, B] it
                                // stops at 1. If the book list or card list is missing or empty,
                                // the loop is skipped and cardIndex stays 0.
                                cardIndex = 0;
                                LocalCardData result = null;
                                while (like != null && !like.isEmpty() && list != null && cardIndex < list.size()) {
                                    if (ResourceUtil.getString(R.string.guess_you_like).equalsIgnoreCase(list.get(cardIndex).data.Title)) {
                                        LocalCardData cardData = list.get(cardIndex);
                                        result = new LocalCardData();
                                        // result shares its data object with the matched card in
                                        // the held list, so setting Data below also replaces that
                                        // card's books inside the list.
                                        result.data = cardData.data;
                                        result.type = cardData.type;
                                        result.data.Data = new ArrayList<>(like);
                                        break;
                                    } else {
                                        cardIndex++;
                                    }
                                }

                                // When no card matches, nothing is published and the previous
                                // guess-like value stays.
                                if (result != null) {
                                    getGuessLikeCards().setValue(result);
                                }
                            }
                        } else {
                            ToastUtil.showTextDefault(ndData.Description);
                        }
                    }

                    @Override
                    public void onError(int errorCode, @Nullable Throwable error) {
                        ToastUtil.showTextDefault(AppContext.context.getString(R.string.mes_networkerror));
                    }
                }).get();
    }

    @NonNull
    private LocalIndexData convertIndexData(IndexData data) {
        LocalIndexData result = new LocalIndexData();
        for (int i = 0; i < data.Cards.size(); i++) {
            CardData cardData = data.Cards.get(i);
            if (!BookCardHelper.isSupported(cardData.Type)
                    || cardData.Data.isEmpty()) {
                continue;
            }
            if (cardData.Type == 5) {
                result.cards.add(BookCardHelper.toLocalCard(cardData));
                for (BookData bookData : cardData.Data) {
                    LocalCardData localCardData = new LocalCardData();
                    localCardData.type = 5;
                    localCardData.data = new CardData();
                    localCardData.data.Title = cardData.Title;
                    if (localCardData.data.Data == null) {
                        localCardData.data.Data = new ArrayList<>();
                    }
                    localCardData.data.Data.add(bookData);
                    result.cards.add(localCardData);
                }
                cardData.Data.clear();
                continue;
            }
            result.cards.add(BookCardHelper.toLocalCard(cardData));
        }
        return result;
    }

    private void loadIndexFromCache(String cachePath) {
        // The version is captured before the read; if a network result bumps indexVersion in the
        // meantime, this cached result is dropped. For example, a read that starts at 0 finishes
        // after the network has set the version to 1, so it is ignored.
        final int version = indexVersion;
        KotlinUtils.INSTANCE.runSafelyNoActivity(new Runnable() {
            @Override
            public void run() {
                try {
                    BaseData<IndexData> baseData = HttpCacheHelper.INSTANCE.<BaseData<IndexData>>newBuilder()
                            .setDataClass(IndexData.class).setCacheKey(cachePath).setSynchronous(true).getCacheData();
                    // With no cached data nothing is published, and any error during the
                    // synchronous read or the conversion is swallowed.
                    if (baseData != null) {
                        IndexData data = baseData.ResponseObject.get(0);
                        LocalIndexData result = convertIndexData(data);
                        final List<LocalCardData> cards = result.cards;
                        KotlinUtils.INSTANCE.runOnMainSafelyNoActivity(new Runnable() {
                            @Override
                            public void run() {
                                if (version == indexVersion) {
                                    getCardList().setValue(cards);
                                }
                            }
                        });
                    }
                } catch (Throwable e) {
                    //ignore
                }
            }
        });
    }

    public void loadIndex() {
        // Goes straight to the network with no separate cache pre-read.
        loadIndexWithCache(false);
    }

    public void loadIndexWithCache(boolean useCache) {
        ApiRequest request = new ApiRequest();
        String url = request.buildUrlForTag(ResultCodes.STORE_INDEX);
        String key = UrlCacheKeys.buildQueryKey(url);
        // The cache file is named from a key built from the URL, and the same path serves the
        // pre-read and the request's own cache.
        final String cachePath = StorageUtils.getFilePath(StringFormatter.format("/temp/%1$s.dat", key));
        // The cache is read first so it appears at once. The network result set afterward replaces
        // it, and a slow cache read that ends after the network result is not shown.
        if (useCache) {
            loadIndexFromCache(cachePath);
        }
        apiClient.newRequest()
                .entity(IndexData.class)
                .url(url)
                .cacheFile(cachePath)
                .useCache(true)
                .requestCode(ResultCodes.STORE_INDEX)
                .progressListener(new ProgressListener() {
                    @Override
                    public void onUpload(long time) {
                        // Only the first index request made by this view model emits the report
                        // event, carrying its upload time.
                        if (!reported) {
                            reported = true;
                            getReportEvent().setValue(new ReportCDData(30000010L, 8, time));
                        }
                    }

                    @Override
                    public void onDownload(long l) {
                    }
                })
                .callback(new HttpCallback<BaseData<IndexData>>() {
                    @Override
                    public void onPulled(@Nullable BaseData<IndexData> ndData) {
                        if (ndData.StatusCode == BaseData.SUCCESS) {
                            IndexData data = ndData.ResponseObject.get(0);
                            LocalIndexData result = convertIndexData(data);
                            // Bumping the version before publishing makes any cache read still in
                            // progress discard its result, so stale cached cards cannot replace
                            // these.
                            indexVersion++;
                            getCardList().setValue(result.cards);
                        } else {
                            // A non-success status shows the server's Description and leaves the
                            // current cards as they are.
                            ToastUtil.showTextDefault(ndData.Description);
                        }
                    }

                    @Override
                    public void onError(int errorCode, @Nullable Throwable error) {
                        ToastUtil.showTextDefault(AppContext.context.getString(R.string.mes_networkerror));
                    }
                }).get();
    }
}
