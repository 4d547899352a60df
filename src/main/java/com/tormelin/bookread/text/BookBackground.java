/*
 * Keeps one scaled-down copy of the reading page background and paints parts of it onto page
 * canvases. loadBackgroundAsync renders it on an executor thread: it reallocates pageBitmap at
 * scale times the view size when needed, fills it with the background colour, draws a decoded
 * image laid out by drawTiled, optionally adds book-side strips, mirrors it for right-to-left,
 * then posts onChanged2 to the listeners. The draw methods read pageBitmap under the shared
 * ReentrantLock and convert view coordinates with scale. Most of them fill the plain colour
 * instead when there is no bitmap, or when the main thread finds the lock held. setSize and
 * refresh start reloads, and release drops the bitmap.
 */
package com.tormelin.bookread.text;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.ComposeShader;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.Shader;
import android.graphics.Xfermode;
import android.util.DisplayMetrics;

import com.tormelin.analytics.AnalyticsFacade;
import com.tormelin.bookread.R;
import com.tormelin.bookread.common.BitmapUtils;
import com.tormelin.bookread.common.PageTurnHelper;
import com.tormelin.bookread.setting.ReadSettings;
import com.tormelin.bookread.text.textpanel.ReadLocale;
import com.tormelin.changdulib.LogHelper;
import com.tormelin.commonlib.utils.StreamUtil;
import com.tormelin.frame.AndroidUtils;
import com.tormelin.frame.UiTasks;
import com.tormelin.frame.kotlin.KotlinUtils;
import com.tormelin.net.utils.ExecutorHolder;

import app.util.strings.StringUtils;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Future;
import java.util.concurrent.locks.ReentrantLock;

public class BookBackground {

	/**
	 * Callback posted through UiTasks.post after each load that finishes without an exception.
	 */
	public interface ReadBgListener {
		void onChanged2();
	}

	/**
	 * Volatile because the executor thread swaps it while draw calls read it; its size is the view
	 * size times scale, e.g. 1080x1920 at 0.5 gives 540x960.
	 */
	private volatile Bitmap pageBitmap;
	private int viewWidth;
	private int viewHeight;
	private final int reserved;

	private static final String tag = "TextDrawBackground";

	private Shader nightShader;
	private Shader gradientShader;
	private PorterDuffXfermode clearXfermode;
	private static BookBackground instance;
	/**
	 * Shadow gradient height in view pixels; the shaders span shadowHeight * scale in bitmap
	 * space.
	 */
	public static int shadowHeight = AndroidUtils.dipToPx(300.0f);
	private Future bgFuture;
	/**
	 * Ratio from view coordinates to pageBitmap; after a change, the next load reallocates because
	 * its size check compares against width * scale.
	 */
	public float scale = 0.5f;

	/**
	 * srcRect holds the full view bounds and destRect the full bitmap bounds; createBitmap sets
	 * both and drawDefault maps one onto the other.
	 */
	private Rect srcRect = new Rect();
	private Rect destRect = new Rect();
	private final List<ReadBgListener> listeners = new ArrayList();
	/**
	 * Guards the swap of pageBitmap and the shaders, and every draw into or out of the bitmap.
	 */
	private final ReentrantLock lock = new ReentrantLock();
	/**
	 * Scratch rect rewritten by drawScaledBitmap; it is only touched while the lock is held.
	 */
	final Rect drawToDstTemp = new Rect();
	private Rect tempRect = new Rect();

	/**
	 * Starts from the full screen size until setSize reports the real view size.
	 */
	private BookBackground() {
		reserved = 0;
		int[] screenSize = AndroidUtils.getScreenSize();
		this.viewWidth = screenSize[0];
		this.viewHeight = screenSize[1];
	}

	public static synchronized BookBackground getInstance() {
		// lazy loading
		if (instance == null) {
			instance = new BookBackground();
		}

		return instance;
	}

	static void notifyBgChangedStatic(final BookBackground bookBg) {
		bookBg.notifyListeners();
	}

	/**
	 * add listener
	 */
	public void addListener(ReadBgListener listener) {
		listeners.add(listener);
	}

	/**
	 * remove listener
	 */
	public void removeListener(ReadBgListener listener) {
		listeners.remove(listener);
	}

	/**
	 * 加载背景并通知监听者
	 */
	public void refresh() {
		reload();
	}

	/**
	 * 加载背景
	 */
	public void loadBackgroundAsync() {
		// Only the latest request runs: a pending or running load is cancelled with interruption
		// first.
		cancelTask();
		// The queued task holds the instance only weakly, so it does not keep it reachable.
		final WeakReference<BookBackground> weakRef = new WeakReference(this);
		bgFuture = ExecutorHolder.getExecutor().submit(new Runnable() {
			public void run() {
				BookBackground bg = weakRef.get();
				if (bg != null) {
					try {
						bg.loadBackgroundImage();
						// Listeners hear of the change only when loadBackgroundImage returns
						// normally; an exception is reported and no notification is posted.
						UiTasks.post(new Runnable() {
							public void run() {
								notifyBgChangedStatic(BookBackground.this);
							}
						});
					} catch (Exception e) {
						AnalyticsFacade.reportException(e);
					}

				}
			}
		});
	}

	public void reload() {
		loadBackgroundAsync();
	}

	/**
	 * A null rect fills the whole canvas; otherwise the clip is wrapped in save/restore so it does
	 * not stay on the caller's canvas.
	 */
	private static void fillColor(Canvas canvas, Rect rect) {
		if (rect == null) {
			canvas.drawColor(ReadSettings.getInstance().getBackgroundColor());
		} else {
			canvas.save();
			canvas.clipRect(rect);
			canvas.drawColor(ReadSettings.getInstance().getBackgroundColor());
			canvas.restore();
		}
	}

	public void onActivityAttached(Activity activity) {
		activity.hashCode();
	}

	protected void loadBackgroundImage() {
		lock.lock();
		Bitmap oldBitmap;
		InputStream is = null;
		try {
			int w = this.viewWidth;
			int h = this.viewHeight;
			Bitmap cur = pageBitmap;
			// A new bitmap is needed only when none exists or its size differs from the scaled
			// view size, e.g. setSize(1080, 1920) at scale 0.5 requires 540x960.
			boolean changed = cur == null || cur.getWidth() != (int) (w * scale)
					|| cur.getHeight() != (int) (h * scale);
			if (changed) {
				oldBitmap = pageBitmap;
				// The shaders wrap pageBitmap, so they are rebuilt in the same locked section as
				// the swap.
				pageBitmap = createBitmap();
				createShaders();
			} else {
				oldBitmap = null;
			}
		} finally {
			lock.unlock();
		}

		// The old bitmap is recycled after unlocking; draws taken under the lock already see the
		// new one.
		BitmapUtils.recycleBitmap(oldBitmap);
		// createBitmap returns null when both allocation attempts fail, and then nothing is drawn.
		if (pageBitmap == null) {
			return;
		}

		Canvas bgCanvas = new Canvas(pageBitmap);
		lock.lock();
		try {
			// A same-size bitmap is reused, so it is erased to clear the previous scheme.
			pageBitmap.eraseColor(ReadSettings.getInstance().getBackgroundColor());
		} finally {
			lock.unlock();
		}

		// 判断是否有背景图片
		String strName = ReadSettings.getInstance().getBackgroundImagePath();
		Bitmap bgBitmap = null;
		try {
			// The literal text "null" counts as no image.
			if (!StringUtils.isEmpty(strName) && !strName.equals("null")) { // 背景图片不能为空
				Bitmap.Config cfg;
				// JPEG images have no alpha and decode as RGB_565; other formats use ARGB_4444.
				// The .jpg check ignores case, the .jpeg check does not.
				if (strName.toLowerCase().endsWith(".jpg")
						|| strName.endsWith(".jpeg")) {
					cfg = Bitmap.Config.RGB_565;
				} else {
					cfg = Bitmap.Config.ARGB_4444;
				}
				BitmapFactory.Options opts = new BitmapFactory.Options();
				// Two-pass decode: the first pass reads only the bounds so that inSampleSize can
				// be chosen against the display size before the real decode.
				opts.inJustDecodeBounds = true;
				DisplayMetrics dm = UiTasks.appContext.getResources()
						.getDisplayMetrics();
				// Paths with this segment are read as files; any other path is opened as an asset.
				if (strName.contains("/smiley_image/Custom/")) {
					BitmapFactory.decodeFile(strName, opts);
					opts.inPreferredConfig = cfg;
					opts.inJustDecodeBounds = false;
					opts.inSampleSize = com.tormelin.commonlib.common.CommonUtils
							.calculateInSampleSize(dm.widthPixels,
									dm.heightPixels, opts);
					bgBitmap = BitmapFactory.decodeFile(strName, opts);
				} else {
					is = UiTasks.appContext.getAssets().open(strName);
					BitmapFactory.decodeStream(is, null, opts);
					// The bounds pass consumes the stream, so it is closed and the asset is opened
					// again for the real decode.
					StreamUtil.closeQuietly(is);
					opts.inPreferredConfig = cfg;
					opts.inJustDecodeBounds = false;
					opts.inSampleSize = com.tormelin.commonlib.common.CommonUtils
							.calculateInSampleSize(dm.widthPixels,
									dm.heightPixels, opts);
					is = UiTasks.appContext.getAssets().open(strName);
					bgBitmap = BitmapFactory.decodeStream(is, null, opts);
				}
			}
		} catch (IOException e) {
			LogHelper.logException(e);
			AnalyticsFacade.reportException(e);
		} finally {
			StreamUtil.closeQuietly(is);
		}
		if (bgBitmap != null) {
			try {
				// The image's bottom-left pixel colour fills the bitmap so that areas the layout
				// leaves uncovered match the image; a failure here is only logged and the image is
				// still drawn.
				int c = bgBitmap.getPixel(0, bgBitmap.getHeight() - 1);
				lock.lock();
				try {
					pageBitmap.eraseColor(c);
				} finally {
					lock.unlock();
				}
			} catch (Exception e) {
				LogHelper.logException(e);
			}

			lock.lock();
			try {

				// The repeat and mirror modes count tiles from these view dimensions, while the
				// other modes size themselves to the canvas.
				drawTiled(bgCanvas, bgBitmap, viewWidth, viewHeight, null,
						ReadSettings.getInstance().getBackgroundTileMode());
			} finally {
				lock.unlock();
				// The decoded image is recycled even if drawing it throws.
				BitmapUtils.recycleBitmap(bgBitmap);
			}
		}
		// Book side strips are drawn only in background mode 1, over an image that loaded, with the
		// side setting on; a scheme whose image is absent shows its plain colour.
		boolean draw = ReadSettings.getInstance().getBackgroundMode() == 1 && bgBitmap != null
				&& ReadSettings.getInstance().isShowBookSide();
		if (draw) {
			drawLeftSide(bgCanvas, false);
		}
		if (draw) {
			drawRightSide(bgCanvas, false);
		}

		// Mirroring comes last so the image and the side strips flip together.
		mirrorBitmap();
	}

	// flips the background horizontally for right-to-left layouts
	private void mirrorBitmap() {
		if (ReadLocale.isRtl()) {
			final Bitmap bitmap = pageBitmap;
			if (!BitmapUtils.isBitmapInvalid(bitmap)) {
				int width = bitmap.getWidth();
				Matrix matrix = new Matrix();
				// A scale of -1 about the centre x flips the bitmap horizontally, e.g. at width
				// 540 x = 0 maps to 540.
				matrix.postScale(-1, 1, width / 2f, 0);

				lock.lock();
				try {
					// Rechecked under the lock: if another load replaced or recycled the bitmap in
					// the meantime, this flip is dropped.
					if (pageBitmap != bitmap
							|| BitmapUtils.isBitmapInvalid(bitmap)) {
						return;
					}
					pageBitmap = Bitmap.createBitmap(bitmap, 0, 0, width,
							bitmap.getHeight(), matrix, true);
					// The shaders still wrap the unflipped bitmap, so they are rebuilt.
					createShaders();
				} finally {
					lock.unlock();
				}

				BitmapUtils.recycleBitmap(bitmap);
			}
		}
	}

	/**
	 * Both gradients run from transparent at y = 0 to a colour at shadowHeight * scale and clamp
	 * beyond it. gradientShader is paired with the DST_OUT mode, so it erases the destination as
	 * the gradient becomes opaque. nightShader composes the bitmap over a background-colour
	 * gradient with SRC_ATOP, so the bitmap shows only as far as the gradient's alpha reaches and
	 * fades in over the shadow height.
	 */
	private void createShaders() {
		Bitmap bitmap = pageBitmap;
		if (BitmapUtils.isBitmapInvalid(bitmap)) {
			return;
		}

		Shader tsh = new BitmapShader(bitmap, Shader.TileMode.CLAMP,
				Shader.TileMode.CLAMP);
		gradientShader = new LinearGradient(0, 0, 0, shadowHeight * scale, 0,
				ReadSettings.getInstance().getShadowColor(), Shader.TileMode.CLAMP);
		clearXfermode = new PorterDuffXfermode(PorterDuff.Mode.DST_OUT);

		Shader sh = new LinearGradient(0, 0, 0, shadowHeight * scale, 0,
				ReadSettings.getInstance().getBackgroundColor(), Shader.TileMode.CLAMP);
		nightShader = new ComposeShader(sh, tsh, PorterDuff.Mode.SRC_ATOP);
	}

	/**
	 * Maps the mode name to a layout code; an unknown name stays at -1 and falls through to
	 * stretch.
	 */
	public static void drawTiled(Canvas canvas, Bitmap tempBitmap, int viewW,
			int viewH, Paint p, String strType) {
		if (canvas == null || tempBitmap == null) {
			return;
		}
		// strType
		int type = -1;
		switch (strType) {
		case "matrix":
			type = 1;
			break;
		case "repeat":
			type = 4;
			break;
		case "stretch":
			type = 6;
			break;
		case "mirror":
			type = 5;
			break;
		case "matrix_right_top":
			type = 3;
			break;
		case "matrix_left_top":
			type = 2;
			break;
		case "matrix_match_top":
			type = 0;
			break;

		}

		switch (type) {
		// Fills the width, keeps the aspect ratio and aligns to the top, e.g. a 1080x2400 image on
		// a 540-wide canvas becomes 540x1200, and any part below the canvas is cut off.
		case 0: {
			int paintW = canvas.getWidth();
			int paintH = tempBitmap.getHeight() * canvas.getWidth()
					/ tempBitmap.getWidth();
			RectF des = new RectF(0, 0, paintW, paintH);
			if (!tempBitmap.isRecycled()) {
				canvas.drawBitmap(tempBitmap, null, des, p);
			}
		}
			break;
		case 1:
		case 2:
		case 3: {
			int paintW, paintH;
			int left = 0;
			int top = 0;
			// Fits the image inside the canvas, e.g. a 1000x1000 image on 540x960 gives width
			// ratio 0.54, which is not above 0.96, so it is drawn 540x540.
			if (((float) canvas.getWidth() / tempBitmap.getWidth()) > ((float) canvas
					.getHeight() / tempBitmap.getHeight())) {
				paintH = canvas.getHeight();
				paintW = tempBitmap.getWidth() * paintH
						/ tempBitmap.getHeight();
			} else {
				paintW = canvas.getWidth();
				paintH = tempBitmap.getHeight() * paintW / tempBitmap.getWidth();
			}
			// RectF takes right and bottom edges, so paintW and paintH become edge coordinates
			// here. For right_top with paintW 400 on a 540 canvas the rect spans x 140 to 540. For
			// the centred default, 540x540 on 540x960 gives top 210 and bottom 750.
			switch (strType) {
			case "matrix_right_top":

				top = 0;
				left = canvas.getWidth() - paintW;
				paintW = canvas.getWidth();
				break;
			case "matrix_left_top":

			case "matrix_match_top":

				top = 0;
				left = 0;
				break;

			default:
				top = (canvas.getHeight() - paintH) / 2;
				left = (canvas.getWidth() - paintW) / 2;
				paintW = canvas.getWidth() - left;
				paintH = canvas.getHeight() - top;
				break;
			}
			RectF des = new RectF(left, top, paintW, paintH);
			if (!tempBitmap.isRecycled()) {
				canvas.drawBitmap(tempBitmap, null, des, p);
			}
		}
			break;
		case 4:
		case 5:

		{
			int bitW = tempBitmap.getWidth();
			int bitH = tempBitmap.getHeight();
			// Ceiling division, e.g. viewW 1080 with 500-wide tiles gives 3 columns. The outer
			// counter steps rows and the inner counter steps columns, and each tile goes to column
			// * bitW, row * bitH. Mirror tiles the same way as repeat, without flipping.
			int xNum = viewW % bitW == 0 ? viewW / bitW : viewW / bitW + 1;
			int yNum = viewH % bitH == 0 ? viewH / bitH : viewH / bitH + 1;
			for (int x = 0; x < yNum; x++) {
				for (int y = 0; y < xNum; y++) {
					float left = (float) y * bitW;
					float right = (float) x * bitH;
					if (!tempBitmap.isRecycled()) {
						canvas.drawBitmap(tempBitmap, left, right, p);
					}
				}
			}
		}
			break;
		// Stretches to the whole canvas; this covers "stretch" and any unknown name.
		default: {
			RectF des = new RectF(0, 0, canvas.getWidth(), canvas.getHeight());
			if (!tempBitmap.isRecycled()) {
				canvas.drawBitmap(tempBitmap, null, des, p);
			}
		}
			break;
		}

	}

	/**
	 * Draws the left strip resource at full canvas height and at its own width times scale. The
	 * decoded resource is recycled in the finally block.
	 */
	private void drawLeftSide(Canvas bgCanvas, boolean horizontal) {
		Bitmap bitmap = null;
		try {

			if (horizontal) {
				bitmap = BitmapFactory.decodeResource(
						UiTasks.appContext.getResources(),
						R.drawable.bookbox_hori_left);
			} else {
				bitmap = BitmapFactory.decodeResource(
						UiTasks.appContext.getResources(),
						R.drawable.bookbox_left);
			}
			RectF des = new RectF(0, 0, bitmap.getWidth() * scale,
					bgCanvas.getHeight());
			if (horizontal) {
				bgCanvas.rotate(90, bgCanvas.getWidth() / 2,
						bgCanvas.getWidth() / 2);
				des.bottom = bgCanvas.getWidth() * scale;
			}
			lock.lock();
			try {
				// 绘制背景
				bgCanvas.save();
				bgCanvas.drawBitmap(bitmap, null, des, null);
				bgCanvas.restore();
			} finally {
				lock.unlock();
			}
		} finally {
			BitmapUtils.recycleBitmap(bitmap);
		}
	}

	/**
	 * Draws the right strip flush with the canvas's right edge in the same way, recycling it
	 * afterwards.
	 */
	private void drawRightSide(Canvas bgCanvas, boolean horizontal) {
		Bitmap bitmap = BitmapFactory.decodeResource(
				UiTasks.appContext.getResources(),
				R.drawable.bookbox_right);
		try {
			RectF des = new RectF(
					bgCanvas.getWidth() - bitmap.getWidth() * scale, 0,
					bgCanvas.getWidth(), bgCanvas.getHeight());
			if (horizontal) {
				bgCanvas.rotate(90, bgCanvas.getWidth() / 2,
						bgCanvas.getWidth() / 2);
				des.left = bgCanvas.getHeight() - bitmap.getWidth() * scale;
				des.right = bgCanvas.getHeight();
				des.bottom = bgCanvas.getWidth();
			}
			lock.lock();
			try {
				// 绘制背景
				bgCanvas.save();
				bgCanvas.drawBitmap(bitmap, null, des, null);
				bgCanvas.restore();
			} finally {
				lock.unlock();
			}

		} finally {
			BitmapUtils.recycleBitmap(bitmap);
		}
	}

	/**
	 * Also resets srcRect and destRect for the current view size. On OutOfMemoryError it retries
	 * once and returns null if the retry fails.
	 */
	private Bitmap createBitmap() {
		if (srcRect == null) {
			srcRect = new Rect();
		}
		srcRect.set(0, 0, this.viewWidth, this.viewHeight);
		int w = (int) (this.viewWidth * scale);
		int h = (int) (this.viewHeight * scale);
		if (destRect == null) {
			destRect = new Rect();
		}
		destRect.set(0, 0, w, h);

		try {
			return Bitmap.createBitmap(w, h, Bitmap.Config.RGB_565);
		} catch (OutOfMemoryError error) {
			LogHelper.logException(error);
			try {
				return Bitmap.createBitmap(w, h, Bitmap.Config.RGB_565);
			} catch (OutOfMemoryError e) {
				LogHelper.logException(error);
				return null;
			}
		}
	}

	// 绘制到默认尺寸
	public void drawDefault(Canvas canvas) {
		// Maps the whole bitmap (destRect) onto the view-sized srcRect.
		drawBackground(canvas, 0, 0, srcRect);
	}

	/**
	 * Uses the same view-coordinate rect as the source region and the destination.
	 */
	public void drawRect(Canvas canvas, Rect rect) {
		drawSrcToDst(canvas, rect, rect);
	}

	public void drawSrcToDst(final Canvas canvas, final Rect src,
			final Rect dst) {
		if (dst == null)
			return;

		// When the lock is held, the main thread draws the plain colour rather than wait for the
		// loader.
		if (isLockedForDraw()) {
			fillColor(canvas, dst);
			return;
		}
		try {

			if (pageBitmap == null || pageBitmap.isRecycled()) {
				fillColor(canvas, dst);
				return;
			}
			lock.lock();
			try {

				// A copy is passed because drawScaledBitmap rewrites its source rect, which leaves
				// the caller's rect unchanged.
				drawToDstTemp.set(src);

				drawScaledBitmap(canvas, drawToDstTemp, dst);
			} finally {
				lock.unlock();
			}
		} catch (Throwable e) {
			LogHelper.logException(e);
			AnalyticsFacade.reportException(e);
		}

	}

	private boolean isLockedForDraw() {
		// True only on the main thread; other threads wait on the lock instead.
		return AndroidUtils.isOnMainThread() && lock.isLocked();
	}

	private void drawScaledBitmap(Canvas canvas, Rect src, Rect dst) {
		// Converts in place to bitmap coordinates, e.g. (100, 200, 540, 960) at scale 0.5 becomes
		// (50, 100, 270, 480).
		src.set((int) (src.left * scale), (int) (src.top * scale),
				(int) (src.right * scale), (int) (src.bottom * scale));
		canvas.drawBitmap(pageBitmap, src, dst, null);
	}

	private void drawBackground(Canvas canvas, int cx, int cy, Rect clipRect) {
		if (isLockedForDraw()) {
			fillColor(canvas, clipRect);
			return;
		}
		try {
			if (pageBitmap == null || pageBitmap.isRecycled()) {
				fillColor(canvas, clipRect);
				return;
			}
			canvas.save();
			// The offset is scaled like the bitmap; drawDefault passes 0, 0.
			canvas.translate(-cx * scale, -cy * scale);
			lock.lock();
			try {
				canvas.drawBitmap(pageBitmap, destRect, clipRect, null);
			} finally {
				lock.unlock();
			}
			canvas.restore();
		} catch (Throwable e) {
			LogHelper.logException(e);
		}

	}

	public void drawClipped(Canvas canvas) {
		canvas.save();
		try {
			if (isLockedForDraw()) {
				return;
			}
			if (pageBitmap == null || pageBitmap.isRecycled()) {
				return;
			}
			// The DIFFERENCE clip leaves only the margins outside the page padding, with the
			// bottom padding doubled, and drawDefault paints those margins. Unlike the other
			// draws, nothing is filled when the lock is held or the bitmap is missing.
			tempRect.set(0, 0, canvas.getWidth(), canvas.getHeight());
			tempRect.left += PageTurnHelper.getPagePadding().left;
			tempRect.right -= PageTurnHelper.getPagePadding().right;
			tempRect.top += PageTurnHelper.getPagePadding().top;
			tempRect.bottom -= PageTurnHelper.getPagePadding().bottom * 2;
			canvas.clipRect(tempRect, Region.Op.DIFFERENCE);
			drawDefault(canvas);
		} catch (Throwable e) {
			LogHelper.logException(e);
			AnalyticsFacade.reportException(e);
		} finally {
			canvas.restore();
		}
	}

	public void drawWithSide(Canvas canvas, boolean clip, Rect clipRect) {
		// Clipped draws, or draws with the side setting off, use the full background.
		if (clip || !ReadSettings.getInstance().isShowBookSide()) {
			drawDefault(canvas);
			return;
		}
		if (isLockedForDraw()) {
			fillColor(canvas, clipRect);
			return;
		}
		try {
			if (pageBitmap == null || pageBitmap.isRecycled()) {
				fillColor(canvas, clipRect);
				return;
			}
			lock.lock();
			try {
				// The source drops the left and right page padding and takes clipRect's vertical
				// span, and it is stretched into clipRect, so the side strips are not drawn.
				drawToDstTemp.set(srcRect);
				drawToDstTemp.left += PageTurnHelper.getPagePadding().left;
				drawToDstTemp.right -= PageTurnHelper.getPagePadding().right;
				drawToDstTemp.top = clipRect.top;
				drawToDstTemp.bottom = clipRect.bottom;
				drawScaledBitmap(canvas, drawToDstTemp, clipRect);
			} finally {
				lock.unlock();
			}
		} catch (Throwable e) {
			LogHelper.logException(e);
			AnalyticsFacade.reportException(e);
		}
	}

	private void drawWithShader(Canvas canvas, Paint paint, Rect showDownRect) {
		Shader shader = paint.getShader();
		Xfermode xfermode = paint.getXfermode();
		int saveCount = canvas.save();
		try {
			// The rect is scaled in place into bitmap space, and the canvas is scaled by 1 / scale
			// so that the drawing lands at view size, e.g. (0, 0, 1080, 600) becomes (0, 0, 540,
			// 300) and is then doubled back. Mode 0 erases through the gradient; other modes paint
			// the fading bitmap.
			showDownRect.top *= scale;
			showDownRect.bottom *= scale;
			showDownRect.right *= scale;
			showDownRect.left *= scale;
			if (ReadSettings.getInstance().getBackgroundMode() == 0) {
				if(gradientShader == null){
					return;
				}
				paint.setShader(gradientShader);
				paint.setXfermode(clearXfermode);
			} else {
				if(nightShader == null){
					return;
				}
				paint.setShader(nightShader);
				paint.setXfermode(null);
			}
			float sx = 1 / scale;
			float sy = 1 / scale;
			canvas.scale(sx, sy);
			canvas.drawRect(showDownRect.left, showDownRect.top,
					showDownRect.right, showDownRect.bottom, paint);
		} catch (Throwable e) {
			LogHelper.logException(e);
			AnalyticsFacade.reportException(e);
		} finally {
			// The paint's own shader and transfer mode are restored here, including after the
			// early returns.
			paint.setShader(shader);
			paint.setXfermode(xfermode);
			canvas.restoreToCount(saveCount);
		}

	}

	public void drawWithPaint(Canvas canvas, Paint paint, Rect showDownRect) {
		if (pageBitmap == null || pageBitmap.isRecycled()) {
			return;
		}
		// Holds the lock for the whole shader draw and, unlike the other draws, waits for it even
		// on the main thread.
		lock.lock();
		try {
			drawWithShader(canvas, paint, showDownRect);
		} catch (Throwable e) {
			LogHelper.logException(e);
			AnalyticsFacade.reportException(e);
		} finally {
			lock.unlock();
		}
	}

	private void cancelTask() {
		if (null != bgFuture) {
			if (!bgFuture.isCancelled() && !bgFuture.isDone()) {
				bgFuture.cancel(true);
			}
		}
		// The reference is cleared whether or not a cancel was needed.
		bgFuture = null;
	}

	private void notifyListeners() {
		for (ReadBgListener item : listeners) {
			if (null != item) {
				item.onChanged2();
			}
		}
	}

	public void setSize(int w, int h) {
		// Reloads only for positive sizes that change the view size, or when no bitmap exists yet.
		if (w > 0 && h > 0
				&& (viewWidth != w || viewHeight != h || pageBitmap == null)) {
			this.viewWidth = w;
			this.viewHeight = h;
			reload();
		}
	}

	public void release() {
		final Bitmap bitmap = pageBitmap;
		cancelTask();
		// Cleared before recycling so that later draws fall back to the plain colour.
		pageBitmap = null;
		if (bitmap != null) {
			KotlinUtils.INSTANCE.runSafelyNoActivity(new Runnable() {
				@Override
				public void run() {
					BitmapUtils.recycleBitmap(bitmap);
				}
			});
		}
	}

}
