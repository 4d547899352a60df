/*
 * Computes and draws an interactive page turn on an Android Canvas, either as a corner curl
 * bounded by two quadratic Bezier curves or as a flat side turn or slide bounded by vertical
 * strips. Touch handlers record the press, current and release positions, derive the corner the
 * turn starts from, and lock that corner and the turn direction once a move has decided them. The
 * drawing entry points first recompute geometry from those points and then paint page bitmaps in
 * layers through clip paths, mirror matrices and gradient shadows. All of this mutable point state
 * is shared between touch handling and drawing, so setPageSize and a touch-down should precede
 * drawing. The geometry step may also clamp or rescale touchPoint in place.
 */
package com.tormelin.bookread.common;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.Region;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.view.MotionEvent;
import android.view.View;
import com.tormelin.bookread.setting.ReadSettings;
import com.tormelin.bookread.text.textpanel.ReadLocale;
import com.tormelin.bookread.text.warehouse.BitmapHolder;

public class PageCurlController {
	/**
	 * Chooses between the left and right shadow drawables. The touch handlers set it from the
	 * start corner, and computeCurvePoints overwrites it in side-turn mode.
	 */
	private boolean isFromLeft;
	/**
	 * Stays at 320x480 until setPageSize runs. Its width may exclude the reserved right margin.
	 */
	private ScreenSize pageSize = new ScreenSize(320, 480);
    /**
     * These limits are static, so they are shared by every instance. Only setPageSize writes them,
     * raising both X limits to 450 on a high-resolution page; the shown code never lowers them
     * again.
     */
    private static int prevMaxX = 400;
    private static int nextMaxX = 400;
    private static final int DEFAULT_LIMIT = 400;
    private static int nextMaxY = 400;
    private static int prevMaxY = 400;
	/**
	 * The page corner the curl folds from, filled by PageTurnHelper.computeStartCorner. Every
	 * curve formula measures from it.
	 */
	private PointF startPoint = new PointF();
    /**
     * Straight-line distance from startPoint to touchPoint. The shadow code scales it by 0.17 to
     * get shadow width.
     */
    private float dragDistance;
    private float pageDiagonal;
	private PointF midPoint = new PointF();
    /**
     * Where the finger went down. It is the reference for clamping touchPoint and for measuring
     * drag length.
     */
    private PointF pressPoint = new PointF(0, 0);
    /**
     * reset restores this non-zero default instead of the origin.
     */
    private PointF touchPoint = new PointF(0.01f, 0.01f);
	/**
	 * Release position, written by setPrevPoint and onPrevTouchDown. getTurnResult and the turn
	 * target and end points read it.
	 */
	private PointF prevPoint = new PointF(0, 0);
    /**
     * Each CurlPoints holds start, control, end and vertex of one fold curve. frontCurve runs
     * along the horizontal edge through startPoint, and backCurve runs along the vertical edge.
     */
    private PageTurnHelper.CurlPoints frontCurve = new PageTurnHelper.CurlPoints();
    private PageTurnHelper.CurlPoints backCurve = new PageTurnHelper.CurlPoints();
	private int direction = TURN_NONE;
    private float rotateDegrees;
    /**
     * These six points describe side and slide turns as vertical lines. The "left" pair sits at
     * the turned page's edge, the "mid" pair lies between it and the far edge, and the "right"
     * pair is the far page edge.
     */
    private PointF rightTop = new PointF(0, 0);
    private PointF rightBottom = new PointF(0, 0);
    private PointF midTop = new PointF(0, 0);
    private PointF midBottom = new PointF(0, 0);
    private PointF leftTop = new PointF(0, 0);
    private PointF leftBottom = new PointF(0, 0);
    private View drawView;
    private boolean isEnabled = false;
    private Paint textPaint;
    /**
     * Holds a MotionEvent action constant as a phase marker (DOWN, MOVE, UP or CANCEL) rather than
     * a real event. It gates start-corner updates and direction resolution.
     */
    private int touchMode;
    /**
     * Set by every PageTurnHelper.applyTouch call. It selects flat side geometry over the Bezier
     * curl in both computation and drawing.
     */
    private boolean isSideTurn;
    /**
     * Reused on every frame. drawCurlPage resets it, and drawUnderPage or drawCurlPage then refill
     * it with the fold outline.
     */
    Path curlPath = new Path();
    /**
     * Scratch objects reused across frames so drawing does not allocate. The fill* helpers write
     * into boundsRect and shadowRect, and computeShadowCorner writes into tempPoint.
     */
    Rect boundsRect = new Rect();
    PointF tempPoint = new PointF();
    Rect shadowRect = new Rect();

    /**
     * Once a MOVE resolves a direction, resolveTurnDirection keeps returning the stored one until
     * a touch-down or press call clears this.
     */
    private boolean isDirectionLocked;
	/**
	 * After a MOVE has computed startPoint, further moves keep that corner until the next
	 * touch-down or press call.
	 */
	private boolean isTouchLocked;

	public static final int TURN_NONE = 0;
	public static final int TURN_NEXT = 1;
	public static final int TURN_PREV = 2;
	/**
	 * getTurnResult returns these animated variants; they are handled alongside TURN_NEXT and
	 * TURN_PREV in every direction check.
	 */
	public static final int TURN_NEXT_ANIMATED = 65;
	public static final int TURN_PREV_ANIMATED = 66;

    Paint defaultPaint = new Paint();
    
    public PageCurlController() {
        // textPaint is the paint used for every bitmap draw here. setTextPaint can replace it
        // later.
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setStrokeWidth(0);
    }

	public boolean isStartOnLeft() {
		// True only when the start corner lies exactly on x = 0.
		return startPoint.x == 0;
	}

    public boolean isCurling() {
        // Reports the side-turn flag left by the last applyTouch call.
        return isSideTurn;
    }

	/**
	 * For TURN_NEXT the point sits just inside the left edge at half height. Every other value
	 * gives the point just inside the bottom-right corner. On a 1080x1920 page, TURN_NEXT yields
	 * (0.1, 960) and TURN_PREV yields (1079.9, 1920).
	 */
	public PointF getCornerPoint(int direction) {
		PointF point = new PointF();

		if (direction == TURN_NEXT) {
			point.x = 0.1f;
            point.y = pageSize.height >> 1;
		} else {
			point.x = pageSize.width - 0.1f;
            point.y = pageSize.height;
		}

		return point;
	}
	
	/**
	 * Returns exactly the same points as getCornerPoint.
	 */
	public PointF getCornerPointAlt(int direction) {
        PointF point = new PointF();

        if (direction == TURN_NEXT) {
            point.x = 0.1f;
            point.y = pageSize.height >> 1;
        } else {
            point.x = pageSize.width - 0.1f;
            point.y = pageSize.height;
        }

        return point;
    }

    /**
     * True in the right third of the page, for example above 600 on a 900-wide page.
     */
    private boolean isInRightZone(float enterX , boolean isFromLeft) {
        return enterX > pageSize.width * 2 / 3;
    }
    
    /**
     * True in the left third of the page, for example below 300 on a 900-wide page.
     */
    private boolean isInLeftZone(float enterX , boolean isFromLeft) {
        return enterX < pageSize.width/3;
    }

    /**
     * True when either page dimension exceeds 1900. Only then do the draw methods toggle
     * anti-aliasing, and setPageSize raise the X limits.
     */
    private boolean isHighResolution() {
        return pageSize.width > 1900 || pageSize.height > 1900;
    }
    
    /**
     * Builds the curl geometry from startPoint and touchPoint. Both control points lie where the
     * perpendicular bisector of the start-to-touch segment, which is the fold line, meets the page
     * edges through the corner. With start (1000,1500) and touch (600,1300), the midpoint is
     * (800,1400), frontCurve.control is (750,1500) and backCurve.control is (1000,1000). Each
     * control point is equally far from start and touch, 250 and 500 respectively. touchPoint may
     * be clamped or rescaled in place.
     */
    private void computeCurvePoints(int direction) {
        PointF point;
        boolean isRtl = ReadLocale.isRtl();
        // Only a forward turn in left-to-right layout, or a backward turn in right-to-left layout,
        // clamps the touch relative to the press point.
        if ((!isRtl && (direction == TURN_NEXT || direction == TURN_NEXT_ANIMATED)) || 
                (isRtl && (direction == TURN_PREV || direction == TURN_PREV_ANIMATED))) {
            point = PageTurnHelper.limitCurlTouch(pageSize, pressPoint, touchPoint);
            touchPoint.x = point.x;
            touchPoint.y = point.y;
        }
        PageTurnHelper.fixTouchPoint(touchPoint, startPoint);
        // If touch and start shared a y, midPoint.y would equal startPoint.y and the
        // backCurve.control formula would divide by zero. The 1-pixel nudge prevents that.
        if (touchPoint.y == startPoint.y) {
            touchPoint.y = touchPoint.y - 1;
        }
        midPoint.x = (touchPoint.x + startPoint.x) * 0.5f;
        midPoint.y = (touchPoint.y + startPoint.y) * 0.5f;
        // Solves (x - mid.x)(start.x - mid.x) + (start.y - mid.y)^2 = 0, which is the bisector
        // crossing the horizontal line y = start.y.
        frontCurve.control.x = midPoint.x - (startPoint.y - midPoint.y) * (startPoint.y - midPoint.y) / (startPoint.x - midPoint.x);
        frontCurve.control.y = startPoint.y;
        backCurve.control.x = startPoint.x;
        backCurve.control.y = midPoint.y - (startPoint.x - midPoint.x) * (startPoint.x - midPoint.x) / (startPoint.y - midPoint.y);
        // Places the curve start half the control-to-corner distance beyond the control point. In
        // the example, 750 - 125 = 625.
        frontCurve.start.x = frontCurve.control.x - (startPoint.x - frontCurve.control.x) * 0.5f;
        frontCurve.start.y = startPoint.y;

        // The finger is still over the page but the fold would start off the page. The drag is
        // shortened along its own slope so the fold start stays within reach. A negative start x
        // is first folded to width minus start x, so -100 becomes width + 100.
        if (touchPoint.x > 0 && touchPoint.x < pageSize.width && (frontCurve.start.x < 0 || frontCurve.start.x > pageSize.width)) {
            if (frontCurve.start.x < 0) {
                frontCurve.start.x = pageSize.width - frontCurve.start.x;
            }
            float dragX = Math.abs(startPoint.x - touchPoint.x);
            // With width 1000, a front start of 1250 and dragX 500, the drag becomes 400 and
            // touch.x becomes |1000 - 400| = 600. The y drag is then scaled by the same 400/500.
            float scaledDragX = pageSize.width * dragX / frontCurve.start.x;
            touchPoint.x = Math.abs(startPoint.x - scaledDragX);
            float scaledDragY = Math.abs(startPoint.x - touchPoint.x) * Math.abs(startPoint.y - touchPoint.y) / dragX;
            touchPoint.y = Math.abs(startPoint.y - scaledDragY);
            
            //重新计算
            midPoint.x = (touchPoint.x + startPoint.x) * 0.5f;
            midPoint.y = (touchPoint.y + startPoint.y) * 0.5f;
            frontCurve.control.x = midPoint.x - (startPoint.y - midPoint.y) * (startPoint.y - midPoint.y) / (startPoint.x - midPoint.x);
            frontCurve.control.y = startPoint.y;
            backCurve.control.x = startPoint.x;
            backCurve.control.y = midPoint.y - (startPoint.x - midPoint.x) * (startPoint.x - midPoint.x) / (startPoint.y - midPoint.y);
            frontCurve.start.x = frontCurve.control.x - (startPoint.x - frontCurve.control.x) * 0.5f;
        }
        
        
        // dragDistance is taken after any clamping, so the shadow widths follow the effective
        // drag.
        dragDistance = (float)Math.hypot(touchPoint.x - startPoint.x, touchPoint.y - startPoint.y);
        rotateDegrees = PageTurnHelper.toDegrees(frontCurve.control.x - startPoint.x, backCurve.control.y - startPoint.y);
        // Side turns need only vertical lines. The right edge is x = 0 in right-to-left layout.
        // midTop lies 40% of the way from the touch toward that edge: touch 600 and edge 1000 give
        // 760. Returning here leaves the back-curve start, end and vertex at their previous
        // values.
        if (isSideTurn) {
            isFromLeft = direction == TURN_NEXT || direction == TURN_PREV_ANIMATED;
            rightTop.x = isRtl ? 0 : pageSize.width;
            rightTop.y = 0;
            rightBottom.x = isRtl ? 0 : pageSize.width;
            rightBottom.y = pageSize.height;
            midTop.x = touchPoint.x - (touchPoint.x - rightTop.x) * 0.4f;
            midTop.y = 0;
            midBottom.x = midTop.x;
            midBottom.y = pageSize.height;
            leftTop.x = touchPoint.x;
            leftTop.y = 0;
            leftBottom.x = leftTop.x;
            leftBottom.y = pageSize.height;
            return;
        }
        backCurve.start.x = startPoint.x;
        // Mirrors the front-curve start rule along the vertical edge.
        backCurve.start.y = backCurve.control.y - (startPoint.y - backCurve.control.y) * 0.5f;
        // Fills each curve end from the line through touchPoint and that curve's control point,
        // together with the chord from frontCurve.start to backCurve.start.
        PageTurnHelper.computeIntersection(frontCurve.end, touchPoint, frontCurve.control, frontCurve.start, backCurve.start);
        PageTurnHelper.computeIntersection(backCurve.end, touchPoint, backCurve.control, frontCurve.start, backCurve.start);
        // (start + 2*control + end) / 4 is the quadratic Bezier point at t = 0.5, which is where
        // the visible fold edge peaks.
        frontCurve.vertex.x = (frontCurve.start.x + 2 * frontCurve.control.x + frontCurve.end.x) * 0.25f;
        frontCurve.vertex.y = (frontCurve.start.y + 2 * frontCurve.control.y + frontCurve.end.y) * 0.25f;
        backCurve.vertex.x = (backCurve.start.x + 2 * backCurve.control.x + backCurve.end.x) * 0.25f;
        backCurve.vertex.y = (backCurve.start.y + 2 * backCurve.control.y + backCurve.end.y) * 0.25f;
    }

    /**
     * Sets up slide geometry as vertical lines. No right-to-left mirroring happens here; the far
     * edge is always x = width. A forward slide clamps the touch relative to the press point
     * first.
     */
    private void computeCornerPoints(int direction) {
        PointF point;
        if (direction == TURN_NEXT || direction == TURN_NEXT_ANIMATED) {
            point = PageTurnHelper.limitSlideTouch(pageSize, pressPoint, touchPoint);
            touchPoint.x = point.x;
            touchPoint.y = point.y;
        }
        rightTop.x = pageSize.width;
        rightTop.y = 0;
        rightBottom.x = pageSize.width;
        rightBottom.y = pageSize.height;
        midTop.x = touchPoint.x > pageSize.width ? pageSize.width : touchPoint.x;
        // midTop is the touch x capped at the page width, shifted left by the left page margin.
        midTop.x = midTop.x - PageTurnHelper.getPageMargin().left;
        midTop.y = 0;
        midBottom.x = midTop.x;
        midBottom.y = pageSize.height;
        if (direction == TURN_PREV) {
            // A backward drag shortens the page by how far the finger moved left of the press
            // point: width 1000, press 800 and touch 500 give 700. Otherwise it stays at full
            // width. The animated backward case always stays at full width.
            leftTop.x = touchPoint.x > pageSize.width ? pageSize.width : touchPoint.x < pressPoint.x ? pageSize.width - (pressPoint.x - touchPoint.x) : pageSize.width;
        } else if (direction == TURN_PREV_ANIMATED) {
            leftTop.x = pageSize.width;
        } else {
            leftTop.x = touchPoint.x > pageSize.width ? pageSize.width : touchPoint.x;
        }
        
        leftTop.y = 0;
        leftBottom.x = leftTop.x;
        leftBottom.y = pageSize.height;
        return;
    }

	/**
	 * Paints the back of the lifted page onto the fold. The clip is the fold polygon, intersected
	 * with the given path and the page bounds. A mirror matrix draws the bitmap, a back-mask color
	 * tints it, and a shadow is added on top. The paint's color filter is swapped for the back
	 * filter and restored at the end.
	 */
	private void drawFrontPage(Canvas canvas, BitmapHolder pageBitmap, Path path) throws Throwable {
		if (canvas == null || path == null) {
			return;
		}
		ColorFilter filter = textPaint.getColorFilter();
		textPaint.setColorFilter(PageTurnHelper.getBackColorFilter());
		canvas.save();
        if (isSideTurn) {
            
            canvas.clipPath(path);
            canvas.clipPath(PageTurnHelper.createPath(leftBottom, midBottom, midTop, leftTop), Region.Op.INTERSECT);
            canvas.clipRect(0, 0, pageSize.width, pageSize.height);

            boolean isRtl = ReadLocale.isRtl();
            Matrix matrix = PageTurnHelper.createSideMatrix(pageSize, leftTop, isRtl);
            
            canvas.save();
            // setMatrix replaces the whole canvas matrix, including any existing transform. The
            // inner save and restore put the previous matrix back before the mask and shadow are
            // drawn.
            canvas.setMatrix(matrix);
            pageBitmap.draw(canvas, PageTurnHelper.getPageMargin().right, 0, textPaint);
            canvas.restore();

            canvas.drawColor(PageTurnHelper.getBackMaskColor());
            if (!PageTurnHelper.isShadowDisabled()) {
                GradientDrawable shadowDrawable;
                if (isRtl) {
                    shadowDrawable = PageTurnHelper.getBackShadowRight();
                } else {
                    shadowDrawable = PageTurnHelper.getBackShadowLeft();
                }
                shadowDrawable.setBounds(PageTurnHelper.getSideBackShadowBounds(isRtl, leftBottom, midBottom, pageSize));
                shadowDrawable.draw(canvas);
            }
        } else {
            
            canvas.clipPath(path);
            canvas.clipPath(PageTurnHelper.createPath(backCurve.vertex, frontCurve.vertex, frontCurve.end, touchPoint, backCurve.end), Region.Op.INTERSECT);
            canvas.clipRect(0, 0, pageSize.width, pageSize.height);

            Matrix matrix = PageTurnHelper.createCurlMatrix(startPoint, frontCurve, backCurve);
            matrix.preConcat(PageTurnHelper.createScaleMatrix(pageSize.isLandscape, canvas.getWidth()));
            
            canvas.save();
            canvas.setMatrix(matrix);
            pageBitmap.draw(canvas, PageTurnHelper.getPageMargin().right, 0, textPaint);
            canvas.restore();

            canvas.drawColor(PageTurnHelper.getBackMaskColor());
            
            // Rotating about the front-curve start aligns the shadow gradient with the fold line.
            canvas.rotate(rotateDegrees, frontCurve.start.x, frontCurve.start.y);
            if (!PageTurnHelper.isShadowDisabled()) {
                GradientDrawable shadowDrawable;
                if (isFromLeft) {
                    shadowDrawable = PageTurnHelper.getBackShadowLeft();
                } else {
                    shadowDrawable = PageTurnHelper.getBackShadowRight();
                }
                shadowDrawable.setBounds(PageTurnHelper.getCurlBackShadowBounds(isFromLeft, frontCurve, backCurve, pageDiagonal));
                shadowDrawable.draw(canvas);
            }
        }
        canvas.restore();
        textPaint.setColorFilter(filter);
    }

    /**
     * Fills the caller's path with the current fold outline, which later drawing steps reuse. It
     * then draws the bitmap everywhere on the page outside that outline.
     */
    private void drawUnderPage(Canvas canvas, BitmapHolder pageBitmap, Path path) throws Throwable {
        if (canvas == null) {
            return;
        }
        canvas.save();
        
        Path sidePath = PageTurnHelper.createPath(leftBottom, rightBottom, rightTop, leftTop);
        path.set(isSideTurn ? 
                sidePath : 
                    PageTurnHelper.createCurlPath(frontCurve, backCurve, touchPoint, startPoint));
        if (isEnabled) {
            // A negative control x returns early, restoring the save made above first.
            if (backCurve.control.x < 0) {
                canvas.restore();
                return;
            }
            if (isHighResolution()) {
                // On large pages, text anti-aliasing and subpixel rendering are enabled only while
                // the touch x is positive.
                textPaint.setAntiAlias(touchPoint.x > 0);
                textPaint.setSubpixelText(touchPoint.x > 0);
            }
        }
        // From API 26 a DIFFERENCE clip is used. Older versions use XOR; the clip still starts as
        // the full canvas there, so XOR also leaves the area outside the path, and the following
        // clipRect bounds it to the page.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            canvas.clipPath(path, Region.Op.DIFFERENCE);
        } else {
            canvas.clipPath(path, Region.Op.XOR);
        }
        canvas.clipRect(0, 0, pageSize.width, pageSize.height);
        pageBitmap.draw(canvas, PageTurnHelper.getOffsetX(PageTurnHelper.getPageMargin().left), 0, textPaint);
        canvas.restore();
    }
    
    /**
     * Hands drawing to BitmapHolder.drawWithBitmap, offset vertically by the current touch y.
     * Returns null whenever the canvas is present.
     */
    private Path drawPageWithBitmap(Bitmap bit, Canvas canvas, BitmapHolder pageBitmap) throws Throwable {
        if (canvas == null) {
            return null;
        }
        canvas.save();
        if (isEnabled) {
            if (isHighResolution()) {
                textPaint.setAntiAlias(touchPoint.x > 0);
                textPaint.setSubpixelText(touchPoint.x > 0);
            }
        }
        pageBitmap.drawWithBitmap(bit, canvas, PageTurnHelper.getOffsetX(PageTurnHelper.getPageMargin().left), touchPoint.y, textPaint);
        canvas.restore();
        return null;
    }
    
    /**
     * Draws the page outside the slide path, shifted left by the width the page has moved. With
     * width 1000 and leftBottom.x 700 the shift is -300, plus the margin offset.
     */
    private Path drawPageClipped(Canvas canvas, BitmapHolder pageBitmap, Path path) throws Throwable {
        if (canvas == null) {
            return path;
        }
        canvas.save();
        if (isEnabled) {
            if (isHighResolution()) {
                textPaint.setAntiAlias(touchPoint.x > 0);
                textPaint.setSubpixelText(touchPoint.x > 0);
            }
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            canvas.clipPath(path, Region.Op.DIFFERENCE);
        } else {
            canvas.clipPath(path, Region.Op.XOR);
        }
        canvas.clipRect(0, 0, pageSize.width, pageSize.height);
        pageBitmap.draw(canvas, leftBottom.x - pageSize.width + PageTurnHelper.getOffsetX(PageTurnHelper.getPageMargin().left), 0, textPaint);
        canvas.restore();
        return path;
    }

    /**
     * Paints the page revealed under the turn, inside the given path. In side mode the region is
     * the strip from the mid line to the far edge. In curl mode it is the polygon from the front
     * start through both vertices and the back start to the corner. A matching under-shadow is
     * drawn afterwards.
     */
    private void drawBottomPage(Canvas canvas, BitmapHolder pageBitmap, Path path) throws Throwable {
    	if (canvas == null || path == null) {
			return;
		}
        canvas.save();
        if (isEnabled) {
            if (isHighResolution()) {
                // The condition here is the reverse of drawUnderPage: anti-aliasing is on only
                // while the touch x is negative.
                textPaint.setAntiAlias(touchPoint.x < 0);
                textPaint.setSubpixelText(touchPoint.x < 0);
            }
        }
        boolean isRtl = ReadLocale.isRtl();
        if (isSideTurn) {
            
            canvas.clipPath(path);
            canvas.clipPath(PageTurnHelper.createPath(midBottom, rightBottom, rightTop, midTop), Region.Op.INTERSECT);
            canvas.clipRect(0, 0, pageSize.width, pageSize.height);

            canvas.save();
            canvas.translate(PageTurnHelper.getOffsetX(PageTurnHelper.getPageMargin().left), 0);
            pageBitmap.draw(canvas, 0, 0, textPaint);
            canvas.restore();

            if (!PageTurnHelper.isShadowDisabled()) {
                GradientDrawable shadowDrawable;
                if (isRtl) {
                    shadowDrawable = PageTurnHelper.getUnderShadowRight();
                } else {
                    shadowDrawable = PageTurnHelper.getUnderShadowLeft();
                }
                PageTurnHelper.fillSideUnderShadowBounds(isRtl, leftBottom, midBottom, pageSize, boundsRect);
                shadowDrawable.setBounds(boundsRect);
                shadowDrawable.draw(canvas);
            }
        } else {
            
            Path underPath = PageTurnHelper.createPath(frontCurve.start, frontCurve.vertex, backCurve.vertex, backCurve.start, startPoint);
            canvas.clipPath(path);
            canvas.clipPath(underPath, Region.Op.INTERSECT);
            canvas.clipRect(0, 0, pageSize.width, pageSize.height);
            
            canvas.save();
            canvas.translate(PageTurnHelper.getOffsetX(PageTurnHelper.getPageMargin().left), 0);
            pageBitmap.draw(canvas, 0, 0, textPaint);
            canvas.restore();

            canvas.rotate(rotateDegrees, frontCurve.start.x, frontCurve.start.y);
            if (!PageTurnHelper.isShadowDisabled()) {
                GradientDrawable shadowDrawable;
                if (isFromLeft) {
                    shadowDrawable = PageTurnHelper.getUnderShadowLeft();
                } else {
                    shadowDrawable = PageTurnHelper.getUnderShadowRight();
                }
                PageTurnHelper.fillCurlUnderShadowBounds(isFromLeft, frontCurve, pageDiagonal, dragDistance, boundsRect);
                shadowDrawable.setBounds(boundsRect);
                shadowDrawable.draw(canvas);
            }
        }
        canvas.restore();
    }

    /**
     * Slide-mode counterpart of drawBottomPage. The translate is not wrapped in its own save, so
     * the left-facing shadow is drawn in the translated space until the outer restore.
     */
    private void drawBottomShadow(Canvas canvas, BitmapHolder pageBitmap, Path path) throws Throwable {
    	if (canvas == null || path == null) {
			return;
		}
        canvas.save();
        if (isEnabled) {
            if (isHighResolution()) {
                textPaint.setAntiAlias(touchPoint.x < 0);
                textPaint.setSubpixelText(touchPoint.x < 0);
            }
        }
        canvas.clipPath(path);
        canvas.clipPath(PageTurnHelper.createPath(midBottom, rightBottom, rightTop, midTop), Region.Op.INTERSECT);
        canvas.clipRect(0, 0, pageSize.width, pageSize.height);

        canvas.translate(PageTurnHelper.getOffsetX(PageTurnHelper.getPageMargin().left), 0);
        pageBitmap.draw(canvas, 0, 0, textPaint);

        GradientDrawable shadowDrawable = PageTurnHelper.getUnderShadowLeft();
        shadowDrawable.setBounds(PageTurnHelper.getSlideShadowBounds(leftBottom, pageSize));
        shadowDrawable.draw(canvas);
        
        canvas.restore();
    }

    /**
     * Draws the whole page with no clipping. Returns null whenever the canvas is present.
     */
    private Path drawStaticBottomPage(Canvas canvas, BitmapHolder pageBitmap) throws Throwable {
        if (canvas == null) {
            return null;
        }
        canvas.save();
        if (isEnabled) {
            if (isHighResolution()) {
                textPaint.setAntiAlias(touchPoint.x < 0);
                textPaint.setSubpixelText(touchPoint.x < 0);
            }
        }
        pageBitmap.draw(canvas, PageTurnHelper.getOffsetX(PageTurnHelper.getPageMargin().left), 0, textPaint);
        canvas.restore();
        return null;
    }

    /**
     * Resolves the direction using the stored touch phase.
     */
    public int getTurnDirection(float x,float y) {
        return resolveTurnDirection(x, y ,touchMode);
    }

	/**
	 * length is positive when the finger ended left of the press point. A decision is made only
	 * for a tap (UP with movement within slop) or a real drag (MOVE beyond slop), and only a MOVE
	 * locks it. Take slop 8 and press 500: a MOVE at 520 gives length -20, so TURN_NEXT is chosen
	 * and locked. A tap in the left third, with full-screen tap turning off, gives TURN_NEXT; any
	 * other tap gives TURN_PREV.
	 */
	public int resolveTurnDirection(float enterX, float y, int outTouchMode) {
        float length = pressPoint.x  - enterX;
		if (!isDirectionLocked) {
			if ((outTouchMode == MotionEvent.ACTION_UP &&
                    Math.abs(length) < PageTurnHelper.touchSlop) ||
					(outTouchMode == MotionEvent.ACTION_MOVE &&
                            Math.abs(length) > PageTurnHelper.touchSlop)) {

				int direction = TURN_NONE;
				if (length < -PageTurnHelper.touchSlop || 
                        (!(length > PageTurnHelper.touchSlop) && isInLeftZone(enterX, isFromLeft) && !ReadSettings.getInstance().isFullScreenTapTurn())) {
					direction = TURN_NEXT;
				} else {
					direction = TURN_PREV;
				}

				setDirection(direction);
				isDirectionLocked = (outTouchMode == MotionEvent.ACTION_MOVE);
				return direction;
			}
		}

		return getDirection();
	}
	
	/**
	 * Builds the view's drawing cache and wraps a bitmap made from it in a BitmapDrawable at the
	 * configured target density. It returns that drawable's bitmap and turns the cache off again.
	 * Returns null if there is no view or no cache.
	 */
	public Bitmap captureViewBitmap() {
        Bitmap bitmap = null;
        Bitmap image = null;
        if (drawView != null) {
            drawView.setDrawingCacheEnabled(true);
            drawView.buildDrawingCache(true);
            image = drawView.getDrawingCache(true);
            if (image != null) {
                BitmapDrawable bmpDrawable = new BitmapDrawable(Bitmap.createBitmap(image));
                bmpDrawable.setTargetDensity(ReadSettings.getInstance().getTargetDensity());
                bitmap = bmpDrawable.getBitmap();
            }
            drawView.setDrawingCacheEnabled(false);
        }
        return bitmap;
    }

    public void resetRotation() {
        rotateDegrees = 0;
    }


    /**
     * Draws one curl frame in this order: geometry, lifted page, its back, the revealed page, then
     * the fold shadow. After the swaps below, undersidePage holds the page being turned and
     * currentPage holds the page underneath. A page that is not ready is dropped, so its layer is
     * skipped.
     */
    public void drawCurlPage(Canvas canvas, BitmapHolder currentPage, 
            BitmapHolder undersidePage, int direction) throws Throwable {
        canvas.save();
        computeCurvePoints(direction);
        BitmapHolder tempBitmap = null;
        
        if (direction == TURN_NEXT || direction == TURN_NEXT_ANIMATED) {
            if (currentPage != null) {
                if (!currentPage.isPageReady()) {
                    currentPage = null;
                }
            }
            if (undersidePage != null) {
                if (!undersidePage.isPageReady()) {
                    undersidePage = null;
                }
            }
        } else if (direction == TURN_PREV || direction == TURN_PREV_ANIMATED) {
            if (currentPage != null) {
                if (!currentPage.isPageReady()) {
                    currentPage = null;
                }
            }
            // For a backward turn the roles swap. If only the current page is ready, it becomes
            // the turned page and nothing is drawn beneath it.
            if (undersidePage != null && undersidePage.isPageReady()) {
                tempBitmap = undersidePage;
                undersidePage = currentPage;
                currentPage = tempBitmap;
            } else {
                tempBitmap = currentPage;
                undersidePage = tempBitmap;
                currentPage = null;
            }
        } else {
            currentPage = null;
            undersidePage = null;
        }
        
        // Right-to-left layout mirrors the turn, so the two roles swap once more.
        if(ReadLocale.isRtl()){
            tempBitmap = currentPage;
            currentPage = undersidePage;
            undersidePage = tempBitmap;
        }
        
        curlPath.reset();
        if (undersidePage != null) {
            drawUnderPage(canvas, undersidePage, curlPath);
            drawFrontPage(canvas, undersidePage, curlPath);
        } else {
            // Without a turned page, the fold outline is still built so the bottom page and shadow
            // are clipped correctly.
            curlPath.set(isSideTurn ?
                    PageTurnHelper.createPath(leftBottom, rightBottom, rightTop, leftTop) :
                        PageTurnHelper.createCurlPath(frontCurve, backCurve, touchPoint, startPoint));
        }
        if (currentPage != null) {
            drawBottomPage(canvas, currentPage, curlPath);
        }

        // With the effect enabled, the shadow is skipped when backCurve.control.x is zero or
        // negative, matching the early return in drawUnderPage.
        if (!isEnabled || backCurve.control.x > 0) {
            if (isSideTurn) {
                drawFlatShadow(canvas, curlPath);
            } else {
                drawCurlShadow(canvas, curlPath);
            }
        }
        canvas.restore();
    }
    
    public void clearCurl() {
    }

    /**
     * Draws the underside page in full first, then the current page on top at the touch y offset.
     */
    public void drawStaticPage(Bitmap bit, Canvas canvas, BitmapHolder currentPage, 
            BitmapHolder undersidePage, int direction) throws Throwable {
        if (undersidePage != null) {
            drawStaticBottomPage(canvas, undersidePage);
        }
        if (currentPage != null) {
            drawPageWithBitmap(bit, canvas, currentPage);
        }
    }

    /**
     * Draws one slide frame. For a forward slide with a ready underside page, the two pages swap
     * roles; if only the current page is ready, it becomes the page drawn under the slide path.
     * The page passed to drawBottomShadow fills the area inside the slide path with a shadow. The
     * other page is drawn outside it, shifted by the slide.
     */
    public void drawPageTurn(Canvas canvas, BitmapHolder currentPage, 
            BitmapHolder undersidePage, int direction) throws Throwable {
        computeCornerPoints(direction);
        BitmapHolder tempBitmap = null;
        
        if (direction == TURN_NEXT || direction == TURN_NEXT_ANIMATED) {
            if (currentPage != null) {
                if (!currentPage.isPageReady()) {
                    currentPage = null;
                }
            }
            if (undersidePage != null && undersidePage.isPageReady()) {
                tempBitmap = undersidePage;
                undersidePage = currentPage;
                currentPage = tempBitmap;
            } else {
                tempBitmap = currentPage;
                undersidePage = tempBitmap;
                currentPage = null;
            }
        } else if (direction == TURN_PREV || direction == TURN_PREV_ANIMATED) {
            if (currentPage != null) {
                if (!currentPage.isPageReady()) {
                    currentPage = null;
                }
            }
            if (undersidePage != null) {
                if (!undersidePage.isPageReady()) {
                    undersidePage = null;
                }
            }
        } else {
            currentPage = null;
            undersidePage = null;
        }
        
        Path path = PageTurnHelper.createSlidePath(leftBottom, rightBottom, rightTop, leftTop);
        
        if (undersidePage != null) {
            drawBottomShadow(canvas, undersidePage, path);
        }
        if (currentPage != null) {
            drawPageClipped(canvas, currentPage, path);
        }
    }

	public void reset() {
        // Clears the points but leaves the direction and locks alone. CANCEL stops the touch
        // handlers from recomputing the start corner until the next touch-down or press call.
        pressPoint.set(0, 0);
        touchPoint.set(0.01f, 0.01f);
		prevPoint.set(0, 0);
		touchMode = MotionEvent.ACTION_CANCEL;
	}

	public void setDirection(int direction) {
		this.direction = direction;
	}

    public void setTouchMode(int motionEvent) {
        touchMode = motionEvent;
    }

	public void setTextPaint(Paint paint) {
		textPaint = paint;
	}

	/**
	 * With the right margin reserved, the usable width shrinks by that margin. Orientation is
	 * still judged from the raw width and height.
	 */
	public void setPageSize(int width, int height) {
        if (ReadSettings.getInstance().isReserveRightMargin()) {
            pageSize.width = width - PageTurnHelper.getPageMargin().right;
        } else {
            pageSize.width = width;
        }
        pageSize.height = height;
		pageSize.isLandscape = width > height;
		if (isHighResolution()) {
		    prevMaxX = 450;
		    nextMaxX = 450;
		}
		pageDiagonal = (float) pageSize.getDiagonal();
	}

	public void setEnabled(boolean isEnable) {
		isEnabled = isEnable;
	}

	public void setAlpha(int alpha) {
		defaultPaint.setAlpha(alpha);
	}

	public Point getTurnPoint(int direction) {
		// Delegates to the helper using the release point.
		return PageTurnHelper.getTurnPoint(prevPoint, pageSize, direction);
	}

	public int getDirection() {
		return direction;
	}

	/**
	 * enterX is positive when the release lies left of the press point. Decided drags return a
	 * non-animated or animated variant by distance and sign; anything short of those falls back to
	 * which third the release lands in. With width 960 the threshold is 40. For TURN_NEXT, a
	 * release 60 px right of the press returns TURN_NEXT, and a release 20 px left of it (slop 8)
	 * returns TURN_NEXT_ANIMATED. A release in the middle third returns TURN_NONE.
	 */
	public int getTurnResult() {
		int direction = getDirection();
		float enterX = pressPoint.x-prevPoint.x;
		boolean isLeftEnter = isInLeftZone(prevPoint.x, isFromLeft);
		boolean isRightEnter = isInRightZone(prevPoint.x, isFromLeft);

		if (direction == TURN_NEXT && enterX < -pageSize.width/24) {
			return TURN_NEXT;
		} else if (direction == TURN_NEXT && enterX > PageTurnHelper.touchSlop) {
			return TURN_NEXT_ANIMATED;
		} else if (direction == TURN_PREV && enterX > pageSize.width/24) {
			return TURN_PREV;
		} else if (direction == TURN_PREV && enterX < -PageTurnHelper.touchSlop) {
			return TURN_PREV_ANIMATED;
		} else if (direction == TURN_NEXT && isLeftEnter) {
			return TURN_NEXT;
		} else if (direction == TURN_NEXT && isRightEnter) {
			return TURN_NEXT_ANIMATED;
		} else if (direction == TURN_PREV && isRightEnter) {
			return TURN_PREV;
		} else if (direction == TURN_PREV && isLeftEnter) {
		    if(ReadSettings.getInstance().isFullScreenTapTurn()){
        		return TURN_PREV;
            }else{
            	return TURN_PREV_ANIMATED;
            }
		} else {
			return TURN_NONE;
		}
	}

	/**
	 * During the DOWN phase this returns the touch slop value; in every other phase it returns
	 * 1.3.
	 */
	public float getMaxCurlRatio() {
		if (touchMode == MotionEvent.ACTION_DOWN) {
			return PageTurnHelper.touchSlop;
		} else {
			return 1.3f;
		}
	}


	/**
	 * Updates touchPoint relative to pressPoint and re-evaluates the side-turn flag on every move.
	 * The start corner is recomputed during DOWN and on the first MOVE, then frozen by
	 * isTouchLocked.
	 */
	public void onTouchMove(float x, float y , boolean isFirstPage) {
        isSideTurn = PageTurnHelper.applyTouch(pageSize, touchPoint, pressPoint, x, y, isFirstPage);

		if (touchMode == MotionEvent.ACTION_DOWN || (!isTouchLocked && touchMode == MotionEvent.ACTION_MOVE)) {
            PageTurnHelper.computeStartCorner(startPoint, pressPoint, touchPoint, pageSize);
			isFromLeft = PageTurnHelper.isCornerFromLeft(pageSize, startPoint);
			isTouchLocked = (touchMode == MotionEvent.ACTION_MOVE);
		}

		return;
	}

	/**
	 * Starts a new gesture: clears both locks and the direction, enters DOWN, and sets pressPoint
	 * with no reference point.
	 */
	public void onTouchDown(float x, float y, boolean isFirstPage) {
		isDirectionLocked = false;
		isTouchLocked = false;
		setDirection(TURN_NONE);
		touchMode = MotionEvent.ACTION_DOWN;
        isSideTurn = PageTurnHelper.applyTouch(pageSize, pressPoint, null, x, y , isFirstPage);
	}
	
    /**
     * Same reset as onTouchDown, but sets pressPoint through setPoint and leaves the side-turn
     * flag unchanged.
     */
    public void onPressMove(float x, float y) {
        isDirectionLocked = false;
        isTouchLocked = false;
        setDirection(TURN_NONE);
        touchMode = MotionEvent.ACTION_DOWN;
        PageTurnHelper.setPoint(pressPoint, x, y);
    }

    /**
     * Same as onPressMove, except the press point is set through setPointFinal.
     */
    public void onPressStart(float x, float y) {
        isDirectionLocked = false;
        isTouchLocked = false;
        setDirection(TURN_NONE);
        touchMode = MotionEvent.ACTION_DOWN;
        PageTurnHelper.setPointFinal(pressPoint, x, y);
    }

    /**
     * Uses the two-argument start-corner overload, which takes only the touch point. The same
     * DOWN-or-first-MOVE lock rule applies.
     */
    public void updateTouchPoint(float x, float y) {
        PageTurnHelper.setPoint(touchPoint, x, y);
        if (touchMode == MotionEvent.ACTION_DOWN || (!isTouchLocked && touchMode == MotionEvent.ACTION_MOVE)) {
            PageTurnHelper.computeStartCorner(startPoint, touchPoint);
            isFromLeft = PageTurnHelper.isCornerFromLeft(pageSize, startPoint);
            isTouchLocked = (touchMode == MotionEvent.ACTION_MOVE);
        }

        return;
    }
    
    public void updateTouchPointFinal(float x, float y) {
        PageTurnHelper.setPointFinal(touchPoint, x, y);
        if (touchMode == MotionEvent.ACTION_DOWN || (!isTouchLocked && touchMode == MotionEvent.ACTION_MOVE)) {
            PageTurnHelper.computeStartCorner(startPoint, touchPoint);
            isFromLeft = PageTurnHelper.isCornerFromLeft(pageSize, startPoint);
            isTouchLocked = (touchMode == MotionEvent.ACTION_MOVE);
        }

        return;
    }

	/**
	 * Enters the UP phase and sets prevPoint relative to pressPoint. The side-turn flag is updated
	 * from the release as well.
	 */
	public void onPrevTouchDown(float x, float y, boolean isFirstPage) {
		isDirectionLocked = false;
		isTouchLocked = false;
		touchMode = MotionEvent.ACTION_UP;
        isSideTurn = PageTurnHelper.applyTouch(pageSize, prevPoint, pressPoint, x, y , isFirstPage);
	}

	/**
	 * The threshold is a tenth of the page width: 100 px on a 1000-wide page. It is compared with
	 * the straight-line distance from start corner to touch.
	 */
	public boolean isMovedFarEnough() {
		int mBeVelocityThreshold = pageSize.width/10;
		double dist = Math.hypot(touchPoint.x - startPoint.x, touchPoint.y - startPoint.y);
		return dist > mBeVelocityThreshold;
	}

	/**
	 * Records the release point and enters the UP phase, clearing both locks so the next
	 * resolveTurnDirection call can decide again.
	 */
	public void setPrevPoint(float x, float y) {
		isDirectionLocked = false;
		isTouchLocked = false;
		touchMode = MotionEvent.ACTION_UP;
        PageTurnHelper.setPoint(prevPoint, x, y);
	}

	public void setPrevPointFinal(float x, float y) {
		isDirectionLocked = false;
		isTouchLocked = false;
		touchMode = MotionEvent.ACTION_UP;
        PageTurnHelper.setPointFinal(prevPoint, x, y);
	}

	public boolean isRotationZero() {

		return rotateDegrees == 0;
	}

	public void setDrawView(View view) {
		this.drawView  = view;
	}

	/**
	 * Draws the side-turn front shadow outside the turned page, along its edge. Its width is 17%
	 * of the drag distance: a 400 px drag gives 68 px.
	 */
	public void drawFlatShadow(Canvas canvas, Path path) {
		if (canvas == null || path == null) {
			return;
		}
		canvas.save();
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            canvas.clipPath(path, Region.Op.DIFFERENCE);
        } else {
            canvas.clipPath(path, Region.Op.XOR);
        }
		canvas.clipRect(0, 0, pageSize.width, pageSize.height);
		
        if (!PageTurnHelper.isShadowDisabled()) {
            boolean isRtl = ReadLocale.isRtl();
            
            GradientDrawable drawable;
            if (isRtl) {
                drawable = PageTurnHelper.getFrontShadowLeft();
            } else {
                drawable = PageTurnHelper.getFrontShadowRight();
            }
            
            PageTurnHelper.fillSideFrontShadowBounds(isRtl, leftBottom, midBottom, dragDistance * 0.17f, pageSize, shadowRect);
            drawable.setBounds(shadowRect);
            drawable.draw(canvas);
        }
        canvas.restore();
    }

    /**
     * Draws the curl shadow in up to two parts, each clipped outside the fold and inside a
     * quadrilateral from tempPoint and the touch point. The front part follows frontCurve and the
     * edge part follows backCurve. Each part is drawn only when the fold angle is within a range
     * that depends on whether the corner is on the bottom or top edge.
     */
    public void drawCurlShadow(Canvas canvas, Path path) throws Throwable {
        if (canvas == null || path == null) {
            return;
        }

        float d = dragDistance * 0.17f;

        PageTurnHelper.computeShadowCorner(frontCurve, touchPoint, isFromLeft, d, tempPoint);
        float degree = PageTurnHelper.toDegrees(touchPoint.x - frontCurve.control.x, frontCurve.control.y - touchPoint.y);
        
        // && binds tighter than ||. The front part is drawn for a bottom corner when the angle
        // exceeds -89, or for a top corner when it is below -95 or above 0.
        if (startPoint.y == pageSize.height && degree > -89 || startPoint.y == 0 && (degree < -95 || degree > 0)) {
            canvas.save();

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                canvas.clipPath(path, Region.Op.DIFFERENCE);
            } else {
                canvas.clipPath(path, Region.Op.XOR);
            }
            Path shadowPath = PageTurnHelper.createPath(tempPoint, touchPoint, frontCurve.control, frontCurve.start);
            canvas.clipPath(shadowPath, Region.Op.INTERSECT);
            canvas.clipRect(0, 0, pageSize.width, pageSize.height);

            if (!PageTurnHelper.isShadowDisabled()) {
                Drawable drawable;
                if (isFromLeft) {
                    drawable = PageTurnHelper.getFrontShadowLeft();
                } else {
                    drawable = PageTurnHelper.getFrontShadowRight();
                }

                PageTurnHelper.fillFrontShadowBounds(isFromLeft, frontCurve, pageDiagonal, d, shadowRect);
                drawable.setBounds(shadowRect);
                degree = PageTurnHelper.toDegrees(touchPoint.x - frontCurve.control.x, frontCurve.control.y - touchPoint.y);
                canvas.rotate(degree, frontCurve.control.x, frontCurve.control.y);

                drawable.draw(canvas);
            }
            canvas.restore();
        }

        degree = PageTurnHelper.toDegrees(backCurve.control.y - touchPoint.y, backCurve.control.x - touchPoint.x);
        // The edge part is drawn for a bottom corner when the angle is below 85, or for a top
        // corner when it is above -85.
        if (startPoint.y == pageSize.height && degree < 85 || startPoint.y == 0 && degree > -85) {
            canvas.save();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                canvas.clipPath(path, Region.Op.DIFFERENCE);
            } else {
                canvas.clipPath(path, Region.Op.XOR);
            }
            Path shadowPath = PageTurnHelper.createPath(tempPoint, touchPoint, backCurve.control, backCurve.start);
            canvas.clipPath(shadowPath, Region.Op.INTERSECT);
            canvas.clipRect(0, 0, pageSize.width, pageSize.height);

            if (!PageTurnHelper.isShadowDisabled()) {
                Drawable drawable;
                if (isFromLeft) {
                    drawable = PageTurnHelper.getFrontEdgeShadowLeft();
                } else {
                    drawable = PageTurnHelper.getFrontEdgeShadowRight();
                }
                PageTurnHelper.fillEdgeShadowBounds(isFromLeft, backCurve, pageDiagonal, d, pageSize, shadowRect);
                drawable.setBounds(shadowRect);
                canvas.clipRect(0, 0, pageSize.width, pageSize.height);
                canvas.rotate(degree, backCurve.control.x, backCurve.control.y);

                drawable.draw(canvas);
            }
            canvas.restore();
        }
    }

	/**
	 * Returns the field itself, so changes made by the caller alter the controller's state. The
	 * same holds for getStartPoint and getPrevPoint.
	 */
	public PointF getPressPoint() {
		return pressPoint;
	}

	public PointF getStartPoint() {
		return startPoint;
	}

	public float getTouchY() {
		return touchPoint.y;
	}

	public Point getTurnTargetPoint(int nextTurnDirection) {
		return PageTurnHelper.getTurnTargetPoint(prevPoint, startPoint, pageSize, nextTurnDirection);
	}

	public PointF getPrevPoint() {
		return prevPoint;
	}

	public Point getTurnEndPoint(int nextTurnDirection) {
		return PageTurnHelper.getTurnEndPoint(prevPoint, startPoint, pageSize, nextTurnDirection);
	}

	/**
	 * A 24th of the page width plus one: 41 for a 960-wide page.
	 */
	public float getShadowWidth() {
		return pageSize.width/24 + 1;
	}

	/**
	 * Animated turns use the fixed 400 limit. TURN_NEXT uses nextMaxX and every other value uses
	 * prevMaxX; both are 400, or 450 once a high-resolution page has been set.
	 */
	public int getMaxWidth(int nextTurnDirection) {
		if (nextTurnDirection == TURN_NEXT_ANIMATED || nextTurnDirection == TURN_PREV_ANIMATED) {
			return DEFAULT_LIMIT;
		} else {
			if (nextTurnDirection == TURN_NEXT) {
				return nextMaxX;
			} else {
				return prevMaxX;
			}
		}
	}

	/**
	 * Both Y limits stay at 400 in the shown code, so every direction gets 400.
	 */
	public int getMaxHeight(int nextTurnDirection) {
		if (nextTurnDirection == TURN_NEXT_ANIMATED || nextTurnDirection == TURN_PREV_ANIMATED) {
			return DEFAULT_LIMIT;
		} else {
			if (nextTurnDirection == TURN_NEXT) {
				return nextMaxY;
			} else {
				return prevMaxY;
			}
		}
	}

}
