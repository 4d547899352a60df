/*
 * Decides which ads a reader chapter carries, based on the book's cached ad settings held by the
 * view model. Each call to applyChapterAds first clears the chapter's ad configuration. It then
 * stops early when ads are globally disabled, the chapter has a preview, privacy consent is still
 * needed, or no cache info exists. Otherwise it may attach a chapter-end ad paragraph, spaced by a
 * per-type chapter interval, and copies the banner, insert-page and delete-ad settings. The last
 * chapter given an end ad is tracked separately for charged and free chapters, so switching
 * between the two types does not reset the spacing of the other.
 */
package com.tormelin.bookread.text.advertise;

import com.tormelin.advertise.app.AdSourceConverter;
import com.tormelin.bookread.text.readfile.AdvertiseParagraph;
import com.tormelin.bookread.text.readfile.BookChapterInfo;
import com.tormelin.bookread.viewmodel.ReadChapterViewModel;
import com.tormelin.content.response.AdmobAdDto;
import com.tormelin.ump.UmpHelper;

import app.chapter.BookInfo2;

import java.util.List;

public class ChapterAdController {

    public final static boolean debugAds = false;

    /**
     * Index of the last chapter of each type that received an end ad; -1 means none yet, which
     * lets the next chapter of that type qualify at once.
     */
    private int chargeChapterIndex = -1;
    private int freeChapterIndex = -1;
    
    public static boolean adDisabled = false;

    private ReadChapterViewModel viewModel;

    public ChapterAdController(ReadChapterViewModel viewModel) {
        this.viewModel = viewModel;
    }

    private void injectChapterAds(final BookChapterInfo chapter) {
        chapter.clearAdvertiseConfig();

        if (adDisabled) {
            return;
        }

        // 有试读不用显示广告
        if (debugAds || viewModel == null || chapter.hasPreview()) {
            return;
        }

        // gdpr 用户在没有同意隐私条款时，不显示广告
        if (UmpHelper.INSTANCE.needsConsent()) {
            return;
        }

        BookInfo2 cacheInfo = viewModel.getChapterCacheLiveData().getValue();
        if (cacheInfo == null) {
            return;
        }

        // 章末广告
        List<AdmobAdDto> endAds = chapter.isCharge ? cacheInfo.chapterEndAdList : cacheInfo.chapterEndAdFreeList;
        int itv = chapter.isCharge ? cacheInfo.showAdEveryChapterNum : cacheInfo.showAdEveryFreeChapterNum;
        int lastChapterIdx = getLastAdChapterIndex(chapter); // （可能存在免费广告与收费广告章节切换）
        // Math.abs lets spacing work when reading backwards too. Example with interval 3 and the
        // last ad at chapter 5: chapters 2 and 8 qualify (distance 3), chapters 6 and 7 do not,
        // and chapter 5 itself qualifies again, so re-applying ads to the same chapter keeps its
        // end ad.
        if (endAds != null && endAds.size() > 0 && (lastChapterIdx == -1 || chapter.chapterIndex == lastChapterIdx || Math.abs(chapter.chapterIndex - lastChapterIdx) >= itv)) {
            setLastAdChapterIndex(chapter);

            AdvertiseParagraph.ParagraphData para = new AdvertiseParagraph.ParagraphData();
            para.adList = AdSourceConverter.fromAdmobDtos(endAds);
            para.delAdInfo = cacheInfo.delAd;
            para.position = chapter.isCharge ? cacheInfo.chapterEndAdPositionId : cacheInfo.chapterEndAdFreeAdPositionId;
            chapter.setChapterEndAdvertiseParaData(para);
        }

        chapter.supportBannerInjectOnContent = !chapter.hasPreview() && cacheInfo.footerAdList != null && cacheInfo.footerAdList.size() > 0;
        chapter.readPageInsertAdInfo = cacheInfo.readPageInsertAd; // 阅读页插页广告
        chapter.chapterEndDelAd = cacheInfo.chapterEndDelAd;
    }

    public void applyChapterAds(BookChapterInfo chapter) {
        injectChapterAds(chapter);
    }

    public int getLastAdChapterIndex(BookChapterInfo chapterItem) {
        return chapterItem.isCharge ? chargeChapterIndex : freeChapterIndex;
    }

    public void setLastAdChapterIndex(BookChapterInfo chapterItem) {
        if (chapterItem.isCharge) {
            chargeChapterIndex = chapterItem.chapterIndex;
        } else {
            freeChapterIndex = chapterItem.chapterIndex;
        }
    }

}
