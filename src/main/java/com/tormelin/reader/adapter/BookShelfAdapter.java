/*
 * Turns the bookshelf into the rows of a list adapter: book cells, detailed book rows,
 * recommendation banners, a footer "space" cell and native ad cells. Two lists are kept: shelfData
 * holds the shelf items without ads, and the base adapter's dataList holds what is shown. Every
 * rebuild copies shelfData, adds reading progress from the stored read history, places each
 * pending ad before an anchor book chosen by buildAdQueue from the current ShelfAdInfo, and hands
 * the result to setDataList, which also passes it to ShelfManager. Clicks are sent to an
 * ItemActionListener, which gets the BookShelfData stored on the clicked view under TAG_KEY.
 */
package com.tormelin.reader.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.view.ViewCompat;

import com.tormelin.ActivityUtils;
import com.tormelin.advertise.AdItem;
import com.tormelin.advertise.AdTemplate;
import com.tormelin.advertise.AdvertiseContainerHost;
import com.tormelin.advertise.AdvertiseHelper;
import com.tormelin.advertise.NativeAdAssets;
import com.tormelin.advertise.app.AdSourceConverter;
import com.tormelin.analytics.AdAnalytics;
import com.tormelin.analytics.AnalyticsFacade;
import com.tormelin.beandata.shelf.BookShelfData;
import com.tormelin.beandata.shelf.RecomsData;
import com.tormelin.beandata.shelf.ShelfAdInfo;
import com.tormelin.beandata.shelf.ShelfDataWrapper;
import com.tormelin.bookread.text.advertise.ChangduNormalAdvertiseAdapter;
import com.tormelin.commonlib.adapter.BaseAdapter;
import com.tormelin.commonlib.adapter.BaseHolder;
import com.tormelin.commonlib.common.DrawableUtils;
import com.tormelin.commonlib.common.ResourceUtil;
import com.tormelin.commonlib.db.entry.ReadEntry;
import com.tormelin.commonlib.ndaction.NdAction;
import com.tormelin.commonlib.utils.Logger;
import com.tormelin.commonlib.utils.DimenUtils;
import com.tormelin.commonlib.utils.StringFormatter;
import com.tormelin.commonlib.view.TextSpanHelper;
import com.tormelin.commonlib.view.ViewStyleHelper;
import com.tormelin.frame.AndroidUtils;
import com.tormelin.reader.shelf.ShelfManager;
import com.tormelin.reader.view.StoreBookCoverView;
import com.tormelin.reader.view.TextBannerClickListener;
import com.tormelin.reader.view.TextBannerView;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Queue;

import reader.changdu.com.reader.R;
import reader.changdu.com.reader.databinding.LayoutShelfNativeAdBinding;

public class BookShelfAdapter extends BaseAdapter<ShelfDataWrapper> {
    /**
     * Key for View.setTag/getTag that attaches a BookShelfData to each clickable book view, so the
     * shared listeners can tell which book was hit.
     */
    private static int TAG_KEY = 1789384778;
    /**
     * Layouts are listed in the same order as the ViewType constants, from TYPE_BOOK at 0 to
     * TYPE_AD at 4.
     */
    private static int[] ITEM_LAYOUTS = new int[]{R.layout.item_bookshelf_book, R.layout.item_bookshelf_bookdetail, R.layout.item_bookshelf_recommend, R.layout.item_bookshelf_space, R.layout.item_bookshelf_native_ad};
    /**
     * Shelf items as given to setShelfData, kept without ads so ad slots can be worked out again
     * from scratch on each rebuild.
     */
    public List<ShelfDataWrapper> shelfData = new ArrayList<>();
    /**
     * Loaded ad wrappers waiting to be placed; insertAdsIntoList puts them into the shown list in
     * the order they were added.
     */
    public List<ShelfDataWrapper> pendingAdList = new ArrayList<>();
    /**
     * Last read history passed to setReadHistory, kept so setShelfData can apply it again to a new
     * shelf list.
     */
    private ArrayList<ReadEntry> readHistoryList = new ArrayList<>();
    private Context context;
    /**
     * Indexed by BookShelfData.Type; only indexes above normalTypeLimit (2 and 3) have a label
     * icon.
     */
    private int[] typeIcons = {0, 0, R.drawable.lable_entional, R.drawable.lable_finished};
    /**
     * Types at or below this value count as ordinary books: no label icon, and the progress text
     * is computed locally.
     */
    private int normalTypeLimit = 1;
    private boolean editMode;
    private ShelfAdInfo adInfo;
    /**
     * Only the cover view gets this listener, and it reads the book from the same tag that
     * bindClickListeners set.
     */
    private View.OnLongClickListener longClickListener = v -> onItemLongClick(v);
    /**
     * Handles the click first, then reports it to the Sensors auto-track helper.
     */
    private View.OnClickListener clickListener = v -> {
        onItemClick(v);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    };
    private ItemActionListener itemListener;
    private String adSceneId;
    /**
     * The values are the clientType codes stored in ShelfDataWrapper and returned by
     * getItemViewType.
     */
    public static class ViewType {
        public static final int TYPE_BOOK = 0;
        public static final int TYPE_BOOK_DETAIL = 1;
        public static final int TYPE_RECOMMEND = 2;
        public static final int TYPE_SPACE = 3;

        public static final int TYPE_AD = 4;
    }

    public BookShelfAdapter() {
        super(null, ITEM_LAYOUTS);
    }

    public BookShelfAdapter(Context context) {
        super(null, ITEM_LAYOUTS);
        this.context = context;
    }

    /**
     * Builds the short progress line for a grid cell and also caches it in readNumClient. With no
     * history and Index at or below 0 the text is "not read yet". Otherwise unread =
     * totalChapterNum - Index - 1; for example 20 chapters at Index 4 gives 15, and Index 19 gives
     * 0, which shows "no more".
     */
    private void appendReadProgress(StringBuffer readProcessText, BookShelfData data) {
        int unReadChapter = 0;
        // Null when the book has no read history.
        ReadEntry readEntry = data.readHistory instanceof ReadEntry ? data.readHistory : null;

        // A book with a local history still counts as started even when the server Index is 0.
        if (data.Index <= 0 && readEntry == null) {
            readProcessText.append(ResourceUtil.getString(R.string.not_read_yet));
        } else {
            unReadChapter = data.totalChapterNum - data.Index - 1;
            if (unReadChapter <= 0) {
                readProcessText.append(ResourceUtil.getString(R.string.no_more));
            } else {
                readProcessText.append(ResourceUtil.getFormatString(R.string.unread_chapter, unReadChapter));
            }
        }

        data.readNumClient = readProcessText.toString();
    }

    /**
     * Builds the status part of the detail row. An unread book shows the unread count and then the
     * "not read yet" text, for example "19 not read yet" for 20 chapters. A count of 0 shows "no
     * more" only when the local history marks the book as ended; otherwise it is shown as 1 unread
     * chapter.
     */
    private void appendChapterStatus(StringBuffer readProcessText, BookShelfData data) {
        ReadEntry readEntry = data.readHistory instanceof ReadEntry ? data.readHistory : null;

        int unReadChapter = data.totalChapterNum - data.Index - 1;
        if (data.Index == 0 && data.readHistory == null) { //未阅读
            readProcessText.append(unReadChapter).append(" ").append(ResourceUtil.getString(R.string.not_read_yet));
        } else {
            // 未阅读章节数量 > 0，提示未阅读/ 未阅读为0 但客户端没合本地的进度
            if (unReadChapter > 0) {
                readProcessText.append(ResourceUtil.getFormatString(R.string.unread_chapter, unReadChapter));
            } else {
                if (readEntry != null && readEntry.isEnd) {
                    readProcessText.append(ResourceUtil.getString(R.string.no_more));
                } else {
                    readProcessText.append(ResourceUtil.getFormatString(R.string.unread_chapter, unReadChapter == 0 ? 1 : unReadChapter));
                }
            }
        }
    }

    /**
     * Places each pending ad directly before its anchor book, taken in queue order. indexOf is
     * looked up again after each insert because earlier inserts shift later positions. When the
     * same anchor appears more than once, later ads go between the earlier ads and that book, so
     * they stay in order. Ads beyond the length of the queue are not placed.
     */
    private void insertAdsIntoList(List<ShelfDataWrapper> shelfData) {
        if (!pendingAdList.isEmpty()) {
            //插入广告
            Queue<ShelfDataWrapper> queue = buildAdQueue(shelfData);

            for (int i = 0; i < pendingAdList.size(); i++) {
                // poll returns null once the queue is used up, and that ad is then skipped.
                ShelfDataWrapper adWrapper = queue.poll();

                if (adWrapper != null) {
                    shelfData.add(shelfData.indexOf(adWrapper), pendingAdList.get(i));
                }
            }
        }
    }

    /**
     * True when the config gives a fixed first slot with no repeat interval, the case that
     * buildAdQueue fills by repeating one anchor.
     */
    private boolean isSingleAdAtPosition() {
        return adInfo != null && adInfo.positionIndex > 0 && adInfo.everyNum == 0;
    }

    /**
     * Dispatches on the row's clientType. Book and detail rows get the inner BookShelfData; the
     * other rows get the wrapper itself.
     */
    @Override
    protected void bindData(BaseHolder holder, ShelfDataWrapper bookShelfData, int position) {
        int viewType = getItemViewType(position);

        switch (viewType) {
            case ViewType.TYPE_BOOK_DETAIL:
                bindBookDetailItem(holder, bookShelfData.bookShelfData, position);
                break;

            case ViewType.TYPE_BOOK:
                bindBookItem(holder, bookShelfData.bookShelfData, position);
                break;

            case ViewType.TYPE_RECOMMEND:
                bindRecommendItem(holder, bookShelfData, position);
                break;

            case ViewType.TYPE_SPACE:
                bindSpaceItem(holder, bookShelfData, position);
                break;

            case ViewType.TYPE_AD:
                bindAdItem(holder, bookShelfData, position);
                break;
        }
    }

    /**
     * Items of Type 2 are excluded from selection: their check box stays hidden in edit mode.
     */
    public boolean isNormalType(BookShelfData data) {
        return data.Type != 2;
    }

    /**
     * Binds one grid cell. Each visibility is set in both branches because views are reused and
     * would otherwise keep the state of the previous book.
     */
    private void bindBookItem(BaseHolder holder, BookShelfData data, int position) {
        // Sets the click listener and the book tag on the check box, cover frame and cover before
        // the long-click listener below, which reads that same tag.
        bindClickListeners(position, holder, data, R.id.vChecked, R.id.fl_cover, R.id.icCover);
        View vCover = holder.getViewById(R.id.icCover);
        vCover.setOnLongClickListener(longClickListener);
        // 类型
        ImageView typeView = (ImageView) holder.getViewById(R.id.iv_label);

        // 未读章节
        TextView unreadView = (TextView) holder.getViewById(R.id.tv_unread_chapter_num);
        if (data.NewChapterNum > 0) {
            unreadView.setVisibility(View.VISIBLE);
            unreadView.setText(String.valueOf(data.NewChapterNum));
        } else {
            unreadView.setVisibility(View.GONE);
        }

        // For example Type 3 shows typeIcons[3], while Types 0 and 1, or any Type of 4 or more,
        // hide the label.
        if (typeIcons.length > data.Type && data.Type > normalTypeLimit) {
            typeView.setVisibility(View.VISIBLE);
            typeView.setImageResource(typeIcons[data.Type]);
        } else {
            typeView.setVisibility(View.GONE);
        }
        if (data.Type <= normalTypeLimit || typeIcons.length <= data.Type) {
            typeView.setVisibility(View.GONE);
        }
        // The "add book" placeholder shows a fixed cover without a corner mark and hides its
        // subtitle. It becomes INVISIBLE in edit mode, so it keeps its grid space but cannot be
        // tapped.
        if (data.isAddType) {
            StoreBookCoverView storeBookCoverView = (StoreBookCoverView) holder.getViewById(R.id.icCover);
            storeBookCoverView.setDefaultCover(R.drawable.bookshelf_btn_addbook_style2);
            storeBookCoverView.setCornerMark(null);
            holder.getViewById(R.id.tvAuthor).setVisibility(View.INVISIBLE);
            if (editMode) {
                holder.getRootView().setVisibility(View.INVISIBLE);
            } else {
                holder.getRootView().setVisibility(View.VISIBLE);
            }
        } else {
            holder.getViewById(R.id.tvAuthor).setVisibility(View.VISIBLE);
            holder.getRootView().setVisibility(View.VISIBLE);
            StoreBookCoverView storeBookCoverView = (StoreBookCoverView) holder.getViewById(R.id.icCover);
            storeBookCoverView.setCover(data.Cover);
            storeBookCoverView.setCornerMark(data.cornerMark);
        }

        holder.setText2(R.id.tvName, data.Name);

        // The check box's selected look comes from the state drawable set in initItemViewByType.
        if (editMode && isNormalType(data)) {
            holder.getViewById(R.id.vChecked).setVisibility(View.VISIBLE);
        } else {
            holder.getViewById(R.id.vChecked).setVisibility(View.GONE);
        }

        // Labelled types show the server-provided readNumText; all others show the progress
        // computed by appendReadProgress.
        if (typeIcons.length > data.Type && data.Type > normalTypeLimit) {
            holder.setText2(R.id.tvAuthor, data.readNumText);
        } else {
            StringBuffer process = new StringBuffer();
            appendReadProgress(process, data);

            holder.setText2(R.id.tvAuthor, process.toString());
        }
    }

    /**
     * Builds one text line of the form "status | full text name | author". For example "15 unread
     * | Serial Chapter One | Author", with the parts taken from the string resources and the data
     * fields.
     */
    private void bindBookDetailItem(BaseHolder holder, BookShelfData data, int pos) {
        StringBuffer infoBuffer = new StringBuffer();
        appendChapterStatus(infoBuffer, data);

        //是否完结
        infoBuffer.append(" | ").append(data.bookFullText);

        //最新章节名
        if (!TextUtils.isEmpty(data.updateChapterName)) {
            // Chapter names longer than 15 characters are cut to their first 15 and followed by an
            // ellipsis.
            if (data.updateChapterName.length() > 15) {
                infoBuffer.append(" ").append(data.updateChapterName.substring(0, 15)).append("…");
            } else {
                infoBuffer.append(" ").append(data.updateChapterName);
            }
        }

        //作者名
        infoBuffer.append(" | ").append(data.authorName);

        holder.setText2(R.id.tvName, data.Name);
        holder.setText2(R.id.book_info, infoBuffer.toString());
        holder.loadImage(R.id.icCover, data.Cover);

        // The whole row acts as the click target; its tag carries the book for onItemClick.
        holder.setOnClickListener2(R.id.fl_bookstore_layout_root, clickListener);
        holder.getRootView().findViewById(R.id.fl_bookstore_layout_root).setTag(TAG_KEY, data);
    }

    /**
     * Returns true only when a listener took the long click, so without one the view's normal
     * long-press handling goes on.
     */
    private boolean onItemLongClick(View view) {
        if (itemListener != null) {
            itemListener.onBookLongClick((BookShelfData) view.getTag(TAG_KEY));
            return true;
        }
        return false;
    }

    /**
     * Routes a click by the view's id. The book views carry their BookShelfData under TAG_KEY, set
     * while binding.
     */
    private void onItemClick(View view) {
        switch (view.getId()) {
            // The delete button sends the delete-ad URL from the current ad config.
            case R.id.delAdTv:
                if (itemListener != null && adInfo != null) {
                    itemListener.onAdDelete(adInfo.delAdUrl);
                }
                break;
            case R.id.icCover:
            case R.id.fl_cover:
                if (itemListener != null) {
                    itemListener.onBookClick((BookShelfData) view.getTag(TAG_KEY));
                }
                break;

            case R.id.fl_bookstore_layout_root:
                BookShelfData data = (BookShelfData) view.getTag(TAG_KEY);
                itemListener.onBookClick(data);
                break;

            case R.id.vChecked:
                if (itemListener != null) {
                    itemListener.onCheckChanged((BookShelfData) view.getTag(TAG_KEY));
                }
                break;

            case R.id.v_bookshelf_sign:
                if (itemListener != null) {
                    itemListener.onFooterClick();
                }

            default:
                break;
        }
    }

    /**
     * Uses the adapter's own ad-free shelf list; the flags that buildAdQueue sets on the wrappers
     * are a side effect of this call too.
     */
    public Queue<ShelfDataWrapper> getAdQueue() {
        return buildAdQueue(shelfData);
    }

    /**
     * Picks the book wrappers that ads should be placed before, in list order, and sets lastShowAd
     * on each one that is picked. Only TYPE_BOOK items are counted, so positionIndex and everyNum
     * are book ordinals starting at 1. With no adInfo the queue is empty.
     */
    public Queue<ShelfDataWrapper> buildAdQueue(List<ShelfDataWrapper> allItems) {
        Queue<ShelfDataWrapper> adQueue = new ArrayDeque<>();

        if (adInfo != null) {
            List<ShelfDataWrapper> bookList = new ArrayList<>();

            // Detail, recommendation, space and ad rows are left out of the counting.
            for (ShelfDataWrapper item : allItems) {
                if (item.clientType == ViewType.TYPE_BOOK) {
                    bookList.add(item);
                }
            }

            int bookCount = bookList.size();

            if (bookCount >= adInfo.positionIndex) {
                //添加至队列中
                for (int i = 0; i < bookCount; i++) {//检测将要插入的位置与现有书籍数量是否匹配，adInfo.positionIndex-1从0开始，
                    // Example: positionIndex 3 and everyNum 4 with 12 books picks book indexes 2,
                    // 6 and 10, since (6-2) and (10-2) are multiples of 4.
                    if (adInfo.positionIndex - 1 == i) {
                        //1.检测固定位置
                        ShelfDataWrapper item = bookList.get(i);
                        item.lastShowAd = true;
                        adQueue.add(item);
                    } else if (i >= adInfo.positionIndex && adInfo.everyNum > 0) {
                        //2.检测间隔数量
                        if ((i - (adInfo.positionIndex - 1)) % adInfo.everyNum == 0) {
                            ShelfDataWrapper item = bookList.get(i);
                            item.lastShowAd = true;
                            adQueue.add(item);
                        }
                    }
                }
            } else if (bookCount > 0) {
                //3.检测最后一个位置
                try {
                    // A shelf shorter than positionIndex still gets an ad, anchored at its last
                    // book; for example positionIndex 5 with 3 books uses index 2.
                    ShelfDataWrapper item = bookList.get(bookCount - 1);
                    item.lastShowAd = true;
                    adQueue.add(item);
                } catch (Exception e) {
                    Logger.logError(e);
                }
            }

            //4.只有单个广告位置时，同一位置重复加入队列
            if (isSingleAdAtPosition()) {
                // When only one slot is set, the anchor is repeated so that up to ten pending ads
                // all stack at that slot.
                if (adQueue.isEmpty()) {
                    //插入至固定位置
                    if (bookCount >= adInfo.positionIndex) {
                        ShelfDataWrapper item = bookList.get(adInfo.positionIndex);

                        for (int i = 0; i < 10; i++) {
                            item.lastShowAd = true;
                            adQueue.add(item);
                        }
                    }
                } else {
                    //多次插入至第一次插入的位置
                    ShelfDataWrapper firstItem = adQueue.peek();

                    // Nine more copies plus the one already queued gives ten entries for the same
                    // book.
                    for (int i = 0; i < 9; i++) { //已插入一次
                        firstItem.lastShowAd = true;
                        adQueue.add(firstItem);
                    }
                }
            }
        }

        //5.判断最大数量
        if (adInfo != null && adInfo.maxNum > 0 && adQueue.size() > adInfo.maxNum) {
            // Keeps the first maxNum entries and removes the rest, clearing lastShowAd on each one
            // dropped. For example maxNum 2 on the queue [2, 6, 10] drops 10.
            Iterator<ShelfDataWrapper> iterator = adQueue.iterator();

            try {
                int index = 0;

                while (iterator.hasNext()) { //超过最大值，删除后续的元素项
                    index++;
                    ShelfDataWrapper wrapper = iterator.next();

                    if (index > adInfo.maxNum) {
                        wrapper.lastShowAd = false;
                        iterator.remove();
                    }
                }
            } catch (Exception e) {
                Logger.logError(e);
            }
        }

        return adQueue;
    }

    /**
     * Removes a book by reference. The position comes from the shown list, so the removal notice
     * matches the row on screen even when ads come before it. ShelfManager is updated with the
     * shown list even when the book is not found.
     */
    public void removeBook(BookShelfData data) {
        ShelfDataWrapper findWrapper = null;
        int index = -1;

        for (int i = 0; i < dataList.size(); i++) {
            if (dataList.get(i).bookShelfData == data) {
                findWrapper = dataList.get(i);
                index = i;
                break;
            }
        }

        if (findWrapper != null) {
            dataList.remove(findWrapper);
            shelfData.remove(findWrapper);
            notifyItemRemoved(index);
        }

        ShelfManager.getInstance().replaceData(dataList);
    }

    /**
     * A full rebind is needed because check boxes and the add placeholder in every cell depend on
     * this flag.
     */
    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
        notifyDataSetChanged();
    }

    /**
     * Each ad is released through AdvertiseHelper before the list is emptied.
     */
    public void clearPendingAds() {
        for (ShelfDataWrapper wrapper : pendingAdList) {
            AdvertiseHelper.releaseAd(wrapper.advertiseViewResult);
        }

        pendingAdList.clear();
    }

    /**
     * Returns an empty list when no ad config is set.
     */
    public List<AdvertiseHelper.AdvertiseItem> getAdmobList() {
        //组装数据
        List<AdvertiseHelper.AdvertiseItem> admobList = new ArrayList<>();
        if (adInfo != null) {
            admobList.addAll(AdSourceConverter.fromShelfAdmobDtos(adInfo.admobAdList));
        }
        return admobList;
    }

    /**
     * Stores the history, sets readHistory on every shelf book whose BookId matches
     * case-insensitively, then rebuilds the shown list with ads.
     */
    public void setReadHistory(List<ReadEntry> readHistoryDatas) {
        readHistoryList.clear();
        // Kept so that a later setShelfData can apply the same history to new items.
        readHistoryList.addAll(readHistoryDatas);

        //设置阅读进度
        List<ShelfDataWrapper> allItems = new ArrayList<>(getShelfData());

        if (allItems != null && !allItems.isEmpty() && readHistoryDatas != null) {
            for (ReadEntry read : readHistoryDatas) {
                for (ShelfDataWrapper item : allItems) {
                    BookShelfData shelfBook = item.bookShelfData;

                    // The copied list holds the same wrapper objects, so this also sets the
                    // history on the items in shelfData. If the same book appears twice in the
                    // history, the later entry wins.
                    if (shelfBook != null && !TextUtils.isEmpty(shelfBook.BookId) && shelfBook.BookId.equalsIgnoreCase(read.bookId)) {
                        item.bookShelfData.readHistory = read;
                    }
                }
            }
        }

        // Inserts the ads into a copy, so shelfData stays ad-free.
        insertAdsIntoList(allItems);

        setDataList(allItems);
    }

    public List<ShelfDataWrapper> getAllItems() {
        return dataList;
    }

    /**
     * Stores the ad config that buildAdQueue reads. The scene id is taken from the first admob
     * entry when there is one. A non-null config does not rebuild the list here; ads are placed on
     * the next rebuild.
     */
    public void setAdInfo(ShelfAdInfo info) {
        this.adInfo = info;

        if (info != null && info.admobAdList != null && !info.admobAdList.isEmpty()) {
            adSceneId = info.admobAdList.get(0).toponsceneid;
        }

        //移除待显示的广告，重新添加可重新排序
        if (info == null && !pendingAdList.isEmpty()) {
            // Clearing the ad config drops the pending ads, and the shelf is shown again without
            // them.
            clearPendingAds();

            // A copy is needed because setShelfData clears shelfData before it adds the new items.
            List<ShelfDataWrapper> allItems = new ArrayList<>(getShelfData());

            setShelfData(allItems);
        }
    }

    public int getAdPositionId() {
        return adInfo == null ? 0 : adInfo.shelfAdInfoAdPositionId;
    }

    public List<ShelfDataWrapper> getShelfData() {
        return shelfData;
    }

    public boolean isEditMode() {
        return editMode;
    }

    /**
     * 设置书架列表
     */
    public void setShelfData(List<ShelfDataWrapper> list) {
        // shelfData keeps its own ad-free copy of the given items.
        shelfData.clear();
        shelfData.addAll(list);

        //设置阅读进度
        List<ShelfDataWrapper> allItems = shelfData;

        if (allItems != null && !allItems.isEmpty() && readHistoryList != null) {
            for (ReadEntry read : readHistoryList) {
                for (ShelfDataWrapper item : allItems) {
                    BookShelfData shelfBook = item.bookShelfData;

                    if (shelfBook != null && !TextUtils.isEmpty(shelfBook.BookId) && shelfBook.BookId.equalsIgnoreCase(read.bookId)) {
                        item.bookShelfData.readHistory = read;
                    }
                }
            }
        }
        // Ads are inserted into the passed list itself, and that list becomes the shown one, while
        // shelfData stays without ads.
        insertAdsIntoList(list);

        setDataList(list);
    }

    /**
     * Binding sets the same rounded background that onCreateViewHolder applies, so it is present
     * on every bind.
     */
    private void bindSpaceItem(BaseHolder holder, ShelfDataWrapper bookShelfData, int position) {
        View spaceView = holder.getViewById(R.id.v_bookshelf_sign);

        ViewStyleHelper.setBackgroundDrawableKeepPadding(spaceView, DrawableUtils.createRoundRect(spaceView.getContext(), Color.parseColor("#f1f1f1"), DimenUtils.dipToPx(5f)));
    }

    /**
     * Shows the titles of Recoms in a rotating text banner. The clicked index maps straight back
     * to the Recoms entry and is passed to onAdClick with the wrapper.
     */
    private void bindRecommendItem(BaseHolder holder, ShelfDataWrapper dataWrapper, int position) {
        TextBannerView textBannerView = (TextBannerView) holder.getViewById(R.id.book_store_hot_tag);
        ArrayList<String> titles = new ArrayList<>();

        for (RecomsData recomsData : dataWrapper.Recoms) {
            titles.add(recomsData.Title);
        }

        textBannerView.setDatas(titles);

        textBannerView.setItemOnClickListener(new TextBannerClickListener() {
            @Override
            public void onItemClick(String data, int index) {
                if (itemListener != null) {
                    itemListener.onAdClick(dataWrapper, index);
                }
            }
        });
    }

    /**
     * Loads a native ad into the cell's ad container using a newly inflated layout, then sets up
     * the delete button and reports the exposures. Any failure while loading is logged, so the
     * list keeps binding.
     */
    private void bindAdItem(BaseHolder holder, ShelfDataWrapper dataWrapper, int position) {
        if (dataWrapper != null) {
            // The wrapper's ad object is expected to be an AdTemplate; the cast failing or
            // anything below throwing is caught by the catch further down.
            AdTemplate adItem = (AdTemplate) dataWrapper.advertiseViewResult;

            if (adItem != null) {
                try {
                    Bundle extParam = new Bundle();
                    extParam.putBoolean("ADVERTISE_PORTRAIT", true); //是否竖屏
                    extParam.putBoolean("KEY_NATIVE_RESUME", true); //是否支持生命周期

                    // The activity holding this row is passed to the ad callback adapter along
                    // with the ad position id.
                    Activity activity = ActivityUtils.getActivity(holder.getRootView());

                    int spaceId = adInfo.shelfAdInfoAdPositionId;

                    // Inflates from the context given to the constructor, with a rounded red
                    // call-to-action background and a rounded grey card background.
                    LayoutShelfNativeAdBinding binding = LayoutShelfNativeAdBinding.inflate(LayoutInflater.from(context));
                    GradientDrawable gradientDrawable = DrawableUtils.createRoundRect(context, Color.parseColor("#FF2122"), AndroidUtils.dipToPxWithContext(context, 19.0F));
                    binding.cta.setBackground(gradientDrawable);

                    GradientDrawable backgroundDrawable = DrawableUtils.createRoundRect(context, Color.parseColor("#E7E7E7"), AndroidUtils.dipToPxWithContext(context, 7.0F));
                    binding.background.setBackground(backgroundDrawable);

                    // Tells the ad SDK which views to fill: headline is binding.primary, body is
                    // binding.cta, price is binding.body, media content is binding.mediaView, and
                    // there is no call-to-action, icon or star-rating view.
                    NativeAdAssets assets = new NativeAdAssets() {
                        @Override
                        public TextView getHeadlineView() {
                            return binding.primary;
                        }

                        @Override
                        public ViewGroup getMediaView() {
                            return binding.getRoot();
                        }

                        @Override
                        public TextView getBodyView() {
                            return binding.cta;
                        }

                        @Override
                        public TextView getCallToActionView() {
                            return null;
                        }

                        @Override
                        public TextView getPriceView() {
                            return binding.body;
                        }

                        @Override
                        public ImageView getIconView() {
                            return null;
                        }

                        @Override
                        public ViewGroup getMediaContent() {
                            return binding.mediaView;
                        }

                        @Nullable
                        @Override
                        public ViewGroup getStarRating() {
                            return null;
                        }
                    };

                    // The ad is placed in the row's ad_container, with portrait and
                    // lifecycle-resume flags set in extParam.
                    adItem.loadAd(new AdvertiseContainerHost() {
                        @Override
                        public ViewGroup getContainer() {
                            return (ViewGroup) holder.getViewById(R.id.ad_container);
                        }

                        @Override
                        public NativeAdAssets createAdvertise() {
                            return assets;
                        }
                    }, extParam, new ChangduNormalAdvertiseAdapter(activity, spaceId, "bookshelfNativeAdShow") {
                        @Override
                        public void onAdExposure(AdItem advertiseInfo) {
                            super.onAdExposure(advertiseInfo);

                            // Once the ad is seen, the ad badge drawable is put in front of the
                            // headline text at position 0.
                            CharSequence text = TextSpanHelper.insertImage(binding.primary.getText(), 0, ResourceUtil.getDrawable(R.drawable.shape_ad_desc));
                            binding.primary.setText(text);
                        }
                    });
                } catch (Exception e) {
                    Logger.logError(e);
                }
            }
        }

        // 删除广告
        if (adInfo != null) {
            holder.setOnClickListener2(R.id.delAdTv, clickListener);

            // The delete button's visibility comes from the config each time, because the row may
            // be reused.
            boolean isShowDelAd = adInfo.isShowDelAd;
            holder.setVisibility2(R.id.delAdTv, isShowDelAd ? View.VISIBLE : View.GONE);

            // 曝光
            if (!TextUtils.isEmpty(adInfo.delAdUrl)) {
                // A TrackPosition value in the delete URL's parameters is sent as an exposure
                // event.
                NdAction.NdActionUrl ndActionUrl = NdAction.NdActionUrl.parse(adInfo.delAdUrl);

                if (ndActionUrl != null) {
                    String expandJson = ndActionUrl.getParam("TrackPosition");
                    if (!StringFormatter.isEmpty(expandJson)) {
                        AnalyticsFacade.reportExposureJson(expandJson, new ArrayList<>());
                    }
                }
            }
            // Reports the ad position exposure on every bind of this row, not only the first.
            AdAnalytics.reportAdPositionExposure(ActivityUtils.getActivity(holder.getRootView()), adInfo.shelfAdInfoAdPositionId);
        }
    }

    /**
     * Gives each listed view that exists the shared click listener and the book tag; ids not in
     * the layout are skipped.
     */
    private void bindClickListeners(int pos, BaseHolder holder, BookShelfData data, int... resId) {
        for (int i = 0; i < resId.length; i++) {
            View view = holder.getViewById(resId[i]);
            if (view != null) {
                view.setOnClickListener(clickListener);
                view.setTag(TAG_KEY, data);
            }
        }
    }

    public void setItemListener(ItemActionListener listener) {
        this.itemListener = listener;
    }

    /**
     * Type comes from the item's clientType, so each wrapper must carry one of the ViewType
     * values.
     */
    @Override
    public int getItemViewType(int i) {
        if (dataList != null) {
            return dataList.get(i).clientType;
        } else {
            return super.getItemViewType(i);
        }
    }

    /**
     * Sets backgrounds once per new holder. The detail-row root gets a small rounded background;
     * the footer "space" cell gets a larger rounded one and sends clicks to onFooterClick.
     */
    @Override
    public BaseHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        BaseHolder holder = super.onCreateViewHolder(viewGroup, i);

        if (holder != null) {
            View bookItem = holder.getViewById(R.id.fl_bookstore_layout_root);

            if (bookItem != null) {
                ViewCompat.setBackground(bookItem, DrawableUtils.createRoundRect(viewGroup.getContext(), Color.parseColor("#f1f1f1"), DimenUtils.dipToPx(2f)));
            }

            View spaceView = holder.getViewById(R.id.v_bookshelf_sign);

            if (spaceView != null) {
                ViewStyleHelper.setBackgroundDrawableKeepPadding(spaceView, DrawableUtils.createRoundRect(spaceView.getContext(), Color.parseColor("#f1f1f1"), DimenUtils.dipToPx(5f)));

                spaceView.setOnClickListener(clickListener);
            }
        }

        return holder;
    }

    /**
     * Every change to the shown list, including the ad rows, is also passed to ShelfManager.
     */
    @Override
    public void setDataList(List<ShelfDataWrapper> modules) {
        super.setDataList(modules);
        ShelfManager.getInstance().replaceData(modules);
    }

    @Override
    public void initItemView(View view) {
        super.initItemView(view);
    }

    /**
     * Sizes book cells to three equal columns of screen width, and makes ad containers the same
     * width so ads line up with the books.
     */
    @Override
    public void initItemViewByType(View view, int itemType) {
        if (itemType == ViewType.TYPE_BOOK) {
            View viewCheck = view.findViewById(R.id.vChecked);

            if (viewCheck != null) {
                Drawable checkedButton = ResourceUtil.getDrawable(R.drawable.detail_xz);
                Drawable normalButton = ResourceUtil.getDrawable(R.drawable.detail_wxz);

                // The check box is drawn from a selected-state drawable, so its look follows the
                // view's selected state.
                ViewStyleHelper.setBackgroundDrawableKeepPadding(viewCheck, DrawableUtils.createSelectedStateDrawable(checkedButton, normalButton));
            }

            View unreadNumView = view.findViewById(R.id.tv_unread_chapter_num);

            if (unreadNumView != null) {
                int color = ResourceUtil.getColor(R.color.color_book_unread_num);

                ViewStyleHelper.setBackgroundDrawableKeepPadding(unreadNumView, DrawableUtils.createRadiiRect(view.getContext(), color, new float[]{DimenUtils.dipToPx(3), DimenUtils.dipToPx(3), 0, 0, DimenUtils.dipToPx(3), DimenUtils.dipToPx(3), 0, 0}));
            }

            View cover = view.findViewById(R.id.icCover);

            if (cover != null) {
                // Four 16dp gaps across three columns. For
                // example, a 1080px width with 16dp = 48px gives (1080 - 192) / 3 = 296px.
                int gap = DimenUtils.dipToPx(16);
                int colWidth = (view.getContext().getResources().getDisplayMetrics().widthPixels - gap * 4) / 3;

                // Cover height is a fixed multiple of the column width, truncated to whole pixels.
                cover.getLayoutParams().height = (int) (colWidth * 1.3344594f);
                cover.getLayoutParams().width = colWidth;
            }
        }

        if (itemType == ViewType.TYPE_AD) { //广告容器宽度与书籍列宽一致
            View mediaContainer = view.findViewById(R.id.ad_container);

            if (mediaContainer != null) {
                int gap = DimenUtils.dipToPx(16);
                int colWidth = (view.getContext().getResources().getDisplayMetrics().widthPixels - gap * 4) / 3;

                // Uses the same column formula as the book cover, so a 296px book column gives a
                // 296px ad container.
                mediaContainer.getLayoutParams().width = colWidth;
            }
        }
    }

    /**
     * Adds one loaded ad, then rebuilds the shown list from the ad-free shelf so that all pending
     * ads are placed again instead of being added on top of the old ones.
     */
    public void addPendingAd(ShelfDataWrapper adWrapper) {
        pendingAdList.add(adWrapper);

        List<ShelfDataWrapper> allItems = new ArrayList<>(getShelfData());

        insertAdsIntoList(allItems);

        setDataList(allItems);
    }

    /**
     * Callbacks for shelf actions. Book callbacks get the BookShelfData from the tapped view's
     * tag, and onAdClick gets the recommendation wrapper and the banner index.
     */
    public interface ItemActionListener {
        void onFooterClick();
        void onCheckChanged(BookShelfData data);
        void onBookClick(BookShelfData bookShelfData);
        void onBookLongClick(BookShelfData bookShelfData);
        void onAdClick(ShelfDataWrapper dataWrapper, int pos);
        void onAdDelete(String url);
    }
}
