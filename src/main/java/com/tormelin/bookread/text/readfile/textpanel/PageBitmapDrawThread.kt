/*
 * Renders one reader page into an off-screen buffer canvas in two passes. A worker pass run by
 * DrawExecutor paints the background, text, progress and preview shadow. A posted main-thread pass
 * then copies that result, or redraws directly, into the buffer and marks the BitmapHolder ready.
 * bindPage, reset and restartDraw cancel pending work through a volatile flag plus removal from
 * the executor, and each drawing stage checks that flag. drawWithLock separately overlays note
 * views under the holder's draw lock.
 */
package com.tormelin.bookread.text.readfile.textpanel

import android.app.Activity
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.Rect
import androidx.annotation.MainThread
import androidx.annotation.WorkerThread
import com.tormelin.analytics.AnalyticsFacade
import com.tormelin.bookread.common.BitmapUtils
import com.tormelin.bookread.common.PageTurnHelper
import com.tormelin.bookread.text.BookBackground
import com.tormelin.bookread.text.readfile.BaseParagraph
import com.tormelin.bookread.text.textpanel.PageBitmap
import com.tormelin.bookread.text.textpanel.PageDrawer
import com.tormelin.bookread.text.warehouse.BitmapHolder
import com.tormelin.bookread.text.warehouse.DrawExecutor
import com.tormelin.bookread.text.warehouse.PaintConfigurator
import com.tormelin.changdulib.LogHelper
import com.tormelin.common.data.Cancellable
import com.tormelin.frame.UiTasks
import com.tormelin.frame.activity.ScheduledTask
import java.lang.ref.WeakReference
import java.util.Objects

class PageBitmapDrawThread(
    val activity: Activity,
    private val holder: BitmapHolder,
    private var canvas: BufferCanvas?,
    private val drawExecutor: DrawExecutor,
) : DrawExecutor.DrawTask, Cancellable {
    private var page: PageBitmap? = null
    /**
     * Set from the main thread by markCancelled and read by the worker between drawing stages,
     * hence volatile.
     */
    @Volatile
    private var mCanceled = false
    /**
     * Reused by drawPreviewShadow on every draw instead of allocating a new rect.
     */
    private var clipRect = Rect()

    private val redrawTask = object : ScheduledTask() {
        override fun doRun() {
            restartDraw()
        }
    }

    /**
     * Paint shared by the drawing passes of this task.
     */
    private val paintHolder = PaintConfigurator()

    fun getPage() = this.page

    fun bindPage(page: PageBitmap?) {
        this.bindPage(page, true)
    }

    /**
     * Stores the page and schedules a restart at the front of the UI queue; with force true the
     * draw is also restarted at once, and the scheduled restart later replaces that queued run.
     */
    fun bindPage(page: PageBitmap?, force: Boolean = true) {
        this.page = page
        UiTasks.postAtFrontForActivity(activity, redrawTask)
        if (force) {
            restartDraw()
        }
    }

    /**
     * Dropping the buffer canvas makes any later drawToBuffer return without drawing.
     */
    fun release() {
        this.canvas = null
        // Mark current task as cancelled and ensure it doesn't continue
        markCancelled()
    }

    /**
     * Marks the cached buffer not ready, stops the current run, and schedules a restart both
     * immediately and again after DELAY_MS.
     */
    fun reset() {
        holder.ready = false
        markCancelled()
        UiTasks.postAtFrontForActivity(activity, redrawTask)
        UiTasks.postDelayedForActivity(activity, redrawTask, DELAY_MS.toLong())
    }

    /**
     * Removal keeps a queued run from starting; a run already in progress sees the flag instead.
     */
    private fun markCancelled() {
        mCanceled = true
        drawExecutor.removeTask(this)
    }

    private fun restartDraw() {
        markCancelled()
        drawExecutor.enqueue(this)
    }

    /**
     * Runs on the worker: paint settings are reapplied, then the page is drawn into the executor's
     * canvas. Without that canvas the worker pass is skipped and the main-thread pass draws
     * directly. A run cancelled during drawing reports itself finished here; otherwise the copy to
     * the buffer is posted.
     */
    @WorkerThread
    override fun execute() {
        val localCanvas = this.drawExecutor.canvas
        // Cleared at the start, so only a cancel that arrives during this run stops it.
        this.mCanceled = false
        val localPage: PageBitmap? = this.page
        val localPaint: PaintConfigurator = this.paintHolder
        recyclePaints(localPaint)
        val ref =
            WeakReference(this)
        if (localCanvas == null) {
            postDrawTask(localPage)
            return
        }
        drawPageContent(localPage, localCanvas, this, localPaint.paint)
        val localThread = ref.get()
        if (this.mCanceled) {
            this.drawExecutor.onTaskFinished(ref.get())
        } else if (localThread != null) {
            postDrawTask(localPage)
        }
    }

    override fun isCancelled(): Boolean {
        return this.mCanceled
    }


    /**
     * Never blocks: if another thread holds the holder's draw lock, the overlay is skipped. Errors
     * are swallowed, and dirty is set even after a failure.
     */
    fun drawWithLock(drawListener: PageDrawer?, canvas: BufferCanvas?, clearBg: Boolean) {
        if (drawListener == null || canvas == null) {
            return
        }
        val lockHolder = holder
        if (!lockHolder.drawLock.tryLock()) {
            return
        }
        try {
            drawViews(drawListener, canvas, clearBg)
        } catch (ignored: Throwable) {
        } finally {
            lockHolder.drawLock.unlock()
            lockHolder.dirty = true
        }
    }

    /**
     * Each note layout is drawn inside its own save/restore, so one layout's clip never affects
     * the next, and a failure in one layout is logged without stopping the rest. With clearBg, the
     * layout's band (from elementHeight down by the view's height, across the page width) gets
     * fresh background first. The charge button is drawn last, above every note.
     */
    @MainThread
    private fun drawViews(listener: PageDrawer?, canvas: BufferCanvas?, clearBg: Boolean) {
        if (listener == null || canvas == null) {
            return
        }
        val page = getPage() ?: return
        try {
            val list = listener.noteLayouts
            if (!list.isNullOrEmpty()) {
                for (layout in list) {
                    val view = layout.view ?: continue
                    canvas.save()
                    try {
                        if (clearBg) {
                            // 必须先裁切坐标，再填充，不然整页背景可能会被填充
                            val clipRect =
                                Rect(
                                    0,
                                    layout.elementHeight.toInt(),
                                    page.bitmapWidth,
                                    (layout.elementHeight + view.height).toInt()
                                )
                            canvas.clipRect(clipRect)
                            listener.drawBackground(canvas)
                        }

                        layout.draw2(canvas, paintHolder.paint)
                    } catch (t: Throwable) {
                        LogHelper.logException(t)
                    } finally {
                        canvas.restore()
                    }
                }
            }
        } catch (ex: Throwable) {
            LogHelper.logException(ex)
        }

        page.attachView?.drawChargeBuyNow(canvas)
    }

    /**
     * Checks the cancel signal after each stage, so a cancelled run stops between stages; content
     * drawing also receives the signal. Without a highlight helper nothing is drawn.
     */
    @WorkerThread
    private fun drawPageContent(
        page: PageBitmap?,
        canvas: Canvas,
        cancelSignal: Cancellable?,
        paint: Paint,
    ) {
        if (DEBUG) {
            Objects.toString(page)
            Objects.toString(holder)
        }

        val drawListener = page?.highlightHelper
        if (drawListener == null || cancelSignal?.isCancelled == true) {
            return
        }

        drawListener.drawBackground(canvas)
        if (cancelSignal != null && cancelSignal.isCancelled) {
            return
        }

        drawListener.drawContent(canvas, paint, cancelSignal)
        if (cancelSignal != null && cancelSignal.isCancelled) {
            return
        }

        drawListener.drawProgress(page, canvas)
        if (cancelSignal != null && cancelSignal.isCancelled) {
            return
        }

        drawPreviewShadow(page, canvas, paint)
    }

    /**
     * Main-thread pass: only the currently bound page is written, matched by pageId, so a result
     * for a page replaced in the meantime is discarded. The buffer is cleared and then filled from
     * the executor's bitmap, or drawn from scratch when that bitmap is missing or recycled.
     * Afterwards the holder's page is passed to its pageInvalidate via bindPage.
     */
    private fun drawToBuffer(page: PageBitmap?) {
        if (page == null || this.page == null || page.pageId != this.page?.pageId) {
            return
        }
        val buffer = this.canvas ?: return
        buffer.drawColor(0, PorterDuff.Mode.CLEAR)

        val bitmap = drawExecutor.bitmap
        if (bitmap == null || BitmapUtils.isBitmapRecycled(bitmap)) {
            drawPageContent(page, buffer, this, paintHolder.paint)
        } else {
            buffer.drawBitmap(bitmap, 0f, 0f, paintHolder.paint)
        }

        // 标记缓存页可用
        holder.ready = true

        val targetPage = holder.page
        if (targetPage != null) {
            val pageRef = targetPage.pageInvalidate
            if (pageRef != null) {
                if (DEBUG) {
                    targetPage.toString()
                    holder.toString()
                }
                pageRef.bindPage(targetPage)
            }
        }
    }

    /**
     * Only pages of a chapter with a preview and at least three paragraphs get the shadow. It ends
     * at the larger of the last paragraph's top and the second-last paragraph's bottom. E.g. first
     * at 40, second-last at 900 with height 60 (bottom 960), last at 950: clipEndY is 960, and
     * with a shadow height of 200 the top is max(760, 40) = 760.
     */
    @WorkerThread
    private fun drawPreviewShadow(page: PageBitmap?, canvas: Canvas, paint: Paint) {
        if (page == null) {
            return
        }
        val paragraphs = page.paragraphs
        if (paragraphs.isNullOrEmpty() || paragraphs.size < 3) {
            return
        }

        val chapterInfo = page.chapterInfo
        if (chapterInfo?.hasPreview() != true) {
            return
        }

        val startParagraph = paragraphs.first
        val endParagraph = paragraphs.last
        if (startParagraph === endParagraph) {
            return
        }

        val clipStartY = startParagraph.totalHeight.toInt()

        val preEndParagraph: BaseParagraph? = paragraphs[paragraphs.size - 2]
        val preHeight = if (preEndParagraph == null) {
            0f
        } else {
            preEndParagraph.totalHeight + preEndParagraph.height
        }
        val clipEndY = Math.max(
            endParagraph.totalHeight.toDouble(),
            preHeight.toDouble()
        ).toInt()
        // The shadow covers the last shadow-height pixels, but never starts above the first paragraph
        val clipTopY = Math.max(
            (clipEndY - BookBackground.shadowHeight).toDouble(),
            clipStartY.toDouble()
        ).toInt()

        val clipStartX = PageTurnHelper.getContentRect().left
        // Rect.set(left, top, right, bottom) shifts the rect right by the content's left edge, and
        // the translation below moves it back so the shadow spans x 0 to the page width.
        clipRect[clipStartX, clipTopY, page.bitmapWidth + clipStartX] = clipEndY

        canvas.save()
        canvas.translate(-clipStartX.toFloat(), 0f)

        try {
            BookBackground.getInstance().drawWithPaint(canvas, paint, clipRect)
        } catch (t: Throwable) {
            LogHelper.logException(t)
            AnalyticsFacade.logThrowable(t)
        } finally {
            canvas.restore()
        }
    }

    /**
     * Canvas subtype used as the buffer that drawToBuffer fills and drawWithLock overlays.
     */
    class BufferCanvas() : Canvas()

    /**
     * Runs only while the activity is alive, and the executor is told the task finished in every
     * branch: cancelled, successful or throwing.
     */
    private fun postDrawTask(page: PageBitmap?) {
        UiTasks.postIfActivityAlive(activity) {
            if (isCancelled) {
                drawExecutor.onTaskFinished(this)
            } else {
                try {
                    drawToBuffer(page)
                } catch (t: Throwable) {
                    LogHelper.logException(t)
                    AnalyticsFacade.reportException(t)
                } finally {
                    drawExecutor.onTaskFinished(this)
                }
            }
        }
    }

    companion object {
        private const val TAG = "PageBitmapDrawThread"

        private val DEBUG = false
        /**
         * Delay of the second restart scheduled by reset.
         */
        const val DELAY_MS = 50 //ms

        /**
         * Reapplies the configurator's paint settings before each worker run; a null holder is
         * ignored.
         */
        @WorkerThread
        fun recyclePaints(holder: PaintConfigurator?) {
            if (holder == null) {
                return
            }
            holder.applySettings()
        }
    }
}
