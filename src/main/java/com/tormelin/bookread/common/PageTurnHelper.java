package com.tormelin.bookread.common;

import android.content.res.Resources;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.util.DisplayMetrics;

import com.tormelin.bookread.setting.ReadSettings;

/**
 * Geometry of the page and of the page-turn animations. The page fills the reading view, so the
 * page insets and margins are empty; a curl folds the page along quadratic curves from the corner
 * the finger took, and a side turn folds a vertical strip.
 */
public class PageTurnHelper {

    /** Movement under this distance, in pixels, is not a drag. */
    public static int touchSlop = dp(8);

    /** A drag longer than this, in pixels, completes a turn. */
    public static int turnThreshold = dp(20);

    /** A fold curve: it leaves the page edge at start, bends at control through vertex, ends at end. */
    public static class CurlPoints {
        public final PointF start = new PointF();
        public final PointF control = new PointF();
        public final PointF vertex = new PointF();
        public final PointF end = new PointF();
    }

    private static final int SHADOW_BACK = 0x66111111;
    private static final int SHADOW_FRONT = 0x80111111;
    private static final int SHADOW_UNDER = 0x99111111;

    private static GradientDrawable backShadowLeft;
    private static GradientDrawable backShadowRight;
    private static GradientDrawable frontShadowLeft;
    private static GradientDrawable frontShadowRight;
    private static GradientDrawable frontEdgeShadowLeft;
    private static GradientDrawable frontEdgeShadowRight;
    private static GradientDrawable underShadowLeft;
    private static GradientDrawable underShadowRight;
    private static ColorMatrixColorFilter backColorFilter;

    private static int dp(float value) {
        return (int) (value * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    private static DisplayMetrics screen() {
        return Resources.getSystem().getDisplayMetrics();
    }

    // ---------------------------------------------------------------- the page area

    /** Where a page is drawn in the reading view. */
    public static Rect getPageRect() {
        DisplayMetrics dm = screen();
        return new Rect(0, 0, dm.widthPixels, dm.heightPixels);
    }

    /** The book box's margins inside the view, side by side (the page view takes its left and top as offsets). */
    public static Rect getBookBoxRect() {
        return getPageInsets();
    }

    public static Rect getContentRect() {
        return getPageRect();
    }

    public static int getPageWidth() {
        return getPageRect().width();
    }

    /** Space kept free around the page, side by side: none, the page fills the view. */
    public static Rect getPageInsets() {
        return new Rect();
    }

    public static Rect getPageMargin() {
        return new Rect();
    }

    public static Rect getPageMargins() {
        return new Rect();
    }

    public static Rect getContentMargins() {
        return new Rect();
    }

    public static Rect getContentInsets() {
        return new Rect();
    }

    public static Rect getContentPadding() {
        return new Rect();
    }

    public static Rect getScreenPadding() {
        return new Rect();
    }

    public static Rect getPagePadding() {
        return new Rect();
    }

    public static Rect getPaddingRect() {
        return new Rect();
    }

    public static Rect getSafeInsets() {
        return new Rect();
    }

    /** The strip at the right edge kept for tapping to the next page: none. */
    public static Rect getTurnPageArea() {
        return new Rect();
    }

    public static int toPixelWidth(int width) {
        return width;
    }

    public static int getDrawLeft(int left) {
        return left;
    }

    public static int adjustLeft(int left) {
        return left;
    }

    public static int getOffsetX(int x) {
        return x;
    }

    public static int getLeftOffset(int left) {
        return left;
    }

    public static int computeSidePadding(int left) {
        return left;
    }

    /** The page-turn block at a chapter's end is left out while the text scrolls. */
    public static boolean isTurnPageHidden() {
        return ReadSettings.getInstance().getPageMode() == 0;
    }

    // ---------------------------------------------------------------- touch points

    public static void setPoint(PointF point, float x, float y) {
        point.set(x, y);
    }

    /** As setPoint, kept off the page's left edge, where the fold formulas would divide by 0. */
    public static void setPointFinal(PointF point, float x, float y) {
        point.set(x == 0 ? 0.1f : x, y);
    }

    /**
     * Puts the touch in target. A press in the middle third of the page height folds a vertical
     * strip (a side turn); elsewhere the page curls from a corner.
     */
    public static boolean applyTouch(ScreenSize size, PointF target, PointF press, float x, float y, boolean isFirstPage) {
        target.set(x, y);
        float pressY = press == null ? y : press.y;
        return isFirstPage || pressY > size.height / 3f && pressY < size.height * 2 / 3f;
    }

    /** The corner the curl starts from: the page side and the half of its height that was pressed. */
    public static void computeStartCorner(PointF start, PointF press, PointF touch, ScreenSize size) {
        start.x = press.x < size.width / 2f ? 0 : size.width;
        start.y = press.y < size.height / 2f ? 0 : size.height;
    }

    public static void computeStartCorner(PointF start, PointF touch) {
        ScreenSize size = ScreenSize.current();
        computeStartCorner(start, touch, touch, size);
    }

    public static boolean isCornerFromLeft(ScreenSize size, PointF start) {
        return start.x == 0;
    }

    /** Keeps the touch off the corner's vertical, where the curve control would be infinite. */
    public static void fixTouchPoint(PointF touch, PointF start) {
        if (touch.x == start.x) {
            touch.x = start.x == 0 ? 0.1f : start.x - 0.1f;
        }
    }

    /** A corner curl cannot lift the page off its spine: the touch is kept inside the page height. */
    public static PointF limitCurlTouch(ScreenSize size, PointF press, PointF touch) {
        return new PointF(Math.max(-size.width, Math.min(touch.x, size.width)),
                Math.max(0.1f, Math.min(touch.y, size.height - 0.1f)));
    }

    /** A slide never moves the page past its right edge. */
    public static PointF limitSlideTouch(ScreenSize size, PointF press, PointF touch) {
        return new PointF(Math.min(touch.x, size.width), touch.y);
    }

    /** Where a curl released at prev still has to go, for a turn the controller decides itself. */
    public static Point getTurnPoint(PointF prev, ScreenSize size, int direction) {
        int x = direction == PageCurlController.TURN_PREV ? size.width : -size.width;
        return new Point((int) (x - prev.x), (int) (size.height - prev.y));
    }

    /** The distance a released curl moves to finish the turn. */
    public static Point getTurnTargetPoint(PointF prev, PointF start, ScreenSize size, int direction) {
        int dx;
        if (direction == PageCurlController.TURN_PREV) {
            dx = (int) (size.width - prev.x);
        } else {
            dx = start.x > 0 ? -(int) (size.width + prev.x) : (int) (2 * size.width - prev.x);
        }
        int dy = start.y > 0 ? (int) (size.height - prev.y) : (int) (1 - prev.y);
        return new Point(dx, dy);
    }

    /** The distance a released curl moves to fall back to its corner, when the turn is given up. */
    public static Point getTurnEndPoint(PointF prev, PointF start, ScreenSize size, int direction) {
        return new Point((int) (start.x - prev.x), (int) (start.y - prev.y));
    }

    // ---------------------------------------------------------------- fold geometry

    public static float toDegrees(float x, float y) {
        return (float) Math.toDegrees(Math.atan2(x, y));
    }

    /** Puts in out where the line p1-p2 meets the line p3-p4. */
    public static void computeIntersection(PointF out, PointF p1, PointF p2, PointF p3, PointF p4) {
        float a1 = (p2.y - p1.y) / (p2.x - p1.x);
        float b1 = (p1.x * p2.y - p2.x * p1.y) / (p1.x - p2.x);
        float a2 = (p4.y - p3.y) / (p4.x - p3.x);
        float b2 = (p3.x * p4.y - p4.x * p3.y) / (p3.x - p4.x);
        out.x = (b2 - b1) / (a1 - a2);
        out.y = a1 * out.x + b1;
    }

    public static Path createPath(PointF... points) {
        Path path = new Path();
        path.moveTo(points[0].x, points[0].y);
        for (int i = 1; i < points.length; i++) {
            path.lineTo(points[i].x, points[i].y);
        }
        path.close();
        return path;
    }

    public static Path createSlidePath(PointF leftBottom, PointF rightBottom, PointF rightTop, PointF leftTop) {
        return createPath(leftBottom, rightBottom, rightTop, leftTop);
    }

    /** The part of the page that curls away: from the corner along both fold curves to the touch. */
    public static Path createCurlPath(CurlPoints front, CurlPoints back, PointF touch, PointF start) {
        Path path = new Path();
        path.moveTo(front.start.x, front.start.y);
        path.quadTo(front.control.x, front.control.y, front.end.x, front.end.y);
        path.lineTo(touch.x, touch.y);
        path.lineTo(back.end.x, back.end.y);
        path.quadTo(back.control.x, back.control.y, back.start.x, back.start.y);
        path.lineTo(start.x, start.y);
        path.close();
        return path;
    }

    /** Mirrors the page about the fold line, for the back of a curling page. */
    public static Matrix createCurlMatrix(PointF start, CurlPoints front, CurlPoints back) {
        float dx = start.x - front.control.x;
        float dy = back.control.y - start.y;
        float dis = (float) Math.hypot(dx, dy);
        float sin = dx / dis;
        float cos = dy / dis;
        Matrix matrix = new Matrix();
        matrix.setValues(new float[]{
                1 - 2 * cos * cos, 2 * sin * cos, 0,
                2 * sin * cos, 1 - 2 * sin * sin, 0,
                0, 0, 1});
        matrix.preTranslate(-front.control.x, -front.control.y);
        matrix.postTranslate(front.control.x, front.control.y);
        return matrix;
    }

    /** The page is drawn at its own size. */
    public static Matrix createScaleMatrix(boolean landscape, int canvasWidth) {
        return new Matrix();
    }

    /**
     * The back of a side turn: the page's far edge shows at the fold, mirrored and pressed into
     * the strip between the fold and the middle line.
     */
    public static Matrix createSideMatrix(ScreenSize size, PointF leftTop, boolean isRtl) {
        Matrix matrix = new Matrix();
        matrix.setScale(-0.6f, 1);
        matrix.postTranslate(isRtl ? leftTop.x : leftTop.x + 0.6f * size.width, 0);
        return matrix;
    }

    public static void computeShadowCorner(CurlPoints front, PointF touch, boolean isFromLeft, float d, PointF out) {
        double degree;
        if (isFromLeft) {
            degree = Math.PI / 4 - Math.atan2(front.control.y - touch.y, touch.x - front.control.x);
        } else {
            degree = Math.PI / 4 - Math.atan2(touch.y - front.control.y, touch.x - front.control.x);
        }
        double dx = d * 1.414 * Math.cos(degree);
        double dy = d * 1.414 * Math.sin(degree);
        out.x = (float) (touch.x + dx);
        out.y = (float) (isFromLeft ? touch.y + dy : touch.y - dy);
    }

    // ---------------------------------------------------------------- shadow bounds

    public static Rect getCurlBackShadowBounds(boolean isFromLeft, CurlPoints front, CurlPoints back, float diagonal) {
        float frontHalfSpan = Math.abs((front.start.x + front.control.x) / 2 - front.control.x);
        float backHalfSpan = Math.abs((back.start.y + back.control.y) / 2 - back.control.y);
        float width = Math.min(frontHalfSpan, backHalfSpan);
        int left = (int) (isFromLeft ? front.start.x - 1 : front.start.x - width - 1);
        int right = (int) (isFromLeft ? front.start.x + width + 1 : front.start.x + 1);
        return new Rect(left, (int) front.start.y, right, (int) (front.start.y + diagonal));
    }

    public static void fillCurlUnderShadowBounds(boolean isFromLeft, CurlPoints front, float diagonal, float dragDistance, Rect out) {
        int width = (int) (dragDistance / 4);
        int left = (int) (isFromLeft ? front.start.x : front.start.x - width);
        out.set(left, (int) front.start.y, left + width, (int) (front.start.y + diagonal));
    }

    public static void fillFrontShadowBounds(boolean isFromLeft, CurlPoints front, float diagonal, float d, Rect out) {
        int left = (int) (isFromLeft ? front.control.x : front.control.x - d);
        out.set(left, (int) (front.control.y - diagonal), (int) (left + d + 1), (int) front.control.y);
    }

    public static void fillEdgeShadowBounds(boolean isFromLeft, CurlPoints back, float diagonal, float d, ScreenSize size, Rect out) {
        int top = (int) (isFromLeft ? back.control.y : back.control.y - d - 1);
        out.set((int) (back.control.x - diagonal), top, (int) back.control.x, (int) (top + d + 1));
    }

    public static Rect getSideBackShadowBounds(boolean isRtl, PointF leftBottom, PointF midBottom, ScreenSize size) {
        int width = (int) Math.abs(midBottom.x - leftBottom.x) / 2;
        int left = (int) (isRtl ? midBottom.x : midBottom.x - width);
        return new Rect(left, 0, left + width, size.height);
    }

    public static void fillSideUnderShadowBounds(boolean isRtl, PointF leftBottom, PointF midBottom, ScreenSize size, Rect out) {
        int width = dp(24);
        int left = (int) (isRtl ? midBottom.x - width : midBottom.x);
        out.set(left, 0, left + width, size.height);
    }

    public static void fillSideFrontShadowBounds(boolean isRtl, PointF leftBottom, PointF midBottom, float d, ScreenSize size, Rect out) {
        int left = (int) (isRtl ? leftBottom.x : leftBottom.x - d);
        out.set(left, 0, (int) (left + d), size.height);
    }

    public static Rect getSlideShadowBounds(PointF leftBottom, ScreenSize size) {
        int left = (int) leftBottom.x;
        return new Rect(left, 0, left + dp(24), size.height);
    }

    // ---------------------------------------------------------------- shadows and colours

    public static boolean isShadowDisabled() {
        return false;
    }

    private static GradientDrawable shadow(GradientDrawable.Orientation orientation, int color) {
        GradientDrawable drawable = new GradientDrawable(orientation, new int[]{color, 0x00111111});
        drawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        return drawable;
    }

    public static GradientDrawable getBackShadowLeft() {
        if (backShadowLeft == null) {
            backShadowLeft = shadow(GradientDrawable.Orientation.LEFT_RIGHT, SHADOW_BACK);
        }
        return backShadowLeft;
    }

    public static GradientDrawable getBackShadowRight() {
        if (backShadowRight == null) {
            backShadowRight = shadow(GradientDrawable.Orientation.RIGHT_LEFT, SHADOW_BACK);
        }
        return backShadowRight;
    }

    public static GradientDrawable getFrontShadowLeft() {
        if (frontShadowLeft == null) {
            frontShadowLeft = shadow(GradientDrawable.Orientation.LEFT_RIGHT, SHADOW_FRONT);
        }
        return frontShadowLeft;
    }

    public static GradientDrawable getFrontShadowRight() {
        if (frontShadowRight == null) {
            frontShadowRight = shadow(GradientDrawable.Orientation.RIGHT_LEFT, SHADOW_FRONT);
        }
        return frontShadowRight;
    }

    public static GradientDrawable getFrontEdgeShadowLeft() {
        if (frontEdgeShadowLeft == null) {
            frontEdgeShadowLeft = shadow(GradientDrawable.Orientation.TOP_BOTTOM, SHADOW_FRONT);
        }
        return frontEdgeShadowLeft;
    }

    public static GradientDrawable getFrontEdgeShadowRight() {
        if (frontEdgeShadowRight == null) {
            frontEdgeShadowRight = shadow(GradientDrawable.Orientation.BOTTOM_TOP, SHADOW_FRONT);
        }
        return frontEdgeShadowRight;
    }

    public static GradientDrawable getUnderShadowLeft() {
        if (underShadowLeft == null) {
            underShadowLeft = shadow(GradientDrawable.Orientation.LEFT_RIGHT, SHADOW_UNDER);
        }
        return underShadowLeft;
    }

    public static GradientDrawable getUnderShadowRight() {
        if (underShadowRight == null) {
            underShadowRight = shadow(GradientDrawable.Orientation.RIGHT_LEFT, SHADOW_UNDER);
        }
        return underShadowRight;
    }

    /** The back of a turning page is drawn paler than its front. */
    public static ColorMatrixColorFilter getBackColorFilter() {
        if (backColorFilter == null) {
            ColorMatrix matrix = new ColorMatrix(new float[]{
                    0.55f, 0, 0, 0, 80,
                    0, 0.55f, 0, 0, 80,
                    0, 0, 0.55f, 0, 80,
                    0, 0, 0, 0.2f, 0});
            backColorFilter = new ColorMatrixColorFilter(matrix);
        }
        return backColorFilter;
    }

    public static int getBackMaskColor() {
        return ReadSettings.getInstance().isDayMode() ? 0x22000000 : 0x66000000;
    }
}
