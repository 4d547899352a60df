/*
 * Holds what the reader knows about one chapter: its text file, book and chapter identity, cached
 * purchase or preview response, paragraph comments, notes, advertising settings and content
 * watermark. The constructor loads state from disk, reading a cached purchase response and then a
 * cached preview response next to the chapter file, and keeps whichever is newer in the untyped
 * response field. The price, balance, discount and payment-screen getters read from that field by
 * checking whether it is a BuyResponse or an Action_20018_Response. Watermark updates work out a
 * paragraph position from the chapter file's line offsets.
 */
package com.tormelin.bookread.text.readfile;

import com.alibaba.fastjson.JSON;
import com.tormelin.beandata.VipDto;
import com.tormelin.beandata.note.Response_31002;
import com.tormelin.beandata.pay.SignCardEntranceInfo;
import com.tormelin.beandata.read.PopPriceDiscountVo;
import com.tormelin.beandata.response.Action_20018_Response;
import com.tormelin.beandata.response.LimitUnlock;
import com.tormelin.beandata.response.Response20002Wrapper;
import com.tormelin.beandata.response.Response20018Wrapper;
import com.tormelin.beandata.response.Response_20002_AmountNotEnough;
import com.tormelin.beandata.response.Response_20002_NewShopScreen;
import com.tormelin.beandata.response.ThirdPayInfo;
import com.tormelin.bookread.book.BookNoteBean;
import com.tormelin.bookread.lib.readfile.EncodingUtil;
import com.tormelin.bookread.lib.readfile.TextChunk;
import com.tormelin.bookread.lib.util.FileUtils;
import com.tormelin.bookread.lib.util.StringUtils;
import com.tormelin.bookread.note.CommentCache;
import com.tormelin.bookread.text.ChapterChargeHelper;
import com.tormelin.bookread.text.PreviewCache;
import com.tormelin.bookread.text.scorechapter.Response9085Data;
import com.tormelin.bookread.util.ReaderUtils;
import com.tormelin.chapter.ChapterDownloadHelper;
import com.tormelin.content.response.BuyResponse;
import com.tormelin.content.response.DelAdInfo;
import com.tormelin.content.response.ReadPageInsertAdInfo;
import com.tormelin.content.response.WaterMark;
import com.tormelin.content.response.WordWaterMark;
import com.tormelin.netprotocol.Response_200186;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class BookChapterInfo implements Serializable {
    public long fileSize;
    public String filePath;
    public String bookId;
    public String bookName;
    public String chapterUrl;
    public int chapterIndex;
    public String chapterName;

    private String chapterId;

    public String assistantPath;
    /**
     * Holds a BuyResponse or an Action_20018_Response, or null; every typed getter below checks
     * its runtime type and falls back to a default for anything else.
     */
    public Object response;
    /**
     * Last-modified time of the cached file that response was read from, or -1 when no cached file
     * was loaded.
     */
    public long responseCacheTime;
    public int chapterNum;
    /**
     * Set in the constructor: hasPayInfo is true when the purchase file was the chosen source,
     * hasHintInfo when the preview file replaced it; the two are never both true after
     * construction.
     */
    private boolean hasPayInfo = false;
    private boolean hasHintInfo = false;
    public boolean isCharge = false;
    public int lockType;
    public Response9085Data response9085Data;

    public TextChunk.TextMeta authorWord;
    /**
     * 书籍批注
     */
    public List<BookNoteBean> bookNoteBeans;

    /**
     * 段落点评数据
     */
    private ArrayList<Response_31002.Response_31002_Item> items;

    //**相关广告配置数据
    private AdvertiseParagraph.ParagraphData chapterEndAdvertiseParaData;   //章节末尾广告数据
    public Response_200186 response200186;
    /**
     * 正文内部插入Banner广告是否开启
     */
    public boolean supportBannerInjectOnContent = false;
    public ReadPageInsertAdInfo readPageInsertAdInfo;
    public DelAdInfo chapterEndDelAd;
    /**
     * 内容水印资源
     */
    public WaterMark waterMark;

    public int watermarkParaIndex = 0;//水印段落位置

    public BookChapterInfo() {
    }

    /**
     * Reads limitUnlock from either response type without touching its local timing, so
     * updateLocalCacheTime can reuse it without going through getLimitUnlock's timestamp check.
     */
    private LimitUnlock getLimitUnlockWithoutLocalUpdate() {
        LimitUnlock limitUnlock = null;
        if (response instanceof BuyResponse) {
            BuyResponse fullScreen = (BuyResponse) response;
            limitUnlock = fullScreen.limitUnlock;
        } else if (response instanceof Action_20018_Response) {
            Action_20018_Response fullScreen = (Action_20018_Response) response;
            limitUnlock = fullScreen.limitUnlock;
        }
        return limitUnlock;
    }

    /**
     * Applies responseCacheTime to the unlock data only while its timeoutStamp is still zero or
     * negative, so an unlock that already has a timeout is returned unchanged.
     */
    public LimitUnlock getLimitUnlock() {
        LimitUnlock limitUnlock = getLimitUnlockWithoutLocalUpdate();
        if (limitUnlock != null && limitUnlock.timeoutStamp <= 0) {
            limitUnlock.updateLocalCacheTime(responseCacheTime);
        }
        return limitUnlock;
    }

    public volatile boolean newResponseUpdate = false;

    /**
     * Overload that reapplies the stored responseCacheTime; unlike getLimitUnlock it updates the
     * unlock data whatever its current timeoutStamp is.
     */
    public void updateLocalCacheTime() {
        updateLocalCacheTime(responseCacheTime);
    }

    public void updateLocalCacheTime(long localCacheTime) {
        LimitUnlock limitUnlock = getLimitUnlockWithoutLocalUpdate();
        if (limitUnlock != null) {
            limitUnlock.updateLocalCacheTime(localCacheTime);
        }
    }

    /**
     * True when the constructor found either cached purchase data or cached preview data for this
     * chapter.
     */
    public boolean hasPreview() {
        return hasPayInfo || hasHintInfo;
    }

    public List<TextChunk.TextRefs> links;

    /**
     * Returns -1 when there is no response or it is of neither known type, so callers can tell
     * this apart from a real price of 0.
     */
    public int getMoney() {
        if (response == null) {
            return -1;
        }

        if (response instanceof Action_20018_Response) {
            Action_20018_Response fullScreen = (Action_20018_Response) response;
            return fullScreen.money;
        }

        if (response instanceof BuyResponse) {
            BuyResponse fullScreen = (BuyResponse) response;
            return fullScreen.money;
        }

        return -1;
    }

    public VipDto getVipItem() {
        if (response == null) {
            return null;
        }
        if (response instanceof BuyResponse) {
            BuyResponse fullScreen = (BuyResponse) response;
            return fullScreen.vipItem;
        }
        if (response instanceof Action_20018_Response) {
            Action_20018_Response fullScreen = (Action_20018_Response) response;
            return fullScreen.vipItem;
        }
        return null;
    }

    /**
     * A BuyResponse always counts as not enough money, and an Action_20018_Response reports its
     * own flag. Any other value, null included, counts as enough, so a chapter without cached
     * purchase data is not blocked here.
     */
    public boolean hasEnoughMoney() {
        if (response instanceof BuyResponse) {
            return false;
        }

        if (response instanceof Action_20018_Response) {
            Action_20018_Response fullScreen = (Action_20018_Response) response;
            return fullScreen.isMoneyEnough;
        }

        return true;
    }

    /**
     * Same -1 sentinel as getMoney when no known response is held.
     */
    public int getGiftMoney() {
        if (response == null) {
            return -1;
        }

        if (response instanceof Action_20018_Response) {
            Action_20018_Response fullScreen = (Action_20018_Response) response;
            return fullScreen.giftMoney;
        }

        if (response instanceof BuyResponse) {
            BuyResponse fullScreen = (BuyResponse) response;
            return fullScreen.giftMoney;
        }

        return -1;
    }

    public PopPriceDiscountVo getChapterDiscountInfo() {
        if (response == null) {
            return null;
        }
        if (response instanceof BuyResponse) {
            BuyResponse fullScreen = (BuyResponse) response;
            return fullScreen.popPriceDiscount;
        }
        if (response instanceof Action_20018_Response) {
            Action_20018_Response fullScreen = (Action_20018_Response) response;
            return fullScreen.popPriceDiscount;
        }
        return null;
    }

    /**
     * Returns -1 when the response is null or of neither known type.
     */
    public int getUserGroup() {
        if (response instanceof BuyResponse) {
            BuyResponse fullScreen = (BuyResponse) response;
            return fullScreen.userGroup;
        }

        if (response instanceof Action_20018_Response) {
            Action_20018_Response fullScreen = (Action_20018_Response) response;
            return fullScreen.userGroup;
        }

        return -1;
    }

    /**
     * The two response types name this field with different capitalisation, so each branch reads
     * its own field.
     */
    public SignCardEntranceInfo getSignCardEntranceInfo() {
        if (response instanceof BuyResponse) {
            return ((BuyResponse) response).NewSignCardEntranceInfo;
        }

        if (response instanceof Action_20018_Response) {
            return ((Action_20018_Response) response).newSignCardEntranceInfo;
        }

        return null;
    }

    /**
     * Defaults to 0 unless the response carries both forAmountNotEnough and its newShopScreen; for
     * example, a BuyResponse whose forAmountNotEnough is null gives 0.
     */
    public int getPageStyle() {
        int pageStyle = 0;
        if (response == null) {
            return pageStyle;
        }
        Response_20002_AmountNotEnough cash = null;
        if (response instanceof BuyResponse) {
            BuyResponse fullScreen = (BuyResponse) response;
            cash = fullScreen.forAmountNotEnough;
        }

        if (response instanceof Action_20018_Response) {
            Action_20018_Response fullScreen = (Action_20018_Response) response;
            cash = fullScreen.forAmountNotEnough;
        }
        if (cash != null) {
            Response_20002_NewShopScreen fullScreen = cash.newShopScreen;
            if (fullScreen != null) {
                pageStyle = cash.newShopScreen.pageStyle;
            }
        }
        return pageStyle;
    }

    /**
     * 是否有不同三方支付渠道
     *
     * @return boolean
     */
    public boolean hasThirdPayInfo() {
        // Walks response to forAmountNotEnough, then newShopScreen, then payInfoList, and returns
        // false at the first missing link. A list with exactly one channel also gives false,
        // because it needs more than one entry.
        Response_20002_AmountNotEnough cash = null;
        if (response instanceof BuyResponse) {
            BuyResponse fullScreen = (BuyResponse) response;
            cash = fullScreen.forAmountNotEnough;
        }

        if (response instanceof Action_20018_Response) {
            Action_20018_Response fullScreen = (Action_20018_Response) response;
            cash = fullScreen.forAmountNotEnough;
        }
        if (cash == null) {
            return false;
        }
        Response_20002_NewShopScreen newShopScreen = cash.newShopScreen;
        if (newShopScreen == null) {
            return false;
        }
        ArrayList<ThirdPayInfo> list = newShopScreen.payInfoList;
        return list != null && list.size() > 1;
    }

    /**
     * Empty string when the response is of neither type; otherwise whatever the response's
     * sensorsData field holds.
     */
    public String getSensorsData() {
        String sensorsData = "";

        if (response instanceof BuyResponse) {
            BuyResponse fullScreen = (BuyResponse) response;
            sensorsData = fullScreen.sensorsData;
        }

        if (response instanceof Action_20018_Response) {
            Action_20018_Response fullScreen = (Action_20018_Response) response;
            sensorsData = fullScreen.sensorsData;
        }

        return sensorsData;
    }

    /**
     * Delegates with an empty assistantPath.
     */
    public BookChapterInfo(final String txtFilePath, final String bookId, final String bookName, final String chapterUrl,
                           final int chapterIndex, final String chapterName) {
        this(txtFilePath, bookId, bookName, chapterUrl, chapterIndex, chapterName, "");
    }

    public BookChapterInfo(final String txtFilePath, final String bookId, final String bookName, final String chapterUrl,
                           final int chapterIndex, final String chapterName, String assistantPath) {

        this.filePath = txtFilePath;
        this.bookId = bookId;
        this.bookName = bookName;
        this.chapterUrl = chapterUrl;
        this.chapterIndex = chapterIndex;
        this.assistantPath = assistantPath;

        // With no given name, the title comes from the file name: for "/x/12 Intro.txt" start is 3
        // and end is 11, giving "12 Intro" before trimming and prefix stripping. If a dot appears
        // only in a directory name, end falls before start and substring throws; the catch then
        // leaves chapterName null.
        if (StringUtils.isBlank(chapterName)) {
            try {
                int start = txtFilePath.lastIndexOf('/') + 1;
                int end = txtFilePath.lastIndexOf(".");
                if (end == -1) {
                    end = txtFilePath.length();
                }

                String title = txtFilePath.substring(start, end);
                title = title.trim();
                title = ReaderUtils.stripNumberPrefix(title);

                this.chapterName = title;
            } catch (Throwable ex) {
            }
        } else {
            this.chapterName = ReaderUtils.stripNumberPrefix(chapterName);
        }

        try {
            // File.length() gives 0 for a file that does not exist rather than throwing.
            this.fileSize = new File(txtFilePath).length();
        } catch (Throwable ex) {
        }

        hasPayInfo = false;
        hasHintInfo = false;

        // Starts from no response and cache time -1, so a chapter with neither cached file ends up
        // with hasPreview() false and every getter returning its default.
        response = null;
        responseCacheTime = -1;

        Response_20002_NewShopScreen newShopScreen = null;

        // First source is the cached purchase file. Its modification time becomes
        // responseCacheTime even if parsing later fails, and any parse error is swallowed by the
        // catch.
        try {
            String previewFilePath = PreviewCache.toAmountFilePath(filePath);
            File previewFile = new File(previewFilePath);
            hasPayInfo = previewFile.exists();
            if (hasPayInfo) {
                responseCacheTime = previewFile.lastModified();
                byte[] bytes = FileUtils.readBytes(previewFilePath);

                Response20002Wrapper wrapper = JSON.parseObject(new String(bytes),
                        Response20002Wrapper.class);
                BuyResponse fullScreen = ChapterDownloadHelper
                        .parseBuyResponse(wrapper);
                if (fullScreen != null && fullScreen.forAmountNotEnough != null) {
                    newShopScreen = fullScreen.forAmountNotEnough.newShopScreen;
                }
                this.response = fullScreen;
            }
        } catch (Throwable ex) {
        }

        try {
            String previewFilePath = PreviewCache.toPreviewFilePath(filePath);
            File previewFile = new File(previewFilePath);
            if (previewFile.exists()) {
                // The preview file wins when there was no purchase file, when the time is unknown,
                // or when the preview is strictly newer. For example, purchase at 1000 and preview
                // at 1000 keeps the purchase data, while a preview at 1001 replaces it.
                if (!hasPayInfo || responseCacheTime == -1
                        || previewFile.lastModified() > responseCacheTime) {
                    // The flags are switched before parsing, so a preview file that fails to parse
                    // still clears hasPayInfo and sets hasHintInfo, while response keeps the
                    // purchase data.
                    hasHintInfo = true;
                    hasPayInfo = false;

                    byte[] bytes = FileUtils.readBytes(previewFilePath);

                    Response20018Wrapper wrapper = JSON.parseObject(new String(bytes),
                            Response20018Wrapper.class);
                    if (wrapper != null) {
                        List<Action_20018_Response> fullScreens = wrapper.ResponseObject;
                        if (fullScreens != null && fullScreens.size() > 0) {
                            // Only the first entry of the list is used; an empty or null list
                            // leaves the earlier response and cache time in place.
                            Action_20018_Response fullScreen = fullScreens.get(0);
                            Response_20002_NewShopScreen screen = null;
                            if (fullScreen.forAmountNotEnough != null) {
                                screen = fullScreen.forAmountNotEnough.newShopScreen;
                            }
                            this.response = fullScreen;
                            responseCacheTime = previewFile.lastModified();
                            newShopScreen = screen;
                        }
                    }
                }
            }
        } catch (Throwable ex) {
        }

        // Both the payment screen and the unlock data are stamped with the time of whichever file
        // was finally chosen, which stays -1 when neither was read.
        if (newShopScreen != null) {
            newShopScreen.updateLocalCacheTime(responseCacheTime);
        }
        updateLocalCacheTime(responseCacheTime);

        //根据章节id加载9085数据
        if (!StringUtils.isBlank(chapterId)) {
            response9085Data = ChapterChargeHelper.loadCachedChapterData(bookId, chapterId);
        }
    }

    public boolean isSupportBannerInjectOnContent() {
        return supportBannerInjectOnContent;
    }

    public void setSupportBannerInjectOnContent(boolean supportBannerInjectOnContent) {
        this.supportBannerInjectOnContent = supportBannerInjectOnContent;
    }

    /**
     * Creates the note list on first use, so bookNoteBeans stays null until a note is added.
     */
    public void addNoteBean(BookNoteBean tempBookNoteBean) {
        if (bookNoteBeans == null) {
            bookNoteBeans = new ArrayList<>();
        }
        bookNoteBeans.add(tempBookNoteBean);
    }

    public void removeBookNote(BookNoteBean currentBean) {
        if (bookNoteBeans != null && currentBean != null) {
            bookNoteBeans.remove(currentBean);
        }
    }

    public String getChapterId() {
        return chapterId;
    }

    public void setChapterId(String chapterId) {
        this.chapterId = chapterId;
    }

    public ArrayList<Response_31002.Response_31002_Item> getParaCommentData() {
        return items;
    }

    /**
     * Linear scan that returns the first item whose pIndex equals docindex, or null if there is
     * none or no comments are loaded.
     */
    public Response_31002.Response_31002_Item getParaCommentData(int docindex) {
        if (items == null) return null;

        for (Response_31002.Response_31002_Item item : items) {
            if (item.pIndex == docindex) {
                return item;
            }
        }

        return null;
    }

    /**
     * Null data is ignored. Otherwise items is made non-null before CommentCache.addComment
     * receives this chapter.
     */
    public void addParaCommentData(int docindex, Response_31002.PCommentEntity data) {
        if (data == null) {
            return;
        }

        if (items == null) {
            items = new ArrayList<>();
        }
        CommentCache.addComment(this, docindex, data);
    }

    /**
     * 更新图书段落点评数据
     */
    public void updateCommentData(List<Response_31002.Response_31002_Item> data) {
        // Reuses the existing list and clears it instead of replacing it, so any holder of the
        // list returned by getParaCommentData sees the new contents; null data leaves the list
        // empty.
        if (items == null) {
            items = new ArrayList<Response_31002.Response_31002_Item>();
        } else {
            items.clear();
        }
        if (data != null) {
            items.addAll(data);
        }
    }

    /**
     * 获取日志输入
     */
    public String getLogMessage() {
        return "BookChapterInfo{" +
                "newResponseUpdate=" + newResponseUpdate +
                ", isCharge=" + isCharge +
                ", supportBannerInjectOnContent=" + supportBannerInjectOnContent +
                ", filePath='" + filePath + '\'' +
                ", bookId='" + bookId + '\'' +
                ", bookName='" + bookName + '\'' +
                ", chapterUrl='" + chapterUrl + '\'' +
                ", chapterIndex=" + chapterIndex +
                ", chapterName='" + chapterName + '\'' +
                ", chapterId='" + chapterId + '\'' +
                ", fileSize=" + fileSize +
                ", hasPayInfo=" + hasPayInfo +
                ", hasHintInfo=" + hasHintInfo +
                '}';
    }

    public boolean isHasHintInfo() { return hasHintInfo; }

    public AdvertiseParagraph.ParagraphData getChapterEndAdvertiseParaData() {
        return chapterEndAdvertiseParaData;
    }

    public void setChapterEndAdvertiseParaData(AdvertiseParagraph.ParagraphData chapterEndAdvertiseParaData) {
        this.chapterEndAdvertiseParaData = chapterEndAdvertiseParaData;
    }

    /**
     * Resets all three advertising settings held on the chapter, but leaves chapterEndDelAd and
     * response200186 as they are.
     */
    public void clearAdvertiseConfig() {
        setChapterEndAdvertiseParaData(null);
        setSupportBannerInjectOnContent(false);
        readPageInsertAdInfo = null;
    }

    /**
     * 更新内容水印
     *
     * @return boolean
     */
    public boolean updateWatermark(WaterMark waterMark) {
        // Compares old and new values by their serialized JSON, so a different object with the
        // same content counts as unchanged and the paragraph position is not recalculated.
        if (JSON.toJSONString(waterMark).equals(JSON.toJSONString(this.waterMark))) {
            return false;
        }
        this.waterMark = waterMark;
        watermarkParaIndex = calculateWaterMarkParaIndex();
        return true;
    }

    /*计算段落水印位置 */
    private int calculateWaterMarkParaIndex() {
        // Chapters with preview or purchase data and chapters with no bookId get 0, as do
        // watermarks without word text.
        if (hasPreview()) {
            return 0;
        }
        if (StringUtils.isBlank(bookId)) {
            return 0;
        }
        if (waterMark != null && waterMark.wordWaterMark != null && !StringUtils.isBlank(waterMark.wordWaterMark.words)) {
            EncodingUtil encodingUtil = null;
            long offsets[] = null;
            try {
                // The chapter file is opened only to read its line offsets and is closed in the
                // finally block even when reading fails; a failure leaves offsets null, which
                // returns 0 below.
                encodingUtil = new EncodingUtil(filePath, 0);
                encodingUtil.open();
                offsets = encodingUtil.getLineOffsets();
            } catch (Throwable ex) {
                ex.printStackTrace();
            } finally {
                if (encodingUtil != null) {
                    encodingUtil.close();
                }
            }

            // At least four offsets are needed; otherwise nextInt(length - 3) would get a bound of
            // zero or less and throw.
            if (offsets == null || offsets.length <= 3) {
                return 0;
            }
            int paraIndex = 0;
            boolean bFindPara = false;
            int length = offsets.length;
            Random random = new Random();
            if (waterMark.wordWaterMark.pos == 1) {
                // For length 8, nextInt(5) gives 0 to 4, so the starting index is 2 to 6, which is
                // length - 2 at most.
                paraIndex = random.nextInt(length - 3) + 2;    //[2,offsets.length-1)
            } else { //最后一段
                // Any pos other than 1 starts from index length - 2, the last index the search
                // loop accepts.
                paraIndex = length - 2;
            }

            int step = 1;
            // A start at 2 searches forward and any later start searches backward. Index 2 itself
            // is never accepted, so a forward search always moves past it.
            if (paraIndex <= 2) {
                step = 1;
            } else {
                step = -1;
            }
            do {
                // A paragraph qualifies when it lies strictly between 2 and length - 1 and its
                // offset exceeds the previous offset by more than 10. For length 6, starting at 4
                // with offsets[4] = 120 and offsets[3] = 100, index 4 matches and 5 is returned.
                bFindPara = (paraIndex < (length - 1)) && paraIndex > 2 && offsets[paraIndex] > (offsets[paraIndex - 1] + 10);
                if (bFindPara) {
                    break;
                }
                paraIndex += step;
            } while (paraIndex >= 2 && paraIndex < (length - 1));

            if (bFindPara) {
                // The result is one past the matching index; 0 is returned on every path where no
                // paragraph is found.
                return (paraIndex + 1);
            } else {
                return 0;
            }
        }
        return 0;
    }


}
