/*
 * Drives note selection on a text panel, from the long press that starts a note, through dragging
 * its two handles, to drawing its highlight and a magnifier popup. startNote picks the paragraph
 * under the touch as the first range and stores it as the current note in NoteHighlights. It then
 * arms a 500 ms timer that switches noting on. After that, onNoteTouch decides which handle a
 * press grabs, and onNoteMove maps each move to a text location, refuses edits that would cross a
 * stored note, and moves the note's begin or end. Touch coordinates become text locations only
 * through the NoteHost callbacks and its ring buffer of page bitmaps, using the scroll offset in
 * page mode 0 and ring slot 2 in page mode 1. The magnifier is a PopupWindow holding a ZoomView,
 * fed with a scaled crop of the parent view's drawing cache. release() clears the host, so it must
 * be the last call.
 */
package com.tormelin.bookread.text.textpanel;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;

import androidx.core.content.ContextCompat;

import com.tormelin.bookread.NoteHighlights;
import com.tormelin.bookread.R;
import com.tormelin.bookread.book.BookNoteBean;
import com.tormelin.bookread.common.PageTurnHelper;
import com.tormelin.bookread.lib.util.DebugLog;
import com.tormelin.bookread.lib.util.MiscUtils;
import com.tormelin.bookread.setting.ReadSettings;
import com.tormelin.bookread.text.readfile.BaseParagraph;
import com.tormelin.bookread.text.readfile.BookChapterInfo;
import com.tormelin.bookread.text.readfile.BookTextSource;
import com.tormelin.bookread.text.readfile.StaticLayoutParagraph;
import com.tormelin.bookread.util.ReaderUtils;
import com.tormelin.commonlib.utils.Logger;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import app.log2.LogUtil2;

/**
 * One helper serves one NoteHost. Its handle coordinates, active-handle marker and popup state are
 * mutated from touch callbacks and from runnables posted to the host view, so the calls that use
 * them are expected on that view's thread.
 */
public class NoteHelper {

    public static final String TAG = "NoteProcessHelper";

    /**
     * Milliseconds before refreshTask runs after a press or after the timer switches noting on.
     * Each postDelayed is preceded by host.removeRunnable, so at most one refresh is pending at a
     * time.
     */
    private static final long refreshDelay = 200L;
    /**
     * The magnifier is normally placed its own height plus this gap above the touch. When that
     * would give a negative y, it is placed magnifierGapUp below the touch and the "up" drawable
     * is used instead. Both gaps are public and static, so changing them affects every instance.
     */
    public static int magnifierGapDown = MiscUtils.dpToPixelInt(50.0F);
    public static int magnifierGapUp = MiscUtils.dpToPixelInt(110.0F);
    /**
     * Reflection handles that resetDrawingCacheFlag looks up once and then shares across all
     * instances.
     */
    static Field attachInfoField = null;
    static Class<?> attachInfoClass = null;
    static Field useBitmapCacheField = null;
    /**
     * The popup, zoom view and magnifierPosition are created together, and only in startNote.
     * refreshTask and the magnifier paths of onNoteTouch and onNoteMove dereference them, so a
     * note must have been started before those run.
     */
    private PopupWindow popupWindow;
    private ZoomView zoomView;
    /**
     * Whichever of the cached down or up drawables is currently shown. Its intrinsic size sets
     * both the popup placement and the crop scale.
     */
    private BitmapDrawable magnifierDrawable;
    /**
     * Scaled crop last handed to the zoom view. It is owned here: each path recycles the previous
     * one before replacing it, and release recycles it too.
     */
    private Bitmap contentBitmap;
    private Point magnifierPosition;
    /**
     * Set when refreshTask shows the popup and cleared when the popup is dismissed by hideNote,
     * setNoting(false) or ACTION_UP. onNoteMove uses it to re-show a popup that is pending but
     * currently hidden.
     */
    private boolean popupPending;
    /**
     * Copied from the handle hit flags by saveTouchStart and cleared by resetCursorFlags.
     */
    private boolean startCursorFlag = false;
    private boolean endCursorFlag = false;
    /**
     * Handle anchor points in view pixels, kept as raw touch positions. They are turned into
     * character x positions and line tops only when needed, through getNoteStartXAt, getCursorX
     * and getLineTopAt.
     */
    private float noteStartX = 0.0F;
    private float noteEndX = 0.0F;
    private float noteStartY = 0.0F;
    private float noteEndY = 0.0F;
    /**
     * Which handle is being dragged: -1 for the start handle, 1 for the end handle, 0 for none.
     * ACTION_DOWN and the timer set it, and ACTION_UP resets it to 0.
     */
    private int curNoteLoc = 0;
    /**
     * Result of the handle hit tests on the last ACTION_DOWN. Both can be true when the two handle
     * boxes overlap, and onNoteTouch then picks the handle nearer in x.
     */
    private boolean noteStartCursor = false;
    private boolean noteEndCursor = false;
    /**
     * Set when a press outside the selection ends noting, so the host can treat that press as the
     * start of a new long press.
     */
    private boolean longPressPending = false;
    /**
     * True only after the timer has fired, or after setNoting(true). drawHandles draws nothing
     * while it is false.
     */
    private boolean isNoting = false;
    private MotionEvent lastEvent = null;
    private BitmapDrawable magnifierDownDrawable = null;
    private BitmapDrawable magnifierUpDrawable = null;
    /**
     * Non-null from startNote until something cancels it. Firing does not clear it, so isTimerIdle
     * stays false while noting continues, until cancelTimer, hideNote or setNoting(false) runs.
     */
    private Timer noteTimer = null;
    private boolean magnifierDown = true;
    /**
     * One-shot flag set when the timer fires. The next refreshTask run rebuilds the magnifier
     * around the start point and then clears it.
     */
    private boolean zoomRefreshing = false;
    /**
     * Reused for every crop. It is reset and then post-scaled by the current ratio each time.
     */
    private Matrix magnifierMatrix;
    /**
     * Highlight paint. initPaint sets its colour and alpha again before each highlight draw.
     */
    Paint paint = new Paint();
    /**
     * Set by startNote so that moves belonging to the starting long press are ignored. The next
     * ACTION_DOWN clears it.
     */
    private boolean noteCleared = false;
    /**
     * Runs either posted to the host view or called directly, always on the view's thread. It
     * invalidates the host and, when zoomRefreshing is set, rebuilds the magnifier content around
     * the start point once. It then shows the popup at magnifierPosition, offset by the host
     * view's own left and top. Any Throwable is logged and swallowed.
     */
    Runnable refreshTask = new Runnable() {

        @Override
        public void run() {
            try {
                host.invalidate();
                if (zoomRefreshing) {
                    zoomRefreshing = false;
                    try {
                        magnifierDrawable = getMagnifierDownDrawable();
                        zoomView.setZoomBitmapDrawable(magnifierDrawable);
                        magnifierDown = true;
                        // Top of the start line in view coordinates. It is used as the crop's
                        // vertical origin.
                        int yOffset = (int) getLineTopAt(noteStartY) + getTopOffset();
                        // Example: with a 300 px drawable, a 150 px gap and noteStartY 400, newY
                        // is -50. It is negative, so the magnifier moves to noteStartY plus
                        // magnifierGapUp and switches to the up drawable.
                        int newY = (int) (noteStartY - magnifierDrawable.getIntrinsicHeight() - magnifierGapDown);
                        if (newY < 0) {
                            newY = (int) (noteStartY + magnifierGapUp);
                            magnifierDrawable = getMagnifierUpDrawable();
                            zoomView.setZoomBitmapDrawable(magnifierDrawable);
                            magnifierDown = false;
                        }
                        zoomView.setMagnifierDown(magnifierDown);
                        // Centres the popup horizontally on the raw start x, using half the
                        // drawable's intrinsic width.
                        magnifierPosition.set((int) noteStartX - magnifierDrawable.getIntrinsicWidth() / 2, newY);
                        View touchView = host.getView();
                        ((View) touchView.getParent()).setDrawingCacheEnabled(true);
                        ((View) touchView.getParent()).buildDrawingCache(true);
                        Bitmap bmp = ((View) touchView.getParent()).getDrawingCache(true);
                        // A null cache gets one retry after clearing the AttachInfo 32-bit cache
                        // flag. If the retry is also null, the crop is skipped and the popup is
                        // shown with whatever content it already had.
                        if (bmp == null) {
                            resetDrawingCacheFlag();
                            ((View) touchView.getParent()).buildDrawingCache(true);
                            bmp = ((View) touchView.getParent()).getDrawingCache(true);
                        }

                        if (bmp != null) {
                            int textHeight = host.getTextHeight();
                            int lineSpace = host.getLineSpace();
                            int horizontalOffset = host.getHorizontalOffset();
                            // The crop band starts half a line space above the line top and covers
                            // the text height plus two line spaces. Example: with textHeight 40,
                            // lineSpace 20 and yOffset 300, the band is 80 px tall and starts at y
                            // 290.
                            int y = (yOffset < 0 ? 0 : yOffset) - lineSpace / 2;
                            int bitmapHeight = textHeight + lineSpace * 2;

                            // The scale fits the band into the drawable's interior, which is its
                            // height minus 25dp and its width minus 10dp. Example at density 1: a
                            // 225×210 drawable gives 200/80 = 2.5, and the crop is 200/2.5 = 80 px
                            // wide.
                            float ratio = (float) (magnifierDrawable.getIntrinsicHeight() - MiscUtils.dpToPixelInt(25.0F)) / bitmapHeight;
                            int bitmapWidth = (int) ((magnifierDrawable.getIntrinsicWidth() - MiscUtils.dpToPixelInt(10.0F)) / ratio);
                            // Horizontal positioning works in whole columns of text height plus
                            // horizontal offset. The crop is snapped to a column boundary and not
                            // to the exact touch x.
                            int columnWidth = textHeight + horizontalOffset;

                            int columnCount = bitmapWidth / columnWidth;

                            // Column index of the start x, counted from
                            // TextPanelInsets.paddingTop, which serves here as the horizontal
                            // origin.
                            int column = ((int) noteStartX - TextPanelInsets.paddingTop) / columnWidth;
                            // For the start handle the anchor column moves one column back.
                            if (curNoteLoc == -1) {
                                column = column - 1;
                            }
                            // Puts the anchor column in the middle of the crop. Example:
                            // paddingTop 20, column 4, columnWidth 50 and columnCount 5 give 20 +
                            // 200 - 2×50 = 120.
                            int newX = TextPanelInsets.paddingTop + column * columnWidth - (columnCount - 1) / 2 * columnWidth;
                            if (newX < 0) {
                                newX = 0;
                            }

                            // paging mode draws the page shifted by the side padding
                            if (settings.getPageMode() == 1) {
                                newX += PageTurnHelper.getPaddingRect().left;
                            }

                            // Slides the crop left one pixel at a time until its right edge fits
                            // inside the cache bitmap.
                            while (newX + bitmapWidth > bmp.getWidth()) {
                                newX--;
                            }
                            // Bottom is clamped first and top second. When the band is taller than
                            // the cache, y ends at 0.
                            if (y + bitmapHeight > bmp.getHeight()) {
                                y = bmp.getHeight() - bitmapHeight;
                            }
                            if (y < 0) {
                                y = 0;
                            }

                            try {
                                // The old content bitmap is recycled before the new one is built.
                                // The zoom view receives the replacement further down.
                                if (contentBitmap != null && !contentBitmap.isRecycled()) {
                                    contentBitmap.recycle();
                                }
                                // Cuts the band out of the cache, scales it with filtering into
                                // contentBitmap, and recycles the intermediate copy at once.
                                Bitmap sub = Bitmap.createBitmap(bmp, newX, y, bitmapWidth, bitmapHeight);
                                magnifierMatrix.reset();
                                magnifierMatrix.postScale(ratio, ratio);
                                contentBitmap = Bitmap.createBitmap(sub, 0, 0, bitmapWidth, bitmapHeight, magnifierMatrix, true);
                                if (sub != null && !sub.isRecycled()) {
                                    sub.recycle();
                                }
                                zoomView.setContentBitmap(contentBitmap);
                            } catch (OutOfMemoryError e) {
                                Logger.logException(e);
                            }
                        }
                    } catch (Exception e) {
                        DebugLog.debug(e);
                    }
                }
                // Marked pending before showing. Later moves can then tell that the popup was
                // meant to be visible and re-show it.
                popupPending = true;
                popupWindow.showAtLocation(host.getView(), Gravity.NO_GRAVITY, host.getView().getLeft() + magnifierPosition.x, host.getView().getTop() + magnifierPosition.y);
            } catch (Throwable e) {
                DebugLog.error(e);
            }
        }
    };
    private NoteHost host;
    private ReadSettings settings;

    /**
     * Only stores the host and the settings singleton. The popup, zoom view and magnifier position
     * are created later by startNote.
     */
    public NoteHelper(NoteHost interfaceForNote) {
        magnifierMatrix = new Matrix();
        this.host = interfaceForNote;
        settings = ReadSettings.getInstance();
    }

    /**
     * Only page mode 0 yields a location. The line top at centerY is folded into the scroll
     * offset, subtracted when the offset is at or below zero and added otherwise, and the host
     * maps that value to a page. In page mode 1 it returns null, so drawNoteBetween draws nothing
     * there.
     */
    private TextDraw.PageLocation locatePageAt(float centerY) {
        if (host.getPageBitmaps() == null) {
            return null;
        }

        if (settings.getPageMode() == 0) {
            float startY = host.getScrollOffset();
            if (startY <= 0) {
                startY = startY - getLineTopAt(centerY);
            } else {
                startY = startY + getLineTopAt(centerY);
            }
            return host.getPageLocation(startY, false);
        }

        return null;
    }

    /**
     * Side padding derived from the left edge of PageTurnHelper's padding rectangle. Page-mode-1 x
     * positions are shifted by it to get from page to screen coordinates.
     */
    private int getSidePadding() {
        return PageTurnHelper.computeSidePadding(PageTurnHelper.getPaddingRect().left);
    }

    /**
     * Loaded lazily from resources and cached. release drops it again. The cast requires the
     * resource to be a bitmap drawable.
     */
    private BitmapDrawable getMagnifierDownDrawable() {
        if (magnifierDownDrawable == null) {
            magnifierDownDrawable = (BitmapDrawable) ContextCompat.getDrawable(host.getContext(), R.drawable.magnifier_down);
        }
        return magnifierDownDrawable;
    }

    private BitmapDrawable getMagnifierUpDrawable() {
        if (magnifierUpDrawable == null) {
            magnifierUpDrawable = (BitmapDrawable) ContextCompat.getDrawable(host.getContext(), R.drawable.magnifier_up);
        }
        return magnifierUpDrawable;
    }

    /**
     * Resolves the page, paragraph and line under eY and returns that line's offset. It returns 0
     * without pages and -1 when the mode-0 page index is past the buffer or its slot is empty.
     */
    private float getCharOffsetAt(float eY) {
        RingBuffer<PageBitmap> pageBitmaps = host.getPageBitmaps();
        if (pageBitmaps == null) {
            return 0;
        }
        int paraIndex = 0;

        if (settings.getPageMode() == 0) {
            float noteY = host.getScrollOffset();
            if (noteY <= 0) {
                noteY -= getLineTopAt(eY);
            } else {
                noteY += getLineTopAt(eY);
            }
            TextDraw.PageLocation pl = host.getPageLocation(noteY, false);

            // The slot is read before the range check. The method returns -1 when either the index
            // is past the size or the slot is empty.
            PageBitmap bitmap = pageBitmaps.getRelative(pl.pageIndex);
            if (pl.pageIndex > pageBitmaps.size() || bitmap == null) {
                return -1;
            }
            // A page with no paragraphs, other than relative index 0, falls back to the page
            // before it.
            if (bitmap.getParagraphs().size() == 0 && pl.pageIndex != 0) {
                bitmap = pageBitmaps.getRelative(pl.pageIndex - 1);
            }

            PageBitmap.ParaInfo pi = bitmap.getParaInfo(pl.offset, settings.getParagraphSpacing(), host.getLineHeight());
            // The paragraph index is clamped into the list, with negatives becoming 0 and values
            // past the end becoming the last paragraph. An empty paragraph list still fails on the
            // get.
            if (pi.paraIndex >= 0) {
                paraIndex = pi.paraIndex;
            }
            if (paraIndex >= bitmap.getParagraphs().size()) {
                paraIndex = bitmap.getParagraphs().size() - 1;
            }
            BaseParagraph tx = bitmap.getParagraphs().get(paraIndex);
            return tx.getLineOffset(pi.lineIndex);
        } else {
            // getTopOffset is 0 in page mode 1, so this subtraction changes nothing in this
            // branch.
            eY -= getTopOffset();
            PageBitmap pageBitmap = pageBitmaps.getAt(2);
            PageBitmap.ParaInfo paraInfo = pageBitmap.getParaInfo(eY, settings.getParagraphSpacing(), host.getLineHeight());
            if (paraInfo.paraIndex >= 0) {
                paraIndex = paraInfo.paraIndex;
            }
            if (paraIndex >= pageBitmap.getParagraphs().size()) {
                paraIndex = pageBitmap.getParagraphs().size() - 1;
            }

            BaseParagraph para = pageBitmap.getParagraphs().get(paraIndex);
            return para.getLineOffset(paraInfo.lineIndex);
        }
    }

    /**
     * Same page and line lookup as getCharOffsetAt, but it returns the line's top offset. The
     * paragraph index is used as getParaInfo returns it, without clamping.
     */
    private float getCharLocationAt(float eY) {
        RingBuffer<PageBitmap> pageBitmaps = host.getPageBitmaps();
        if (pageBitmaps == null) {
            return 0;
        }
        if (settings.getPageMode() == 0) {
            float noteY = host.getScrollOffset();
            if (noteY <= 0) {
                noteY -= getLineTopAt(eY);
            } else {
                noteY += getLineTopAt(eY);
            }
            TextDraw.PageLocation pl = host.getPageLocation(noteY, false);

            PageBitmap bitmap = pageBitmaps.getRelative(pl.pageIndex);
            if (pl.pageIndex > pageBitmaps.size() || bitmap == null) {
                return -1;
            }
            if (bitmap.getParagraphs().size() == 0 && pl.pageIndex != 0) {
                bitmap = pageBitmaps.getRelative(pl.pageIndex - 1);
            }

            PageBitmap.ParaInfo pi = bitmap.getParaInfo(pl.offset, settings.getParagraphSpacing(), host.getLineHeight());
            BaseParagraph tx = bitmap.getParagraphs().get(pi.paraIndex);
            return tx.getLineTopOffset(pi.lineIndex);
        } else {
            eY -= getTopOffset();
            PageBitmap pageBitmap = pageBitmaps.getAt(2);
            PageBitmap.ParaInfo paraInfo = pageBitmap.getParaInfo(eY, settings.getParagraphSpacing(), host.getLineHeight());

            BaseParagraph para = pageBitmap.getParagraphs().get(paraInfo.paraIndex);
            return para.getLineTopOffset(paraInfo.lineIndex);
        }
    }

    /**
     * Returns the x of the character under the point, as computed by the page's getCharX for that
     * line. On missing pages, an out-of-range page or any Exception, it returns the touch x
     * unchanged.
     */
    private float getCursorX(float eX, float eY) {
        try {
            RingBuffer<PageBitmap> pageBitmaps = host.getPageBitmaps();
            if (pageBitmaps != null) {
                if (settings.getPageMode() == 0) {
                    float noteY = host.getScrollOffset();
                    if (noteY <= 0) {
                        noteY -= getLineTopAt(eY);
                    } else {
                        noteY += getLineTopAt(eY);
                    }
                    TextDraw.PageLocation pl = host.getPageLocation(noteY, false);

                    PageBitmap bitmap = pageBitmaps.getRelative(pl.pageIndex);
                    if (pl.pageIndex <= pageBitmaps.size() && bitmap != null) {
                        if (bitmap.getParagraphs().size() == 0 && pl.pageIndex != 0) {
                            bitmap = pageBitmaps.getRelative(pl.pageIndex - 1);
                        }
                        PageBitmap.ParaInfo pi = bitmap.getParaInfo(pl.offset, settings.getParagraphSpacing(), host.getLineHeight());
                        BaseParagraph tx = bitmap.getParagraphs().get(pi.paraIndex);
                        int lineStart = tx.getLineHeadIndex(pi.lineIndex);
                        // getCharX receives the paragraph, the index of the line's first
                        // character, the touch x and the text height.
                        return bitmap.getCharX(pi.paraIndex, lineStart, eX, host.getTextHeight());
                    }
                } else {
                    float y = eY - getTopOffset();
                    PageBitmap pageBitmap = pageBitmaps.getAt(2);
                    PageBitmap.ParaInfo paraInfo = pageBitmap.getParaInfo(y, settings.getParagraphSpacing(), host.getLineHeight());
                    int paraIndex = 0;
                    if (paraInfo.paraIndex >= 0) {
                        paraIndex = paraInfo.paraIndex;
                    }
                    if (paraIndex >= pageBitmap.getParagraphs().size()) {
                        paraIndex = pageBitmap.getParagraphs().size() - 1;
                    }

                    BaseParagraph para = pageBitmap.getParagraphs().get(paraIndex);
                    int lineStart = para.getLineHeadIndex(paraInfo.lineIndex);
                    eX = pageBitmap.getCharX(paraInfo.paraIndex, lineStart, eX, host.getTextHeight());
                }
            }
        } catch (Exception e) {
            // falls back to the touch x
        }
        return eX;
    }

    /**
     * Vertical origin of the text inside the view: 0 in page mode 1, TextPanelInsets.paddingLeft
     * otherwise. Touch y values are shifted by it before page lookups.
     */
    private final int getTopOffset() {
        if (settings.getPageMode() == 1) {
            return 0;
        } else {
            return TextPanelInsets.paddingLeft;
        }
    }

    private void initPaint() {
        paint.setColor(NoteHighlights.strongNoteColor);
        // Alpha 150 of 255 makes the note colour about 59 percent opaque over the text.
        paint.setAlpha(150);
    }

    /**
     * Checks whether any stored note of any chapter held in the ring buffer covers the location.
     * Every slot up to capacity is scanned, and empty slots are skipped. For the start handle (-1)
     * the range is begin inclusive and end exclusive; for any other flag it is begin exclusive and
     * end inclusive. Example: for a note at 100..200, location 100 counts for the start handle and
     * 200 counts for the end.
     */
    private boolean hasNoteCovering(long curLocation, int startFlag) {
        RingBuffer<PageBitmap> pageBitmaps = host.getPageBitmaps();
        for (int i = 0; i < pageBitmaps.getCapacity(); i++) {
            PageBitmap bitmap = pageBitmaps.getAt(i);

            BookChapterInfo chapterInfo = (bitmap == null ? null : bitmap.chapterInfo);

            if (chapterInfo != null) {
                List<BookNoteBean> bnb = chapterInfo.bookNoteBeans;
                if (bnb != null && bnb.size() > 0) {
                    for (BookNoteBean note : bnb) {
                        if (startFlag == -1) {
                            if (curLocation < note.getEndLocation() && curLocation >= note.getBeginLocation()) {
                                return true;
                            }
                        } else {
                            if (curLocation > note.getBeginLocation() && curLocation <= note.getEndLocation()) {
                                return true;
                            }
                        }
                    }
                }
            }
        }
        return false;
    }

    /**
     * Checks whether extending the current note to the touch location would cross or swallow a
     * stored note of the touched page's chapter. Example of the first test: with a stored note at
     * 50..80 and the current note at 100..150, a touch at 70 gives 70 < 80 and 100 > 80, so it
     * returns true.
     */
    private boolean isTouchingNote(float eX, float eY) {
        BookNoteBean note = NoteHighlights.getCurrentNote();
        if (note == null) {
            return false;
        }

        long curLocation = getNoteLocation(eX, eX, eY, eY);
        long noteBeginLocation = note.getBeginLocation();
        long noteEndLocation = note.getEndLocation();
        PageBitmap bitmap = getPageAt(eX, eY);
        if (bitmap == null) {
            return false;
        }
        BookChapterInfo chapterInfo = bitmap.getChapterInfo();
        if (chapterInfo == null) {
            return false;
        }
        List<BookNoteBean> bnb = chapterInfo.bookNoteBeans;
        if (bnb != null && bnb.size() > 0) {
            for (BookNoteBean n : bnb) {
                // The four tests are: the start is dragged back past a note's end; the end is
                // dragged forward past a note's start; the touch is at or before a note's begin
                // while the current end is at or after its end; the current begin is at or before
                // a note's begin while the touch is at or after its end.
                if ((curLocation < n.getEndLocation() && noteBeginLocation > n.getEndLocation())
                        || (curLocation > n.getEndLocation() && noteEndLocation < n.getBeginLocation())
                        || (curLocation <= n.getBeginLocation() && noteEndLocation >= n.getEndLocation())
                        || (noteBeginLocation <= n.getBeginLocation() && curLocation >= n.getEndLocation())) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Checks whether the range overlaps any stored note in the buffered chapters. That is the case
     * if the range encloses a non-empty note, its begin falls in [note begin, note end), or its
     * end falls in (note begin, note end]. Example with a note at 100..200: range 50..150
     * overlaps, but 200..300 only touches the note and is allowed. Zero-length notes never block.
     */
    private boolean overlapsNote(long beginLocation, long endLocation) {
        RingBuffer<PageBitmap> pageBitmaps = host.getPageBitmaps();
        for (int i = 0; i < pageBitmaps.getCapacity(); i++) {
            PageBitmap bitmap = pageBitmaps.getAt(i);
            BookChapterInfo chapterInfo = bitmap == null ? null : bitmap.chapterInfo;
            if (chapterInfo != null) {
                List<BookNoteBean> bnb = chapterInfo.bookNoteBeans;
                if (bnb != null && bnb.size() > 0) {
                    for (BookNoteBean n : bnb) {
                        if ((n.getBeginLocation() != n.getEndLocation()
                                && beginLocation <= n.getBeginLocation() && endLocation >= n.getEndLocation())
                                || (beginLocation >= n.getBeginLocation() && beginLocation < n.getEndLocation())
                                || (endLocation > n.getBeginLocation() && endLocation <= n.getEndLocation())) {
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }

    /**
     * Same lookup and clamping as getCharOffsetAt. The result is the paragraph's isLineVisible
     * answer for the line under eY, and it is false when pages are missing or the mode-0 page is
     * out of range.
     */
    private boolean isCursorLineNote(float eY) {
        RingBuffer<PageBitmap> pageBitmaps = host.getPageBitmaps();
        int paraIndex = 0;
        if (pageBitmaps == null) {
            return false;
        }
        if (settings.getPageMode() == 0) {
            float noteY = host.getScrollOffset();
            if (noteY <= 0) {
                noteY -= getLineTopAt(eY);
            } else {
                noteY += getLineTopAt(eY);
            }
            TextDraw.PageLocation pl = host.getPageLocation(noteY, false);

            PageBitmap bitmap = pageBitmaps.getRelative(pl.pageIndex);
            if (pl.pageIndex > pageBitmaps.size() || bitmap == null) {
                return false;
            }
            if (bitmap.getParagraphs().size() == 0 && pl.pageIndex != 0) {
                bitmap = pageBitmaps.getRelative(pl.pageIndex - 1);
            }

            PageBitmap.ParaInfo pi = bitmap.getParaInfo(pl.offset, settings.getParagraphSpacing(), host.getLineHeight());
            if (pi.paraIndex >= 0) {
                paraIndex = pi.paraIndex;
            }
            if (paraIndex >= bitmap.getParagraphs().size()) {
                paraIndex = bitmap.getParagraphs().size() - 1;
            }
            BaseParagraph tx = bitmap.getParagraphs().get(paraIndex);
            return tx.isLineVisible(pi.lineIndex);
        } else {
            eY -= getTopOffset();
            PageBitmap pageBitmap = pageBitmaps.getAt(2);
            PageBitmap.ParaInfo paraInfo = pageBitmap.getParaInfo(eY, settings.getParagraphSpacing(), host.getLineHeight());

            if (paraInfo.paraIndex >= 0) {
                paraIndex = paraInfo.paraIndex;
            }
            if (paraIndex >= pageBitmap.getParagraphs().size()) {
                paraIndex = pageBitmap.getParagraphs().size() - 1;
            }
            BaseParagraph para = pageBitmap.getParagraphs().get(paraIndex);
            return para.isLineVisible(paraInfo.lineIndex);
        }
    }

    /**
     * Builds a touch box around the end handle with 25dp of slack on the left, on top and past the
     * circle. It returns false until the circle bitmaps are loaded, which startNote does through
     * loadCircleBitmaps.
     */
    private boolean hitTestEndHandle(float x, float y) {
        if (BaseParagraph.getEndCircle() != null) {
            if (host.isVerticalLayout()) {
                float charX = getCursorX(noteEndX, noteEndY);
                if (settings.getPageMode() == 1) {
                    // In page mode 1 the page is drawn shifted by the side padding minus the
                    // horizontal offset, so the character x is moved into screen space before the
                    // box is tested.
                    charX = charX + getSidePadding() - host.getHorizontalOffset();
                }
                float endCursorRight = BaseParagraph.getEndCircle().getHeight() + charX + ReaderUtils.dpToPxFloat(25.0F);
                float endCursorLeft = charX - ReaderUtils.dpToPxFloat(25.0F);

                float noteY = getLineTopAt(noteEndY) + getTopOffset();
                // The box reaches down from 25dp above the line top through the heights of the
                // unscaled and scaled circles, plus 25dp more.
                float endCursorBottom = BaseParagraph.getStartCircle().getHeight() + noteY + BaseParagraph.getScaledStartCircle().getHeight() + ReaderUtils.dpToPxFloat(25.0F);
                float endCursorTop = noteY - ReaderUtils.dpToPxFloat(25.0F);
                RectF endCursorRect = new RectF(endCursorLeft, endCursorTop, endCursorRight, endCursorBottom);

                if (endCursorRect.contains(x, y)) {
                    return true;
                }
            } else {
                float charX = getCursorX(noteEndX, noteEndY);
                if (settings.getPageMode() == 1) {
                    charX = charX + getSidePadding() - host.getHorizontalOffset();
                }

                float endCursorRight = BaseParagraph.getStartCircle().getWidth() + charX + ReaderUtils.dpToPxFloat(25.0F);
                float endCursorLeft = charX - ReaderUtils.dpToPxFloat(25.0F);

                float noteY = getLineTopAt(noteEndY) + getTopOffset();
                float endCursorBottom = BaseParagraph.getScaledEndCircle().getHeight() + noteY + BaseParagraph.getStartCircle().getHeight() + ReaderUtils.dpToPxFloat(25.0F);
                float endCursorTop = noteY - ReaderUtils.dpToPxFloat(25.0F);
                RectF endCursorRect = new RectF(endCursorLeft, endCursorTop, endCursorRight, endCursorBottom);

                if (endCursorRect.contains(x, y)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * The start handle's box starts one start-circle height above the line top, and then 25dp
     * higher. Example: line top 300, circle 30, scaled circle 40 and 25 px of slack give a
     * vertical span from 245 to 365.
     */
    private boolean hitTestStartHandle(float x, float y) {
        if (BaseParagraph.getStartCircle() != null) {
            if (host.isVerticalLayout()) {
                float noteX = getNoteStartXAt(noteStartX, noteStartY);
                // In this branch the right edge is measured from the left edge after it has
                // already moved 25dp left. The box is therefore the circle width plus 25dp wide.
                float startCursorLeft = (settings.getPageMode() == 1 ? noteX + getSidePadding() - host.getHorizontalOffset() : noteX) - ReaderUtils.dpToPxFloat(25.0F);
                float startCursorRight = BaseParagraph.getStartCircle().getWidth() + startCursorLeft + ReaderUtils.dpToPxFloat(25.0F);
                float startCursorTop = getLineTopAt(noteStartY) - BaseParagraph.getStartCircle().getHeight();
                float startCursorBottom = BaseParagraph.getStartCircle().getHeight() + startCursorTop + BaseParagraph.getScaledStartCircle().getHeight() + ReaderUtils.dpToPxFloat(25.0F);
                startCursorTop -= ReaderUtils.dpToPxFloat(25.0F);
                RectF startCursorRect = new RectF(startCursorLeft, startCursorTop, startCursorRight, startCursorBottom);

                if (startCursorRect.contains(x, y)) {
                    return true;
                }
            } else {
                float noteX = getNoteStartXAt(noteStartX, noteStartY);
                if (settings.getPageMode() == 1) {
                    noteX = noteX + getSidePadding() - host.getHorizontalOffset();
                }

                float startCursorRight = BaseParagraph.getStartCircle().getWidth() + noteX + ReaderUtils.dpToPxFloat(25.0F);
                float startCursorLeft = noteX - ReaderUtils.dpToPxFloat(25.0F);

                float startCursorTop = getLineTopAt(noteStartY) - BaseParagraph.getStartCircle().getHeight();
                float startCursorBottom = BaseParagraph.getStartCircle().getHeight() + startCursorTop + BaseParagraph.getScaledStartCircle().getHeight() + ReaderUtils.dpToPxFloat(25.0F);
                startCursorTop -= ReaderUtils.dpToPxFloat(25.0F);

                RectF startCursorRect = new RectF(startCursorLeft, startCursorTop, startCursorRight, startCursorBottom);
                if (startCursorRect.contains(x, y)) {
                    return true;
                }
            }
        }
        return false;
    }

    // Turns off View.AttachInfo.mUse32BitDrawingCache so the drawing cache can be built.
    private void resetDrawingCacheFlag() {
        // The reflected fields are looked up once and cached in the static fields. Any failure,
        // such as a missing or inaccessible hidden field, is logged and ignored, and the caller's
        // retry then gets a null cache and skips the crop.
        try {
            Field field = attachInfoField;
            if (field == null) {
                field = View.class.getDeclaredField("mAttachInfo");
                field.setAccessible(true);
                attachInfoField = field;
            }

            // AttachInfo is read from the parent view, the same view whose drawing cache the
            // callers rebuild.
            Object info = field.get(host.getView().getParent());
            Class<?> infoClass = attachInfoClass;
            if (infoClass == null) {
                infoClass = Class.forName("android.view.View$AttachInfo");
                attachInfoClass = infoClass;
            }

            Field cacheField = useBitmapCacheField;
            if (cacheField == null) {
                cacheField = infoClass.getDeclaredField("mUse32BitDrawingCache");
                cacheField.setAccessible(true);
                useBitmapCacheField = cacheField;
            }

            cacheField.setBoolean(info, false);
        } catch (Exception e) {
            DebugLog.debug(e);
        }
    }

    /**
     * Tears down everything a note in progress owns: the pending refresh, the popup and the timer.
     * If a current note exists, noting also ends and the note store is cleared. When redraw is
     * true, the host lays out again before it invalidates.
     */
    public void hideNote(boolean redraw) {
        host.removeRunnable(refreshTask);
        if (popupWindow != null && popupWindow.isShowing()) {
            popupPending = false;
            popupWindow.dismiss();
        }

        if (noteTimer != null) {
            noteTimer.cancel();
            noteTimer = null;
        }

        if (NoteHighlights.getCurrentNote() != null) {
            setNoting(false);
            clearNoteStore();
            if (redraw) {
                host.refreshLayout();
            }
            host.invalidate();
        }
    }

    /**
     * The current note and chapter are static state in NoteHighlights. Clearing them affects every
     * reader of that state, not just this helper.
     */
    public void clearNoteStore() {
        NoteHighlights.setCurrentNoteAndChapter(null, null);
    }

    /**
     * Draws the two handle circles only while noting, when there is a current note whose end is
     * not before its begin, and when all four circle bitmaps are loaded. Both circles are centred
     * by half the unscaled circle width, not by the scaled one.
     */
    public void drawHandles(Canvas canvas) {
        if (isNoting && NoteHighlights.getCurrentNote() != null
                && NoteHighlights.getCurrentNote().getEndLocation() >= NoteHighlights.getCurrentNote().getBeginLocation()
                && BaseParagraph.getStartCircle() != null && BaseParagraph.getEndCircle() != null
                && BaseParagraph.getScaledStartCircle() != null && BaseParagraph.getScaledEndCircle() != null) {
            float x = getNoteStartXAt(noteStartX, noteStartY);
            int sidePadding;
            // Side padding applies in every mode except 0. It moves page coordinates into the
            // screen space the canvas uses.
            if (ReadSettings.getInstance().getPageMode() != 0) {
                sidePadding = getSidePadding();
            } else {
                sidePadding = 0;
            }
            float padding = sidePadding;
            float startX = x + padding - host.getHorizontalOffset();
            // The start circle sits 3dp above the top of the start line.
            int y = (int) getLineTopAt(noteStartY) + getTopOffset() - MiscUtils.dpToPixelInt(3.0F);

            canvas.drawBitmap(
                    BaseParagraph.getScaledStartCircle(),
                    startX - (BaseParagraph.getStartCircle().getWidth() >> 1),
                    y,
                    host.getPaint());

            // The end circle's y follows the end line top plus the text offset from the settings.
            float endY = getLineTopAt(noteEndY) + getTopOffset() + ReadSettings.getInstance().getTextOffsetY()
                    - ReaderUtils.dpToPxInt(1.0F);
            float endX = getCursorX(noteEndX, noteEndY) + padding - host.getHorizontalOffset();
            float textRight;
            if (settings.getPageMode() == 1) {
                // Right edge of the text area. In page mode 1 the side padding is added because
                // the page is drawn shifted by it. Example: text width 1000, side padding 40 and
                // right padding 30 give 1010.
                textRight = host.getTextWidth() + sidePadding - TextPanelInsets.paddingRight;
            } else {
                textRight = host.getTextWidth() - TextPanelInsets.paddingRight;
            }
            // Keeps the end circle from being drawn past the right edge of the text.
            if (endX > textRight) {
                endX = textRight;
            }
            float circleX = host.getHorizontalOffset() + endX != textRight ? endX : textRight;

            endY += MiscUtils.dpToPixelInt(1.0F);
            canvas.drawBitmap(
                    BaseParagraph.getScaledEndCircle(),
                    circleX - (BaseParagraph.getStartCircle().getWidth() >> 1),
                    endY,
                    host.getPaint());
        }
    }

    /**
     * Returns the page under a touch. In page mode 1 that is ring slot 2, but only when eventY
     * lies within its start and end y, and null otherwise. In page mode 0, eventY minus the top
     * offset is folded into the scroll offset with the same sign rule as the other lookups, and
     * the host picks the page.
     */
    public PageBitmap getPageAt(float eventX, float eventY) {
        RingBuffer<PageBitmap> pageBitmaps = host.getPageBitmaps();
        if (settings.getPageMode() == 1) {
            PageBitmap bitmap = pageBitmaps.getAt(2);
            if (bitmap == null) {
                return null;
            }
            if (eventY < bitmap.getStartY()) {
                return null;
            }
            if (eventY > bitmap.getEndY()) {
                return null;
            }
            return bitmap;
        }
        float noteY = host.getScrollOffset();
        if (noteY <= 0) {
            noteY = noteY - eventY + getTopOffset();
        } else {
            noteY = noteY + eventY - getTopOffset();
        }
        return pageBitmaps.getRelative(host.getPageLocation(noteY, false).pageIndex);
    }

    /**
     * Returns the paragraph under a touch. Page mode 1 uses text height plus line space as the
     * line height and returns null outside the page's y range. Page mode 0 uses the host's line
     * height.
     */
    public BaseParagraph getTextAt(float eventX, float eventY) {
        RingBuffer<PageBitmap> pageBitmaps = host.getPageBitmaps();
        PageBitmap bitmap;
        PageBitmap.ParaInfo paraInfo;

        if (settings.getPageMode() == 1) {
            bitmap = pageBitmaps.getAt(2);

            if (eventY < bitmap.getStartY()) {
                return null;
            }
            if (eventY > bitmap.getEndY()) {
                return null;
            }

            // In page mode 1 the raw eventY is used, which matches because the top offset is 0
            // there.
            paraInfo = bitmap.getParaInfo(eventY, settings.getParagraphSpacing(), host.getTextHeight() + host.getLineSpace());
        } else {
            float pageY = host.getScrollOffset();
            if (pageY <= 0) {
                pageY = pageY - eventY + getTopOffset();
            } else {
                pageY = pageY + eventY - getTopOffset();
            }
            TextDraw.PageLocation pl = host.getPageLocation(pageY, false);
            bitmap = pageBitmaps.getRelative(pl.pageIndex);
            paraInfo = bitmap.getParaInfo(pl.offset, settings.getParagraphSpacing(), host.getLineHeight());
        }

        return bitmap.getParagraphs().get(paraInfo.paraIndex);
    }

    public MotionEvent getLastEvent() {
        return lastEvent;
    }

    /**
     * Location of the character under the start point. The end coordinates do not affect the
     * result. Page mode 0 returns 0 when no pages are loaded and -1 when the page is out of range.
     * Values below -1 are turned positive. Example: getOffsetAt returning -345 gives 345, while -1
     * stays -1 as the failure marker.
     */
    public long getNoteLocation(float startX, float endX, float startY, float endY) {
        if (settings.getPageMode() == 1) {
            return getNoteLocationSingle(startX, endX, startY - getTopOffset(), endY - getTopOffset());
        }
        RingBuffer<PageBitmap> pageBitmaps = host.getPageBitmaps();
        if (pageBitmaps != null && pageBitmaps.size() != 0) {
            float noteY = host.getScrollOffset();
            if (noteY <= 0) {
                noteY = noteY - startY + getTopOffset();
            } else {
                noteY = noteY + startY - getTopOffset();
            }
            TextDraw.PageLocation pl = host.getPageLocation(noteY, false);
            PageBitmap bitmap = pageBitmaps.getRelative(pl.pageIndex);
            if (pl.pageIndex <= pageBitmaps.size() && bitmap != null) {
                if (bitmap.getParagraphs().size() == 0 && pl.pageIndex != 0) {
                    bitmap = pageBitmaps.getRelative(pl.pageIndex - 1);
                }

                PageBitmap.ParaInfo pi = bitmap.getParaInfo(pl.offset, settings.getParagraphSpacing(), host.getLineHeight());
                BaseParagraph tx = bitmap.getParagraphs().get(pi.paraIndex);
                int lineStart = tx.getLineHeadIndex(pi.lineIndex);
                int offset = bitmap.getCharIndexAt(pi.paraIndex, lineStart, startX);

                long position = bitmap.getOffsetAt(pi.paraIndex, offset, false);
                return position < -1 ? Math.abs(position) : position;
            }
            return -1;
        }
        return 0;
    }

    /**
     * The page-mode-1 form of getNoteLocation. It returns -1 when there are no pages, slot 2 is
     * empty, the start y is above the page or the end y is below it.
     */
    public long getNoteLocationSingle(float startX, float endX, float startY, float endY) {
        RingBuffer<PageBitmap> pageBitmaps = host.getPageBitmaps();
        if (pageBitmaps == null) {
            return -1;
        }

        PageBitmap bitmap = pageBitmaps.getAt(2);
        if (bitmap == null) {
            return -1;
        }

        if (startY < bitmap.getStartY()) {
            return -1;
        }

        if (endY > bitmap.getEndY()) {
            return -1;
        }

        PageBitmap.ParaInfo pi = bitmap.getParaInfo(startY, settings.getParagraphSpacing(), host.getTextHeight() + host.getLineSpace());
        // The paragraph index is clamped into the page's list before use.
        int paraIndex = (pi.paraIndex < 0) ? 0 : pi.paraIndex;
        if (paraIndex >= bitmap.getParagraphs().size()) {
            paraIndex = bitmap.getParagraphs().size() - 1;
        }
        BaseParagraph tx = bitmap.getParagraphs().get(paraIndex);
        int lineStart = tx.getLineHeadIndex(pi.lineIndex);

        int charIndex = bitmap.getCharIndexAt(paraIndex, lineStart, startX);

        long position = bitmap.getOffsetAt(paraIndex, charIndex, false);
        return position < -1 ? Math.abs(position) : position;
    }

    /**
     * Location of the cursor just after the character under the end point: char index plus 1, or
     * plus 2 when nextChar is set. It is asked with forCursor true, and the end y is capped half a
     * line above the content bottom. Unlike getNoteLocation, a value below -1 stays negative
     * unless it snaps to the chapter size.
     */
    public long getCursorLocation(float startX, float endX, float startY, float endY, boolean nextChar) {
        if (settings.getPageMode() == 1) {
            return getCursorLocationSingle(startX, endX, startY - getTopOffset(), endY - getTopOffset(), nextChar);
        }
        RingBuffer<PageBitmap> pageBitmaps = host.getPageBitmaps();
        if (pageBitmaps != null && pageBitmaps.size() != 0) {
            float curY = endY - getTopOffset();
            if (curY > host.getContentBottom()) {
                curY = host.getContentBottom() - host.getLineHeight() / 2.0F;
            }
            // The host receives the scroll offset minus the y directly, without the sign rule the
            // other page-mode-0 lookups use.
            TextDraw.PageLocation pl = host.getPageLocation(host.getScrollOffset() - curY, true);
            PageBitmap bitmap = pageBitmaps.getRelative(pl.pageIndex);
            if (bitmap == null) {
                return -1;
            }
            if (bitmap.getParagraphs() != null) {
                bitmap.getParagraphs().size();
            }

            PageBitmap.ParaInfo pi = bitmap.getParaInfo(pl.offset, settings.getParagraphSpacing(), host.getLineHeight());
            int paraIndex = pi.paraIndex;
            BaseParagraph tx = bitmap.getParagraphs().get(pi.paraIndex);
            int charIndex = bitmap.getCharIndexAt(paraIndex, tx.getLineHeadIndex(pi.lineIndex), endX);

            long position = bitmap.getOffsetAt(paraIndex, nextChar ? charIndex + 2 : charIndex + 1, true);

            // Example: fileSize 1001 gives a chapter size of 1000. A position of -998 is 2 away
            // and becomes 1000, while -990 stays -990.
            if (position < -1) {
                long chapterSize;
                try {
                    chapterSize = bitmap.getChapterInfo().fileSize - 1;
                } catch (Exception e) {
                    DebugLog.debug(e);
                    chapterSize = 0;
                }
                // the chapter's fileSize may be slightly off, snap to it when close
                if (chapterSize > 0 && Math.abs(Math.abs(position) - chapterSize) <= 4) {
                    position = chapterSize;
                }
            }
            return position;
        }
        return -1;
    }

    /**
     * The page-mode-1 cursor lookup. It returns -1 without pages, when slot 2 is empty or when the
     * end y is below the page end.
     */
    public long getCursorLocationSingle(float startX, float endX, float startY, float endY, boolean nextChar) {
        RingBuffer<PageBitmap> pageBitmaps = host.getPageBitmaps();
        if (pageBitmaps == null) {
            return -1;
        }

        PageBitmap bitmap = pageBitmaps.getAt(2);
        if (bitmap == null) {
            return -1;
        }

        if (endY > bitmap.getEndY()) {
            return -1;
        }

        PageBitmap.ParaInfo pi = bitmap.getParaInfo(endY, settings.getParagraphSpacing(), host.getTextHeight() + host.getLineSpace());
        // move up until the line fits above the content bottom
        while ((int) pi.drawY + host.getTextHeight() > host.getContentBottom()) {
            PageBitmap current = pageBitmaps.getAt(2);
            endY -= 1;
            pi = current.getParaInfo(endY, settings.getParagraphSpacing(), host.getLineHeight());
        }

        int paraIndex = (pi.paraIndex < 0) ? 0 : pi.paraIndex;
        // The paragraph index is clamped into [0, size - 1] before the line head is read.
        paraIndex = (paraIndex >= bitmap.getParagraphs().size()) ? (bitmap.getParagraphs().size() - 1) : paraIndex;
        BaseParagraph tx = bitmap.getParagraphs().get(paraIndex);
        int lineStart = tx.getLineHeadIndex(pi.lineIndex);
        int charIndex = bitmap.getCharIndexAt(paraIndex, lineStart, endX);

        // Same offset rule as getCursorLocation: after the touched character, or one further when
        // nextChar is set.
        long position = bitmap.getOffsetAt(paraIndex, nextChar ? charIndex + 2 : charIndex + 1, true);
        if (position < -1) {
            long chapterSize;
            try {
                chapterSize = bitmap.getChapterInfo().fileSize - 1;
            } catch (Exception e) {
                DebugLog.debug(e);
                chapterSize = 0;
            }
            // the chapter's fileSize may be slightly off, snap to it when close
            if (chapterSize > 0 && Math.abs(Math.abs(position) - chapterSize) <= 4) {
                position = chapterSize;
            }
        }
        return position;
    }

    public float getNoteEndYValue() {
        return noteEndY;
    }

    /**
     * Returns the x of the character boundary on the line under eY, as computed by the page's
     * getOffsetX. Without pages, with an out-of-range page or on a NullPointerException (which is
     * logged), it returns eX unchanged.
     */
    protected float getNoteStartXAt(float eX, float eY) {
        RingBuffer<PageBitmap> pageBitmaps = host.getPageBitmaps();
        if (pageBitmaps != null) {
            try {
                if (settings.getPageMode() == 0) {
                    float noteY = host.getScrollOffset();
                    if (noteY <= 0) {
                        noteY -= getLineTopAt(eY);
                    } else {
                        noteY += getLineTopAt(eY);
                    }
                    TextDraw.PageLocation pl = host.getPageLocation(noteY, false);

                    PageBitmap bitmap = pageBitmaps.getRelative(pl.pageIndex);
                    if (pl.pageIndex <= pageBitmaps.size() && bitmap != null) {
                        if (bitmap.getParagraphs().size() == 0 && pl.pageIndex != 0) {
                            bitmap = pageBitmaps.getRelative(pl.pageIndex - 1);
                        }
                        if (bitmap != null) {
                            PageBitmap.ParaInfo pi = bitmap.getParaInfo(pl.offset, settings.getParagraphSpacing(), host.getLineHeight());
                            if (pi != null) {
                                // The paragraph index is clamped into the page's list before the
                                // line head is read.
                                int paraIndex = (pi.paraIndex < 0) ? 0 : pi.paraIndex;
                                paraIndex = (paraIndex >= bitmap.getParagraphs().size()) ? (bitmap.getParagraphs().size() - 1) : paraIndex;
                                BaseParagraph tx = bitmap.getParagraphs().get(paraIndex);
                                return bitmap.getOffsetX(paraIndex, tx.getLineHeadIndex(pi.lineIndex), eX);
                            }
                        }
                    }
                } else {
                    float y = eY - getTopOffset();
                    PageBitmap pageBitmap = pageBitmaps.getAt(2);
                    PageBitmap.ParaInfo paraInfo = pageBitmap.getParaInfo(y, settings.getParagraphSpacing(), host.getLineHeight());
                    if (paraInfo != null) {
                        int paraIndex = (paraInfo.paraIndex < 0) ? 0 : paraInfo.paraIndex;
                        paraIndex = (paraIndex >= pageBitmap.getParagraphs().size()) ? (pageBitmap.getParagraphs().size() - 1) : paraIndex;
                        BaseParagraph para = pageBitmap.getParagraphs().get(paraIndex);
                        return pageBitmap.getOffsetX(paraIndex, para.getLineHeadIndex(paraInfo.lineIndex), eX);
                    }
                }
            } catch (NullPointerException e) {
                Logger.logException(e);
            }
        }
        return eX;
    }

    public float getNoteStartYValue() {
        return noteStartY;
    }

    /**
     * Returns the drawn top y of the line under eY. It returns 0 unless the host finds an
     * ImageParagraph at that position and that paragraph has no bitmap. It also returns 0 for an
     * empty page or, in page mode 0, for a page outside the buffer.
     */
    public float getLineTopAt(float eY) {
        TextDraw.ImageParagraph ip;
        if (settings.getPageMode() == 0) {
            ip = host.getImageParagraphAt(host.getScrollOffset() - eY);
        } else {
            ip = host.getImageParagraphAt(eY);
        }
        float lineTop = 0.0F;
        if (ip != null && !ip.hasBitmap) {
            float y = eY - getTopOffset();
            // A y below the content bottom is pulled up to half a line above it.
            if (y > host.getContentBottom()) {
                y = host.getContentBottom() - host.getLineHeight() / 2.0F;
            }
            RingBuffer<PageBitmap> pageBitmaps = host.getPageBitmaps();
            int cHeight = host.getContentBottom();
            int iHeight = host.getTextHeight();
            int dHeight = host.getLineSpace();

            if (settings.getPageMode() == 0) {
                TextDraw.PageLocation pl = host.getPageLocation(host.getScrollOffset() - y, false);
                int pageIndex = pl.pageIndex;
                if (pageIndex >= 0 && pageIndex < pageBitmaps.size() && pageBitmaps.getRelative(pageIndex) != null) {
                    if (pageBitmaps.getRelative(pageIndex).getParagraphs().size() == 0) {
                        return 0;
                    }

                    PageBitmap.ParaInfo pi = pageBitmaps.getRelative(pageIndex).getParaInfo(pl.offset, settings.getParagraphSpacing(), host.getLineHeight());

                    // Page mode 0 combines the scroll offset, the page's offset from the host and
                    // the line's drawY within the page.
                    float top = host.getScrollOffset() + host.getPageOffset(pageIndex) + pi.drawY;

                    // While the line would overflow the content bottom, y moves up one pixel and
                    // the line top is computed again recursively. Once y goes below 0, the top is
                    // pinned to 0.
                    while (iHeight + top > cHeight) {
                        y -= 1;
                        if (y < 0) {
                            top = 0;
                            continue;
                        }
                        top = getLineTopAt(y + getTopOffset());
                    }
                    return top;
                }
                return 0;
            }

            PageBitmap bitmap = pageBitmaps.getAt(2);
            float bottom = cHeight;
            // When slot 2's page extends past the content bottom, y is capped at the page end
            // minus the text height plus one line space.
            if (bitmap.getEndY() > bottom) {
                if (y > bitmap.getEndY() - iHeight + dHeight) {
                    y = bitmap.getEndY() - iHeight + dHeight;
                }
            }
            float lineHeight = dHeight + iHeight;
            // move up until the line fits above the content bottom
            for (lineTop = bitmap.getParaInfo(y, settings.getParagraphSpacing(), lineHeight).drawY; iHeight + lineTop > bottom;
                    lineTop = bitmap.getParaInfo(y, settings.getParagraphSpacing(), lineHeight).drawY) {
                y -= 1;
            }
        }
        return lineTop;
    }

    /**
     * Exposes the same Runnable instance, so the host can remove it or post it next to the
     * helper's own scheduling.
     */
    protected Runnable getRefreshTask() {
        return refreshTask;
    }

    public boolean isLongPressPending() {
        return longPressPending;
    }

    /**
     * Shows the detail of a stored note in the touched page's chapter and returns true on the
     * first match. A match is a location inside the note when no note is being edited, strictly
     * inside it otherwise, or exactly at a zero-length note. Example: for a note at 100..200,
     * location 100 matches only when there is no current note. A failing location lookup returns
     * false.
     */
    protected boolean onNoteHit(float eX, float eY) {
        long curLocation;
        try {
            curLocation = getNoteLocation(eX, eX, eY, eY);
        } catch (Exception e) {
            DebugLog.error(e);
            return false;
        }

        PageBitmap bitmap = getPageAt(eX, eY);

        if (bitmap != null && bitmap.getChapterInfo() != null) {
            List<BookNoteBean> noteList = bitmap.getChapterInfo().bookNoteBeans;
            if (noteList != null) {
                for (BookNoteBean note : noteList) {
                    if ((NoteHighlights.getCurrentNote() == null && note.getBeginLocation() <= curLocation && note.getEndLocation() > curLocation)
                            || (note.getBeginLocation() < curLocation && note.getEndLocation() > curLocation)
                            || (note.getBeginLocation() == curLocation && note.getEndLocation() == curLocation)) {
                        host.showNoteDetail(note);
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * True when no timer exists. A timer that has fired still counts as busy until it is
     * cancelled.
     */
    public boolean isTimerIdle() {
        return noteTimer == null;
    }

    public final boolean isNotingActive() {
        return isNoting;
    }

    /**
     * Handles one drag step of a handle. It returns false only while noteCleared is set and true
     * on every other path. Moves that land on or cross stored notes are ignored before any
     * coordinate changes.
     */
    protected boolean onNoteMove(MotionEvent event) {
        if (noteCleared) {
            return false;
        }
        float eX = event.getX();
        float eY = event.getY();

        if (LogUtil2.isEnabled()) {
            LogUtil2.logMessage("NoteProcessHelper", "noteMoveProcess: eX=" + eX + " eY=" + eY + " mCurNoteLoc=" + curNoteLoc + " mNoteStartCursor=" + noteStartCursor + " mNoteEndCursor=" + noteEndCursor + " mNoteStartX=" + noteStartX + " mNoteStartY=" + noteStartY + " mNoteEndX=" + noteEndX + " mNoteEndY=" + noteEndY);
        }

        // Keeps the y inside the content band, between the top offset and the top offset plus the
        // content height.
        if (eY < getTopOffset()) {
            eY = getTopOffset();
        }
        int cHeight = host.getContentHeight();
        if (eY > getTopOffset() + cHeight) {
            eY = cHeight + getTopOffset();
        }
        // While the start handle is dragged below the first line, the y is moved down by the start
        // circle height. While the end handle is dragged above the bottom band, the y is moved up
        // by the end circle height.
        if (noteStartCursor && eY > host.getTextHeight() + host.getLineSpace()) {
            eY += (float) BaseParagraph.getStartCircle().getHeight();
        } else if (eY < host.getHeight() - TextDraw.bitmapSize - host.getLineHeight() - TextPanelInsets.paddingBottom && noteEndCursor) {
            eY -= (float) BaseParagraph.getEndCircle().getHeight();
        }
        if (onNoteHit(eX, eY)) {
            return true;
        }

        if (isTouchingNote(eX, eY)) {
            return true;
        }

        // The start handle uses the character's own location, while the other cases use the cursor
        // position after the character.
        long curLocation = curNoteLoc != -1 ? (curNoteLoc != 1 ? getCursorLocation(eX, eX, eY, eY, false) : getCursorLocation(eX, eX, eY, eY, false)) : getNoteLocation(eX, eX, eY, eY);

        if (LogUtil2.isEnabled()) {
            LogUtil2.logMessage("NoteProcessHelper", "noteMoveProcess: curNoteLocation=" + curLocation);
        }

        // A flag of 0 uses the end-handle rule of hasNoteCovering.
        if (hasNoteCovering(curLocation, curNoteLoc)) {
            return true;
        }
        int horizontalOffset = host.getHorizontalOffset();
        BookNoteBean noteNow = NoteHighlights.getCurrentNote();
        if (noteNow != null) {
            if (curLocation != -1) {
                // keep the start handle before the end handle and vice versa
                if (curLocation < noteNow.getEndLocation() && curNoteLoc == -1 && curLocation != noteNow.getBeginLocation() && curLocation != noteNow.getEndLocation()) {
                    boolean samePosition = getCursorX(noteEndX, noteEndY) + getSidePadding() - horizontalOffset == getNoteStartXAt(eX, eY) + getSidePadding() - horizontalOffset
                            && getLineTopAt(eY) == getLineTopAt(noteEndY);
                    if (curLocation != getCursorLocation(eX, eX, eY, eY, false) && !samePosition) {
                        noteStartX = eX;
                        noteStartY = eY;
                    }
                } else if (curLocation > noteNow.getBeginLocation() && curNoteLoc == 1 && curLocation != noteNow.getBeginLocation() && curLocation != noteNow.getEndLocation()) {
                    float endCursorX = getCursorX(eX, eY) + getSidePadding() - horizontalOffset;
                    float startCursorX = getNoteStartXAt(noteStartX, noteStartY) + getSidePadding() - horizontalOffset;
                    float startTop = getLineTopAt(noteStartY);
                    float touchTop = getLineTopAt(eY);
                    if (!(endCursorX == startCursorX && touchTop == startTop || touchTop < startTop)) {
                        noteEndX = eX;
                        noteEndY = eY;
                    }
                } else if (curLocation > noteNow.getBeginLocation() && curLocation < noteNow.getEndLocation()) {
                    if (curNoteLoc == -1) {
                        if (curLocation < noteNow.getEndLocation() && curLocation != noteNow.getEndLocation()) {
                            boolean samePosition = getCursorX(noteEndX, noteEndY) + getSidePadding() - horizontalOffset == getNoteStartXAt(eX, eY) + getSidePadding() - horizontalOffset
                                    && getLineTopAt(eY) == getLineTopAt(noteEndY);
                            if (!samePosition) {
                                noteStartX = eX;
                                noteStartY = eY;
                            }
                        }
                    } else if (curNoteLoc == 1) {
                        if (curLocation > noteNow.getBeginLocation() && curLocation != noteNow.getBeginLocation()) {
                            noteEndX = eX;
                            noteEndY = eY;
                        }
                    } else {
                        if (Math.abs(curLocation - noteNow.getBeginLocation()) < Math.abs(curLocation - noteNow.getEndLocation())) {
                            if (eY < noteEndY || (eY == noteEndY && (ReadLocale.isRtl() ? eX > noteEndX : eX < noteEndX))) {
                                noteStartX = eX;
                                noteStartY = eY;
                            }
                        } else {
                            if (eY > noteStartY || (eY == noteStartY && (ReadLocale.isRtl() ? eX < noteStartX : eX > noteStartX))) {
                                noteEndX = eX;
                                noteEndY = eY;
                            }
                        }
                    }
                } else if (curLocation == noteNow.getEndLocation()) {
                    if (curNoteLoc == -1) {
                        float endCursorX = getCursorX(noteEndX, noteEndY) + getSidePadding() - horizontalOffset;
                        float startCursorX = getNoteStartXAt(eX, eY) + getSidePadding() - horizontalOffset;
                        float endTop = getLineTopAt(noteEndY);
                        float touchTop = getLineTopAt(eY);
                        if (!(endCursorX == startCursorX && touchTop == endTop || touchTop > endTop)) {
                            noteStartX = eX;
                            noteStartY = eY;
                        }
                    } else {
                        float endCursorX = getCursorX(eX, eY) + getSidePadding() - horizontalOffset;
                        float startCursorX = getNoteStartXAt(noteStartX, noteStartY) + getSidePadding() - horizontalOffset;
                        float startTop = getLineTopAt(noteStartY);
                        float touchTop = getLineTopAt(eY);
                        if (!(endCursorX == startCursorX && touchTop == startTop || touchTop < startTop)) {
                            noteEndX = eX;
                            noteEndY = eY;
                        }
                    }
                }
            }
        } else {
            // With no current note, a fresh local bean is used only for the comparisons below. It
            // is not put into NoteHighlights here.
            noteNow = new BookNoteBean();
            noteEndX = eX;
            noteEndY = eY;
        }

        int curTextX = (int) event.getX();
        event.getY();

        // The magnifier anchor is the start handle's character x, shifted into screen space in
        // page mode 1. For the end handle it is the cursor x, capped at the right text edge.
        // Example: text width 1000, side padding 40 and right padding 30 cap it at 1010.
        if (curNoteLoc == -1) {
            curTextX = (int) getNoteStartXAt(noteStartX, noteStartY);
            if (settings.getPageMode() == 1) {
                curTextX = curTextX + getSidePadding() - horizontalOffset;
            }
        } else if (curNoteLoc == 1) {
            curTextX = host.getTextWidth() + getSidePadding() - horizontalOffset - TextPanelInsets.paddingRight;
            int cursorX = (int) getCursorX(noteEndX, noteEndY);
            if (settings.getPageMode() == 1) {
                cursorX = cursorX + getSidePadding() - horizontalOffset;
            }
            if (cursorX <= curTextX) {
                curTextX = cursorX;
            }
        }

        if (curLocation != -1) {
            // result is false when the start handle passes the end or sits on the begin, or when
            // the end handle goes before the begin or sits on the end. The note is then left
            // unchanged and the magnifier only follows vertically.
            boolean result = !(curNoteLoc == -1 && (curLocation > noteNow.getEndLocation() || curLocation == noteNow.getBeginLocation()));
            if (curNoteLoc == 1 && (curLocation < noteNow.getBeginLocation() || curLocation == noteNow.getEndLocation())) {
                result = false;
            }
            try {
                magnifierDrawable = getMagnifierDownDrawable();
                zoomView.setZoomBitmapDrawable(magnifierDrawable);
                magnifierDown = true;
                // The crop follows the line of the handle being dragged.
                int yOffset = (int) getLineTopAt(curNoteLoc == -1 ? noteStartY : noteEndY) + getTopOffset();
                // Popup placement uses the raw event y, not the y shifted by the circle height.
                int newY = (int) (event.getY() - magnifierDrawable.getIntrinsicHeight() - magnifierGapDown);
                if (newY < 0) {
                    newY = (int) (event.getY() + magnifierGapUp);
                    magnifierDrawable = getMagnifierUpDrawable();
                    zoomView.setZoomBitmapDrawable(magnifierDrawable);
                    magnifierDown = false;
                }
                zoomView.setMagnifierDown(magnifierDown);
                if (result) {
                    magnifierPosition.set(curTextX - magnifierDrawable.getIntrinsicWidth() / 2, newY);
                } else {
                    magnifierPosition.set(magnifierPosition.x, newY);
                }
                if (result) {
                    // The range is rebuilt from the stored anchors: begin from the start point,
                    // end from the cursor after the end point. If both are equal, the
                    // next-character cursor is used so the range keeps at least one character.
                    // Example: 500 and 500 become 500 and 501.
                    long startLocation = getNoteLocation(noteStartX, noteEndX, noteStartY, noteEndY);
                    long cursorLocation = getCursorLocation(noteStartX, noteEndX, noteStartY, noteEndY, false);
                    long endLocation = cursorLocation;
                    if (startLocation == cursorLocation) {
                        long nextLocation = getCursorLocation(noteStartX, noteEndX, noteStartY, noteEndY, true);
                        if (nextLocation != -1) {
                            endLocation = nextLocation;
                        }
                    }

                    // A range that would overlap a stored note is dropped, and the note keeps its
                    // previous edges.
                    if (overlapsNote(startLocation, endLocation)) {
                        return true;
                    }

                    // Only the dragged edge changes, and only while begin stays below end.
                    if (curNoteLoc == -1 && startLocation != -1 && startLocation < noteNow.getEndLocation()) {
                        noteNow.setBeginLocation(startLocation);
                    }
                    if (curNoteLoc == 1 && endLocation != -1 && endLocation > noteNow.getBeginLocation()) {
                        noteNow.setEndLocation(endLocation);
                    }
                    noteNow.setColor(NoteHighlights.lightNoteColor);
                    host.invalidate();

                    View touchView = host.getView();
                    ((View) touchView.getParent()).setDrawingCacheEnabled(true);
                    ((View) touchView.getParent()).buildDrawingCache(true);
                    Bitmap bmp = ((View) touchView.getParent()).getDrawingCache(true);
                    if (bmp == null) {
                        resetDrawingCacheFlag();
                        ((View) touchView.getParent()).buildDrawingCache(true);
                        bmp = ((View) touchView.getParent()).getDrawingCache(true);
                    }

                    if (bmp != null) {
                        int textHeight = host.getTextHeight();
                        int lineSpace = host.getLineSpace();
                        int y = (yOffset < 0 ? 0 : yOffset) - lineSpace / 2;
                        int bitmapHeight = lineSpace * 2 + textHeight;

                        float ratio = (float) (magnifierDrawable.getIntrinsicHeight() - MiscUtils.dpToPixelInt(25.0F)) / bitmapHeight;
                        int bitmapWidth = (int) ((magnifierDrawable.getIntrinsicWidth() - MiscUtils.dpToPixelInt(10.0F)) / ratio);
                        int columnWidth = textHeight + horizontalOffset;

                        int columnCount = bitmapWidth / columnWidth;
                        // In right-to-left layouts, columns are counted from the right edge minus
                        // the right padding. Example: cache width 1080, padding 30, x 800 and
                        // column width 50 give column 5. With five columns, the crop's left edge
                        // is 1080 - 30 - 250 - 100 = 700.
                        boolean rtl = ReadLocale.isRtl();
                        int column;
                        if (rtl) {
                            column = (bmp.getWidth() - TextPanelInsets.paddingRight - curTextX) / columnWidth;
                        } else {
                            column = (curTextX - TextPanelInsets.paddingTop) / columnWidth;
                        }
                        if (curNoteLoc == -1) {
                            // The start handle moves the anchor one column further along the line
                            // start: left in left-to-right text, right in right-to-left text.
                            column += rtl ? 1 : -1;
                        }
                        int newX = (rtl ? bmp.getWidth() - TextPanelInsets.paddingRight - column * columnWidth : TextPanelInsets.paddingTop + column * columnWidth)
                                - (columnCount - 1) / 2 * columnWidth;

                        if (newX < 0) {
                            newX = 0;
                        }

                        // paging mode draws the page shifted by the side padding
                        if (settings.getPageMode() == 1) {
                            newX += PageTurnHelper.getPaddingRect().left;
                        }

                        while (newX + bitmapWidth > bmp.getWidth()) {
                            newX--;
                        }
                        if (y + bitmapHeight > bmp.getHeight()) {
                            y = bmp.getHeight() - bitmapHeight;
                        }

                        try {
                            if (y < 0) {
                                y = 0;
                            }
                            if (contentBitmap != null && !contentBitmap.isRecycled()) {
                                contentBitmap.recycle();
                            }
                            Bitmap sub = Bitmap.createBitmap(bmp, newX, y, bitmapWidth, bitmapHeight);
                            magnifierMatrix.reset();
                            magnifierMatrix.postScale(ratio, ratio);
                            contentBitmap = Bitmap.createBitmap(sub, 0, 0, bitmapWidth, bitmapHeight, magnifierMatrix, true);
                            if (sub != null && !sub.isRecycled()) {
                                sub.recycle();
                            }
                            zoomView.setContentBitmap(contentBitmap);
                        } catch (OutOfMemoryError e) {
                            Logger.logException(e);
                        }
                    }
                }
                // A popup that was shown and then hidden is shown again through refreshTask. That
                // also invalidates the host, and it rebuilds the crop only if zoomRefreshing is
                // still set.
                if (popupPending && !popupWindow.isShowing()) {
                    refreshTask.run();
                }
                // Moves the popup to the new position. The sizes of -1 keep its current width and
                // height.
                popupWindow.update(host.getView().getLeft() + magnifierPosition.x, host.getView().getTop() + magnifierPosition.y, -1, -1);
                if (popupWindow.isShowing()) {
                    zoomView.invalidate();
                }
                return true;
            } catch (Exception e) {
                DebugLog.debug(e);
            }
        }

        return true;
    }

    /**
     * Handles presses and releases while a note is shown. It returns true only when a press ends
     * noting or hits a stored note, and false otherwise, including when the host has been
     * released. Non-down actions leave the location at -1, so the magnifier work here happens only
     * on presses.
     */
    protected boolean onNoteTouch(MotionEvent event) {
        int action = event.getAction() & MotionEvent.ACTION_MASK;
        float eX = event.getX();
        float eY = event.getY();

        if (eY < getTopOffset()) {
            eY = getTopOffset();
        }

        if (host == null) {
            return false;
        }
        int cHeight = host.getContentHeight();

        if (eY > getTopOffset() + cHeight) {
            eY = getTopOffset() + cHeight;
        }

        if (LogUtil2.isEnabled()) {
            LogUtil2.logMessage("NoteProcessHelper", "noteProcess: action=" + action + " eX=" + eX + " eY=" + eY);
        }

        try {
            long curLocation;

            if (action == MotionEvent.ACTION_DOWN) {
                // A new press re-enables move handling after startNote suppressed it.
                noteCleared = false;
                BookNoteBean note = NoteHighlights.getCurrentNote();
                if (note != null) {
                    long touchLocation = getCursorLocation(eX, eX, eY, eY, false);
                    noteStartCursor = hitTestStartHandle(eX, eY);
                    noteEndCursor = hitTestEndHandle(eX, eY);

                    // a touch outside the selection and its handles ends noting
                    if (!noteStartCursor && !noteEndCursor && (touchLocation < note.getBeginLocation() || touchLocation > note.getEndLocation() || eY < getLineTopAt(noteStartY) || eY > getLineTopAt(noteEndY))) {
                        setNoting(false);
                        clearNoteStore();
                        host.invalidate();
                        longPressPending = true;
                        host.sendMessage(100004);
                        return true;
                    }

                    // One line height measured from the top. The handle offset below is applied
                    // only outside the first line and the bottom band.
                    float lineBottom = host.getTextHeight() + host.getLineSpace();
                    if (noteStartCursor && eY > lineBottom) {
                        eY += (float) BaseParagraph.getStartCircle().getHeight();
                    } else if (eY < host.getHeight() - TextDraw.bitmapSize - lineBottom && noteEndCursor) {
                        eY -= (float) BaseParagraph.getEndCircle().getHeight();
                    }

                    curLocation = getCursorLocation(eX, eX, eY, eY, false);

                    if (LogUtil2.isEnabled()) {
                        LogUtil2.logMessage("NoteProcessHelper", "noteProcess.ACTION_DOWN: curNoteLocation=" + curLocation + " noteBeginLoc=" + note.getBeginLocation() + " noteEndLoc=" + note.getEndLocation() + " mNoteStartCursor=" + noteStartCursor + " mNoteEndCursor=" + noteEndCursor + " mNoteStartX=" + noteStartX + " mNoteStartY=" + noteStartY + " mNoteEndX=" + noteEndX + " mNoteEndY=" + noteEndY);
                    }

                    if (onNoteHit(eX, eY)) {
                        return true;
                    }

                    if (isTouchingNote(eX, eY)) {
                        return true;
                    }

                    // Decides which handle the press grabs. A location at or past the end picks
                    // the end handle. Inside the note, the nearer edge wins and a tie picks the
                    // end. Everything else picks the start. Example: for a note at 100..200,
                    // location 140 picks the start and 150 picks the end.
                    if (curLocation != -1) {
                        if (curLocation > note.getBeginLocation() && !noteStartCursor) {
                            if (curLocation >= note.getEndLocation()) {
                                curNoteLoc = 1;
                            } else if (curLocation > note.getBeginLocation() && curLocation < note.getEndLocation()) {
                                if (Math.abs(curLocation - note.getBeginLocation()) < Math.abs(curLocation - note.getEndLocation())) {
                                    curNoteLoc = -1;
                                } else {
                                    curNoteLoc = 1;
                                }
                            }
                        } else {
                            curNoteLoc = -1;
                        }
                    }

                    // When both handle boxes are hit, the handle nearer in x wins. A tie picks the
                    // start handle in the lower half of the content and the end handle otherwise.
                    if (noteStartCursor && noteEndCursor) {
                        float noteStartCircleX = getNoteStartXAt(noteStartX, noteStartY);
                        float noteEndCircleX = getCursorX(noteEndX, noteEndY);
                        float absX1 = Math.abs(eX - noteStartCircleX);
                        float absX2 = Math.abs(eX - noteEndCircleX);
                        if (absX1 < absX2) {
                            curNoteLoc = -1;
                        } else if (absX1 > absX2) {
                            curNoteLoc = 1;
                        } else if (eY > cHeight / 2) {
                            curNoteLoc = -1;
                        } else {
                            curNoteLoc = 1;
                        }
                    } else if (noteStartCursor) {
                        curNoteLoc = -1;
                    }
                } else {
                    // Without a current note, nothing below runs: the note is read only after the
                    // location is found not to be -1, which happens only when a note existed.
                    curLocation = -1;
                }

                if (LogUtil2.isEnabled()) {
                    LogUtil2.logMessage("NoteProcessHelper", "noteProcess.ACTION_DOWN: mCurNoteLoc=" + curNoteLoc + " mNoteStartCursor=" + noteStartCursor + " mNoteEndCursor=" + noteEndCursor);
                }

                // On a press the magnifier anchor is the stored raw handle coordinate, not the
                // mapped character x.
                int curTextX = (int) event.getX();
                if (curNoteLoc == -1) {
                    curTextX = (int) noteStartX;
                } else if (curNoteLoc == 1) {
                    curTextX = (int) noteEndX;
                }

                View bookView = host.getView();
                // The magnifier is rebuilt only when the press is at a valid location that is not
                // exactly on either edge of the note.
                if (curLocation != -1 && curLocation != note.getBeginLocation() && curLocation != note.getEndLocation()) {
                    boolean result = !(curNoteLoc == -1 && (curLocation > note.getEndLocation() || curLocation == note.getBeginLocation()));
                    if (curNoteLoc == 1 && (curLocation < note.getBeginLocation() || curLocation == note.getEndLocation())) {
                        result = false;
                    }
                    if (result) {
                        magnifierDrawable = getMagnifierDownDrawable();
                        zoomView.setZoomBitmapDrawable(magnifierDrawable);
                        magnifierDown = true;
                        int yOffset = (int) getLineTopAt(curNoteLoc == -1 ? noteStartY : noteEndY) + getTopOffset();
                        int newY = (int) (event.getY() - magnifierDrawable.getIntrinsicHeight() - magnifierGapDown);
                        if (newY < 0) {
                            newY = (int) (event.getY() + magnifierGapUp);
                            magnifierDrawable = getMagnifierUpDrawable();
                            zoomView.setZoomBitmapDrawable(magnifierDrawable);
                            magnifierDown = false;
                        }
                        zoomView.setMagnifierDown(magnifierDown);
                        // Centred with the drawable width, as in the other paths.
                        magnifierPosition.set(curTextX - magnifierDrawable.getIntrinsicWidth() / 2, newY);

                        ((View) bookView.getParent()).setDrawingCacheEnabled(true);
                        ((View) bookView.getParent()).buildDrawingCache(true);
                        Bitmap bmp = ((View) bookView.getParent()).getDrawingCache(true);
                        if (bmp == null) {
                            resetDrawingCacheFlag();
                            ((View) bookView.getParent()).buildDrawingCache(true);
                            bmp = ((View) bookView.getParent()).getDrawingCache(true);
                        }

                        if (bmp != null) {
                            int horizontalOffset = host.getHorizontalOffset();
                            int textHeight = host.getTextHeight();
                            int lineSpace = host.getLineSpace();
                            int y = (yOffset < 0 ? 0 : yOffset) - lineSpace / 2;
                            int bitmapHeight = lineSpace * 2 + textHeight;

                            float ratio = (float) (magnifierDrawable.getIntrinsicHeight() - MiscUtils.dpToPixelInt(25.0F)) / bitmapHeight;
                            int bitmapWidth = (int) ((magnifierDrawable.getIntrinsicWidth() - MiscUtils.dpToPixelInt(10.0F)) / ratio);
                            int columnWidth = textHeight + horizontalOffset;

                            int columnCount = bitmapWidth / columnWidth;
                            boolean rtl = ReadLocale.isRtl();
                            int column;
                            if (rtl) {
                                column = (bmp.getWidth() - TextPanelInsets.paddingRight - curTextX) / columnWidth;
                            } else {
                                column = (curTextX - TextPanelInsets.paddingTop) / columnWidth;
                            }
                            if (curNoteLoc == -1) {
                                column += rtl ? 1 : -1;
                            }
                            int newX = (rtl ? bmp.getWidth() - TextPanelInsets.paddingRight - column * columnWidth : TextPanelInsets.paddingTop + column * columnWidth)
                                    - (columnCount - 1) / 2 * columnWidth;

                            if (newX < 0) {
                                newX = 0;
                            }

                            while (newX + bitmapWidth > bmp.getWidth()) {
                                newX--;
                            }
                            if (y + bitmapHeight > bmp.getHeight()) {
                                y = bmp.getHeight() - bitmapHeight;
                            }
                            if (y < 0) {
                                y = 0;
                            }

                            try {
                                if (contentBitmap != null && !contentBitmap.isRecycled()) {
                                    contentBitmap.recycle();
                                }
                                Bitmap sub = Bitmap.createBitmap(bmp, newX, y, bitmapWidth, bitmapHeight);
                                magnifierMatrix.reset();
                                magnifierMatrix.postScale(ratio, ratio);
                                contentBitmap = Bitmap.createBitmap(sub, 0, 0, bitmapWidth, bitmapHeight, magnifierMatrix, true);
                                if (sub != null && !sub.isRecycled()) {
                                    sub.recycle();
                                }
                                zoomView.setContentBitmap(contentBitmap);
                            } catch (OutOfMemoryError e) {
                                Logger.logException(e);
                            }
                        }
                    }
                }
            } else {
                curLocation = -1;
            }
            if (curLocation != -1) {
                // On a press, the popup is shown after refreshDelay, and any refresh already
                // pending is replaced.
                if (action == MotionEvent.ACTION_DOWN) {
                    host.removeRunnable(refreshTask);
                    host.getView().postDelayed(refreshTask, refreshDelay);
                } else {
                    if (popupPending && !popupWindow.isShowing()) {
                        refreshTask.run();
                    }
                    popupWindow.update(host.getView().getLeft() + magnifierPosition.x,
                            host.getView().getTop() + magnifierPosition.y, -1, -1);
                }
                if (popupWindow.isShowing()) {
                    zoomView.invalidate();
                }
            }

        } catch (Exception e) {
            DebugLog.debug(e);
        }

        // A release always ends the drag, whatever happened above: no active handle, no pending
        // refresh and the magnifier hidden.
        if (action == MotionEvent.ACTION_UP) {
            curNoteLoc = 0;
            host.removeRunnable(refreshTask);
            popupPending = false;
            if (popupWindow != null && popupWindow.isShowing()) {
                popupWindow.dismiss();
            }
        }
        return false;
    }

    /**
     * Clears the handle hit flags and cancels the timer. Through cancelTimer, this also tells the
     * host that no note is pending when a timer existed.
     */
    protected void resetCursorFlags() {
        startCursorFlag = false;
        endCursorFlag = false;
        noteStartCursor = false;
        noteEndCursor = false;

        cancelTimer();
    }

    /**
     * Highlights the current note on relative page slot 2, shifted by the side padding. It draws
     * only when that page's chapter is the very object held as the current chapter.
     */
    protected void drawCurrentPageNote(Canvas canvas) {
        initPaint();

        RingBuffer<PageBitmap> pageBitmaps = host.getPageBitmaps();

        if (pageBitmaps == null) {
            return;
        }

        PageBitmap bitmap = pageBitmaps.getRelative(2);

        if (bitmap == null || bitmap.chapterInfo != NoteHighlights.getCurrentChapter()) {
            return;
        }

        canvas.save();
        canvas.translate(getSidePadding(), 0.0F);

        bitmap.drawParagraphs(canvas, paint, NoteHighlights.getCurrentNote());

        canvas.restore();
    }

    protected void drawNoteRange(Canvas canvas) {
        drawNoteBetween(canvas, noteStartY, noteEndY);
    }

    /**
     * Draws the highlight on the page containing the start line and, when it is a different page,
     * on the page containing the end line. Each is shifted by its cached y offset. A page is
     * skipped if a current chapter is set and differs from that page's chapter.
     */
    protected void drawNoteBetween(Canvas canvas, float startY, float endY) {
        initPaint();

        RingBuffer<PageBitmap> pageBitmaps = host.getPageBitmaps();
        if (pageBitmaps == null) {
            return;
        }

        BookChapterInfo chapterInfo = NoteHighlights.getCurrentChapter();

        TextDraw.PageLocation curLocation = locatePageAt(startY);
        PageBitmap curBitmap = null;

        if (curLocation != null) {
            curBitmap = pageBitmaps.getRelative(curLocation.pageIndex);
        }

        if (curBitmap != null && (chapterInfo == null || chapterInfo == curBitmap.getChapterInfo())) {
            canvas.save();
            canvas.translate(0.0F, curBitmap.getYOffsetCache());

            curBitmap.drawParagraphs(canvas, paint, NoteHighlights.getCurrentNote());
            canvas.restore();
        }

        curLocation = locatePageAt(endY);
        PageBitmap endBitmap = null;

        if (curLocation != null) {
            endBitmap = pageBitmaps.getRelative(curLocation.pageIndex);
        }

        if (endBitmap != null && endBitmap != curBitmap && (chapterInfo == null || chapterInfo == endBitmap.getChapterInfo())) {
            canvas.save();
            canvas.translate(0.0F, endBitmap.getYOffsetCache());

            endBitmap.drawParagraphs(canvas, paint, NoteHighlights.getCurrentNote());
            canvas.restore();
        }
    }

    /**
     * Before noting, the raw touch becomes the start anchor. During noting, the handle hits are
     * recorded instead, and the end flag is updated only when the start handle was not hit.
     */
    protected void saveTouchStart(MotionEvent event, boolean isNoting) {
        if (!isNoting) {
            noteStartX = event.getX();
            noteStartY = event.getY();
            return;
        }
        startCursorFlag = noteStartCursor;
        if (!startCursorFlag) {
            endCursorFlag = noteEndCursor;
        }
    }

    /**
     * Frees the timer, the content bitmap, the drawable callbacks and the popup, then drops the
     * host. Any later call that reaches the host will fail, so this must be the last call on the
     * helper.
     */
    public void release() {
        cancelTimer();
        if (contentBitmap != null && !contentBitmap.isRecycled()) {
            contentBitmap.recycle();
        }
        if (magnifierDownDrawable != null) {
            magnifierDownDrawable.setCallback(null);
            magnifierDownDrawable = null;
        }
        if (magnifierUpDrawable != null) {
            magnifierUpDrawable.setCallback(null);
            magnifierUpDrawable = null;
        }

        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
        zoomView = null;
        popupWindow = null;
        host = null;
    }

    /**
     * Notifies the host only when a timer was actually cancelled.
     */
    public void cancelTimer() {
        if (noteTimer != null) {
            noteTimer.cancel();
            noteTimer = null;
            host.setNotePending(false);
        }
    }

    public void setLongPressPending(boolean state) {
        longPressPending = state;
    }

    public void setNoteEndYValue(float y) {
        noteEndY = y;
    }

    /**
     * Turning noting off cancels the pending refresh, hides the popup, stops the timer and clears
     * the current note. Turning it on only sets the flag.
     */
    public void setNoting(boolean isNoting) {
        this.isNoting = isNoting;
        if (!isNoting) {
            host.removeRunnable(refreshTask);
            if (popupWindow != null && popupWindow.isShowing()) {
                popupPending = false;
                popupWindow.dismiss();
            }

            if (noteTimer != null) {
                noteTimer.cancel();
                noteTimer = null;
            }

            clearNoteStore();
        }
    }

    /**
     * Starts a note from a press. The paragraph under the touch supplies the first range and the
     * handle anchors, the current note is set, and the magnifier is prepared without content. A
     * 500 ms timer then switches noting on. It does nothing while noting is already on, or when
     * the paragraph has no start location.
     */
    protected void startNote(MotionEvent event) {
        float textX = event.getX();
        float textY = event.getY();

        int bookSidePaddingLeft = getSidePadding();

        if (LogUtil2.isEnabled()) {
            LogUtil2.logMessage("NoteProcessHelper", "startNote: touchX=" + textX + " touchY=" + textY + " bookSidePaddingLeft=" + bookSidePaddingLeft);
        }

        // getTextAt returns the general paragraph type. The paragraph under the touch must be a
        // BookTextSource for this cast to hold.
        BookTextSource tx = (BookTextSource) getTextAt(textX, textY);

        if (tx == null) {
            if (LogUtil2.isEnabled()) {
                LogUtil2.logMessage("NoteProcessHelper", "startNote: tx is null, returning");
            }
            return;
        }

        long textLocStart = tx.getStart();
        long textLocEnd = tx.getEnd();

        float sidePadding = bookSidePaddingLeft;
        // The handle anchors come from the paragraph's own values. For a StaticLayoutParagraph,
        // the end x is its line height alone, without the text height and side padding.
        noteStartX = tx.getParaSpacing() + sidePadding;
        noteStartY = tx.getTextSize();
        noteEndX = tx.getLineHeight() + host.getTextHeight() + sidePadding;
        if (tx instanceof StaticLayoutParagraph) {
            noteEndX = tx.getLineHeight();
        }
        noteEndY = tx.getTopOffset();

        if (LogUtil2.isEnabled()) {
            LogUtil2.logMessage("NoteProcessHelper", "startNote: noteBeginLocation=" + textLocStart + " noteEndLocation=" + textLocEnd + " mNoteStartX=" + noteStartX + " mNoteStartY=" + noteStartY + " mNoteEndX=" + noteEndX + " mNoteEndY=" + noteEndY);
        }

        if (!isNoting && textLocStart != -1) {
            if (popupWindow != null && popupWindow.isShowing()) {
                popupWindow.dismiss();
            }
            BookNoteBean note = NoteHighlights.getCurrentNote();
            if (note == null) {
                note = new BookNoteBean();
            }
            // The range is set only when both locations are valid and start is below end.
            // Otherwise a reused note keeps its old range.
            if (textLocEnd != -1 && textLocStart != -1 && textLocStart < textLocEnd) {
                note.setBeginLocation(textLocStart);
                note.setEndLocation(textLocEnd);
            }
            note.setNoteText(tx.getData() == null ? "" : tx.getData().toString());

            note.setColor(NoteHighlights.lightNoteColor);

            NoteHighlights.setCurrentNoteAndChapter(note, tx.getChapterInfo());

            // Moves belonging to this long press are ignored until the next ACTION_DOWN.
            noteCleared = true;
            magnifierDrawable = getMagnifierDownDrawable();
            // The zoom view, popup and magnifier position are created only once, with the popup
            // sized to the down drawable. Later notes reuse them.
            if (zoomView == null) {
                zoomView = new ZoomView(host.getContext());
                zoomView.setZoomBitmapDrawable(magnifierDrawable);
                popupWindow = new PopupWindow(zoomView, magnifierDrawable.getIntrinsicWidth(), magnifierDrawable.getIntrinsicHeight());
                popupWindow.setAnimationStyle(R.style.PopupAnimation);

                magnifierPosition = new Point(0, 0);
            }

            zoomView.setZoomBitmapDrawable(magnifierDrawable);
            // Clears the old crop so the popup does not show a previous note's text before the
            // first refresh.
            zoomView.setContentBitmap(null);
            magnifierDown = true;
            int newY = (int) (event.getY() - magnifierDrawable.getIntrinsicHeight() - magnifierGapDown);
            if (newY < 0) {
                newY = (int) (event.getY() + magnifierGapUp);
                magnifierDrawable = getMagnifierUpDrawable();
                zoomView.setZoomBitmapDrawable(magnifierDrawable);
                magnifierDown = false;
            }
            zoomView.setMagnifierDown(magnifierDown);
            magnifierPosition.set((int) event.getX() - magnifierDrawable.getIntrinsicWidth() / 2, newY);

            lastEvent = event;
            if (noteTimer != null) {
                noteTimer.cancel();
            }

            noteTimer = new Timer();
            // Loads the circle bitmaps that drawHandles and the hit tests require.
            BaseParagraph.loadCircleBitmaps(host.getPaint());
            final View timerView = host.getView();
            // enter noting mode once the press has been held long enough
            noteTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    // TimerTask runs on the Timer's own thread, so the work is posted to the host
                    // view's thread, where the touch handlers also change this state.
                    timerView.post(new Runnable() {
                        @Override
                        public void run() {
                    // A null timer means the note was cancelled between the firing and the post,
                    // so nothing happens.
                    if (noteTimer == null) {
                        return;
                    }
                    int cHeight = host.getContentHeight();
                    // Noting switches on only if it is not already on and the host is not
                    // scrolling. Otherwise the press does nothing further.
                    if (!isNoting && !host.isScrolling()) {
                        float y = noteEndY;
                        if (y < getTopOffset()) {
                            y = getTopOffset();
                        }
                        noteEndY = y > getTopOffset() + cHeight ? getTopOffset() + cHeight : y;

                        // An end anchor in the lower half of the content makes the start handle
                        // active, and the upper half makes the end handle active. Integer division
                        // halves odd heights downwards.
                        if (noteEndY > cHeight / 2) {
                            curNoteLoc = -1;
                        } else {
                            curNoteLoc = 1;
                        }

                        if (LogUtil2.isEnabled()) {
                            LogUtil2.logMessage("NoteProcessHelper", "startNote.TimerTask: mNoteEndY=" + noteEndY + " mCurNoteLoc=" + curNoteLoc + " isNoting=true");
                        }

                        host.removeRunnable(refreshTask);
                        host.getView().postDelayed(refreshTask, refreshDelay);
                        isNoting = true;
                        host.setNotePending(false);
                        // The refresh posted above runs later on the same thread, so it sees this
                        // flag and builds the magnifier content once.
                        zoomRefreshing = true;
                    }
                        }
                    });
                }
            }, 500L);
            // The host sees a note as pending from here until the timer fires or cancelTimer runs.
            host.setNotePending(true);
        }
    }

    /**
     * Everything the helper needs from the text panel: page bitmaps, metrics, scroll position and
     * coordinate lookups, plus the view and UI actions.
     */
    public interface NoteHost {
        Paint getPaint();

        /**
         * forCursor is true only from getCursorLocation. Every other lookup passes false.
         */
        TextDraw.PageLocation getPageLocation(float y, boolean forCursor);

        int getContentBottom();

        int getLineSpace();

        TextDraw.ImageParagraph getImageParagraphAt(float y);

        float getScrollOffset();

        TextDraw.PageLocation getPageLocationAt(float y);

        Context getContext();

        int getHeight();

        /**
         * May be null. Most lookups here return a fallback value when it is, but getPageAt,
         * getTextAt and hasNoteCovering use it directly.
         */
        RingBuffer<PageBitmap> getPageBitmaps();

        boolean isScrolling();

        int getTextHeight();

        void invalidate();

        View getView();

        int getHorizontalOffset();

        float getPageOffset(int pageIndex);

        /**
         * Called before every postDelayed of refreshTask, and whenever noting ends, to drop a
         * pending refresh.
         */
        void removeRunnable(Runnable runnable);

        boolean isVerticalLayout();

        void showNoteDetail(BookNoteBean note);

        void sendMessage(int what);

        int getContentHeight();

        /**
         * Tells the host whether a long press is waiting for the note timer. It is set true in
         * startNote and false when the timer fires or is cancelled.
         */
        void setNotePending(boolean pending);

        float getLineHeight();

        void refreshLayout();

        int getTextWidth();
    }
}
