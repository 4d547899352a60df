/*
 * Shows the pay panel for one chapter by binding a BookChapterInfo into the PayInfoView that the
 * stub inflates into. The paragraph given to setPayInfoParagraph is held and handed to the view on
 * the next bind, along with the chapter index tag and the response. Recycle, completion, theme and
 * parent calls are forwarded to the view once it exists.
 */
package com.tormelin.bookread.text.readfile;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;

public class ChapterPayPanel extends BasePayHolder<BookChapterInfo> {

    /**
     * Set only by onInflated, so it is null until the stub inflates; the forwarding callbacks
     * check for that.
     */
    public PayInfoView  payInfoView;

    private PayParaParagraph payInfoParagraph2;

    public ChapterPayPanel(ViewStub parent) {
        super(parent);
    }

    @Override
    public void onRecycle() {
        if (payInfoView != null) {
            payInfoView.releasePanels();
        }
    }

    @Override
    public void setPayInfoParagraph(PayParaParagraph paragraph) {
        this.payInfoParagraph2 = paragraph;
    }

    @Override
    protected void onBind(View container, BookChapterInfo bookPayInfo) {
        if (bookPayInfo == null) {
            return;
        }
        payInfoView.setTxtParagraph(payInfoParagraph2);
        payInfoView.setTag(PayInfoView.CHAPTER_TAG_KEY, bookPayInfo.chapterIndex);
        payInfoView.bindResponse(bookPayInfo.response, bookPayInfo);
    }

    @Override
    protected boolean hasData(BookChapterInfo bookChapterInfo) {
        if (bookChapterInfo == null) {
            return false;
        }
        // Data counts only when the info carries a response; a null info or a null response gives
        // false.
        return bookChapterInfo.response != null;
    }

    @Override
    public void onComplete2() {
        super.onComplete2();
        if (payInfoView != null) {
            payInfoView.onComplete2();
        }
    }

    @Override
    protected void onInflated(View container) {
        payInfoView = (PayInfoView) container;
    }

    @Override
    protected void onThemeRefresh() {
        if (payInfoView != null)
            payInfoView.resetSubViews();

    }

    @Override
    public boolean isLoadingDisabled() {
        return payInfoView != null && payInfoView.hasPendingCoinPack();
    }

    @Override
    public void bindParent(ViewGroup parent) {
        if (payInfoView != null) {
            payInfoView.recycleChildren(parent);
        }
    }
}
