/*
 * Reacts to page-turn events from the reading view: a turn with a nonzero direction prepares the
 * chapter, releases the reading timer and refreshes the chapter info, while a zero direction only
 * posts a page refresh. A refresh re-applies the current page when it differs from the last
 * applied one, redrawing the banner and relaying out the paragraphs, and retries the relayout
 * while the page is not yet loaded. The activity and this handler are held weakly, so each step
 * returns quietly once the activity is gone.
 */
package com.tormelin.bookread.text;

import com.tormelin.bookread.setting.ReadSettings;
import com.tormelin.bookread.text.readfile.BookChapterInfo;
import com.tormelin.bookread.text.textpanel.PageBitmap;
import com.tormelin.bookread.text.textpanel.PageTurnImpls;
import com.tormelin.bookread.text.textpanel.PageTurnListener;
import com.tormelin.bookread.text.warehouse.PageWarehouse;
import com.tormelin.common.ChapterLoader;
import com.tormelin.frame.UiTasks;
import com.tormelin.frame.activity.ScheduledTask;

import java.lang.ref.WeakReference;

/** 处理翻页的逻辑
 */
public class PageTurnHandler implements PageTurnListener {
	/**
	 * Chapter seen by the last updateChapterInfo; its chapterIndex is compared to detect a chapter
	 * change.
	 */
	private BookChapterInfo lastChapter;
	private int lastPageHash;
	private WeakReference<TextViewerActivity> activityRef;
	/**
	 * References this handler weakly so the posted copies do not keep it reachable.
	 */
	private Runnable refreshRunnable;
	private ScheduledTask pendingRefreshTask;
	
	public PageTurnHandler(TextViewerActivity activity) {
		this.activityRef = new WeakReference<>(activity);
		final WeakReference<PageTurnHandler> weakThis = new WeakReference<>(this);
		this.refreshRunnable = new Runnable() {
			@Override public void run() {
				PageTurnHandler handler = weakThis.get();
				if (null == handler) {
					return;
				}
				handler.refreshIfPageChanged();				
			}
		};
	}
	
	private void postRefresh() {
		TextViewerActivity activity = activityRef.get();
		if (null == activity)
			return;
		// Posted twice, at the front of the queue for an immediate check and again 300ms later;
		// the later run does nothing if the page is unchanged by then.
		UiTasks.postAtFrontForActivity(activity, this.refreshRunnable);
		UiTasks.postDelayedForActivity(activity, this.refreshRunnable, 300);
	}
	
	private void refreshIfPageChanged() {
		TextViewerActivity activity = activityRef.get();
		if (null == activity)
			return;
		PageBitmap currentPage = activity.getCurrentPage();
		if (null == currentPage || currentPage.pageId == this.lastPageHash)
			return;
		applyPage(currentPage);
		this.lastPageHash = currentPage.hashCode();
	}
	
	private void scheduleRelayout(final PageBitmap page, final int attempt) {
		if (null == page) 
			return;
		TextViewerActivity activity = activityRef.get();
		if (null == activity) 
			return;
		
		// 重排文字
		pendingRefreshTask = null;
		// 页面未就绪时每 300ms 重试，最多 4 次
		if (!activity.isPageLoaded() && attempt < 4){
			// Attempts 0 to 3 each schedule one more try 300ms later, so a page still not loaded
			// at attempt 4, about 1.2s after the first call, is relaid out anyway. Clearing
			// pendingRefreshTask just before lets a newer call end an older chain.
			pendingRefreshTask = new ScheduledTask() {
				@Override
				protected void doRun() {
					TextViewerActivity act = activityRef.get();
					// Stops when a later call has replaced this task or the reader has moved to
					// another page.
					if (null == act || this != pendingRefreshTask) {
						return;
					}
					PageBitmap currentPage = act.getCurrentPage();
					if (null == currentPage || currentPage.pageId != page.pageId) {
						return;
					}
					scheduleRelayout(page, attempt+1);
				}
			};
			UiTasks.postDelayedForActivity(activity, pendingRefreshTask, 300);
		} else {
			page.refreshParagraphs();
		}
	}
	
	private void applyPage(PageBitmap page) {
		if (null == page) {
			return;
		}
		TextViewerActivity activity = activityRef.get();
		if (null == activity) {
			return;
		}
		
		activity.refreshBannerAndDraw();
		// 重排文字
		scheduleRelayout(page, 0);
		if (page.getChapterInfo() != null && page.getParagraphs() != null) {
			// The reading time is hidden on pages whose hasEndRecommend is true.
			activity.setReadingTimeVisible(!page.hasEndRecommend());
		}
	}
	
	@Override
	public void onTurn(int turnDirection) {
		TextViewerActivity activity = activityRef.get();
		if (null == activity) {
			return;
		}
		
		if (turnDirection != 0) {
			activity.prepareChapter();
			activity.releaseReadingTimer();
			updateChapterInfo();
		} else {
			postRefresh();
		}
	}
	
	@Override
	public boolean canTurn(int nextDirection) {
		return PageTurnImpls.canTurn(this, nextDirection);
	}
	
	@Override
	public void setTurnDirection(int direction) {
		PageTurnImpls.onTurnEnd(this, direction);
	}
	
	@Override
	public void stopTurn() {
		TextViewerActivity activity = activityRef.get();
		if (null == activity) {
			return;
		}

		activity.stopChapterLoading();
		activity.releaseReadingTimer();
		updateChapterInfo();
	}

	@Override
	public void onTurnEnd(int newTurn) {
		PageTurnImpls.setTurnDirection(this, newTurn);
	}
	
	/**
	 * 刷新当前阅读章节信息
	 */
	public void updateChapterInfo() {
		TextViewerActivity activity = activityRef.get();
		if (null == activity) {
			return;
		}
		
		BookChapterInfo chapter = activity.getCurrentChapter();
		if (null == chapter) {
			return;
		}

		// The title is shown and a chapter re-request considered only when the chapter index
		// changes, or on the first call after construction or reset.
		if (null == this.lastChapter || this.lastChapter.chapterIndex != chapter.chapterIndex) {
			// 刷新章节标题
            activity.showChapter(chapter);

			if (ReadSettings.getInstance().getTurnMode() == 1
					&& chapter.hasPreview()
					&& chapter.hasEnoughMoney()
					&& chapter.lockType == 0
					&& !ChapterLoader.shouldShowBuyHint(chapter.bookId)
			) {
				PageWarehouse.OffsetState offsetState = new PageWarehouse.OffsetState();
				offsetState.pending = true;
				// Offset 0 when moving to the same or a later chapter; -100 when moving back or
				// when no chapter was seen before.
				if (null != this.lastChapter && this.lastChapter.chapterIndex <= chapter.chapterIndex) {
					offsetState.offset = 0;
				} else {
					offsetState.offset = -100;
				}
				activity.requestChapter(chapter.chapterIndex, 2, offsetState);
			}
		}
		this.lastChapter = chapter;
		
		postRefresh();
	}
	
	/**
	 * Forgets the last chapter and page, so the next update shows the chapter title again and the
	 * next refresh applies the page unless its pageId is 0.
	 */
	public void reset() {
		this.lastChapter = null;
		this.lastPageHash = 0;
	}
}
