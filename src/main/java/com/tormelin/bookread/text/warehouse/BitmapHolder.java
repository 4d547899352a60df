package com.tormelin.bookread.text.warehouse;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import com.tormelin.bookread.common.BitmapUtils;
import com.tormelin.bookread.common.PageTurnHelper;
import com.tormelin.bookread.setting.ReadSettings;
import com.tormelin.bookread.text.BookBackground;
import com.tormelin.bookread.text.readfile.textpanel.PageBitmapDrawThread;
import com.tormelin.bookread.text.textpanel.PageBitmap;
import com.tormelin.bookread.text.textpanel.PageCallback;
import com.tormelin.bookread.text.textpanel.PageVisibilityListener;
import com.tormelin.changdulib.LogHelper;
import com.tormelin.frame.AndroidUtils;
import com.tormelin.frame.UiTasks;
import com.tormelin.frame.kotlin.KotlinUtils;

import java.lang.ref.WeakReference;
import java.util.concurrent.locks.ReentrantLock;

/**
 * A holder for rendered page content that wraps a {@link Bitmap} with its associated
 * {@link PageBitmap} and drawing state.
 * <p>
 * Responsibilities:
 * <ul>
 *   <li>Asynchronous allocation/recycling of bitmaps keyed by view size</li>
 *   <li>Driving page drawing via a {@link PageBitmapDrawThread}</li>
 *   <li>Drawing the rendered content onto a target canvas</li>
 *   <li>Config/size change handling to recreate buffers</li>
 * </ul>
 */
public class BitmapHolder implements PageVisibilityListener {
	private static final String TAG = "BitmapHolder";

	private PageBitmap pageBitmap;
	private volatile int viewWidth;
	private volatile int viewHeight;
	public Bitmap bitmap;
	private final Rect drawRect = new Rect();
	/**
	 * Set by visibility changes so redrawIfNeeded draws even when the holder is not dirty.
	 */
	volatile boolean interrupted;

	public volatile boolean ready = false;
	/**
	 * draw methods only tryLock, so a page being rendered shows background or nothing rather than
	 * blocking the caller.
	 */
	public ReentrantLock drawLock = new ReentrantLock();

	public boolean dirty = false;

	public PageBitmapDrawThread textPanel;

	private boolean paused = false;
	private boolean pendingRedraw = false;

	// Marks this holder as released; ignores late async callbacks and avoids re-creating bitmaps after release
	private boolean released = false;

	/**
	 * Create a BitmapHolder bound to the provided Activity and use the given DrawExecutor for async rendering.
	 */
	public BitmapHolder(Activity act, DrawExecutor executor) {
		this.textPanel = new PageBitmapDrawThread(act, this, canvas, executor);
		int[] scrSize = AndroidUtils.getScreenSize();
		resize(scrSize[0], scrSize[1]);
	}

	/**
	 * Created before the constructor body runs, so the draw thread gets a non-null canvas; release
	 * sets it to null.
	 */
	PageBitmapDrawThread.BufferCanvas canvas = new PageBitmapDrawThread.BufferCanvas();

	/**
	 * Flush pending redraw if the holder was paused during drawing.
	 */
	private void flushPendingRedraw() {
		if (pendingRedraw) {
			requestRedraw(true);
			pendingRedraw = false;
		}
	}

	/**
	 * Creates a bitmap sized to the current screen metrics using the current render configuration.
	 */
	public static Bitmap createScreenBitmap() {
		int[] scrSize = AndroidUtils.getScreenSize();
		return createBitmap(scrSize[0], scrSize[1]);
	}


	/**
	 * Allocates an RGB_565 bitmap when the render mode setting is 1, otherwise ARGB_8888.
	 */
	public static Bitmap createBitmap(int width, int height) {
		return Bitmap.createBitmap(width, height, ReadSettings.getInstance().getRenderMode() == 1 ? Bitmap.Config.RGB_565 : Bitmap.Config.ARGB_8888);
	}

	/**
	 * Async bitmap allocation guarded with a small retry loop. On success, posts back to UI thread
	 * and applies the new bitmap via {@link #setBitmap(Bitmap)}. Recycles the bitmap if this holder
	 * was already released or resized.
	 */
	private void createBitmapAsync(final int width, final int height) {
		final WeakReference<BitmapHolder> self = new WeakReference<BitmapHolder>(this);
		KotlinUtils.INSTANCE.runSafelyNoActivity(new Runnable() {
			@Override
			public void run() {
				if (self.get() == null) {
					return;
				}

				Bitmap bitmap = null;
				// Up to 3 tries, 300 ms apart, only for OutOfMemoryError; any other error gives up
				// at once.
				for (int i = 0; bitmap == null && i < 3; ++i) {
					try {
						bitmap = createBitmap(width, height);
					} catch (Throwable e) {
						LogHelper.logException(e);
						if (!(e instanceof OutOfMemoryError)) {
							return;
						}
						try {
							Thread.sleep(300);
						} catch (InterruptedException e2) {
						}
					}
				}

				if (bitmap == null) {
					return;
				}

				final Bitmap bit = bitmap;
				if (self.get() == null) {
					BitmapUtils.recycleBitmap(bit);
					return;
				}

				UiTasks.post(new Runnable() {
					@Override
					public void run() {
						BitmapHolder holder = self.get();
						if (holder == null) {
							BitmapUtils.recycleBitmap(bit);
							return;
						}
						if (holder.released) {
							BitmapUtils.recycleBitmap(bit);
							return;
						}
						// A resize during allocation makes this bitmap stale, so it is recycled
						// rather than attached.
						if (holder.viewWidth != width || holder.viewHeight != height) {
							BitmapUtils.recycleBitmap(bit);
							return;
						}
						holder.setBitmap(bit);
						return;
					}
				});
			}
		});
	}

	/**
	 * Draw the already rendered content into the provided canvas, clipped to the page padding.
	 */
	private void drawClipped(Canvas canvas) {
		PageBitmap page = pageBitmap;
		Bitmap bitmap = this.bitmap;
		if (page == null || bitmap == null) {
			return;
		}

		Rect padding = PageTurnHelper.getContentPadding();

		// Render mode 0 clips to the screen padding instead of the content padding.
		if (ReadSettings.getInstance().getRenderMode() == 0) {
			padding = PageTurnHelper.getScreenPadding();
		}

		drawRect.left = 0;
		drawRect.top = padding.top;
		drawRect.right = page.getBitmapWidth() - (padding.left + padding.right);
		drawRect.bottom = page.getAvailableHeight() - padding.bottom;

		canvas.clipRect(drawRect);
		canvas.drawBitmap(bitmap, 0, 0, null);
	}

	/**
	 * Recreate backing bitmap after configuration changes (size, color format, etc.).
	 * Cleans up old resources and triggers an async allocation.
	 */
	private void recreate() {
		if (this.released) {
			return;
		}
		Bitmap bitmap = this.bitmap;
		// The old bitmap is detached from the canvas before it is recycled, so the canvas never
		// draws into a recycled bitmap.
		final Bitmap oldbitmap = bitmap;
		this.clearPage();
		this.bitmap = null;
		Canvas canvas = this.canvas;
		if (canvas != null) {
			canvas.setBitmap(null);
		}
		BitmapUtils.recycleBitmap(oldbitmap);
		createBitmapAsync(this.viewWidth, this.viewHeight);
	}

	/**
	 * Attach a newly allocated bitmap to this holder and push buffer to the canvas wrapper.
	 * Also requests a redraw of the page.
	 */
	private void setBitmap(Bitmap bitmap) {
		if (this.released || canvas == null) {
			BitmapUtils.recycleBitmap(bitmap);
			return;
		}
		if (this.bitmap != null && this.bitmap != bitmap) {
			BitmapUtils.recycleBitmap(this.bitmap);
		}

		this.bitmap = bitmap;
		this.canvas.setBitmap(bitmap);
		requestRedraw(true);
	}

	@Override
	/**
	 * Mark page as interrupted when visibility changes. If visible, request redraw and
	 * refresh via the attached {@link PageCallback}.
	 */
	public void onVisibilityChanged(boolean visible) {
		this.interrupted = true;
		if (visible) {
			requestRedraw(true);
			PageBitmap page = this.pageBitmap;
			if (page != null) {
				PageCallback invalidate = page.getPageInvalidate();
				if (invalidate != null) {
					invalidate.refresh();
				}
			}
		}
	}

	/**
	 * Bind a {@link PageBitmap} to this holder and notify the drawing thread.
	 */
	public void setPage(PageBitmap newPage) {
		if (ReadSettings.getInstance().getRenderMode() == 0) {
			// In render mode 0, binding the same pageId again is a no-op and keeps the current
			// rendered state.
			if (this.pageBitmap != null && newPage != null && this.pageBitmap.pageId == newPage.pageId) {
				return;
			}
		}
		this.dirty = false;
		this.ready = false;
		if (this.pageBitmap != null) {
			this.pageBitmap.setParagraphGroup(null);
		}
		this.pageBitmap = newPage;
		if (newPage != null) {
			newPage.setParagraphGroup(this);
		}
		PageBitmapDrawThread thread = this.textPanel;
		if (thread != null) {
			thread.bindPage(newPage);
		}
	}

	/**
	 * Clear page association and keep buffer. Does not release the bitmap.
	 */
	public void clearPage() {
		this.ready = false;
		this.dirty = false;
		PageBitmapDrawThread thread = this.textPanel;
		if (thread != null) {
			thread.bindPage(null, false);
		}
		PageBitmap page = this.pageBitmap;
		if (page != null) {
			page.setParagraphGroup(null);
		}
		this.pageBitmap = null;
	}

	/**
	 * Release page, stop drawing thread and recycle the backing bitmap.
	 */
	public void release() {
		if (this.released) {
			return;
		}
		// released is set after clearPage so late async bitmaps are recycled in setBitmap.
		this.clearPage();
		this.released = true;
		Canvas canvas = this.canvas;
		if (canvas != null) {
			canvas.setBitmap(null);
			this.canvas = null;
		}
		BitmapUtils.recycleBitmap(this.bitmap);
		this.bitmap = null;
		PageBitmapDrawThread textPanel = this.textPanel;
		if (textPanel != null) {
			textPanel.release();
			this.textPanel = null;
		}
	}

	/**
	 * Draw the rendered content with independent x/y offsets. Falls back to background if not ready.
	 */
	public void draw(Canvas canvas, float dx, float dy, Paint paint) {
		Bitmap bitmapCopy = this.bitmap;
		PageBitmap pageCopy = this.pageBitmap;
		if (bitmapCopy == null || pageCopy == null || !this.ready || !this.drawLock.tryLock()) {
			canvas.save();
			canvas.translate(dx, dy);
			// Not ready or lock busy: paints the book background in place of the page.
			BookBackground.getInstance().drawWithSide(canvas, false, drawRect);
			canvas.restore();
			return;
		}
		try {
			canvas.save();
			canvas.translate(dx, dy);
			try {
				drawClipped(canvas);
			} catch (Exception ex) {
				LogHelper.logException(ex);
			}
			canvas.restore();
		} finally {
			drawLock.unlock();
		}
	}

	/**
	 * Draw using a vertical offset on the Y axis only.
	 */
	public void drawWithOffset(Canvas canvas, float dy) {
		Bitmap bitmap = this.bitmap;
		PageBitmap page = this.pageBitmap;
		if (bitmap == null || page == null || !this.ready || !this.drawLock.tryLock()) {
			return;
		}
		try {
			canvas.save();
			canvas.translate(0, dy);
			try {
				drawClipped(canvas);
			} catch (Throwable ex) {
				LogHelper.logException(ex);
			}
			canvas.restore();
		} finally {
			drawLock.unlock();
		}
	}

	/**
	 * Draw an auxiliary icon adjacent to the rendered page content.
	 */
	public void drawWithBitmap(Bitmap icon, Canvas canvas, float dx, float dy, Paint paint) {
		Bitmap bitmap = this.bitmap;
		PageBitmap page = this.pageBitmap;
		if (bitmap == null || page == null || !this.ready || !this.drawLock.tryLock()) {
			return;
		}
		try {
			if (page == null || bitmap == null) {
				return;
			}

			canvas.save();
			canvas.translate(dx, 0);
			Rect padding = PageTurnHelper.getContentPadding();
			drawRect.set(0, (int) (dy - 1), page.getBitmapWidth() - padding.left - padding.right, page.getAvailableHeight());
			canvas.clipRect(drawRect);
			canvas.drawBitmap(bitmap, 0, 0, paint);
			canvas.restore();
			// The icon box is fixed at 12 px above dy to 23 px below it.
			drawRect.set(0, (int) dy - 12, (int) (dx + bitmap.getWidth()), (int) dy + 23);
			canvas.drawBitmap(icon, null, drawRect, null);
		} finally {
			drawLock.unlock();
		}
	}

	/**
	 * Current bound page.
	 */
	public PageBitmap getPage() {
		return this.pageBitmap;
	}

	/**
	 * Whether bound page has data to render.
	 */
	public boolean isPageReady() {
		PageBitmap page = this.pageBitmap;
		return page != null && page.hasData();
	}

	/**
	 * Temporarily disallow actual redraws until {@link #resume()} is called.
	 */
	public void pause() {
		this.paused = true;
	}

	/**
	 * Allow redraws again and flush pending redraw if any.
	 */
	public void resume() {
		this.paused = false;
		this.flushPendingRedraw();
	}

	/**
	 * Redraw when {@code dirty} is unset or the page was interrupted.
	 */
	public void redrawIfNeeded() {
		// Skips when the holder is already dirty and not interrupted, or when the page, draw
		// thread or canvas is missing.
		if (this.dirty && !this.interrupted || this.pageBitmap == null || this.textPanel == null || this.canvas == null) {
			return;
		}
		this.interrupted = false;
		this.textPanel.drawWithLock(this.pageBitmap.getHighlightHelper(), this.canvas, true);
	}

	/**
	 * Request a redraw. If {@code redraw=false}, only reset the dirty flag; otherwise
	 * reset the drawing thread, or remember a pending redraw while paused.
	 */
	public void requestRedraw(boolean redraw) {
		PageBitmapDrawThread thread = this.textPanel;
		if (thread == null) {
			return;
		}
		if (!redraw) {
			this.dirty = false;
			return;
		}
		if (this.pageBitmap == null) {
			return;
		}
		// No redraw until the async bitmap arrives; setBitmap requests the redraw then.
		if (this.bitmap == null) {
			return;
		}
		if (this.paused) {
			this.pendingRedraw = true;
			return;
		}

		if (this.pendingRedraw) {
			this.pendingRedraw = false;
		}
		this.dirty = false;
		thread.reset();
	}

	/**
	 * Recreate buffer if the bitmap config or size changed.
	 */
	public void recreateIfConfigChanged() {
		Bitmap.Config configTarget = ReadSettings.getInstance().getRenderMode() == 1
				? Bitmap.Config.RGB_565
				: Bitmap.Config.ARGB_8888;
		Bitmap bitmap = this.bitmap;
		if (bitmap == null || !bitmap.getConfig().equals(configTarget) || bitmap.getWidth() != this.viewWidth || bitmap.getHeight() != this.viewHeight) {
			this.recreate();
		}
	}

	/**
	 * Resize backing buffer when view dimensions change.
	 */
	public void resize(int width, int height) {
		// Non-positive sizes are ignored; resizing to the same size does not reallocate.
		if (width <= 0 || height <= 0) {
			return;
		}
		if (this.viewWidth != width || this.viewHeight != height) {
			this.viewWidth = width;
			this.viewHeight = height;
			this.recreate();
		}
	}

}
