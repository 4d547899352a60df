/*
 * Lays out reader pages (PageBitmap) for a chapter, either forward from an offset or backward from
 * the page that follows. setViewSize and refreshPaint configure the sizes, the Paint and the
 * typesetter, and pageReaderLoader supplies ChapterReadFile readers; every build borrows one with
 * openReader and returns it with releaseReader. nextPage runs buildPage, which finishes a
 * paragraph split by the previous page, aligns to a paragraph start and fills paragraphs down to
 * the content bottom, then sets isAvailable when nothing readable follows. prevPage runs
 * buildPageBackward, which walks paragraphs backward, stacks those that fit and lays them out
 * top-down, or else pages forward from near the chapter end. Pages come from an ObjectPoolCenter
 * pool; a failed build is reported, its page is released and null is returned.
 */
package com.tormelin.bookread.text.warehouse;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Rect;

import com.tormelin.advertise.AdvertiseHelper;
import com.tormelin.advertise.app.AdSourceConverter;
import com.tormelin.bookread.R;
import com.tormelin.bookread.common.PageTurnHelper;
import com.tormelin.bookread.lib.readfile.TextChunk;
import com.tormelin.bookread.lib.util.DebugLog;
import com.tormelin.bookread.lib.util.StringUtils;
import com.tormelin.bookread.setting.ReadSettings;
import com.tormelin.bookread.setting.color.FontManager;
import com.tormelin.bookread.text.PageTypesetter;
import com.tormelin.bookread.text.readfile.AdvertiseParagraph;
import com.tormelin.bookread.text.readfile.BaseParagraph;
import com.tormelin.bookread.text.readfile.BookChapterInfo;
import com.tormelin.bookread.text.readfile.ChapterReadFile;
import com.tormelin.bookread.text.readfile.StaticLayoutParagraph;
import com.tormelin.bookread.text.textpanel.BaseTypesetter;
import com.tormelin.bookread.text.textpanel.PageBitmap;
import com.tormelin.bookread.text.textpanel.PageInfoDrawer;
import com.tormelin.bookread.text.textpanel.ReadStatusPainter;
import com.tormelin.bookread.text.textpanel.TextPanelInsets;
import com.tormelin.bookread.text.textpanel.TypesetterFactory;
import com.tormelin.common.data.ObjectPoolCenter;
import com.tormelin.commonlib.common.ResourceUtil;
import com.tormelin.content.response.ReadPageInsertAdInfo;

import java.io.IOException;
import java.util.LinkedList;
import java.util.List;
import java.util.Stack;

/**
 * 负责拼凑出一个PageBitmap
 */
public class PageBuilder {

    public static final boolean DEBUG = false;

    /**
     * Negative start offset meaning 100 positions before the chapter end: buildPage adds
     * chapter.fileSize to negative offsets, so with fileSize 5000 the build starts at 4900.
     */
    public static final int INITIAL_OFFSET = -100;

    /**
     * Source of ChapterReadFile readers; it must be assigned before any page is built, since
     * openReader and releaseReader call it directly.
     */
    public ReaderCache pageReaderLoader;

    /**
     * Set by setViewSize and read by obtainPage and isReady; volatile so a size written on one
     * thread is seen by other threads.
     */
    volatile int viewWidth;
    volatile int viewHeight;

    /**
     * Shared by every layout call; refreshPaint sets its text size and typeface, and setViewSize
     * hands it to the typesetter.
     */
    Paint paint = new Paint();

    /**
     * Created in setViewSize and null until that first runs.
     */
    BaseTypesetter typeSet;

    /**
     * Incremented for each page taken from the pool, so every built page gets a new pageId.
     */
    private int pageCounter = 0;

    private Context context;

    public PageBuilder(Context context) {
        this.context = context;
    }

    /**
     * Decides whether nothing readable follows chunk in the chapter. It is always false in
     * page-turn mode 0, true for a null chunk and false for an ordinary chunk. For a chunk with a
     * special authorType it reads ahead through cbf, which moves the reader, and returns false at
     * the first non-empty ordinary chunk or true when the chunks run out.
     */
    private boolean isPageEndReached(TextChunk chunk, ChapterReadFile cbf) {
        if (ReadSettings.getInstance().getPageTurnMode() == 0)
            return false;
        if (chunk == null)
            return true;

        if (isSpecialParagraph(chunk)) {
            if (cbf == null)
                return true;
            TextChunk nextChunk = null;
            do {
                try {
                    nextChunk = cbf.readNextChunk();
                } catch (Throwable e) {
                    e.printStackTrace();
                }
                if (null != nextChunk
                        && nextChunk.getLength() > 0
                        && !isSpecialParagraph(nextChunk)) {
                    return false;
                }
            } while (null != nextChunk && null != nextChunk.getContent());

            return true;
        } else
            return false;
    }

    /**
     * True for the four authorType codes that isPageEndReached skips over while looking for
     * further content.
     */
    private boolean isSpecialParagraph(TextChunk chunk) {
        int authorType = chunk.authorType;
        return authorType == 11
                || authorType == 3
                || authorType == 12
                || authorType == 13;
    }

    /**
     * Title paragraph holding only the chapter name, laid out with the given typesetter.
     */
    private BaseParagraph createTitleParagraph(BookChapterInfo chapter, BaseTypesetter paint) {
        String titleName = chapter.chapterName;

        BaseParagraph para;

        para = BaseParagraph.createSimpleParagraph(new StringBuffer(titleName), paint);

        return para;
    }


    /**
     * Lays out one page forward from startOffset, or from where lastPage stopped, filling
     * paragraphs down to the content bottom; a true canEmptyChapter keeps the title off a
     * chapter-start page.
     */
    private PageBitmap buildPage(PageBitmap lastPage, BookChapterInfo chapter, long startOffset, boolean canEmptyChapter) {

        PageBitmap pageBitmap = obtainPage(chapter);

        // 标题
        boolean showTitle = (null == lastPage && startOffset == 0 && !canEmptyChapter);
        // isDirty records whether the title is on this page; buildPageBackward rebuilds instead of
        // walking back from a dirty page.
        pageBitmap.isDirty = showTitle;

        ReadSettings settings = ReadSettings.getInstance();

        float startY = getContentTop();

        pageBitmap.setStartY(startY);
        // startY is the running layout position and moves down one text size before the first
        // paragraph, while setStartY keeps the unshifted top.
        startY += BaseParagraph.getTextSizePx();

        ChapterReadFile file = null;

        // Layout stops once startY reaches this content bottom.
        int maxY = pageBitmap.getMaxYForContent();

        // When continuing after lastPage, the rest of its possibly cut last paragraph comes first
        // and startOffset is moved past it, so the caller's offset is not used.
        if (!showTitle && null != lastPage) {
            // 上一页的最后一段
            BaseParagraph lastPara = null;
            if (lastPage.getParagraphs().size() > 0) {
                lastPara = lastPage.getParagraphs().getLast();
            }
            if (null != lastPara) {
                int lineCount = lastPara.getSize();

                // The split paragraph continues only when getSize is from 0 to getLineLimit() - 2.
                // With a line limit of 8, a value of 5 starts the copy at that line, while 7 skips
                // straight to the paragraph end.
                if (lineCount > -1 && lineCount < (lastPara.getLineLimit() - 1)) {
                    BaseParagraph newPara = BaseParagraph.copyParagraph(lastPara);
                    if (!shouldIndentFirstLine()) {
                        ++lineCount;
                    }
                    newPara.isLineEnd(lineCount);
                    startY = layoutParagraph(pageBitmap, newPara, startY, maxY);
                    if (startY >= maxY) {
                        // A page filled by the remainder alone returns before any reader is
                        // opened.
                        return pageBitmap;
                    }
                    startOffset = newPara.getEnd();
                } else {
                    startOffset = lastPara.getEnd();
                }
            }

        }

        try {
            file = openReader(chapter);

            file.seek(startOffset, true);

            // Preview chapters are laid out entirely by PageTypesetter from the content top,
            // ignoring the continuation and the title; the page is marked as reaching the end and
            // as dirty.
            if (chapter.hasPreview()) {
                PageTypesetter.layoutPageContent(context, pageBitmap, file, typeSet, paint, getContentTop());

                pageBitmap.isAvailable = true;
                pageBitmap.isDirty = true;
            } else {

                if (showTitle) {
                    BaseParagraph titlePara = createTitleParagraph(chapter, typeSet);

                    startY = layoutParagraph(pageBitmap, titlePara, startY, maxY);
                }

                // Negative offsets count back from the chapter end, e.g. INITIAL_OFFSET with
                // fileSize 5000 becomes 4900.
                if (startOffset < 0) {
                    startOffset += chapter.fileSize;

                }

                long fileLen = file.getSize();
                // A fresh page asked to start at or past the last position backs up 100 positions
                // so it still has content; with fileLen 2000, offset 1999 becomes 1900.
                if ((startOffset >= fileLen - 1) && lastPage == null)
                    startOffset = fileLen - 100;

                file.seek(startOffset, true);

                int drawMode = 0;

                BaseParagraph baseParagraph = null;

                if (null == lastPage && startOffset > 0) {
                    // 将读取位置对齐到包含startOffset的段落开头，最多尝试10次
                    int count = 0;
                    // position starts equal to startOffset, so the first pass steps back one
                    // paragraph, and later passes step forward or back depending on where the last
                    // paragraph ended. The loop stops with the reader at the start of the
                    // paragraph whose range [p, position) holds startOffset, or of the one ending
                    // at the last position. After 10 misses it goes on from wherever the reader
                    // is.
                    long position = startOffset;
                    do {
                        if (position < startOffset) {
                            file.nextParagraph();
                        } else {
                            file.previousParagraph();
                        }

                        long p = file.getLocation();

                        file.nextParagraph();
                        position = file.getLocation();
                        if (startOffset >= p && (startOffset < position || position == (fileLen - 1))) {
                            file.previousParagraph();
                            break;
                        }

                    } while (++count < 10);

                    baseParagraph = BaseParagraph.createParagraph(file, typeSet, settings, file.getFileName(), chapter.assistantPath, 0, -1, context);

                    if (baseParagraph != null) {
                        // Layout begins at the line containing startOffset, so the page opens on
                        // the requested position rather than on the paragraph start.
                        int lineStart = baseParagraph.getLineIndexAt(startOffset);
                        baseParagraph.isLineEnd(lineStart);
                        startY = layoutParagraph(pageBitmap, baseParagraph, startY, maxY);

                        if (startY >= maxY)
                            return pageBitmap;
                    }
                }

                baseParagraph = null;
                // Each paragraph is read at the reader's current position; drawMode carries over
                // only from paragraphs that have lines, so empty ones do not reset it.
                do {
                    if (startY >= maxY)
                        break;

                    try {
                        baseParagraph = BaseParagraph.createParagraph(file, typeSet, settings, file.getFileName(), chapter.assistantPath, drawMode, -1, context);

                        if (baseParagraph != null && baseParagraph.getLineLimit() != 0)
                            drawMode = baseParagraph.getDrawMode();

                    } catch (Exception e) {
                        DebugLog.error(e);
                    }

                    // A null paragraph, or an exception on the first read, ends filling and later
                    // marks the page as reaching the end.
                    if (baseParagraph == null)
                        break;

                    startY = layoutParagraph(pageBitmap, baseParagraph, startY, maxY);

                    if (startY >= maxY)
                        break;

                } while (true);

                // 判断本章是否已无后续内容
                boolean noMore = false;
                if (baseParagraph != null) {
                    // When the last paragraph was fully placed, the code looks past it. In
                    // empty-line mode 2 it skips blank chunks and lets the next chunk decide; in
                    // other modes the loop runs once just to record pos. A reader left at the last
                    // position also counts as the end.
                    if (baseParagraph.isFinished()) {
                        long pos;
                        do {
                            pos = file.getLocation();
                            if (ReadSettings.getInstance().getEmptyLineMode() == 2) {
                                TextChunk chunk = file.readNextChunk();
                                if (chunk == null || chunk.getContent() == null) {
                                    break;
                                } else if (isPageEndReached(chunk, file)) {
                                    noMore = true;
                                    break;
                                } else if (StringUtils.isBlank(chunk.getContent())) {
                                    // continue jumps to the mode check, which is still true, so
                                    // reading moves on to the next chunk.
                                    continue;
                                } else {
                                    noMore = false;
                                    break;
                                }
                            }
                        } while (ReadSettings.getInstance().getEmptyLineMode() == 2);

                        if (!noMore && pos >= fileLen - 1) {
                            noMore = true;
                        }
                    } else {
                        // A paragraph cut by the page bottom leaves the decision to
                        // isPageEndReached on its chunk, which is false in page-turn mode 0.
                        TextChunk lastChunk = baseParagraph.getChapterData();
                        noMore = isPageEndReached(lastChunk, file);
                    }

                } else {
                    // Filling stopped on a null paragraph, so the chapter ends on this page.
                    noMore = true;
                }
                // isAvailable thus means the page reaches the chapter end; buildPageBackward pages
                // forward until it sees it.
                pageBitmap.isAvailable = noMore;
            }

        } catch (Throwable e) {
            // Any failure reports the error, returns the unfinished page to the pool and yields
            // null, and the finally block still hands the reader back.
            PageWarehouse.reportError(e, chapter);
            ObjectPoolCenter.getInstance(PageBitmap.class).release(pageBitmap);
            return null;
        } finally {
            releaseReader(chapter, file);
        }

        return pageBitmap;
    }

    /**
     * Builds the page before lastPage by walking paragraphs backward from lastPage's first
     * paragraph and collecting what fits above it, then lays them out top-down; startOffset is
     * overwritten before use.
     */
    private PageBitmap buildPageBackward(PageBitmap lastPage, BookChapterInfo chapter, long startOffset) {

        ReadSettings settings = ReadSettings.getInstance();

        // 首先找出当前页的第一个段落
        boolean needRebuild = lastPage == null || lastPage.isDirty;

        BaseParagraph last = null;
        // Only a clean lastPage supplies a first paragraph; a missing or dirty one leaves last
        // null and takes the rebuild path.
        if (!needRebuild) {
            try {
                LinkedList<BaseParagraph> paras = lastPage.getParagraphs();
                if (paras != null && !paras.isEmpty())
                    last = paras.getFirst();
            } catch (Throwable e) {
                PageWarehouse.reportError(e, chapter);
            }
        }

        // Without lastPage the rebuild path below returns before maxY is used.
        float maxY = (lastPage == null ? 0 : lastPage.getMaxYForContent())
                - TextPanelInsets.paddingLeft
                - TextPanelInsets.paddingBottom
                - ReadStatusPainter.getInstance().getChapterNameHeight();

        // Paragraphs are pushed nearest-first while walking backward, so popping yields them in
        // reading order.
        Stack<BaseParagraph> paraList = new Stack<>();

        BaseParagraph preParagraph = null;
        int drawMode = 0;

        if (null == last) {

            // Without a first paragraph to walk back from, preview chapters, page-turn mode 1 and
            // rebuilds find the chapter's last page by building forward.
            if (chapter.hasPreview() || settings.getPageTurnMode() == 1 || needRebuild) {

                // 从章节末尾附近开始排版，向后翻页直到页面到达章节末尾
                PageBitmap page = buildPage(null, chapter, INITIAL_OFFSET, false);
                int loops = 0;
                // Pages forward from near the end until a page reports isAvailable, at most 5
                // extra pages, and returns each superseded page to the pool.
                while (page != null && !page.isAvailable && loops < 5) {
                    PageBitmap next = nextPage(page, chapter, 0);
                    ObjectPoolCenter.getInstance(PageBitmap.class).release(page);
                    page = next;
                    ++loops;
                }
                return page;
            }
            // -1 makes the backward walk below start from the last position of the file.
            startOffset = -1;
        } else {
            // The walk starts where lastPage's first paragraph begins and keeps its layout mode.
            drawMode = last.getLayoutMode();
            startOffset = last.getStart();

            int lineCount = last.getLineCount2();
            // lastPage showed only part of this paragraph, so its leading lines go at the bottom
            // of this page. Their height is lines times line height plus the gaps between them: 3
            // lines of 40 with spacing 10 give 140.
            if (lineCount > 0 && lineCount < last.getLineLimit()) {
                BaseParagraph newR = BaseParagraph.copyParagraph(last);

                if (shouldIndentFirstLine()) {
                    ++lineCount;
                }

                float paragraphHeight = getParagraphHeight(newR);

                newR.setParagraphIndex(lineCount - 1);
                float paraHeight = paragraphHeight
                        * lineCount
                        + settings.getLineSpace() * (lineCount - 1);

                // When too tall, only the lines that fit are kept, e.g. maxY 95 gives (95 + 10) /
                // (40 + 10) = 2, and no room is left for earlier paragraphs.
                if (paraHeight > maxY) {
                    lineCount = (int) ((maxY + settings.getLineSpace()) / (paragraphHeight + settings.getLineSpace()));

                    newR.isLineEnd(newR.getLineCount2() - lineCount);

                    maxY = 0;
                } else {
                    newR.isLineEnd(-1);
                    // Remaining room drops by this part's height and one paragraph gap.
                    maxY = maxY - paraHeight - settings.getParagraphSpace();
                }
                paraList.push(newR);
            }

        }

        PageBitmap pageBitmap = obtainPage(chapter);

        // The walk reads further back only if there is room and it has not reached the chapter
        // start.
        if (maxY > 0 && startOffset != 0) {
            ChapterReadFile file = null;
            try {
                file = openReader(chapter);
                // 非最后一段，还需要继续向前
                if (startOffset == -1)
                    startOffset = file.getSize() - 1;
                file.seek(startOffset, true);
                do {
                    // The walk stops once less than one text size of room remains or the chapter
                    // start is reached.
                    if (!(maxY - BaseParagraph.getTextSizePx() > 0 && startOffset != 0))
                        break;

                    // Each pass re-seeks to startOffset, then steps back until the reader sits
                    // strictly before it, so the paragraph created comes before the one already
                    // collected.
                    file.seek(startOffset, true);
                    file.previousParagraph();

                    while (file.getLocation() >= startOffset) {
                        file.previousParagraph();
                    }

                    preParagraph = BaseParagraph.createParagraph(file, typeSet, settings, file.getFileName(), chapter.assistantPath, drawMode, startOffset, context);

                    if (preParagraph == null)
                        break;
                    startOffset = preParagraph.getStart();
                    // The first paragraph starts at the reader's start position, past a byte-order
                    // mark (3 for a UTF-8 file); reaching it is reaching the chapter start, 0.
                    if (startOffset == file.getStartPosition())
                        startOffset = 0;

                    // Empty paragraphs in empty-line mode 2 take no room, matching how
                    // layoutParagraph skips them.
                    if (preParagraph.getLineLimit() == 0 && ReadSettings.getInstance().getEmptyLineMode() == 2) {

                    } else {
                        float paragraphHeight = getParagraphHeight(preParagraph);
                        // Full height is lineLimit lines plus the gaps between them: 4 lines of 40
                        // with spacing 10 give 4 × 50 − 10 = 190.
                        float paraHeight = preParagraph.getLineLimit() == 0 ? 0
                                : preParagraph.getLineLimit() * (settings.getLineSpace() + paragraphHeight)
                                - settings.getLineSpace();

                        if (paraHeight < maxY) {
                            paraList.push(preParagraph);
                            maxY = maxY - paraHeight - settings.getParagraphSpace();
                        } else {
                            // 只添加部分尾行
                            if (preParagraph.getLineLimit() > 1) {
                                int lineCount = (int) ((maxY + settings.getLineSpace()) / (paragraphHeight + settings.getLineSpace()));

                                // Only the paragraph's last lines that fit are kept; a
                                // StaticLayoutParagraph with its own line height divides maxY by
                                // that height with no spacing.
                                if (preParagraph instanceof StaticLayoutParagraph && ((StaticLayoutParagraph) preParagraph).getLayoutLineHeight() > 0) {
                                    lineCount = (int) (maxY / ((StaticLayoutParagraph) preParagraph).getLayoutLineHeight());
                                }

                                if (lineCount > 0) {

                                    preParagraph.isLineEnd(preParagraph.getLineLimit() - lineCount);

                                    preParagraph.setParagraphIndex(-1);
                                    paraList.push(preParagraph);
                                }
                            }
                            // A partly fitting paragraph fills the page, so the walk ends whether
                            // or not any of its lines fit.
                            break;
                        }
                    }

                } while (preParagraph != null);
            } catch (Throwable e) {
                PageWarehouse.reportError(e, chapter);
                ObjectPoolCenter.getInstance(PageBitmap.class).release(pageBitmap);
                return null;
            } finally {
                releaseReader(chapter, file);
            }
        }

        pageBitmap.isDirty = false;
        boolean showTitle = startOffset == 0; // 第一页显示标题
        if (showTitle) {

            BaseParagraph newR = createTitleParagraph(chapter, typeSet);

            // Laying the title out from y 0 makes the returned end position its height.
            float paraHeight = pageBitmap.layoutParagraph(newR, 0, paint);

            // The paragraph gap subtracted after the last pushed paragraph is added back before
            // comparing.
            boolean titleFits = maxY + settings.getParagraphSpace() > paraHeight;

            // Page-turn mode 1 discards this page and builds the chapter's first page forward
            // instead; when the title does not fit, canEmptyChapter keeps buildPage from adding
            // it.
            if (ReadSettings.getInstance().getPageTurnMode() == 1) {
                ObjectPoolCenter.getInstance(PageBitmap.class).release(pageBitmap);
                return buildPage(null, chapter, 0, !titleFits);
            }
            // The title is pushed last so it pops first and sits at the top, and isDirty marks the
            // page as holding it.
            if (titleFits) {
                paraList.push(newR);
                pageBitmap.isDirty = true;
            }
        }

        // 依次排版栈中的段落
        float startY = getContentTop();
        pageBitmap.setStartY(startY);
        startY += BaseParagraph.getTextSizePx();
        // The stack is laid out top-down from one text size below the content top, as buildPage
        // does.
        do {
            BaseParagraph p = paraList.empty() ? null : paraList.pop();
            if (p != null) {
                startY = pageBitmap.layoutParagraph(p, startY, paint);
                pageBitmap.addParagraph(p);
            } else {
                break;
            }
        } while (true);

        return pageBitmap;
    }

    /**
     * Lays out one paragraph at startY and returns the new Y. Empty paragraphs in empty-line mode
     * 2 are skipped with Y unchanged, and a paragraph joins the page only when it took up height.
     */
    private float layoutParagraph(PageBitmap pageBitmap, BaseParagraph paragraph, float startY,
                                  int startYLine) {

        if (!(paragraph.getLineLimit() == 0 && ReadSettings.getInstance().getEmptyLineMode() == 2)) {
            float endY = pageBitmap.layoutParagraph(paragraph, startY, paint);

            if (endY > startY)
                pageBitmap.addParagraph(paragraph);

            startY = endY;
        }
        return startY;
    }

    /**
     * Per-line height for backward measuring: a StaticLayoutParagraph's own line height when
     * positive, otherwise the text size in pixels.
     */
    private float getParagraphHeight(BaseParagraph basePara) {
        float paraHeight = 0;
        if (basePara instanceof StaticLayoutParagraph) {
            paraHeight = ((StaticLayoutParagraph) basePara).getLayoutLineHeight();
        }

        if (paraHeight <= 0) {
            paraHeight = BaseParagraph.getTextSizePx();
        }
        return paraHeight;
    }

    /**
     * Top of the content area, below the chapter-name line, plus paddingLeft in every page-turn
     * mode except 0.
     */
    private float getContentTop() {
        float out = ReadStatusPainter.getInstance().getChapterNameHeight();
        if (ReadSettings.getInstance().getPageTurnMode() != 0) {
            out += TextPanelInsets.paddingLeft;
        }
        return out;
    }

    /**
     * Typesetting width: in page-turn mode 1 with page padding on, the left and right padding come
     * off, e.g. 1080 − (48 + 48) = 984.
     */
    private int getPageWidth(int viewWidth) {
        Rect adSize = PageTurnHelper.getPagePadding();

        return ReadSettings.getInstance().getPageTurnMode() == 1 && ReadSettings.getInstance().isPagePaddingEnabled() ? viewWidth - (adSize.left + adSize.right) : viewWidth;
    }

    /**
     * Takes a reset page from the pool at the full view size. Its content height loses the banner
     * height (for a banner-capable chapter in mode 1) and the time area, e.g. 2000 − 150 − 60 =
     * 1790.
     */
    private PageBitmap obtainPage(BookChapterInfo chapterInfo) {
        PageBitmap pageBitmap = ObjectPoolCenter.getInstance(PageBitmap.class).create();
        pageBitmap.reset();
        int height = viewHeight;
        if (chapterInfo.supportBannerInjectOnContent && ReadSettings.getInstance().getPageTurnMode() == 1) {
            //广告の高度 需要从内容高度中减去
            height -= ResourceUtil.getDimension(R.dimen.read_banner_ad_height);
        }
        height -= PageInfoDrawer.getTimeAreaHeight();

        pageBitmap.init(viewWidth, viewHeight, height);
        pageBitmap.chapterInfo = chapterInfo;
        pageBitmap.pageId = ++pageCounter;
        return pageBitmap;
    }

    /**
     * First-line indent applies only when the setting is on and page-turn mode is 1; both build
     * directions use it to adjust split-paragraph line counts.
     */
    private boolean shouldIndentFirstLine() {
        return ReadSettings.getInstance().isIndentFirstLine()
                && ReadSettings.getInstance().getPageTurnMode() == 1;
    }

    /**
     * Returns a reader taken by openReader to the cache; both build methods call it in their
     * finally blocks.
     */
    public void releaseReader(BookChapterInfo chapter, ChapterReadFile reader) {
        pageReaderLoader.putReader(chapter, reader);
    }

    /**
     * Forward build from curOffset, which is ignored when lastPage has a last paragraph; a built
     * page gets its note highlights refreshed, and a failure returns null.
     */
    public PageBitmap nextPage(PageBitmap lastPage, BookChapterInfo chapterInfo, long curOffset) {
        PageBitmap pageBitmap = buildPage(lastPage, chapterInfo, curOffset, false);
        if (pageBitmap != null) {
            pageBitmap.updateNoteHighlights();
        }
        return pageBitmap;
    }

    /**
     * Backward build of the page before lastPage; the 0 passed here is replaced inside
     * buildPageBackward.
     */
    public PageBitmap prevPage(PageBitmap lastPage, BookChapterInfo chapterInfo) {
        PageBitmap pageBitmap = buildPageBackward(lastPage, chapterInfo, 0);
        if (pageBitmap != null) {
            pageBitmap.updateNoteHighlights();
        }
        return pageBitmap;
    }

    /**
     * Builds a page holding only an advertisement paragraph and copies the availability and dirty
     * flags from page. The ad data comes from chapterInfo.readPageInsertAdInfo, which is
     * dereferenced and so must be non-null.
     */
    public PageBitmap createAdPage(PageBitmap page, BookChapterInfo chapterInfo) {
        PageBitmap pageBitmap = obtainPage(page.chapterInfo);
        pageBitmap.isAvailable = page.isAvailable;
        pageBitmap.isDirty = page.isDirty;
        ReadPageInsertAdInfo readPageInsertAdInfo = chapterInfo.readPageInsertAdInfo;
        List<AdvertiseHelper.AdvertiseItem> list = AdSourceConverter.fromAdmobDtos(readPageInsertAdInfo.admobAdList);
        AdvertiseParagraph.ParagraphData paragraphData = new AdvertiseParagraph.ParagraphData();
        paragraphData.adList = list;
        paragraphData.delAdInfo = readPageInsertAdInfo.readPageInsertDelAd;
        paragraphData.position = readPageInsertAdInfo.readPageInsertAdPositionId;
        // The ad is laid out at the content top itself, without the one-text-size shift used on
        // text pages.
        layoutParagraph(pageBitmap, new AdvertiseParagraph(context, new StringBuffer("--ADVERTISE--"), paragraphData, typeSet), getContentTop(), pageBitmap.getMaxYForContent());
        pageBitmap.setStartOffset(-1);
        return pageBitmap;
    }

    public ChapterReadFile openReader(BookChapterInfo chapter) throws IOException {
        return pageReaderLoader.takeReader(chapter);
    }

    /**
     * Reloads text size and typeface from settings, then updates an existing typesetter's cache
     * key after the paint change.
     */
    public void refreshPaint() {
        ReadSettings settings = ReadSettings.getInstance();

        paint.setTextSize(BaseParagraph.getTextSizePx());
        paint.setTypeface(FontManager.loadTypeface(settings.getTypefaceName()));

        if (typeSet != null) {
            typeSet.updateCacheKey();
        }
    }

    /**
     * True once setViewSize has set both dimensions to positive values.
     */
    public boolean isReady() {
        return viewWidth > 0 && viewHeight > 0;
    }

    /**
     * The typesetter is recreated when none exists or its width differs from the view width, and
     * it is built with the padded width from getPageWidth.
     */
    public void setViewSize(int width, int height) {
        this.viewWidth = width;
        this.viewHeight = height;

        if (typeSet == null || typeSet.getWidth() != viewWidth)
            typeSet = TypesetterFactory.create(paint, getPageWidth(viewWidth), ReadSettings.getInstance().getTypesetMode());
    }

}
