/*
 * Loads a channel's book lists from the server, keeps them in one merged response, and flattens
 * that response into StoreItem rows. loadData builds a request tagged 141 with paging cursors from
 * the current response. On success it replaces or extends responseData, rebuilds all rows with
 * buildAllItems and passes them to the data listener. buildItems picks the rows for one book list
 * from its style type and the style of the list before it. sendBookListReport sends a separate
 * request tagged 142 for one list and returns the result through a ReportCallback.
 */
package com.tormelin.reader.bookstore;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.tormelin.beandata.ReportCDData;
import com.tormelin.beandata.base.BaseData;
import com.tormelin.beandata.bookstore.Response140;
import com.tormelin.beandata.bookstore.Response141;
import com.tormelin.beandata.bookstore.Response142;
import com.tormelin.beandata.readend.Response147;
import com.tormelin.commonlib.common.ResourceUtil;
import com.tormelin.commonlib.common.ToastUtil;
import com.tormelin.commonlib.storage.StorageUtils;
import com.tormelin.commonlib.utils.StringFormatter;
import com.tormelin.commonlib.utils.Logger;
import com.tormelin.extend.HttpCallback;
import com.tormelin.extend.HttpHelper;

import app.config3.ApiRequest;
import app.response.ProgressListener;
import reader.changdu.com.reader.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class StoreDataLoader {

    public interface StoreDataListener {
        void onEmpty();
        void onDataBuilt(List<StoreItem> List);
        void onDataLoaded(List<StoreItem> List, boolean loadMore, boolean isRefresh, Response141 response141);
    }
    public interface ReportCallback {
        void onDetailLoaded(BaseData<Response142> ndData);
        void onReport(ReportCDData cdData);
    }
    public interface ItemListCallback {
        void onItemsBuilt(List<StoreItem> items);
    }

    /**
     * Shared state for paging and row building: replaced on a first load or refresh, extended by
     * mergeResponse and appendEndChapter, and read by buildAllItems and sendBookListReport, which
     * expect it to be non-null.
     */
    public Response141 responseData;

    private StoreDataListener dataListener;
    private int schemeId;
    private Response140.ChannelDto channel;

    /**
     * Stays true until the first upload progress callback clears it; until then each loadData
     * parses loadtimeposition, and only that first callback sends the timing report.
     */
    protected boolean firstLoad = true;

    protected HttpHelper httpHelper = HttpHelper.Companion.getInstance();

    /**
     * Takes the paging cursors from the newest page and appends its lists; with no earlier
     * response nothing is merged.
     */
    private void mergeResponse(Response141 response141) {
        if (responseData != null) {
            responseData.skip = response141.skip;
            responseData.bookList.addAll(response141.bookList);
            responseData.skipBooks = response141.skipBooks;
        }
    }

    /**
     * Appends the rows for one book list in order: an optional lead row, a type 3 header, the book
     * rows or one whole-list row, optional button rows and an optional footer. For example, style
     * 16 with three books and lastStyleType 32 gives a type 1 header, a type 3 header, three book
     * rows and a type 2 footer, six rows in all.
     */
    private void buildItems(List<StoreItem> items, int currentStyleType, Response141.BookListViewDto bookList, boolean addCommonHeaderAndFoot, int lastStyleType) {
        List<StoreItem> newList = new ArrayList<>();
        // 应用 CommonHeader 和 CommonFooter 的类型
        boolean styleNormal = isSpecialType(currentStyleType);
        // Lead and footer rows are added only for styles outside the isSpecialType list, and only
        // when the caller asks for them.
        final boolean hasHeaderFooter = styleNormal && addCommonHeaderAndFoot;

        if (hasHeaderFooter) {
            // A lead row of type 5 replaces the usual header when there is no previous list or the
            // previous style was 65840.
            if (lastStyleType == -1 || lastStyleType == 65840) {
                StoreItem storeItem = new StoreItem(5);
                storeItem.setBookList(bookList);
                newList.add(storeItem);
            } else {
                StoreItem storeItem = newHeaderItem();
                storeItem.setBookList(bookList);
                newList.add(storeItem);
            }
        }

        // 添加 header
        if (isHeaderType(currentStyleType)) {
            StoreItem storeItem = new StoreItem(3);
            storeItem.setBookList(bookList);
            newList.add(storeItem);
        }

        // These five styles get one row per book; any other style gets a single row carrying the
        // whole list.
        if (currentStyleType == 16 ||
                currentStyleType == 32 ||
                currentStyleType == 48 ||
                currentStyleType == 64 ||
                currentStyleType == 80) {
            boolean hotStyle = 64 == currentStyleType;
            ArrayList<Response141.BookInfoViewDto> allBooks = bookList.books;
            for (int indexImageTxt = 0; indexImageTxt < allBooks.size(); indexImageTxt++) {
                StoreItem storeItem = new StoreItem();
                storeItem.setBookList(bookList);
                storeItem.setIndexInGroup(indexImageTxt);
                storeItem.setBookInfo(allBooks.get(indexImageTxt));
                // 修改热书样式
                if (hotStyle && indexImageTxt > 0) {
                    // For style 64 the first book keeps the default look, and every later book row
                    // is given client type 65.
                    storeItem.setClientType(65);
                }
                newList.add(storeItem);
            }
            // 底部刷新
            if (80 == currentStyleType) {
                Response141.BookListHeaderInfoDto headInfo =  bookList.header;
                if (headInfo != null && !TextUtils.isEmpty(headInfo.buttonText)) {
                    StoreItem storeItem = new StoreItem(4);
                    storeItem.setBookList(bookList);
                    newList.add(storeItem);
                }
            }
            // 热书类型增加按钮和尾部
            if (64 == currentStyleType) {
                // Style 64 is outside the common header and footer path, so it adds its own footer
                // here, after an optional button row.
                Response141.BookListHeaderInfoDto headInfo =  bookList.header;
                if (headInfo != null && !TextUtils.isEmpty(headInfo.buttonText)) {
                    StoreItem storeItem = new StoreItem(4);
                    storeItem.setBookList(bookList);
                    newList.add(storeItem);
                }
                StoreItem storeItem = newFooterItem();
                storeItem.setBookList(bookList);
                newList.add(storeItem);
            }

        } else {
            StoreItem storeItem = new StoreItem();
            storeItem.setBookList(bookList);
            newList.add(storeItem);
        }

        // The header is read here without a null check, so a style 112 list must carry one; its
        // button row is marked as a refresh button.
        if (112 == currentStyleType && !TextUtils.isEmpty(bookList.header.buttonText)) {
            StoreItem storeItem = new StoreItem(4);
            storeItem.setBookList(bookList);
            storeItem.setRefreshButton(true);
            newList.add(storeItem);
        }

        // 添加 footer
        if (hasHeaderFooter) {
            // No footer follows when there was no previous list, so the first list in
            // buildAllItems gets a type 5 lead row and no footer.
            if (lastStyleType != -1) {
                StoreItem storeItem = newFooterItem();
                storeItem.setBookList(bookList);
                newList.add(storeItem);
            }
        }

        items.addAll(newList);
    }

    /**
     * The cast is needed because Java fields are not polymorphic: for the end-chapter subclass
     * this reads that class's own header field rather than the base one.
     */
    public static Response141.BookListHeaderInfoDto getHeader(Response141.BookListViewDto bookList){
        if (bookList instanceof Response147.EndChapterBookListViewDto) {
            return  ((Response147.EndChapterBookListViewDto) bookList).header;
        } else {
            return bookList.header;
        }
    }

    /**
     * Returns false for the eight listed styles and true for every other style, including unknown
     * ones.
     */
    private boolean isSpecialType(int styleType) {
        int[] filterStyle = {
                64,
                144,
                256,
                272,
                336,
                352,
                65808,
                65824
        };

        final int len = filterStyle.length;
        boolean filter = true;
        for (int i = 0; i < len; i++) {
            if (filterStyle[i] == styleType) {
                filter = false;
                break;
            }
        }

        return filter;
    }

    /**
     * Returns true only for the twelve listed styles, which then get a type 3 header row.
     */
    private boolean isHeaderType(int styleType) {
        boolean filter = false;
        int[] filterStyle = {
                16,
                48,
                80,
                4112,
                4128,
                4144,
                4160,
                4176,
                4192,
                4208,
                288,
                304
        };
        for (int i = 0, len = filterStyle.length; i < len; i++) {
            if (filterStyle[i] == styleType) {
                filter = true;
                break;
            }
        }

        return filter;
    }

    /**
     * Walks every list in responseData in order, passing the previous list's style so buildItems
     * can choose lead and footer rows; lists with a negative style are skipped and do not update
     * that previous style.
     */
    public List<StoreItem> buildAllItems() {
        List<StoreItem> items = new ArrayList<>();

        long cdTime = System.currentTimeMillis();

        int typeLast = -1;
        for (Response141.BookListViewDto bookList : responseData.bookList) {
            List<StoreItem> newList = new ArrayList<>();
            StoreItem header = new StoreItem();
            header.setBookList(bookList);

            Response141.BookListHeaderInfoDto info = getHeader(bookList);

            // The countdown end time is set only once: with countDown 30 at time T it becomes T +
            // 30000 ms, and later rebuilds keep it because it is then 1 or more.
            if (info != null && info.countDown > 0) {
                if (info.appCountDownEndTime < 1) {
                    info.appCountDownEndTime = info.countDown * 1000L + cdTime;
                }
            }

            if (header.getStyleType() >= 0) {
                buildItemsWithStyle(newList, header.getStyleType(), bookList, typeLast);
                typeLast = header.getStyleType();
                items.addAll(newList);
            }
        }

        return items;
    }

    /**
     * Builds rows for one list on its own, passing its own style as the previous one, so when
     * common rows apply the footer is always added and the lead row is type 1 unless the style is
     * 65840.
     */
    public List<StoreItem> buildItemsFor(Response141.BookListViewDto bookList) {
        List<StoreItem> items = new ArrayList<>();

        StoreItem header = new StoreItem();
        header.setBookList(bookList);
        long cdTime = System.currentTimeMillis();
        Response141.BookListHeaderInfoDto info = getHeader(bookList);
        if (info != null && info.countDown > 0) {
            if (info.appCountDownEndTime < 1) {
                info.appCountDownEndTime = info.countDown * 1000L + cdTime;
            }
        }

        if (header.getStyleType() >= 0) {
            buildItems(items, header.getStyleType(), bookList, true, header.getStyleType());
        }

        return items;
    }

    /**
     * Finds the old list with indexOf and puts the new one at the same position; if the old list
     * is not found, nothing changes.
     */
    public void replaceBookList(Response141.BookListViewDto oldBookList, Response141.BookListViewDto newBookList) {
        if (responseData != null) {
            int index = responseData.bookList.indexOf(oldBookList);
            if (index > -1) {
                responseData.bookList.set(index, newBookList);
            }
        }
    }

    /**
     * Protected hook that buildAllItems calls for each list; it always asks for the common header
     * and footer.
     */
    protected void buildItemsWithStyle(List<StoreItem> items, int currentStyle, Response141.BookListViewDto bookList, int currentCustomStyle) {
        buildItems(items, currentStyle, bookList, true, currentCustomStyle);
    }

    public Response140.ChannelDto getChannel() {
        return channel;
    }

    public StoreItem newFooterItem() {
        return new StoreItem(2);
    }

    public StoreItem newHeaderItem() {
        return new StoreItem(1);
    }


    public StoreDataListener getDataListener() {
        return dataListener;
    }

    public Response141 getResponse() {
        return responseData;
    }

    public int getSchemeId() {
        return this.schemeId;
    }

    /**
     * The channel and schemeId arguments shape only this request; the channel and schemeId fields
     * used by sendBookListReport are set through their setters.
     */
    public void loadData(final Response140.ChannelDto channel, final int schemeId, final boolean loadMore, final boolean isRefresh, final ReportCallback reportCallback) {
        ApiRequest request = new ApiRequest();
        if (channel != null) {
            request.putParam("channelId", channel.channelId);
            request.appendExtData(channel.extData);
        }
        // Paging cursors are sent only when appending to an existing response; a refresh asks for
        // the first page again.
        if (responseData != null && !isRefresh) {
            request.putParam("skip", responseData.skip);
            request.putParam("lastListIndex", responseData.bookList.size());
            request.putParam("skipBooks", responseData.skipBooks);
        }
        request.putParam("schemeId", schemeId);

        String url = request.buildUrlForTag(141);


        String cachePath = null;
        long loadtimeposition = 0;

        // For extData such as "a=1&loadtimeposition=1200" this yields 1200; a value that is not a
        // number is logged and leaves 0.
        if (firstLoad && channel != null && !TextUtils.isEmpty(channel.extData) && channel.extData.contains("loadtimeposition")) {
            String[] items = channel.extData.split("&");
            for (String entry : items) {
                if (entry.contains("loadtimeposition")) {
                    try {
                        // An entry without "=" throws an index error, which is caught and logged.
                        loadtimeposition = Long.parseLong((entry.split("="))[1]);
                    } catch (NumberFormatException | ArrayIndexOutOfBoundsException e) {
                        Logger.logException(e);
                    }
                }
            }
        }

        // Only a plain first load gets a cache file, named from the URL's hash, so load-more and
        // refresh pages are not cached there.
        if (!loadMore && !isRefresh) {
            cachePath = StorageUtils.resolvePath(StringFormatter.format("/temp/%1$s.dat", url.hashCode()));
        }
        long before = System.currentTimeMillis();

        final long finalLoadtimeposition = loadtimeposition;
        httpHelper.newBuilder()
                .parseAs(Response141.class)
                .url(url)
                .setFilePath(cachePath)
                .setProgressListener(new ProgressListener() {
                    @Override
                    public void onUpload(long timeSpend) {
                        // Only the first callback reports, and it clears firstLoad even when no
                        // report callback was given.
                        if (firstLoad) {
                            firstLoad = false;

                            if (reportCallback != null) {
                                HashMap cdParams = new HashMap();
                                if (channel != null)
                                    cdParams.put("channelid", channel.channelId);

                                ReportCDData rCDdata = new ReportCDData(finalLoadtimeposition, 8, timeSpend, cdParams);

                                reportCallback.onReport(rCDdata);
                            }
                        }

                    }

                    @Override
                    public void onDownload(long timeSpend) {
                    }
                })
                .enqueue(new HttpCallback<BaseData<Response141>>() {
                    @Override
                    public void onPulled(@Nullable BaseData<Response141> ndData) {
                        // A null or unsuccessful response is ignored: no rows are built and the
                        // listener is not called.
                        if (ndData != null && ndData.StatusCode == BaseData.SUCCESS) {
                            Response141 response = ndData.get();
                            if (loadMore) {
                                mergeResponse(ndData.get());
                            } else {
                                responseData = response;
                            }

                            // Rows are rebuilt from the whole merged response, not just the new
                            // page, so the listener always gets the full list.
                            List<StoreItem> items = buildAllItems();

                            if (dataListener!=null){
                                dataListener.onDataLoaded(items, loadMore,isRefresh,responseData);
                            }

                        }

                    }

                    @Override
                    public void onError(int errorCode, @Nullable Throwable t) {
                        // A transport error only shows a toast; neither the listener nor the
                        // report callback is called.
                        ToastUtil.showTextDefault(ResourceUtil.getString(R.string.request_error_common));
                    }
                })
                .get();
    }

    /**
     * Does nothing without a list header. listIndex is -1 when the item is not in the current
     * response, and the list's skip value is sent as skipBooks.
     */
    public void sendBookListReport(final Response141.BookListViewDto item, ReportCallback rc) {
        if (item != null && item.header != null) {
            ApiRequest request = new ApiRequest();

            request.putParam("listId", item.header.id);
            request.putParam("skipBooks", item.skip);
            request.putParam("listIndex", responseData.bookList.indexOf(item));

            if (channel != null) {
                request.putParam("channelId", channel.channelId);
                request.appendExtData(channel.extData);
            }
            request.putParam("schemeId", schemeId);

            String url = request.buildUrlForTag(142);

            httpHelper.newBuilder()
                    .parseAs(Response142.class)
                    .url(url)
                    .setConsiderNetwork(true)
                    .setTag(142)
                    .enqueue(new HttpCallback<BaseData<Response142>>() {
                        @Override
                        public void onPulled(@Nullable BaseData<Response142> ndData) {
                            if (rc != null) {
                                rc.onDetailLoaded(ndData);
                            }

                        }

                        @Override
                        public void onError(int errorCode, @Nullable Throwable t) {
                            // Passing null here means the callback gets exactly one onDetailLoaded
                            // call whether the request succeeds or fails.
                            ToastUtil.showTextDefault(ResourceUtil.getString(R.string.request_error_common));
                            if (rc != null) {
                                rc.onDetailLoaded(null);
                            }
                        }
                    })
                    .get();
        }
    }

    /**
     * Empty body; calling it has no effect.
     */
    public void onLoadFinished() {

    }

    /**
     * Creates an empty response when none exists, appends the end-chapter lists, takes their skip
     * cursor and resets skipBooks to 0.
     */
    protected void appendEndChapter(Response147 endPageResponse) {
        if (responseData == null) {
            responseData = new Response141();
        }

        responseData.skip = endPageResponse.skip;
        if (endPageResponse.bookList != null){
            responseData.bookList.addAll(endPageResponse.bookList);
        }
        responseData.skipBooks = 0;
    }

    public void setChannel(Response140.ChannelDto channel) {
        this.channel = channel;
    }

    public void setDataListener(StoreDataListener dataListener) {
        this.dataListener = dataListener;
    }

    public void setResponse(Response141 responseData) {
        this.responseData = responseData;
    }

    public void setSchemeId(int schemeId) {
        this.schemeId = schemeId;
    }

}
