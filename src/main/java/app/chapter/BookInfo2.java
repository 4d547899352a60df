/*
 * Holds one book's chapter list and the reader-page settings taken from a ContentResponse.
 * updateFromResponse copies the base URLs, pagination, completion status, price, ad and watermark
 * settings. addChapters merges pages of chapters into a deduplicated list, which the find methods
 * scan linearly. resolveChapterUrl builds a chapter address: free chapters are appended to
 * normalBaseUrl directly, and paid ones are generated through CommonInterfaceManager from
 * vipBaseUrl. setBookId resets the URLs, status, price and chapters when the book changes.
 */
package app.chapter;

import android.text.TextUtils;

import app.commoninterface.CommonInterfaceLogger;

import com.tormelin.beandata.CoolingRule;
import com.tormelin.beandata.response.MulityWMLInfo;
import com.tormelin.commonlib.commonInterface.CommonInterfaceManager;
import com.tormelin.content.response.AdmobAdDto;
import com.tormelin.content.response.ContentResponse;
import com.tormelin.content.response.DelAdInfo;
import com.tormelin.content.response.ReadPageActivityInfo;
import com.tormelin.content.response.ReadPageInsertAdInfo;
import com.tormelin.content.response.WaterMark;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

/**
 * 书本章节及阅读页配置信息
 */
public class BookInfo2 {

    /**
     * 保存书本ID
     */
    public String bookId = "";

    /**
     * Chapter entries are kept in no guaranteed order, because addChapters rebuilds the list from
     * a HashSet, so look items up by id or index rather than by position.
     */
    public List<ChapterItem> chapters = new ArrayList();

    public String vipBaseUrl;
    public String normalBaseUrl;
    public ArrayList<MulityWMLInfo> mulityWmlInfos;

    private int maxChapters = 300;

    /**
     * This is null until updateFromResponse runs, so getRecordNum needs a response applied first.
     */
    private ContentResponse.Pagination pagination;

    // 记录是否完结
    public String isFull;

    // 整本购买金额
    public int fullPrice;

    // 尾页广告
    public AdmobAdDto chapterEndAd;
    public List<AdmobAdDto> chapterEndAdList;
    // 尾页广告位ID
    public int chapterEndAdPositionId;
    public int showAdEveryChapterNum;
    public DelAdInfo chapterEndDelAd;
    public AdmobAdDto footerAd;
    public List<AdmobAdDto> footerAdList;
    public int footerAdPositionId;
    public DelAdInfo delAd;
    public int showAdEveryFreeChapterNum;
    public List<AdmobAdDto> chapterEndAdFreeList;
    public int chapterEndAdFreeAdPositionId;
    public DelAdInfo menuDelAd;
    public DelAdInfo bannerDelAd;
    public ReadPageInsertAdInfo readPageInsertAd;
    public ReadPageActivityInfo readPageActivity;
    public CoolingRule coolingRule;
    public List<WaterMark> waterMarks;

    public BookInfo2(String bookId) {
        this.bookId = bookId;
    }

    /**
     * 通过通用接口生成章节Url
     *
     * @param p      参数
     * @param apiUrl 基础Url
     * @return 生成的Url, 失败时为null
     */
    private String fetchChapterUrl(HashMap<String, Object> p, String apiUrl) {
        // The logger carries the parameters and base URL into interface call 1/10001; when the
        // call returns zero, the generated URL is read back from secondObject.
        CommonInterfaceLogger logger = new CommonInterfaceLogger();
        logger.firstObject = p;
        logger.secondObject = apiUrl;
        if (CommonInterfaceManager.INSTANCE.CommonInterfaceID(1, 10001, logger) == 0) {
            Object value = logger.secondObject;
            // A non-zero return code or a non-String result gives null.
            if (value instanceof String) {
                return (String) value;
            }
        }

        return null;
    }

    /**
     * 保存章节目录到列表，以便查找
     */
    public void addChapters(List<ChapterItem> items) {
        // Existing and new items are merged before deduplication, and equality compares chapter
        // ids ignoring case, so ids "A1" and "a1" collapse to one item; the existing entry is kept
        // because HashSet ignores later equal additions.
        List<ChapterItem> chapterItems = new ArrayList<>(chapters);
        chapterItems.addAll(items);

        // 排重
        HashSet temp = new HashSet(chapterItems);

        // Clearing in place keeps the same list object for anyone holding the chapters reference.
        chapters.clear();

        chapters.addAll(temp);
    }

    public void setBookId(String value) {
        // The comparison ignores case, so changing "B1" to "b1" keeps the current state; a null
        // value throws NullPointerException.
        if (!value.equalsIgnoreCase(bookId)) {
            bookId = value;

            // The chained assignment sets all three fields to "", so isFullBook then returns false
            // instead of throwing.
            normalBaseUrl = vipBaseUrl = isFull = "";

            fullPrice = 0;
            chapters.clear();
        }
    }

    /**
     * 找到本章节内的章目录
     *
     * @param chapterID 章ID
     * @return 找到的章节
     */
    public ChapterItem findChapterById(String chapterID) {
        for (ChapterItem item : chapters) {
            // The argument is trimmed but stored ids are not, so " 12 " matches a stored id "12"
            // (case ignored), while a stored " 12" would not match.
            if (item.chapterInfo.id.equalsIgnoreCase(chapterID.trim())) {
                return item;
            }
        }

        return null;
    }

    /**
     * Returns the first item whose index matches, or null; if several items share an index, the
     * one returned depends on the HashSet order from addChapters.
     */
    public ChapterItem findChapterByIndex(int index) {
        try {
            for (ChapterItem item : chapters) {
                if (item.index == index) {
                    return item;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    public int getRecordNum() {
        return pagination.recordNum;
    }

    /**
     * The default call does not continue and leaves coupon use enabled.
     */
    public String getChapterUrl(ChapterItem item) {
        return getChapterUrl(item, false);
    }

    public String getChapterUrl(ChapterItem item, boolean isContinue) {
        return resolveChapterUrl(item, isContinue, false);
    }

    /**
     * Returns "" for a null item or chapterInfo, or when the needed base URL is empty; a paid
     * chapter can also return null when fetchChapterUrl fails.
     */
    public String resolveChapterUrl(ChapterItem item, boolean isContinue, boolean disableCoupon) {
        if (item != null && item.chapterInfo != null) {
            if (item.chapterInfo.isFree()) {
                if (TextUtils.isEmpty(normalBaseUrl)) {
                    return "";
                }

                // Free chapters use plain concatenation, so base "B/" and url "c1" give "B/c1".
                return normalBaseUrl + item.chapterInfo.url;
            } else {
                if (TextUtils.isEmpty(vipBaseUrl)) {
                    return "";
                }

                HashMap<String, Object> p = new HashMap();
                p.put("BookId", bookId);
                p.put("ChapterId", item.chapterInfo.id);
                // IsContinue is sent as 1 or 0, not as a boolean.
                p.put("IsContinue", (isContinue ? 1 : 0));

                // The UnlockByExclusivelyGift key is added, with value 0, only when coupons are
                // disabled; otherwise the key is absent.
                if (disableCoupon) {
                    p.put("UnlockByExclusivelyGift", 0);
                }

                String url = fetchChapterUrl(p, vipBaseUrl);

                return url;
            }
        }

        return "";
    }

    /**
     * 当前章节水印
     * 当前阅读的章节id 后台下发的一个章节id对应关系
     */
    public WaterMark findWaterMarkByIndex(int index) {
        if (chapters == null) {
            return null;
        }

        // A watermark is returned only when watermarks exist and a chapter has this index; each
        // mark's chapterId is turned into text with String.valueOf and compared case-sensitively,
        // unlike findChapterById.
        if (waterMarks != null && waterMarks.size() != 0) {
            ChapterItem item = findChapterByIndex(index);
            if (item != null && item.chapterInfo != null) {

                for (WaterMark mark : waterMarks) {
                    if (mark != null && String.valueOf(mark.chapterId).equals(item.chapterInfo.id)) {
                        return mark;
                    }
                }
            }
        }

        return null;
    }

    /**
     * 完结标记
     */
    public boolean isFullBook() {
        // isFull starts null and is set by setBookId or updateFromResponse, so this throws before
        // either runs; only "3", compared ignoring case, means finished.
        return isFull.equalsIgnoreCase("3");
    }

    /**
     * 更新章节gsons对应的信息
     * 更新的时候，假如已经有漫画的wml返回
     * 用老的
     */
    public void updateFromResponse(ContentResponse ndData) {
        // Response values, nulls included, overwrite these fields; the chapter list is not changed
        // here.
        vipBaseUrl = ndData.vipBaseUrl;
        normalBaseUrl = ndData.normalBaseUrl;
        pagination = ndData.pageinfo;

        isFull = ndData.isfull;

        fullPrice = ndData.fullPrice;

        // Watermark info from an earlier response is kept; only a null or empty list is replaced,
        // possibly with null.
        if (mulityWmlInfos == null || mulityWmlInfos.isEmpty()) {
            mulityWmlInfos = ndData.pandaMulityWMLInfoList;
        }

        showAdEveryChapterNum = ndData.showAdEveryChapterNum;

        footerAd = ndData.footerAd;
        chapterEndAd = ndData.chapterEndAd;
        footerAdList = ndData.footerAdList;
        chapterEndAdList = ndData.chapterEndAdList;
        chapterEndAdFreeList = ndData.chapterEndAdFreeList;
        showAdEveryFreeChapterNum = ndData.showAdEveryFreeChapterNum;
        // 去广告相关
        delAd = ndData.delAd;
        readPageInsertAd = ndData.readPageInsertAdInfo;
        menuDelAd = ndData.menuDelAd;
        bannerDelAd = ndData.bannerDelAd;
        readPageActivity = ndData.readPageActivityInfo;
        coolingRule = ndData.coolingRule;
        // 尾页去广告
        chapterEndDelAd = ndData.chapterEndDelAd;
        // 水印
        waterMarks = ndData.waterMarks;
        // 广告位ID
        footerAdPositionId = ndData.footerAdPositionId;
        // 尾页广告位ID
        chapterEndAdPositionId = ndData.chapterEndAdPositionId;
        // 尾页去广告广告位id
        chapterEndAdFreeAdPositionId = ndData.chapterEndAdFreeAdPositionId;
    }
}
