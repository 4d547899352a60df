/*
 * A square color panel with up to two draggable markers, a title strip above it and a horizontal
 * gradient slider below it, with the chosen color reported to a listener. onMeasure sizes the view
 * and calls updateLayout, which derives the center, the panel radius (0.4 of the width), default
 * marker points, the panel shader and the slider rectangle. onDraw translates the canvas to the
 * center, so every stored point and rectangle uses center-relative coordinates. On touch-down the
 * touch is classed as hitting a marker, the panel or the slider. Later move and up events clamp
 * the touch, then update the shared points, colors and percents arrays at index currentMode and
 * notify the listener. Marker colors are recomputed in software by pickColorAt, which follows the
 * same gradients as getPickerShader.
 */
package com.tormelin.bookread;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ComposeShader;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.RectF;
import android.graphics.Shader;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.tormelin.commonlib.utils.Logger;

public class ColorPickerView extends View {
    /** 颜色选择变化的回调 */
    public interface OnColorChangedListener {
        /** 调用这个方法显示新选择的位置和颜色 */
        public void onColorChanged(int index, int color, float percent, PointF point);
    }
    
    private static final String TAG = "ColorPickerView";
    /**
     * Sentinel coordinate for a point the caller has not placed. setFirstColor and setSecondColor
     * mark a point as set when either coordinate differs from it.
     */
    public final static float    UNSET_VALUE = -99999;
    public final static String   UNSET_VALUE_STRING = Float.toString(-99999);
    
    /**
     * MODE_FIRST and MODE_SECOND also serve as indexes into colors, percents and points. MODE_NONE
     * and MODE_BOTH are past the end of those arrays, so handleTouchMove ignores them and drawBar
     * falls back to colors[0].
     */
    public final static int MODE_NONE = 4;
    public final static int MODE_BOTH = 5;
    public final static int MODE_FIRST = 0;
    public final static int MODE_SECOND = 1;
    /**
     * Slots in each marker's bitmap and size arrays: 0 is the image of an inactive marker, 1 the
     * image of the active marker, 2 the slider handle image.
     */
    private final static int INDEX_FIRST = 0;
    private final static int INDEX_SECOND = 1;
    private final static int INDEX_RECT = 2;
    private final static int DEFAULT_MODE = MODE_FIRST;
    /** 颜色选择器占控件宽度的比例 */
    private final static float PICKER_RATIO = 0.8f;
    
    /**
     * Alpha falls from opaque to transparent. It covers the panel's top half, fading from the
     * panel's top edge to its center, in both the shader and pickColorAt.
     */
    private final static int[] VALUE_GRADIENT_COLORS = new int[] { 0xFFF0F0F0, 0x00F0F0F0 };
    /**
     * Multiplied over the panel's bottom half, from its center down to its bottom edge.
     */
    private final static int[] SHADE_GRADIENT_COLORS = new int[] { 0xFFF0F0F0, 0xFF101010 };
    /**
     * Seven stops whose first and last entries are equal, so the hue strip splits the panel width
     * into six equal segments.
     */
    private final static int[] HUE_COLORS = new int[] { 0xFFFF0000, 0xFFFFFF00, 0xFF00FF00, 0xFF00FFFF, 0xFF0000FF, 0xFFFF00FF, 0xFFFF0000 };
    /**
     * Width and height holder filled by createSize and read through static accessors in the hit
     * tests.
     */
    private static class BitmapSize {
        private float width, height;
        static float getWidth(BitmapSize size) {return size.width;}
        static float getHeight(BitmapSize size) {return size.height;}
        static void setWidth(BitmapSize size, float width) {size.width = width;}
        static void setHeight(BitmapSize size, float height) {size.height = height;}
    }


    private float         defaultHandleSize;
    private float         rectHandleSize;
    private float         topMargin;
    private float         bottomMargin;
    private float         pickerPadding;
    private float         barHeight;
    private float         titleTopGap;
    private float         titleTextSize;
    private Paint         pickerPaint; /* 颜色选择器的Paint */
    private Paint         strokePaint; /* 用来绘制各种矩形框等的Paint */
    private Paint         barPaint; /* 滚动条Bar的画笔 */
    private Shader        barShader; /* barPaint的Shader */
    private RectF         barRect; /* 滚动条区域的Rect */
    private int[]         barColors; /* 两头颜色 */
    /**
     * Set on each touch-down. pickerActive starts true, so the first drawBar copies the active
     * marker's color into the slider.
     */
    private boolean       pickerActive = true, barActive; /* 各部件状态 */
    /**
     * Whether the caller supplied each point. Unset points get default positions in updateLayout.
     */
    private boolean[]     pointSet = new boolean[] {false, false};
    private boolean       needsRefresh;
    private String        title;
    
    /* 使用到的资源 */
    private Bitmap[]      firstBitmaps;
    private Bitmap[]      secondBitmaps;
    private BitmapSize[]  firstSizes;
    private BitmapSize[]  secondSizes;

    /**
     * Canvas origin for drawing and touch hit tests.
     */
    private int           centerX = 0, centerY = 0;
    private int           measuredWidth, measuredHeight;
    /**
     * Half of the panel side. The panel spans -radius..radius on both axes around the center.
     */
    private float         radius;
    /**
     * mode is which markers are shown. currentMode is the marker being edited, and it changes on
     * touch-down when mode is MODE_BOTH.
     */
    private int           currentMode;
    private int           mode;
    private int[]         colors = new int[] {
            /* First color and second color */
            0xFF000000, 0xFFFFFFFF
    };
    // 滑动条位置, 一般情况下范围在0.0到1.0之间
    private float[]       percents = new float[] {0, 0};
    /**
     * Set by setColors once layout has run, so that updateLayout keeps the colors of supplied
     * points instead of recomputing them.
     */
    private boolean       pointsFixed;
    /**
     * Center-relative marker positions. Arrays passed to setColors are stored by reference and are
     * moved directly while dragging.
     */
    private PointF[]      points = new PointF[] {
            /* First point and second point */
            new PointF(UNSET_VALUE, UNSET_VALUE), new PointF(UNSET_VALUE, UNSET_VALUE)
    };
    
    private OnColorChangedListener colorChangedListener;

    
    

    public ColorPickerView(Context context) {
        this(context, null, 0);
    }

    public ColorPickerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * initPaints converts dp sizes through getResources, so it runs after the superclass
     * constructor.
     */
    public ColorPickerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initPaints();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // All later drawing uses center-relative coordinates. The slider is drawn last, so its
        // handle sits on top.
        canvas.translate(centerX, centerY);
        /* 画title */
        drawTitle(canvas);
        /* 画颜色选择器面板 */
        drawCenterMarker(canvas);
        /* 画handle */
        if (mode == MODE_BOTH) { /*同时显示第一个标点和第二个标点*/
            // The marker being edited gets its slot 1 image and the other marker its slot 0 image.
            drawMarker(canvas, firstBitmaps[(currentMode == MODE_FIRST ? INDEX_SECOND : INDEX_FIRST)], defaultHandleSize, points[INDEX_FIRST]);
            drawMarker(canvas, secondBitmaps[currentMode == MODE_SECOND ? INDEX_SECOND : INDEX_FIRST], defaultHandleSize, points[INDEX_SECOND]);
        } else if (mode == MODE_FIRST) { /*只显示第一个点*/
            drawMarker(canvas, firstBitmaps[currentMode == MODE_FIRST ? INDEX_SECOND : INDEX_FIRST], defaultHandleSize, points[INDEX_FIRST]);
        } else if (mode == MODE_SECOND) { /*只显示第二个点*/
            drawMarker(canvas, secondBitmaps[currentMode == MODE_SECOND ? INDEX_SECOND : INDEX_FIRST], defaultHandleSize, points[INDEX_SECOND]);
        }
        /* 画滚动条 */
        drawBar(canvas);
        
        super.onDraw(canvas);
    }
    
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Width is measured first because measureHeight reads measuredWidth to size the panel.
        measuredWidth = measureWidth(widthMeasureSpec);
        measuredHeight = measureHeight(heightMeasureSpec);
        setMeasuredDimension(measuredWidth, measuredHeight);
        // Layout is redone on every measure because radius and the slider rectangle depend on the
        // measured width.
        updateLayout();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();

        switch (event.getAction() & MotionEvent.ACTION_MASK) {
        case MotionEvent.ACTION_DOWN:
            // Only touch-down converts to center-relative coordinates here. Move and up pass raw
            // coordinates because computeTouchPoint subtracts the center itself.
            x -= centerX;
            y -= centerY;
            // In single-marker modes the edited marker is fixed to mode.
            currentMode = (mode == MODE_BOTH ? pickTouchedMode(x, y) : mode);
            pickerActive = isOnSecondHandle(x, y);
            barActive = isOnBarHandle(x, y);
            break;
        case MotionEvent.ACTION_MOVE:
            handleTouchMove(x, y);
            break;
        case MotionEvent.ACTION_UP:
            handleTouchMove(x, y);
            break;
        }
        // Always consumes the event so that move and up events keep arriving after the down.
        return true;
    }
    

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    public void setOnColorChangedListener(OnColorChangedListener listener) {
        this.colorChangedListener = listener;
    }
    
    /**
     * Also resets the edited marker. With MODE_BOTH this leaves currentMode at 5 until a touch
     * hits a marker.
     */
    public void setMode(int mode) {
        this.mode = mode;
        /* 作为开始显示的模式 */
        this.currentMode = mode;
    }
    
    public void setTitle(int resId) {
        setTitle(getResources().getString(resId));
    }
    
    public void setTitle(String title) {
        this.title = title;
    }
    
    /**
     * The stored color comes from the point through pickColorAt rather than from the color
     * argument. If layout has not run yet (radius 0), updateLayout recomputes it unless
     * pointsFixed is set. A null point throws here.
     */
    public void setFirstColor(int color, float percent, PointF point) {
        if (point.x != UNSET_VALUE || point.y != UNSET_VALUE) {
            pointSet[INDEX_FIRST] = true;
        }
        percents[INDEX_FIRST] = percent;
        points[INDEX_FIRST] = point;
        colors[INDEX_FIRST] = pickColorAt(HUE_COLORS, point);
    }
    
    /** 设置各种颜色值 */
    public void setColors(int colors[], float percents[], PointF points[]) {
        // All three arrays must have exactly two entries; otherwise nothing is assigned.
        if (colors != null && colors.length == 2
                && percents != null && percents.length == 2
                && points != null && points.length == 2) {
            setFirstColor(colors[INDEX_FIRST], percents[INDEX_FIRST], points[INDEX_FIRST]);
            setSecondColor(colors[INDEX_SECOND], percents[INDEX_SECOND], points[INDEX_SECOND]);
        }
        // Only after layout (radius > 0) do supplied colors stay fixed across later layouts.
        if (radius > 0) {
            pointsFixed = true;
        }
    }

    /**
     * Null bitmaps are accepted. createSize then uses the handle sizes and drawMarker draws an
     * outlined square instead.
     */
    public void setFirstBitmaps(Bitmap pickerBitmap, Bitmap selectedPickerBitmap, Bitmap rectBitmap) {
        /* 颜色选择器图片 */
        firstBitmaps[INDEX_FIRST] = pickerBitmap;
        firstSizes[INDEX_FIRST] = createSize(pickerBitmap, INDEX_FIRST);
        
        /* 颜色选择框图片 */
        firstBitmaps[INDEX_SECOND] = selectedPickerBitmap;
        firstSizes[INDEX_SECOND] = createSize(selectedPickerBitmap, INDEX_SECOND);
        
        /* 滚动条中部的图片 */
        firstBitmaps[INDEX_RECT] = rectBitmap;
        firstSizes[INDEX_RECT] = createSize(rectBitmap, INDEX_RECT);
    }
    
    /**
     * Decodes the three marker images from drawable resources and records their sizes.
     */
    public void setFirstResources(int pickerResourceId, int selectedPickerResourceId, int rectResourceId) {
        try {
            /* 颜色选择器图片 */
            firstBitmaps[INDEX_FIRST] = BitmapFactory.decodeResource(getResources(), pickerResourceId);
            firstSizes[INDEX_FIRST] = createSize(firstBitmaps[INDEX_FIRST], INDEX_FIRST);
            
            /* 颜色选择框图片 */
            firstBitmaps[INDEX_SECOND] = BitmapFactory.decodeResource(getResources(), selectedPickerResourceId);
            firstSizes[INDEX_SECOND] = createSize(firstBitmaps[INDEX_SECOND], INDEX_SECOND);
            
            /* 滚动条中部的图片 */
            firstBitmaps[INDEX_RECT] = BitmapFactory.decodeResource(getResources(), rectResourceId);
            firstSizes[INDEX_RECT] = createSize(firstBitmaps[INDEX_RECT], INDEX_RECT);
        } catch (Exception e) {
            e.getMessage();
        }
    }
    
    public void setSecondColor(int color, float percent, PointF point) { 
        if (point.x != UNSET_VALUE || point.y != UNSET_VALUE) {
            pointSet[INDEX_SECOND] = true;
        }
        percents[INDEX_SECOND] = percent;
        points[INDEX_SECOND] = point;
        colors[INDEX_SECOND] = pickColorAt(HUE_COLORS, point);
    }
    
    public void setSecondBitmaps(Bitmap pickerBitmap, Bitmap selectedPickerBitmap, Bitmap rectBitmap) {
        /* 颜色选择器图片 */
        secondBitmaps[INDEX_FIRST] = pickerBitmap;
        secondSizes[INDEX_FIRST] = createSize(pickerBitmap, INDEX_FIRST);
        
        /* 颜色选择框图片 */
        secondBitmaps[INDEX_SECOND] = selectedPickerBitmap;
        secondSizes[INDEX_SECOND] = createSize(selectedPickerBitmap, INDEX_SECOND);
        
        /* 滚动条中部的图片 */
        secondBitmaps[INDEX_RECT] = rectBitmap;
        secondSizes[INDEX_RECT] = createSize(rectBitmap, INDEX_RECT);
    }
    
    /**
     * Same as setFirstResources, for the second marker's images.
     */
    public void setSecondResources(int pickerResourceId, int selectedPickerResourceId, int rectResourceId) {
        try {
            /* 颜色选择器图片 */
            secondBitmaps[INDEX_FIRST] = BitmapFactory.decodeResource(getResources(), pickerResourceId);
            secondSizes[INDEX_FIRST] = createSize(secondBitmaps[INDEX_FIRST], INDEX_FIRST);
            
            /* 颜色选择框图片 */
            secondBitmaps[INDEX_SECOND] = BitmapFactory.decodeResource(getResources(), selectedPickerResourceId);
            secondSizes[INDEX_SECOND] = createSize(secondBitmaps[INDEX_SECOND], INDEX_SECOND);
            
            /* 滚动条中部的图片 */
            secondBitmaps[INDEX_RECT] = BitmapFactory.decodeResource(getResources(), rectResourceId);
            secondSizes[INDEX_RECT] = createSize(secondBitmaps[INDEX_RECT], INDEX_RECT);
        } catch (Exception e) {
            e.getMessage();
        }
    }
    
    /** 初始化各种画笔及常用资源 */
    private void initPaints() {
        // Layout sizes in dp and the title size in sp, converted to pixels for this display.
        defaultHandleSize = dpToPx(8);
        rectHandleSize = dpToPx(10);
        pickerPadding = dpToPx(10);
        barHeight = dpToPx(10);
        titleTopGap = dpToPx(20);
        bottomMargin = dpToPx(10);
        topMargin = dpToPx(10);
        titleTextSize = spToPx(16);
        
        pickerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        pickerPaint.setStyle(Paint.Style.FILL);
        
        strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        
        // Slider gradient runs from the edited marker's color at the left to white at the right.
        // drawBar refreshes the first entry.
        barColors = new int[] {
                colors[currentMode], Color.WHITE
        };
        
        barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        firstBitmaps = new Bitmap[3];
        secondBitmaps = new Bitmap[3];
        firstSizes = new BitmapSize[3];
        secondSizes = new BitmapSize[3];
    }
    
    private void updateLayout() {
        // Example: a 500 px wide view gets pickerWidth 400 and radius 200.
        centerX = measuredWidth / 2;
        centerY = measuredHeight / 2;

        // 颜色选择器部分的宽度
        float pickerWidth = PICKER_RATIO * measuredWidth;
        radius = pickerWidth / 2;

        // 设置默认点
        if (!pointSet[INDEX_FIRST]) {
            // Default first point is halfway toward the lower-right corner, (100, 100) for radius
            // 200. The second default is the mirror point in the upper-left.
            points[INDEX_FIRST].x = radius / 2;
            points[INDEX_FIRST].y = radius / 2;
            colors[INDEX_FIRST] = pickColorAt(HUE_COLORS, points[INDEX_FIRST]);
        } else if (!pointsFixed) {
            colors[INDEX_FIRST] = pickColorAt(HUE_COLORS, points[INDEX_FIRST]);
        }
        
        if (!pointSet[INDEX_SECOND]) {
            points[INDEX_SECOND].x = -radius / 2;
            points[INDEX_SECOND].y = -radius / 2;
            colors[INDEX_SECOND] = pickColorAt(HUE_COLORS, points[INDEX_SECOND]);
        } else if (!pointsFixed) {
            colors[INDEX_SECOND] = pickColorAt(HUE_COLORS, points[INDEX_SECOND]);
        }

        if (pickerPaint != null) {
            pickerPaint.setShader(getPickerShader());
        }

        barRect = new RectF();
        barRect.left = -radius;
        // The slider sits below the panel, separated by half the stroke miter plus titleTopGap.
        barRect.top = radius + strokePaint.getStrokeMiter() * 0.5f + titleTopGap;
        barRect.right = radius;
        barRect.bottom = barRect.top + barHeight;
        // Geometry changed, so the view is redrawn.
        invalidate();
    }

    /** 画颜色选择面板, 即四色球 */
    private void drawCenterMarker(Canvas canvas) {
        /* 四色球 */
        RectF pickerArea = new RectF(-radius, -radius, radius, radius);
        canvas.drawRect(pickerArea, pickerPaint);
        /* 四色球选框 */
        configurePaint(0xFF8B8F92, dpToPx(1), null, Paint.Style.STROKE);
        // The frame is grown by half its stroke width so the 1 dp line lies just outside the panel
        // instead of covering its edge.
        float fixedRadius = radius + strokePaint.getStrokeWidth() / 2;
        RectF frame = new RectF(-fixedRadius, -fixedRadius, fixedRadius, fixedRadius);
        canvas.drawRect(frame, strokePaint);
        /* 四色球外框 */
        configurePaint(0xFFCCD0D3, dpToPx(5), null, Paint.Style.STROKE);
        // The 5 dp outer ring is offset the same way, plus half a pixel, so it sits outside the
        // thin frame.
        fixedRadius = radius + (strokePaint.getStrokeWidth() + 1) / 2;
        frame = new RectF(-fixedRadius, -fixedRadius, fixedRadius, fixedRadius);
        canvas.drawRect(frame, strokePaint);
    }

    private void drawBar(Canvas canvas) {
        // While dragging the slider, pickerActive is false, so the slider's start color stays put
        // and the reported color stays consistent.
        if (pickerActive || needsRefresh) {
            /* 更新滑动条起始端的颜色 */
            if (currentMode < colors.length) {
                barColors[0] = colors[currentMode];
            } else {
                // For currentMode 4 or 5, the slider falls back to the first marker's color.
                barColors[0] = colors[0];
            }
        }
        
        /* 滑动条指示区 */
        barShader = new LinearGradient(barRect.left, 0, barRect.right, 0, barColors, null, Shader.TileMode.MIRROR);
        barPaint.setShader(barShader);
        canvas.drawRect(barRect.left, barRect.top, barRect.right, barRect.bottom, barPaint);
        
        /* 滑动条外边框 */
        {
            // Four frame lines around the slider, each offset by half the 6 dp stroke width so it
            // lies outside the bar. The ends are extended so the lines meet at the corners.
            configurePaint(0x00000000, dpToPx(6), null, Paint.Style.FILL);
            float width = strokePaint.getStrokeWidth() / 2;
            Shader shader = new LinearGradient(barRect.left - width * 2, barRect.top - width * 2, barRect.left - width * 4, barRect.top - width * 2, 0x00276282, 0xFF276282, Shader.TileMode.MIRROR);
            strokePaint.setShader(shader);
            canvas.drawLine(barRect.left - width, barRect.top - width * 2, barRect.left - width, barRect.bottom + width * 2, strokePaint);
            canvas.drawLine(barRect.left - width * 2, barRect.top - width, barRect.right + width * 2, barRect.top - width, strokePaint);
            canvas.drawLine(barRect.right + width, barRect.top - width * 2, barRect.right + width, barRect.bottom + width * 2, strokePaint);
            canvas.drawLine(barRect.left - width * 2, barRect.bottom + width, barRect.right + width * 2, barRect.bottom + width, strokePaint);
        }
        
        /* 滑动条上的指示点 */
        {
            // Uses the second marker's handle image only when it is being edited.
            Bitmap bitmap = (currentMode == MODE_SECOND) ? secondBitmaps[INDEX_RECT] : firstBitmaps[INDEX_RECT];
            drawMarker(canvas, bitmap, rectHandleSize, getRectPoint());
        }
    }
    
    /** 画点点 */
    private void drawMarker(Canvas canvas, Bitmap bitmap, float sildeBorder, PointF point) {
        // A null point draws the marker at the center.
        if (point == null) {
            point = new PointF(0, 0);
        }
        
        if (bitmap != null && !bitmap.isRecycled()) {
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            
            // The bitmap is centered on the point.
            canvas.drawBitmap(bitmap, point.x - width / 2.0f, point.y - height / 2.0f, null);
            return;
        }
        
        // Fallback: an outlined square reaching sildeBorder on each side of the point.
        configurePaint(Color.WHITE, dpToPx(3), null, Paint.Style.STROKE);
        /* 没有可用的Bitmap时画一个方框 */
        RectF markerRect = new RectF(point.x - sildeBorder, point.y - sildeBorder, point.x + sildeBorder, point.y + sildeBorder);
        canvas.drawRect(markerRect, strokePaint);
    }

    /** 画标题 */
    private void drawTitle(Canvas canvas) {
        if (!TextUtils.isEmpty(this.title)) {
            {
                // The strip spans the full view width, from titleTopGap plus one text height above
                // the panel. Its horizontal gradient fades from transparent at the left edge to
                // opaque at the center and mirrors back toward the right.
                float startX = -measuredWidth / 2.0f, startY = -radius - titleTopGap - titleTextSize;
                LinearGradient gradient = new LinearGradient(startX, startY, 0, startY, new int[] { 0x0038424C, 0xFF38424C }, null, Shader.TileMode.MIRROR);
                this.configurePaint(0xFF38424C, titleTextSize, gradient, Paint.Style.FILL);
                RectF frame = new RectF();
                frame.top = startY - dpToPx(3);
                frame.left = startX;
                frame.right = -startX;
                frame.bottom = startY + titleTextSize + dpToPx(8);
                /* 一个标题背景条对象框 */
                canvas.drawRect(frame, strokePaint);
            }
            /* 标题 */
            {
                this.configurePaint(0xFFACACAC, dpToPx(0), null, Paint.Style.FILL);
                strokePaint.setTextSize(titleTextSize);
                // Centers the text horizontally. The strip's top edge is reused because drawText
                // takes the baseline, so one text height is added when drawing.
                float startX = -strokePaint.measureText(title) / 2.0f, startY = -radius - titleTopGap - titleTextSize;
                canvas.drawText(title, startX, startY + titleTextSize, strokePaint);
            }
        }
    }

    private Shader getPickerShader() {
        // Hue across the width. The top half is screened toward the light value color and the
        // bottom half is multiplied toward the dark shade color. pickColorAt must change along
        // with this if the gradients change.
        LinearGradient hueShader = new LinearGradient(-radius, 0, radius, 0, HUE_COLORS, null, Shader.TileMode.MIRROR);
        Shader valueShader = new LinearGradient(0, -radius, 0, 0, VALUE_GRADIENT_COLORS, null, Shader.TileMode.CLAMP);
        valueShader = new ComposeShader(hueShader, valueShader, PorterDuff.Mode.SCREEN);
        Shader shadeShader = new LinearGradient(0, 0, 0, radius, SHADE_GRADIENT_COLORS, null, Shader.TileMode.CLAMP);
        return new ComposeShader(valueShader, shadeShader, PorterDuff.Mode.MULTIPLY);
    }

    /** 配置Paint */
    private void configurePaint(int color, float strokeWidth, Shader shader, Paint.Style style) {
        // strokePaint is shared by every outline, line and text, so each drawing step sets all
        // four properties, including clearing the shader with null.
        strokePaint.setColor(color);
        strokePaint.setShader(shader);
        strokePaint.setStrokeWidth(strokeWidth);
        strokePaint.setStyle(style);
    }

    /**
     * Missing or recycled bitmaps yield a square of the slider handle size for slot 2 and of the
     * default handle size for the other slots.
     */
    private BitmapSize createSize(Bitmap bitmap, int type) {
        BitmapSize size = new BitmapSize();
        
        if (bitmap == null || bitmap.isRecycled()) {
            BitmapSize.setHeight(size, (type == INDEX_RECT) ? rectHandleSize : defaultHandleSize);
            BitmapSize.setWidth(size, BitmapSize.getHeight(size));
        } else {
            BitmapSize.setHeight(size, bitmap.getHeight());
            BitmapSize.setWidth(size, bitmap.getWidth());
        }
        
        return size;
    }

    /**
     * Maps a center-relative x to 0..1 along the slider. With a 400 px bar: x = -200 gives 0, x =
     * 0 gives 0.5, x = 200 gives 1.
     */
    private float xToPercent(float x) {
        float width = barRect.right - barRect.left;
        return (x + width / 2.0f) / width;
    }

    private float dpToPx(float dp) {
        Resources r = getResources();
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, r.getDisplayMetrics());
    }
    
    private float spToPx(float sp) {
        Resources r = getResources();
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, r.getDisplayMetrics());
    }
    
    /**
     * Interpolates each ARGB channel separately between the two entries.
     */
    private int interpolateColor(int[] colors, float unit) {
        return Color.argb(lerpInt(Color.alpha(colors[0]), Color.alpha(colors[1]), unit),
                lerpInt(Color.red(colors[0]), Color.red(colors[1]), unit),
                lerpInt(Color.green(colors[0]), Color.green(colors[1]), unit),
                lerpInt(Color.blue(colors[0]), Color.blue(colors[1]), unit));
    }
    
    private int lerpInt(int a, int b, float unit) {
        // Rounded, so that with a = 255, b = 0 and unit 0.5 it gives 255 + round(-127.5) = 128.
        return a + Math.round(unit * (b - a));
    }
    
    private int pickColorAt(int[] colors, PointF point) {
        // x is shifted to 0..2*radius for the hue lookup. y stays center-relative.
        float x = point.x + radius;
        float y = point.y;
        // Within 5 px of the top edge the color is white, and within 5 px of the bottom edge it is
        // black.
        if (y < -radius + 5) {
            return Color.WHITE;
        }
        if (y > radius - 5) {
            return Color.BLACK;
        }

        // Example with radius 200 and point (100, 100): x = 300, dx ≈ 66.67, position = 4 and unit
        // = 0.5, halfway between hue stops 4 and 5. At x = 2*radius exactly, position is 6 and
        // reading stop 7 throws; the catch logs this and uses 0.
        float dx = 2 * radius / (colors.length - 1);
        int position = (int) (x / dx);
        float unit = x % dx / dx;
        int hueColor;
        try {
            hueColor = interpolateColor(new int[] { colors[position], colors[position + 1] }, unit);
        } catch (Exception e) {
            Logger.logException(e);
            hueColor = 0;
        }
        
        final int result;
        if (y < 0) {
            // Top half: unit is 0 at the top edge and 1 at the center. With y = -100 and radius
            // 200, the value alpha is 128/255, so value and hue mix about half and half.
            int valueColor = interpolateColor(VALUE_GRADIENT_COLORS, (y + radius) / radius);
            float valueAlpha = Color.alpha(valueColor) / 255f; 
            result = Color.argb(255, blendChannel(Color.red(valueColor), Color.red(hueColor), valueAlpha),
                    blendChannel(Color.green(valueColor), Color.green(hueColor), valueAlpha),
                    blendChannel(Color.blue(valueColor), Color.blue(hueColor), valueAlpha));
        } else {
            // Bottom half: each channel is max(0, hue - (255 - shade)), so a full 255 shade leaves
            // the hue unchanged and darker shades cut it down.
            int shadeColor = interpolateColor(SHADE_GRADIENT_COLORS, y / radius);
            result = Color.argb(255, subtractChannel(Color.red(shadeColor), Color.red(hueColor)),
                    subtractChannel(Color.green(shadeColor), Color.green(hueColor)),
                    subtractChannel(Color.blue(shadeColor), Color.blue(hueColor)));
        }
        return result;
    }
    
    private int blendChannel(int a, int b, float unit) {
        float inverse = 1 - unit;
        // Weighted mix with a weighted by unit and b by 1 - unit, truncated toward zero.
        return (int) (a * unit + b * inverse);
    }
    
    private int measureHeight(int measureSpec) {
        int mode = MeasureSpec.getMode(measureSpec);
        int size = MeasureSpec.getSize(measureSpec);
        
        // Adds the margins, the title gap twice, the handle size twice, the title text height and
        // the panel side (0.8 of the measured width). The final +0.5 rounds to the nearest pixel.
        int wantHeight = (int) (topMargin + pickerPadding + barHeight/2 + titleTopGap + defaultHandleSize + measuredWidth * PICKER_RATIO + defaultHandleSize + titleTopGap + titleTextSize + bottomMargin + .5f);
        int result;
        // Both AT_MOST and EXACTLY cap the height at the given size, so an exact spec can still
        // yield a smaller height.
        if (mode == MeasureSpec.AT_MOST) {
            result = wantHeight > size ? size : wantHeight;
        } else if (mode == MeasureSpec.EXACTLY) {
            result = wantHeight > size ? size : wantHeight;
        } else {
            result = wantHeight;
        }
        return result;
    }

    private int measureWidth(int measureSpec) {
        int mode = MeasureSpec.getMode(measureSpec);
        int size = MeasureSpec.getSize(measureSpec);

        // 500 px is used only when the spec is UNSPECIFIED.
        int result = 500;
        if (mode == MeasureSpec.AT_MOST) {
            result = size;
        } else if (mode == MeasureSpec.EXACTLY) {
            result = size;
        }
        return result;
    }
    
    private int subtractChannel(int a, int b) {
        // Example: a = 128, b = 200 gives 200 - 127 = 73.
        int inverse = 255 - a;
        int subtraction = b - inverse;
        if (subtraction < 0) {
            return 0;
        }
        return subtraction;
    }
    
    /** 处理用户操作, 并根据用户操作设置滑动条的值或者点的颜色 */
    private void handleTouchMove(float newX, float newY) {
        // No marker is being edited (mode 4 or 5), so nothing changes.
        if (currentMode >= colors.length) {
            return;
        }
        PointF tansRectPoint = new PointF();
        
        if (pickerActive || barActive) {
            // Clamps the touch and, for a panel drag, moves the edited point in place.
            computeTouchPoint(points, tansRectPoint, newX, newY);
        }

        if (barActive) { /* 滚动条滑动 */
            // The listener gets the color interpolated along the slider gradient, while
            // colors[currentMode] keeps the panel color.
            percents[currentMode] = xToPercent(tansRectPoint.x);
            if (colorChangedListener != null) {
                colorChangedListener.onColorChanged(currentMode, interpolateColor(barColors, percents[currentMode]), percents[currentMode], points[currentMode]);
            }
        } else if (pickerActive) { /* 四色球滑动 */
            colors[currentMode] = pickColorAt(HUE_COLORS, points[currentMode]);
            // Dragging on the panel resets the slider to its left end, the pure marker color.
            percents[currentMode] = 0f;
            if (colorChangedListener != null) {
                colorChangedListener.onColorChanged(currentMode, colors[currentMode], percents[currentMode], points[currentMode]);
            }
        }
        invalidate();
    }
    
    private void computeTouchPoint(PointF[] pickerPoints, PointF tansRectPoint, float newX, float newY) {
        try {
            float x = newX - centerX;
            float y = newY - centerY;
            // The slider handle's vertical position is always the middle of the bar.
            tansRectPoint.y = barRect.top + (barRect.bottom - barRect.top) / 2;

            if (barActive) { /* 滚动条滑动 */
                // Example: with the bar spanning -200..200, a touch at x = 250 is clamped to 200,
                // which becomes percent 1.
                x = (x <= barRect.left) ? barRect.left : ((x >= barRect.right) ? barRect.right : x);
                tansRectPoint.x = x;
            } else if (pickerActive) { /* 四色球滑动 */
                float r = barRect.right - barRect.left;
                tansRectPoint.x = percents[currentMode] * r - r / 2;
                // Points are kept one pixel inside the panel, so pickColorAt sees x below 2*radius
                // and the hue lookup stays in range.
                pickerPoints[currentMode].x = (x <= -radius) ? -radius + 1 : ((x >= radius) ? radius - 1 : x);
                pickerPoints[currentMode].y = (y <= -radius) ? -radius + 1 : ((y >= radius) ? radius - 1 : y);
            }
        } catch (Throwable e) {}
    }

    /** 用户点击按下时判断是否点在颜色选择面板上 */
    private boolean isOnSecondHandle(float x, float y) {
        // The panel hit area is the panel grown by half of the selected marker's size. An empty
        // size slot falls back to the default handle size.
        BitmapSize size = (currentMode == MODE_SECOND) ? secondSizes[INDEX_SECOND] : firstSizes[INDEX_SECOND];
        if (size == null) {
            size = createSize(null, INDEX_SECOND);
        }
        // Example: with a 16 px size and radius 200, x must lie strictly between -208 and 208.
        float semiWidth = BitmapSize.getWidth(size) / 2;
        float semiHeight = BitmapSize.getHeight(size) / 2;
        return (x > -radius - semiWidth && x < radius + semiWidth
                && y > -radius - semiHeight && y < radius + semiHeight);
    }

    private boolean isOnBarHandle(float x, float y) {
        // The vertical band uses the edited marker's slot 0 image size. Horizontally, the whole
        // bar plus half that width counts as a hit.
        BitmapSize size = (currentMode == MODE_SECOND) ? secondSizes[INDEX_FIRST] : firstSizes[INDEX_FIRST];
        if (size == null) {
            size = createSize(null, INDEX_FIRST);
        }
        float semiWidth = BitmapSize.getWidth(size) / 2;
        float semiHeight = BitmapSize.getHeight(size) / 2;
        float centerY = barRect.bottom - (barRect.bottom - barRect.top) / 2;
        return (x > barRect.left - semiWidth && x < barRect.right + semiWidth
                && y > centerY - semiHeight && y < centerY + semiHeight);
    }
    
    /** 根据手势判断当前操作的是哪个指示点 */
    private int pickTouchedMode(float x, float y) {
        // For currentMode 0 or 1, the sizes chosen match the image each marker is drawn with, the
        // selected image for the edited marker.
        BitmapSize firstSize = (currentMode == MODE_SECOND) ? firstSizes[INDEX_FIRST] : firstSizes[INDEX_SECOND];
        BitmapSize secondSize = (currentMode == MODE_SECOND) ? secondSizes[INDEX_SECOND] : secondSizes[INDEX_FIRST];
        int resultMode;
        
        // The second marker is tested first, so where the two markers overlap a touch selects the
        // second.
        if (hitsHandle(points[INDEX_SECOND], x, y, secondSize, (currentMode == MODE_SECOND) ? INDEX_SECOND : INDEX_FIRST)) {
            resultMode = MODE_SECOND;
        } else if (hitsHandle(points[INDEX_FIRST], x, y, firstSize, (currentMode == MODE_SECOND) ? INDEX_FIRST : INDEX_SECOND)) {
            resultMode = MODE_FIRST;
        } else {
            // A touch that misses both markers keeps the current marker.
            resultMode = currentMode;
        }
        
        return resultMode;
    }
    
    /** 判断点击点是否在手柄所在的矩形框内 */
    private boolean hitsHandle(PointF point, float x, float y, BitmapSize size, int type) {
        float width;
        float height;

        if (size == null) {
            width = height = (type == INDEX_RECT ? rectHandleSize : defaultHandleSize);
        } else {
            /* 放宽判定区域 */
            width = 0.67f * BitmapSize.getWidth(size);
            height = 0.67f * BitmapSize.getHeight(size);
        }
        
        return (x > point.x - width
                && x < point.x + width
                && y > point.y - height
                && y < point.y + height);
    }

    /** 滑动条上指示点的坐标 */
    private PointF getRectPoint() {
        float width = barRect.right - barRect.left;
        float centerY = barRect.bottom - (barRect.bottom - barRect.top) / 2;
        PointF point = new PointF();
        
        try {
            // Percent 0 puts the handle at the bar's left end and 1 at its right end.
            point.x = percents[currentMode] * width - width / 2;
            point.y = centerY;
        } catch (Exception e) {
            Logger.logException(e);
            point.x = percents[INDEX_FIRST] * width - width / 2;
            point.y = centerY;
        }
        
        return point;
    }
}
