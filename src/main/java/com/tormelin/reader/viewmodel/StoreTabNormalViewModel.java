/*
 * Keeps one bookstore channel's tab parameters and forwards them to a StoreDataLoader, which loads
 * the channel's pages (141) and another batch of a book list (142). Channel and scheme id may be
 * set before or after the loader: each setter pushes to a loader already present, and
 * setDataLoader pushes both stored values. Report data from either request is reposted through
 * reportData. setDataListener, loadData, loadNextPage and refreshBookList use the loader directly,
 * so setDataLoader must be called first.
 */
package com.tormelin.reader.viewmodel;

import androidx.lifecycle.MutableLiveData;

import com.tormelin.beandata.ReportCDData;
import com.tormelin.beandata.base.BaseData;
import com.tormelin.beandata.bookstore.Response140;
import com.tormelin.beandata.bookstore.Response141;
import com.tormelin.beandata.bookstore.Response142;
import com.tormelin.commonlib.common.BaseViewModel;
import com.tormelin.reader.bookstore.StoreDataLoader;

/**
 * Pages of one bookstore channel (protocol 141) and the "another batch" refresh of one of its
 * book lists (protocol 142), through a StoreDataLoader.
 */
public class StoreTabNormalViewModel extends BaseViewModel {

    public final MutableLiveData<ReportCDData> reportData = new MutableLiveData<>();

    private Response140.ChannelDto channel;
    private int schemeId;
    private StoreDataLoader dataLoader;

    /**
     * Shared by every page load; the 142 detail is ignored here and only reports are passed on.
     */
    private final StoreDataLoader.ReportCallback reportCallback = new StoreDataLoader.ReportCallback() {
        @Override
        public void onDetailLoaded(BaseData<Response142> ndData) {
        }

        @Override
        public void onReport(ReportCDData cdData) {
            reportData.postValue(cdData);
        }
    };

    public void setTabId(Response140.ChannelDto channel) {
        this.channel = channel;
        if (dataLoader != null) {
            dataLoader.setChannel(channel);
        }
    }

    public void setTabParams(int schemeId) {
        this.schemeId = schemeId;
        if (dataLoader != null) {
            dataLoader.setSchemeId(schemeId);
        }
    }

    public void setDataLoader(StoreDataLoader dataLoader) {
        this.dataLoader = dataLoader;
        // Pushes the values left by earlier setTabId and setTabParams calls, which are still null
        // and 0 if those were not called.
        dataLoader.setChannel(channel);
        dataLoader.setSchemeId(schemeId);
    }

    public void setDataListener(StoreDataLoader.StoreDataListener listener) {
        dataLoader.setDataListener(listener);
    }

    /**
     * Stores the arguments as the tab params too, so a later loadNextPage asks for the same
     * channel and scheme.
     */
    public void loadData(Response140.ChannelDto channel, int schemeId, boolean loadMore, boolean isRefresh) {
        this.channel = channel;
        this.schemeId = schemeId;
        dataLoader.setChannel(channel);
        dataLoader.setSchemeId(schemeId);
        dataLoader.loadData(channel, schemeId, loadMore, isRefresh, reportCallback);
    }

    /** The page after those loaded: none before the first page has come, nor after the last (skip -1). */
    public void loadNextPage() {
        Response141 loaded = dataLoader.getResponse();
        // A null response means the first page has not arrived; skip -1 marks the last page.
        if (loaded == null || loaded.skip == -1) {
            return;
        }
        loadData(channel, schemeId, true, false);
    }

    /**
     * Asks for another batch of the list; the callback gets the rows built from the new list,
     * which also replaces the old one in the loaded page.
     */
    public void refreshBookList(final Response141.BookListViewDto bookList, final StoreDataLoader.ItemListCallback callback) {
        // Each call gets its own callback, so the answer stays tied to the bookList it replaces.
        dataLoader.sendBookListReport(bookList, new StoreDataLoader.ReportCallback() {
            @Override
            public void onDetailLoaded(BaseData<Response142> ndData) {
                // A failed or empty answer keeps the old list and never calls the caller's
                // callback.
                if (ndData == null || ndData.StatusCode != BaseData.SUCCESS || ndData.get() == null
                        || ndData.get().bookList == null) {
                    return;
                }
                Response141.BookListViewDto newList = ndData.get().bookList;
                // The loaded page is updated first, then rows are built from the new list alone
                // and handed to the caller.
                dataLoader.replaceBookList(bookList, newList);
                callback.onItemsBuilt(dataLoader.buildItemsFor(newList));
            }

            @Override
            public void onReport(ReportCDData cdData) {
                // postValue lets the report arrive from any thread.
                reportData.postValue(cdData);
            }
        });
    }
}
