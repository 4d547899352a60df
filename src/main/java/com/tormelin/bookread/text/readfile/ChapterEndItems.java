/*
 * Collects the optional blocks shown after a chapter's text and hands them, in a fixed order, to
 * the ChapterReadFile given at construction. The setters, applyResponseData, updatePayItem and
 * setRemoveAdInfo each create or clear one or more items, and nothing reaches the reader until
 * buildItems runs, so buildItems must be called after them. applyResponseData reads the praise,
 * advertise and remove-ad items to pick its tracking type, so those setters should run before it
 * for that type to be right.
 */
package com.tormelin.bookread.text.readfile;

import com.alibaba.fastjson.JSON;
import com.tormelin.bookread.common.PageTurnHelper;
import com.tormelin.bookread.lib.readfile.EncodingUtil;
import com.tormelin.bookread.lib.readfile.TextChunk;
import com.tormelin.bookread.text.scorechapter.Response9085Data;
import com.tormelin.commonlib.common.DateFormatter;
import com.tormelin.content.response.DelAdInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChapterEndItems {
    private ChapterReadFile pageReader;
    private List<EncodingUtil.Item> chapterLinkItems = new ArrayList<>();
    /**
     * Package-visible list that is cleared and refilled on every build; the same instance is
     * passed to the reader each time.
     */
    List<EncodingUtil.Item> items = new ArrayList<>();
    private EncodingUtil.Item chapterEndItem;
    private EncodingUtil.Item authorWordItem;
    private EncodingUtil.Item praiseItem;
    private EncodingUtil.Item pageTurnItem;
    private EncodingUtil.Item advertiseItem;
    private EncodingUtil.Item scoreItem;
    private EncodingUtil.Item payItem;
    private EncodingUtil.Item chargeItem;
    private EncodingUtil.Item textLinkItem;
    private EncodingUtil.Item recommendBookItem;
    private EncodingUtil.Item removeAdItem;

    private boolean showPraise;


    public ChapterEndItems(ChapterReadFile chapterReadFile) {
        this.pageReader = chapterReadFile;
        // Built once and reused; it is only added when an ad shows without a text link or charge
        // item.
        chapterEndItem = new EncodingUtil.Item(10, "--CHAPTER_END--", null);
    }


    public boolean setAuthorWordAndLinks(TextChunk.TextMeta textMetae, List<TextChunk.TextRefs> refs) {
        // A null meta clears the author word, and the link list is replaced wholesale, so an empty
        // or null refs list removes all links.
        authorWordItem = textMetae == null ? null : new EncodingUtil.Item(0, "AUTHOR_WORD", textMetae);
        chapterLinkItems.clear();
        if (refs != null) {
            for (TextChunk.TextRefs ref : refs) {
                EncodingUtil.Item chapterLinkItem = new EncodingUtil.Item(1, ref.text, ref);
                chapterLinkItems.add(chapterLinkItem);
            }
        }
        return true;
    }

    public void setShowPraise(boolean isShowPraise) {
        showPraise = isShowPraise;
        // The praise item is created once and kept; showPraise alone decides whether buildItems
        // includes it.
        if (praiseItem == null)
            praiseItem = new EncodingUtil.Item(3, "。", null);
    }

    public void setAdvertise(AdvertiseParagraph.ParagraphData adParaData) {
        advertiseItem = null;
        if (adParaData != null)
            advertiseItem = new EncodingUtil.Item(7, "--ADVERTISE--", adParaData);
    }

    /**
     * Resulting order: pay, praise, author word, chapter links, page turn (unless hidden), text
     * link, charge, then either chapter end plus ad or the recommended book, then score, and
     * finally remove-ad.
     */
    public void buildItems() {
        this.items.clear();
        if (payItem != null) {
            items.add(payItem);
        }
        if (showPraise && praiseItem != null) {
            items.add(praiseItem);
        }
        if (authorWordItem != null) {
            items.add(authorWordItem);
        }
        if (chapterLinkItems != null) {
            items.addAll(chapterLinkItems);
        }
        if (pageTurnItem != null && !PageTurnHelper.isTurnPageHidden()) {
            items.add(pageTurnItem);
        }

        if (textLinkItem != null) {
            items.add(textLinkItem);
        }
        if (chargeItem != null) {
            items.add(chargeItem);
        }
        //有广告时，若没有文字链和充值节点，先加入章末节点
        if (advertiseItem != null) {
            if (textLinkItem == null && chargeItem == null) {
                items.add(chapterEndItem);
            }
            items.add(advertiseItem);
        } else if (recommendBookItem != null && textLinkItem == null) {
            items.add(recommendBookItem);
        }
        // Only non-null items are ever added, so when recommendBookItem or textLinkItem is null
        // its contains check returns false and does not block the score item.
        if (!items.contains(recommendBookItem) && !items.contains(textLinkItem) && scoreItem != null) {
            //打分节点
            items.add(scoreItem);
        }
        //去广告节点加在所有Item的最后
        if (removeAdItem != null) {
            items.add(removeAdItem);
        }
        pageReader.setChapterEndItems(items);
    }

    public void applyResponseData(Response9085Data data) {
        // All four response-derived items are reset first, so a null response leaves none of them
        // set.
        scoreItem = null;
        chargeItem = null;
        recommendBookItem = null;
        textLinkItem = null;
        if (data != null) {
            boolean hasCharge = data.tagChargeInfo != null &&
                    (data.tagChargeInfo.chargeItem != null ||
                            data.tagChargeInfo.cardInfo != null ||
                            data.tagChargeInfo.svipItem != null);
            boolean hasUnExpiredCharge = hasCharge && DateFormatter.isExpired(data.tagChargeInfo.utcDateTimeStamp);

            // Charge and score are exclusive: for any non-null response exactly one of the two is
            // created.
            if (hasUnExpiredCharge) {
                chargeItem = new EncodingUtil.Item(13, "--CHARGE--", data.tagChargeInfo);
            } else {
                scoreItem = new EncodingUtil.Item(8, "--SCORE--", data);
            }

            if (data.endChapterPush != null) {
                boolean showAd = advertiseItem != null;
                boolean showPraiseLocal = showPraise && praiseItem != null;
                boolean showRemoveAd = removeAdItem != null;
                // Priority praise 1, ad 2, remove-ad 3, otherwise 0; for example an ad plus a
                // remove-ad item without praise gives 2.
                int type = 0;
                if(showPraiseLocal){
                    type = 1;
                }else if (showAd){
                    type = 2;
                }else if (showRemoveAd){
                    type = 3;
                }
                Map<String, Object> ttsTracker = new HashMap<>();
                ttsTracker.put("type",type);
                // A positive bookId selects the recommended-book item, any other value the
                // text-link item, each with its own position code.
                if (data.endChapterPush.bookId > 0) {
                    recommendBookItem = new EncodingUtil.Item(12, "recommendbook", data.endChapterPush);
                    ttsTracker.put("position", 50700100L);
                } else {
                    textLinkItem = new EncodingUtil.Item(11, "textLink", data.endChapterPush);
                    ttsTracker.put("position", 50700200L);
                }
                // The map is serialized with fastjson into a JSON object holding type and
                // position, stored on the push data itself.
                data.endChapterPush.localTrackPosition = JSON.toJSONString(ttsTracker);
            }
        }
    }

    public void updatePayItem(BookChapterInfo chapterInfo) {
        payItem = null;
        // chapterInfo must be non-null; a chapter without a preview clears the pay item.
        if (chapterInfo.hasPreview()) {
            payItem = new EncodingUtil.Item(4, "--PAY--", null);
        }
    }

    public void setRemoveAdInfo(DelAdInfo delAdInfo) {
        removeAdItem = null;
        // The item is created only when the info exists and its isShowDelAd flag is true;
        // otherwise any earlier item is cleared.
        if (delAdInfo != null && delAdInfo.isShowDelAd == true) {
            removeAdItem = new EncodingUtil.Item(9, "--REMOVE_AD--", delAdInfo);
        }
    }
}
