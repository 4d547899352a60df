/*
 * Static bitmap and drawable helpers for the reader: placing inline images on text pages, decoding
 * and fitting image files, compressing to a byte budget, saving to disk, rounding corners, tiling
 * backgrounds, rendering text badges and capturing views. drawImage and drawImageWithPadding load
 * the settings' default image, size it with calcScale against the page height stored by
 * setPageHeight, snap the used height to whole text lines and register the result with the page's
 * highlight helper. Shared state is all static: the settings instance, line spacing and target
 * density read once at class load, the page height, and one mask paint reused by roundBitmap.
 * Several helpers recycle the bitmap they are given (fitBitmapKeepRatio, fitBitmapToSize,
 * tileBitmap, compressToSize), so callers must not use that input afterwards.
 */
package com.tormelin.bookread.common;

import android.annotation.SuppressLint;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.Bitmap.Config;
import android.graphics.BitmapFactory;
import android.graphics.BitmapFactory.Options;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.StateListDrawable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;

import com.tormelin.bookread.ReadConstants;
import com.tormelin.bookread.R;
import com.tormelin.bookread.lib.util.BitmapPool;
import com.tormelin.bookread.setting.ReadSettings;
import com.tormelin.bookread.text.textpanel.PageBitmap;
import com.tormelin.bookread.text.textpanel.PageDrawer;
import com.tormelin.bookread.text.textpanel.ReadStatusPainter;
import com.tormelin.bookread.text.textpanel.TextDraw;
import com.tormelin.bookread.text.textpanel.TextPanelInsets;
import com.tormelin.bookread.util.ReaderUtils;
import com.tormelin.commonlib.utils.Logger;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class BitmapUtils {
	
	/**
	 * Byte budget in KB used by compressBitmap; compressToSize multiplies it by BYTES_PER_KB, so
	 * 500 means 512000 bytes.
	 */
	private final static int DEFAULT_MAX_KB = 500;

    private final static int BYTES_PER_KB = 1024;

    /**
     * Starting JPEG quality for both compression loops, and the quality saveBitmapAsJpeg writes
     * with.
     */
    private static final int DEFAULT_QUALITY = 90;

    /**
     * Factor applied to the int quality each round; truncation makes the sequence keep falling
     * until it reaches 0.
     */
    private static final float QUALITY_STEP = 0.85f;

    private static final CompressFormat JPEG_FORMAT = CompressFormat.JPEG;

    private static final CompressFormat PNG_FORMAT = CompressFormat.PNG;
    /**
     * Config for fitted, stretched and recompressed bitmaps; RGB_565 has no alpha channel, so
     * transparency in a source is not kept.
     */
    private static final Bitmap.Config BITMAP_CONFIG = Bitmap.Config.RGB_565;
    
    /**
     * Settings singleton captured at class load; lineSpacing and targetDensity are read from it
     * only then, so calcScale, drawImageCore and loadDefaultBitmap do not see later changes, while
     * toDrawableWithDensity and pathToDrawable ask the settings again on each call.
     */
    private static ReadSettings settings = ReadSettings.getInstance();
    private static int lineSpacing = settings.getLineSpacing();
    /**
     * Page height in pixels for drawImageCore; it stays 0 until setPageHeight is called, so that
     * call must come before any image layout.
     */
    private static int pageHeight;
    private static int targetDensity = settings.getTargetDensity();
    
	/**
	 * One paint shared by every roundBitmap call; roundBitmap clears its transfer mode before
	 * drawing the mask and leaves it set to SRC_IN afterwards.
	 */
	private static Paint maskPaint = null;
	
	static{
		maskPaint = new Paint();
		maskPaint.setAntiAlias(true);
		maskPaint.setColor(0xff424242);
		// SRC_IN keeps the later bitmap only where the earlier mask shape is opaque.
		maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
	}
	
	/**
	 * While false, captureView skips the view's drawing cache and always measures, lays out and
	 * draws the view into a new bitmap.
	 */
	static boolean useDrawingCache = false;
    

    /**
     * Normal inline image: no left padding, and the full-page rule in drawImageCore applies.
     * Returns the vertical space the caller should advance.
     */
    public static int drawImage(PageBitmap g, PageDrawer.ImgDrawInfo imgInfo, Paint paint, float yPos,boolean isForce) {
        return drawImageCore(g, imgInfo, paint, loadDefaultBitmap(imgInfo.getSrcName(),imgInfo.getFilePath(), imgInfo.getAssistantPath()), yPos, isForce,0, false);
    }

    // 图片按左边距绘制,边长为1.5倍字号
    public static int drawImageWithPadding(PageBitmap g, PageDrawer.ImgDrawInfo imgInfo, Paint paint, float yPos,boolean isForce,int leftPadding) {
        // Passes isAuthor true, so the rule that gives an oversized image a full page is skipped;
        // with leftPadding above 0 the image becomes a small square beside the text.
        return drawImageCore(g, imgInfo, paint, loadDefaultBitmap(imgInfo.getSrcName(), imgInfo.getFilePath(), imgInfo.getAssistantPath()), yPos, isForce,leftPadding, true);
    }

    /**
     * Works out how much height an image takes at yPos and, when it fits or isForce is set, scales
     * it, records its position and bitmap in imgInfo and registers it with the page's highlight
     * helper. The two early returns report a height without scaling or registering anything.
     */
    private static int drawImageCore(PageBitmap g, PageDrawer.ImgDrawInfo imgInfo, Paint paint, Bitmap tempBitmap, float yPos,boolean isForce,int leftPadding,boolean isAuthor) {
        if(tempBitmap == null)
            return 0;

        int padding = PageBitmap.getPadding();
        g.getAvailableHeight();
        int picMaxHeight = TextDraw.picMaxHeight;
        // Usable width is the page bitmap width minus the page padding; in page turn mode 1 the
        // left and right page margins are also removed.
        int width = g.getBitmapWidth()- padding;
        if(ReadSettings.getInstance().getPageTurnMode()==1){
        	Rect rect = PageTurnHelper.getPageMargins();
        	width -= rect.left+rect.right;
        }
        int pageHeight = BitmapUtils.pageHeight;
        int bitmapHeight = tempBitmap.getHeight();
        int bitmapWidth = tempBitmap.getWidth();
        // 原图放不下剩余空间且不在页首时,占满整页
        if (!isAuthor && bitmapHeight > pageHeight - yPos - 0.5 && !isBelowTextLine(yPos, paint) && !isForce) {
            // Returning the whole page height makes the caller treat the rest of this page as
            // used; the image is neither scaled nor registered here.
            return pageHeight;
        }

        int paint_height = (int) paint.getTextSize();
        float suggestHeight = pageHeight;
        // Available height is the page height below yPos; calcScale never returns more than 1, so
        // images are only shrunk, never enlarged.
        float scale = calcScale((int) (suggestHeight - yPos), width, bitmapHeight, bitmapWidth, (int) paint.getTextSize());
        float newHeight = bitmapHeight * scale;
        int h = (int) newHeight;
        float w = scale * bitmapWidth;
        int scaledWidth = (int) w;
        float textSize = paint_height;
        // yPos is a text baseline, so the image top starts one text size above it.
        float startY = yPos - textSize;
        // Whole text lines in the scaled height, minus one. Example: text size 40 and line spacing
        // 20 give 60 per line; h of 400 gives 400 / 60 - 1 = 5 lines and an actualHeight of 300.
        int imgPage = h / (paint_height + lineSpacing) - 1;
        float actualHeight = (float) (paint_height + lineSpacing) * imgPage;
        // 按整行高度对齐图片占用高度
        if ((startY < paint_height + 0.1 ? actualHeight + startY : actualHeight) < pageHeight) {
            h = (lineSpacing + paint_height) * imgPage;
        }

        // If the image bottom would pass the page height and isForce is not set, only the height
        // is returned and the image is not scaled or registered.
        if (!(h + startY <= suggestHeight) && !isForce) {
            return h;
        }

        float left = (width - scaledWidth) / 2f;
        RectF imgRect;
        // With leftPadding the image is a square of side 1.5 text sizes at that left offset, one
        // text size above startY, and the height used is two text sizes; text size 40 gives a 60
        // px square and h of 80.
        if(leftPadding > 0){
            float paddingLeft = leftPadding;
            h = paint_height * 2;
            float top = startY - textSize;
            float side = paint_height * 3 / 2f;
            imgRect = new RectF(paddingLeft, top, paddingLeft + side, side + top);
        } else {
            // Otherwise the scaled image is centered horizontally in the usable width.
            imgRect = new RectF(left, startY, w + left, newHeight + startY);
        }
        imgInfo.setPosition(imgRect.left, imgRect.top);
        // Target pixel size comes from the rectangle, truncated to whole pixels.
        Bitmap retBitmap = Bitmap.createScaledBitmap(tempBitmap, (int) imgRect.width(), (int)imgRect.height(), true);
        if (leftPadding > 0) {
            retBitmap = ReaderUtils.scaleBitmap(retBitmap, retBitmap.getWidth(), retBitmap.getHeight());
        }
        // Recycles the loaded bitmap when the scaled copy differs from it, so tempBitmap must not
        // be used past this point.
        recycleReplacedBitmap(tempBitmap, retBitmap);
        imgInfo.setBitmap(retBitmap);
        g.getHighlightHelper().addImgDrawInfo(imgInfo);
        return h;
    }

    /**
     * Only a BitmapDrawable yields its bitmap; null and every other drawable type give null.
     */
    public static Bitmap toBitmap(Drawable drawable) {
        if (drawable == null || !(drawable instanceof BitmapDrawable))
            return null;

        return ((BitmapDrawable) drawable).getBitmap();
    }

    /**
     * PNG is lossless, so the quality value 100 has no effect; null comes back when the drawable
     * has no bitmap or encoding throws.
     */
    public static byte[] drawableToPngBytes(Drawable drawable) {
        Bitmap bitmap = toBitmap(drawable);
        if (bitmap == null)
            return null;

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        try {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
            baos.flush();
            return baos.toByteArray();
        } catch (Exception e) {
            Logger.logException(e);
        } finally {
            try {
                baos.close();
            } catch (Exception e) {
                Logger.logException(e);
            }
        }

        return null;
    }


    /**
     * Takes the smaller of the height and width ratios and caps it at 1. Height room is
     * screenHeight minus 5 and twice the line spacing; width room is screenWidth minus 5,
     * paddingTop and paddingRight. Example: height 1000, spacing 20 and image height 1910 give 955
     * / 1910 = 0.5; width 700, paddings of 30 and image width 635 give 635 / 635 = 1.0; the result
     * is 0.5.
     */
    public static float calcScale(int screenHeight, int screenWidth, int bitmapHeight, int bitmapWidth, int textSize) {
        int paddingLeft = lineSpacing;
        float scaleHeight = (screenHeight - 5.0F - paddingLeft * 2) / bitmapHeight;
        float scaleWidth = (float) (screenWidth - 5 - TextPanelInsets.paddingTop - TextPanelInsets.paddingRight) / bitmapWidth;
        float scale = Math.min(scaleHeight, scaleWidth);
        scale = Math.min(1, scale);
        return scale;
    }

    /**
     * Returns picPath exactly as given, null and empty values included.
     */
    public static String resolvePath(final String picPath, String savePath) {
        TextUtils.isEmpty(picPath);
        return picPath;
    }

    /**
     * Wraps the settings' default image in a BitmapDrawable with the cached target density and
     * returns its bitmap; any exception while building the drawable gives null.
     */
    public static Bitmap loadDefaultBitmap(final String textLineID, String fileName, String assistantFile) {
        Bitmap bitmap = null;
        BitmapDrawable drawable;
        try {
            drawable = new BitmapDrawable(settings.getDefaultImage());
		} catch (Exception e) {
            Logger.logException(e);
			drawable = null;
        }
        if (drawable != null) {
            drawable.setTargetDensity(targetDensity);
            bitmap = drawable.getBitmap();
        }
        return bitmap;
    }

    /**
     * Reads only the resource's pixel size and scales it by the settings' image scale, rounding to
     * nearest: 101 px at scale 1.5 is 151.5, plus 0.5 truncates to 152. left and top stay 0; id 0
     * gives null.
     */
    public static Rect getResourceBounds(int id) {
        if (id != 0) {
            Rect padding = new Rect();
            BitmapFactory.Options opt = new BitmapFactory.Options();
            // Bounds-only decode: no pixels are allocated, only outWidth and outHeight are filled.
            opt.inJustDecodeBounds = true;

            BitmapFactory.decodeResource(ReadConstants.getAppContext().getResources(), id, opt);
            padding.right = (int) (opt.outWidth * settings.getImageScale() + 0.5f);
            padding.bottom = (int) (opt.outHeight * settings.getImageScale() + 0.5f);

            return padding;
        } else
            return null;
    }

    /**
     * Height of the settings' default image, or 0 when it cannot be loaded.
     */
    public static int getBitmapHeight(final String textLineID, String fileName, String assistantFile) {
        Bitmap bmp = loadDefaultBitmap(textLineID, fileName, assistantFile);
        if(bmp == null)
            return 0;
        return bmp.getHeight();
    }

    /**
     * Intrinsic size of a resource drawable; id 0, a lookup exception or a null drawable give 0 by
     * 0.
     */
    public static ScreenSize getResourceSize(int id) {
        ScreenSize size = new ScreenSize(0, 0);
        if (id != 0) {
            try {
                Drawable drawable = ReadConstants.getAppContext().getResources().getDrawable(id);
                if (drawable != null)
                    return new ScreenSize(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            } catch (Exception e) {
                Logger.logException(e);
            }
        }
        
        return size;
    }

    /**
     * An empty path or a missing file gives 0 by 0, while a file that exists but cannot be decoded
     * gives the -1 BitmapFactory writes into outWidth and outHeight on error.
     */
    public static ScreenSize getImageFileSize(String absfile) {
        ScreenSize size = new ScreenSize(0, 0);
        if (!TextUtils.isEmpty(absfile)) {
            File file = new File(absfile);
            if (file.exists()) {
                Options opts = new Options();
                opts.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(absfile, opts);
                return new ScreenSize(opts.outWidth, opts.outHeight);
            }
        }

        return size;
    }

    /**
     * Row stride times height; a 100 px wide RGB_565 row at 2 bytes per pixel is 200 bytes, so 50
     * rows take 10000.
     */
    public static int getBitmapByteSize(Bitmap bitmap) {
        return bitmap.getRowBytes() * bitmap.getHeight();
    }

    /**
     * 按指定单位将宽高转换为像素尺寸
     */
    public static ScreenSize dpToSize(int width, int height, int units) {
        final Resources resources = ReadConstants.getAppContext().getResources();
        final DisplayMetrics metrics = resources.getDisplayMetrics();
        // units is a TypedValue unit such as COMPLEX_UNIT_DIP; the cast truncates, so 10 dp at
        // density 2.75 is 27.5 and becomes 27.
        width = (int) TypedValue.applyDimension(units, width, metrics);
        height = (int) TypedValue.applyDimension(units, height, metrics);
        return new ScreenSize(width, height);
    }

    /**
     * 获取StateListDrawable各状态图片
     */
    public static Bitmap getStateBitmap(StateListDrawable skDraw, int[] definedStates, int[] defaultState) {
        // Null when the chosen state drawable is not a BitmapDrawable.
        return toBitmap(getStateDrawable(skDraw, definedStates, defaultState));
    }


    /**
     * Tries definedStates first and falls back to defaultState when no child matches; when only
     * one array is given it is used alone, and when nothing matched the empty state set is tried
     * last. skDraw is left in the last state applied, which affects later drawing of it.
     */
    public static Drawable getStateDrawable(StateListDrawable skDraw, int[] definedStates, int[] defaultState) {
        Drawable drawable = null;
        if (skDraw != null) {
            if (definedStates != null && defaultState != null) {
                skDraw.setState(definedStates);
                drawable = skDraw.getCurrent();

                if (drawable == null) {
                    skDraw.setState(defaultState);
                    drawable = skDraw.getCurrent();
                }
            } else if (definedStates != null && defaultState == null) {
                skDraw.setState(definedStates);
                drawable = skDraw.getCurrent();
            } else if (definedStates == null && defaultState != null) {
                skDraw.setState(defaultState);
                drawable = skDraw.getCurrent();
            }

            // The empty state set can still match a child declared for no particular state; if
            // none matches, null is returned.
            if (drawable == null) {
                skDraw.setState(new int[]{});
                drawable = skDraw.getCurrent();
            }
        }

        return drawable;
    }

    /**
     * A null bitmap counts as invalid here but not as recycled in isBitmapRecycled.
     */
    public static boolean isBitmapInvalid(Bitmap bitmap) {
        return bitmap == null || bitmap.isRecycled();
    }

    public static boolean isDrawableInvalid(Drawable drawable) {
        return isBitmapInvalid(toBitmap(drawable));
    }

    public static boolean isBitmapRecycled(Bitmap bitmap) {
        return bitmap != null && bitmap.isRecycled();
    }

    public static boolean isDrawableRecycled(Drawable drawable) {
        return isBitmapRecycled(toBitmap(drawable));
    }

    /**
     * True when yStart lies within one text size plus the chapter name height and the panel's
     * paddingLeft, i.e. the image is at the top of the text area; drawImageCore then skips its
     * full-page rule.
     */
    private static final boolean isBelowTextLine(float yStart, Paint paint) {
        return yStart < paint.getTextSize() + ReadStatusPainter.getInstance().getChapterNameHeight() + TextPanelInsets.paddingLeft + 0.01f;
    }

    /**
     * Never returns null: an empty path, a decode that yields no bitmap, or any exception falls
     * back to the default_cover resource.
     */
    public static Drawable loadDrawableFromPath(String picPath) {
        Drawable drawable = null;
        if (!TextUtils.isEmpty(picPath)) {
            try {

                BitmapFactory.Options options = new BitmapFactory.Options();
                // Sample size 4 decodes a quarter of the width and height, a sixteenth of the
                // pixels.
                options.inSampleSize = 4;
                Rect rect = new Rect();
                InputStream in = null;
                Bitmap bitmap = null;
                // 自定义表情图片从文件读取,其余从assets读取
                if (picPath.contains("/smiley_image/Custom/")) {
                    in = new FileInputStream(new File(picPath));
                } else {
                    in = ReadConstants.getAppContext().getAssets().open(picPath);
                }
                // The stream is closed even when decoding throws.
                try {
                    bitmap = BitmapFactory.decodeStream(in, rect, options);
                } finally {
                    in.close();
                }
                drawable = BitmapUtils.toDrawable(bitmap);
            } catch (Exception e) {
                if (drawable == null)
                    drawable = ReadConstants.getAppContext().getResources().getDrawable(R.drawable.default_cover);
            }

        }

        if (drawable == null)
            drawable = ReadConstants.getAppContext().getResources().getDrawable(R.drawable.default_cover);

        return drawable;
    }

    /**
     * Reads the target density from the settings on each call, not the value cached at class load.
     */
    public static BitmapDrawable toDrawableWithDensity(Bitmap bitmap) {
        if (bitmap == null || bitmap.isRecycled())
            return null;
        BitmapDrawable drawable = new BitmapDrawable(bitmap);
        drawable.setTargetDensity(ReadSettings.getInstance().getTargetDensity());
        return drawable;
    }

    /**
     * BitmapDrawable decodes the file at pathName itself; an empty name gives null.
     */
    public static BitmapDrawable pathToDrawable(String pathName) {
        if (TextUtils.isEmpty(pathName))
            return null;
        BitmapDrawable drawable = new BitmapDrawable(pathName);
        drawable.setTargetDensity(ReadSettings.getInstance().getTargetDensity());
        return drawable;
    }

    /**
     * Only positive ids are looked up; an OutOfMemoryError while loading is logged, while other
     * failures such as a missing resource propagate.
     */
    public static void recycleResourceDrawable(int resId) {
        if (resId > 0) {
            try {
                recycleDrawable(ReadConstants.getAppContext().getResources().getDrawable(resId));
            } catch (java.lang.OutOfMemoryError e) {
                Logger.logException(e);
            }
        }
    }

    public static void recycleBitmap(Bitmap bitmap) {
        if (bitmap != null && !bitmap.isRecycled())
            bitmap.recycle();
    }

    /**
     * PNG ignores the quality value; null input or an encoding exception gives null.
     */
    public static byte[] bitmapToPngBytes(Bitmap bitmap) {
        if (bitmap == null)
            return null;

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        try {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
            baos.flush();
            return baos.toByteArray();
        } catch (Exception e) {
            Logger.logException(e);
        } finally {
            try {
                baos.close();
            } catch (Exception e) {
                Logger.logException(e);
            }
        }

        return null;
    }

    /**
     * Walks LayerDrawable layers recursively; a BitmapDrawable loses its callback and has its
     * bitmap recycled, while a StateListDrawable or any other type only loses its callback, so
     * bitmaps inside those stay alive.
     */
    public static void recycleDrawable(Drawable drawable) {
        if (drawable == null)
            return;

        if (drawable instanceof LayerDrawable) {
            LayerDrawable layerDrawable = (LayerDrawable) drawable;
            int cnt = layerDrawable.getNumberOfLayers();
            for (int i = 0; i < cnt; i++) {
                recycleDrawable(layerDrawable.getDrawable(i));
            }
        } else if (drawable instanceof StateListDrawable) {
            drawable.setCallback(null);
        } else if (drawable instanceof BitmapDrawable) {
            drawable.setCallback(null);
            Bitmap bitmap = toBitmap(drawable);
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
        } else {
            drawable.setCallback(null);
        }
    }

    public static Drawable toDrawable(Bitmap bitmap) {
        return bitmap != null ? new BitmapDrawable(bitmap) : null;
    }

    /**
     * Recurses through LayerDrawable layers; every other drawable has its callback cleared so it
     * stops reporting invalidations to its former owner.
     */
    public static void clearDrawableCallbacks(Drawable drawable) {
        if (drawable == null) {
            return;
        }

        if (drawable instanceof LayerDrawable) {
            LayerDrawable layerDrawable = (LayerDrawable) drawable;
            int cnt = layerDrawable.getNumberOfLayers();
            for (int i = 0; i < cnt; i++) {
                clearDrawableCallbacks(layerDrawable.getDrawable(i));
            }
        } else {
            drawable.setCallback(null);
        }
    }


    /**
     * Scales the bitmap to cover maxWidth by maxHeight with its aspect ratio kept, centers it and
     * crops the overflow, on an RGB_565 canvas. Example: 200x100 into 100x100 gives ratios 0.5 and
     * 1.0; the sizes are neither both larger nor both smaller and the ratios are not both at least
     * 1, so scale is 1.0 and the middle 100 px are kept. The input is recycled unless it already
     * has the exact size, in which case it is returned itself.
     */
    public static Bitmap fitBitmapKeepRatio(Bitmap bitmap, final int maxHeight, final int maxWidth) {
        int height = bitmap.getHeight();
        int width = bitmap.getWidth();
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        if (height == maxHeight && width == maxWidth)
            return bitmap;
        Matrix matrix = new Matrix();
        float scaleWidth = ((float) maxWidth) / width;
        float scaleHeight = ((float) maxHeight) / height;
        float scale = Math.max(scaleWidth, scaleHeight);
        boolean isHeightGreat = (maxHeight > height && maxWidth > width) || (maxHeight < height && maxWidth < width);
        if (isHeightGreat)//双大或双小的情况
        {
            scale = Math.max(scaleWidth, scaleHeight);
        } else
        if(scaleHeight >= 1 && scaleWidth >= 1)
            scale = 1;
        else
            scale = Math.max(scaleWidth, scaleHeight);
        // 等比缩放并居中
        matrix.postScale(scale, scale);
        Bitmap bmp = Bitmap.createBitmap(
                maxWidth , maxHeight, BITMAP_CONFIG);
        Canvas canvas = new Canvas(bmp);
        // The translation centers the scaled image; in the example it is (-50, 0), cropping equal
        // parts from both sides.
        matrix.postTranslate((maxWidth - width * scale )/ 2,(maxHeight - height * scale)/ 2);
        canvas.drawBitmap(bitmap, matrix, paint);
        bitmap.recycle();
        return bmp;
    }

    /**
     * Output has rect's size; a round rect of radius px is drawn at rect as a mask, then the whole
     * source is drawn scaled into rect with SRC_IN, so only pixels inside the rounded shape
     * remain. Corners stay transparent only when config has an alpha channel. A null rect means
     * the source's own bounds; the input is not recycled.
     */
    public static Bitmap roundCornerBitmap(Bitmap bitmap, Rect rect, int px, final Bitmap.Config config) {
        if (bitmap == null || bitmap.isRecycled())
            return null;
        Rect localRect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        if (rect == null)
            rect = localRect;
        Bitmap output = Bitmap.createBitmap(rect.right - rect.left, rect.bottom - rect.top, config);
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint();
        RectF rectF = new RectF(rect);
        paint.setAntiAlias(true);
        canvas.drawColor(Color.TRANSPARENT);
        paint.setColor(0xff424242);
        canvas.drawRoundRect(rectF, px, px, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));// 取两层的交集
        canvas.drawBitmap(bitmap, localRect, rect, paint);
        return output;
    }

    /**
     * Two-pass decode: the first pass reads only the size, the second samples down by the ratio of
     * the longer side to the larger limit, then fitBitmapKeepRatio crops and scales to the exact
     * size. Example: 4000x3000 with limits of 1000 gives 4; 3000x2000 gives 3, which the decoder
     * rounds down to the power of two 2. A missing or undecodable file ends in a logged exception
     * and a null result.
     */
    public static Bitmap decodeFileScaled(String pathName, int maxHeight, int maxWidth) {
        Bitmap bitmap = null;
        try {
            Options op = new Options();
            op.inPreferredConfig = Bitmap.Config.RGB_565;
            op.inJustDecodeBounds = true;
            bitmap = BitmapFactory.decodeFile(pathName, op);
            op.inJustDecodeBounds = false;
            float max = Math.max(maxHeight, maxWidth);
            // A ratio under 1 floors to 0, which BitmapFactory treats as 1, meaning no
            // subsampling.
            op.inSampleSize = (int) Math.floor(Math.max(op.outHeight,
                    op.outWidth) / max);

            bitmap = BitmapFactory.decodeFile(pathName, op);

            bitmap = fitBitmapKeepRatio(bitmap, maxHeight, maxWidth);
        } catch (Exception e) {
            Logger.logException(e);
        }
        return bitmap;
    }

    public static Drawable roundCornerDrawable(Drawable drawable, Rect rect, int px, final Bitmap.Config config) {
        Bitmap bitmap = toBitmap(drawable);
        return toDrawable(roundCornerBitmap(bitmap, rect, px, config));
    }

    /**
     * An IOException returns the input bitmap unchanged; the RuntimeException compressToSize
     * throws when compression fails at once is not caught here.
     */
    public static Bitmap compressBitmap(final Bitmap bitmap) {
        try {
            return compressToSize(bitmap, DEFAULT_MAX_KB);

        } catch (IOException e) {
            Logger.logException(e);
        }

        return bitmap;
    }

    /**
     * Creates missing parent directories and the file, then writes at quality 100, PNG when no
     * format is given. The result is what compress reported; null or recycled input and an
     * exception before compress finishes give false.
     */
    public static boolean saveBitmapToFile(final Bitmap bitmap, final File file, CompressFormat compressFormat) {
        boolean ret = false;
        if (file == null || bitmap == null || bitmap.isRecycled())
            return ret;

        BufferedOutputStream bos = null;
        try {
            if (!file.exists()) {
                file.getParentFile().mkdirs();
                file.createNewFile();
            }

            bos = new BufferedOutputStream(new FileOutputStream(file));

            ret = bitmap.compress(compressFormat == null ? CompressFormat.PNG : compressFormat, 100, bos);
            bos.flush();
        } catch (Exception e) {
            Logger.logException(e);
        } finally {
            try {
                if (bos != null)
                    bos.close();
            } catch (Exception e) {
                Logger.logException(e);
            }
        }

        return ret;
    }

    /**
     * Once any compressed size is found the input is recycled, so callers must drop it; the result
     * is a new RGB_565 bitmap decoded from the final JPEG bytes. If the first compress call fails,
     * a RuntimeException is thrown and the input is left as it was.
     */
    public static Bitmap compressToSize(final Bitmap originalBitmap, int maxKb) throws IOException {
        Options options = new Options();
        options.inPreferredConfig = BITMAP_CONFIG;
        options.inPurgeable = true;
        options.inInputShareable = true;

        Bitmap tempBitmap;
        ByteArrayOutputStream baos = new ByteArrayOutputStream();

        int q = DEFAULT_QUALITY;

        int size = -1;

        // Quality drops by 0.85 each round with int truncation, so 90, 76, 64, 54 and so on until
        // the output fits maxKb*1024 bytes or quality reaches 0. The loop also stops once compress
        // returns false.
        while (originalBitmap.compress(JPEG_FORMAT, q, baos)) {

            byte[] data = baos.toByteArray();

            size = data.length;

            if (size <= maxKb * BYTES_PER_KB || q <= 0) {
                break;
            } else {
                // Clearing the buffer keeps the next round's bytes from being appended to this
                // round's.
                baos.reset();
            }

            q *= QUALITY_STEP;
        }

        // size stays -1 only when the very first compress call returned false.
        if (size < 0) {

            throw new RuntimeException("Can't compress the bitmap , check the CompressFormat ");
        }

        // 回收原图
        originalBitmap.recycle();

        byte[] data = baos.toByteArray();

        // Decodes the first size bytes, the output of the last accepted round.
        tempBitmap = BitmapFactory.decodeByteArray(data, 0, size, options);

        return tempBitmap;
    }

    /**
     * A null or empty path gives false without touching the bitmap.
     */
    public static boolean saveBitmap(Bitmap bitmap, String file, CompressFormat compressFormat) {
        if (!TextUtils.isEmpty(file))
            return saveBitmapToFile(bitmap, new File(file), compressFormat);

        return false;
    }

    /**
     * Fits to the exact size first, recycling the input unless it already matches, then runs the
     * same quality loop as compressToSize. Unlike compressToSize it returns the fitted bitmap
     * instead of throwing when compress fails at once, and it does not recycle the fitted bitmap
     * when it returns the decoded copy.
     */
    public static Bitmap scaleAndCompress(Bitmap bitmap, int maxKb, int maxHeight, int maxWidth) throws IOException {
        if (bitmap == null)
            return bitmap;

        bitmap = fitBitmapKeepRatio(bitmap, maxHeight, maxWidth);

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = BITMAP_CONFIG;
        options.inPurgeable = true;
        options.inInputShareable = true;

        Bitmap tempBitmap;
        ByteArrayOutputStream baos = new ByteArrayOutputStream();

        int q = DEFAULT_QUALITY;
        int size = -1;
        while (bitmap.compress(JPEG_FORMAT, q, baos)) {
            byte[] data = baos.toByteArray();

            size = data.length;

            if (size <= maxKb * BYTES_PER_KB || q <= 0) {
                break;
            } else {
                baos.reset();
            }

            q *= QUALITY_STEP;
        }

        if (size < 0) {
            return bitmap;
        } else {
            byte[] data = baos.toByteArray();

            tempBitmap = BitmapFactory.decodeByteArray(data, 0, size, options);
            baos.flush();
            baos.close();

            return tempBitmap;
        }
    }


    /**
     * 图片的缩放计算需要页面高度.<br>
     */
    public static void setPageHeight(int height) {
        // One static value shared by every page; the last height set applies to all later
        // drawImage calls.
        pageHeight = height;
    }


    /**
     * 将文件解码并缩放成指定的大小
     */
    public static Bitmap decodeFileResized(String pathName, final int targetBytes, int maxHeight, int maxWidth) {
        // Same sampled two-pass decode as decodeFileScaled, but fitBitmapToSize then stretches the
        // result to exactly maxWidth by maxHeight without keeping the aspect ratio.
        Bitmap bitmap = null;
        try {
            Options op = new Options();
            op.inPreferredConfig = Config.RGB_565;
            op.inJustDecodeBounds = true;
            bitmap = BitmapFactory.decodeFile(pathName, op);
            op.inJustDecodeBounds = false;
            float max = Math.max(maxHeight, maxWidth);
            op.inSampleSize = (int) Math.floor(Math.max(op.outHeight,
                    op.outWidth) / max);

            bitmap = BitmapFactory.decodeFile(pathName, op);

            bitmap = fitBitmapToSize(bitmap, maxHeight, maxWidth);
        } catch (Exception e) {
            Logger.logException(e);
        }
        return bitmap;
    }

    /**
     * Fills a new maxWidth by maxHeight bitmap from source: when avoidDupXY is false and source is
     * no larger than the target in at least one dimension it is tiled from the top left, otherwise
     * it is stretched over the whole area. source is recycled in both cases.
     */
    public static Bitmap tileBitmap(final Bitmap source, final int maxWidth, final int maxHeight, Paint paint, boolean avoidDupXY) {
        Bitmap bmp = Bitmap.createBitmap(maxWidth, maxHeight, BitmapPool.CONFIG);
        Canvas canvas = new Canvas(bmp);
        int sourceWidth = source.getWidth();
        int sourceHeight = source.getHeight();
        if (!avoidDupXY && (sourceHeight <= maxHeight || sourceWidth <= maxWidth)) {
            // 平铺,不足一张的部分也补齐
            int remainder = maxWidth % sourceWidth;
            int wholeTiles = maxWidth / sourceWidth;
            int hLen = wholeTiles + (remainder == 0 ? 0 : 1);
            remainder = maxHeight % sourceHeight;
            wholeTiles = maxHeight / sourceHeight;
            int wLen = wholeTiles + (remainder == 0 ? 0 : 1);
            for (int i = 0; i < wLen; i++) {
                for (int j = 0; j < hLen; j++) {
                    canvas.drawBitmap(source, (float) j * sourceWidth, (float) i * sourceHeight, paint);
                }
            }
        } else {
            canvas.drawBitmap(source, null, new RectF(0, 0, maxWidth, maxHeight), paint);
        }
        source.recycle();
        return bmp;
    }

    public static boolean saveBitmapAsJpegWithQuality(Bitmap bitmap,
                                                      int quality, String fileName, boolean recreate) {
        return saveBitmapFile(bitmap, quality, fileName, recreate,
                CompressFormat.JPEG);
    }

    /**
     * Directories above fileName are created when missing, which needs getParentFile to be
     * non-null, so fileName must include a directory part. A FileNotFoundException is logged and
     * gives false.
     */
    public static boolean saveBitmapFile(Bitmap bitmap, int quality,
                                         String fileName, boolean recreate,
                                         CompressFormat format) {
        File file = new File(fileName);
        File parent = file.getParentFile();
        if (!parent.exists()) {
            parent.mkdirs();
        }
        // An existing file is kept and reported as success unless recreate is set.
        if (file.exists()) {
            if (recreate) {
                file.delete();
            } else {
                return true;
            }
        }
        FileOutputStream outStream = null;
        boolean saved = false;
        try {
            outStream = new FileOutputStream(file);
            saved = bitmap.compress(format, quality, outStream);
        } catch (FileNotFoundException e) {
            Logger.logException(e);
        } finally {
            try {
                if (outStream != null) {
                    // A flush or close failure turns an earlier successful compress into false.
                    outStream.flush();
                    outStream.close();
                }
            } catch (IOException e) {
                saved = false;
                Logger.logException(e);
            }
        }
        // The result is true only when compress and the write succeeded.
        return saved;
    }

    /**
     * Writes at DEFAULT_QUALITY (90); an existing file is overwritten only when recreate is set.
     */
    public static boolean saveBitmapAsJpeg(Bitmap bitmap, String fileName, boolean recreate) {
        return saveBitmapAsJpegWithQuality(bitmap, DEFAULT_QUALITY, fileName, recreate);
    }

    /**
     * Stretches to exactly maxWidth by maxHeight, ignoring the aspect ratio, on an RGB_565 canvas;
     * the input is recycled unless it already has that size, in which case it is returned itself.
     */
    public static Bitmap fitBitmapToSize(Bitmap bitmap, final int maxHeight, final int maxWidth) {
        int height = bitmap.getHeight();
        int width = bitmap.getWidth();
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        if (height == maxHeight && width == maxWidth)
            return bitmap;

        Bitmap bmp = Bitmap.createBitmap(
                maxWidth, maxHeight, BITMAP_CONFIG);


        Canvas canvas = new Canvas(bmp);
        canvas.drawBitmap(bitmap, null, new Rect(0, 0, maxWidth, maxHeight), paint);
        bitmap.recycle();
        return bmp;
    }

    /**
     * Same behavior as decodeFileResized: sampled decode, then a stretch to the exact size.
     */
    public static Bitmap decodeFileFitted(String pathName, int maxHeight, int maxWidth) {
        Bitmap bitmap = null;
        try {
            Options op = new Options();
            op.inPreferredConfig = Config.RGB_565;
            op.inJustDecodeBounds = true;
            bitmap = BitmapFactory.decodeFile(pathName, op);
            op.inJustDecodeBounds = false;
            float max = Math.max(maxHeight, maxWidth);
            op.inSampleSize = (int) Math.floor(Math.max(op.outHeight,
                    op.outWidth) / max);

            bitmap = BitmapFactory.decodeFile(pathName, op);

            bitmap = fitBitmapToSize(bitmap, maxHeight, maxWidth);
        } catch (Exception e) {
            Logger.logException(e);
        }
        return bitmap;
    }

    /**
     * Null, empty or undecodable bytes give null; the cast holds because decodeBytesToDrawable
     * only builds BitmapDrawable.
     */
    public static Bitmap decodeBytes(byte[] bytes) {
        if (bytes != null && bytes.length > 0) {
            Drawable drawable = decodeBytesToDrawable(bytes);
            return drawable == null ? null : ((BitmapDrawable) drawable).getBitmap();
        }
        return null;
    }


    public static Drawable decodeBytesToDrawable(byte[] bytes) {
        if (bytes != null && bytes.length > 0) {
            // decodeByteArray returns null for bytes it cannot decode, and that null is wrapped as
            // is, so the drawable may carry no bitmap.
            Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0,
                    bytes.length);
            Drawable drawable = new BitmapDrawable(bitmap);
            return drawable;
        }
        return null;
    }


    /**
     * 释放被替换的缩放后的原图Bitmap
     */
    @SuppressLint("NewApi")
    public static void recycleReplacedBitmap(Bitmap orgBitmap, Bitmap scaleBitmap) {
        // The original is recycled only when it is live and sameAs reports a difference in size,
        // config or pixels, so a scaled bitmap equal to the original keeps it alive. scaleBitmap
        // must be non-null whenever orgBitmap is live.
        boolean needRecycle = (orgBitmap == null || orgBitmap.isRecycled()) ? false : !scaleBitmap.sameAs(orgBitmap);
        if (needRecycle && !orgBitmap.isRecycled())
            orgBitmap.recycle();
    }


    /**
     * screen[0] is passed as the width and screen[1] as the height limit.
     */
    public static Bitmap captureViewScreen(View v) {
        int[] screen = ReaderUtils.getScreenSize();

        return captureView(v, screen[0], screen[1]);
    }

    /**
     * 截取View视图至该View大小的bitmap.本方法不适合当View某维度大小为0的情况
     */
    @SuppressLint("NewApi")
    public static Bitmap captureView(View v, int maxWinWidth, int maxWinHeight) {
        Bitmap drawingCache = null;
        if (useDrawingCache) {
            if (v.getDrawingCache() == null) {
                // The cache flag is switched on only to build the cache and is then restored to
                // its previous value.
                boolean save = v.isDrawingCacheEnabled();
                v.setDrawingCacheEnabled(true);
                v.buildDrawingCache();
                v.setDrawingCacheEnabled(save);
            }

            drawingCache = v.getDrawingCache();
        }

        if (drawingCache == null) {
            // The view gets exactly maxWinWidth, while its height is left unconstrained and taken
            // from its own measurement, then it is laid out at the origin.
            int widthSpec = View.MeasureSpec.makeMeasureSpec(maxWinWidth, View.MeasureSpec.EXACTLY);
            int heightSpec = View.MeasureSpec.makeMeasureSpec(maxWinHeight, View.MeasureSpec.UNSPECIFIED);
            v.measure(widthSpec, heightSpec);
            int h = v.getMeasuredHeight();
            int w = v.getMeasuredWidth();
            v.layout(0, 0, w, h);

            // A new RGB_565 bitmap starts black and has no alpha, so transparent parts of the view
            // come out black in the capture.
            Bitmap bmp = Bitmap.createBitmap(w, h, Config.RGB_565);
            Canvas canvas = new Canvas(bmp);
            v.draw(canvas);
            return bmp;

        }

        return drawingCache;
    }

    public static Bitmap copyBitmap(final Bitmap bitmap) {
        // A radius of 0 turns roundBitmap into a plain ARGB_8888 copy with the same size.
        return roundBitmap(bitmap, 0);
    }

    /**
     * 生成文字图片
     */
    public static Drawable createTextDrawable(int width, String orgText, int orgPaintColor,
                                              float orgTextSize, float orgMarginTop, int orgBgColor, Drawable bgRes) {
        return toDrawable(createTextBitmap(width, orgText, orgPaintColor, orgTextSize, orgMarginTop, orgBgColor, bgRes));
    }

    /**
     * 65dp 14sp 2dp
     */
    public static Drawable createTextDrawableDefault(String orgText, int orgPaintColor, int orgBgColor, Drawable bgRes) {
        return createTextDrawable((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 65, ReadConstants.getAppContext().getResources().getDisplayMetrics()), orgText, orgPaintColor, 14, 2, orgBgColor, bgRes);
    }

    /**
     * 生成文字图片
     */
    public static Bitmap createTextBitmap(int width, String orgText, int orgPaintColor,
                                          float orgTextSize, float orgMarginTop, int orgBgColor, Drawable bgRes) {
        // marginTop is read in dp and the text size in sp, both converted to pixels with the
        // display metrics.
        float marginTop = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, orgMarginTop, ReadConstants.getAppContext().getResources().getDisplayMetrics());
        float textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, orgTextSize, ReadConstants.getAppContext().getResources().getDisplayMetrics());
        Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
        p.setColor(orgPaintColor);
        p.setTextSize(textSize);

        // textY is 70 percent of the width; the text baseline below is textY + textSize +
        // marginTop - textSize / 2. Example: width 130, text 28 px and margin 4 px give textY 91
        // and a baseline at 109.
        float textY = (float) width / 10 * 7;

        float textX = textY + textSize + marginTop;

        float textCenterX = p.measureText(orgText) / 2;

        // 创建背景
        Bitmap bmp = Bitmap.createBitmap(width, width,
                Bitmap.Config.ARGB_4444);
        // The square starts transparent; a background color with partial alpha blends over that.
        bmp.eraseColor(Color.TRANSPARENT);
        Canvas canvas = new Canvas(bmp);
        canvas.drawColor(orgBgColor);
        if (bgRes != null && !isDrawableRecycled(bgRes)) {
            // The background drawable spans the middle half horizontally and runs from a fifth of
            // the width to textY, both edges shifted up by half the text size: with the numbers
            // above, (32, 12) to (96, 77).
            bgRes.setBounds(width / 4, (int) ((float) width / 5 - textSize / 2), (width / 4) * 3, (int) (textY - textSize / 2));
            bgRes.draw(canvas);
        }
        // Horizontal centering subtracts half the measured text width from the middle of the
        // square.
        canvas.drawText(orgText, (float) width / 2
                - textCenterX, textX
                - textSize / 2, p);


        return bmp;
    }

    /**
     * 65dp 14sp 2dp
     */
    public static Bitmap createTextBitmapDefault(String orgText, int orgPaintColor, int orgBgColor, Drawable bgRes) {
        return createTextBitmap((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 65, ReadConstants.getAppContext().getResources().getDisplayMetrics()), orgText, orgPaintColor, 14, 2, orgBgColor, bgRes);
    }

    /**
     * 圆角截图
     * dp9 ARGB_8888
     */
    public static Bitmap roundBitmapDefault(Bitmap bitmap) {


        // The 9 dp radius is converted to pixels by ReaderUtils.
        return roundBitmap(bitmap, ReaderUtils.dpToPxRounded(9.0F));
    }

    /**
     * 圆角截图
     * ARGB_8888, so the corners outside the mask stay transparent
     */
    public static Bitmap roundBitmap(Bitmap bitmap, int cornerRadiusPixels) {
        // The input is neither changed nor recycled; null or recycled input gives null.
        if (isBitmapInvalid(bitmap)) {
            return null;
        }
        Bitmap output = null;
        try {
            output = Bitmap.createBitmap(
                    bitmap.getWidth(),
                    bitmap.getHeight(), Bitmap.Config.ARGB_8888);
            final Paint paint = maskPaint;
            // The shared paint still carries SRC_IN from an earlier call; drawing the mask with it
            // onto the empty canvas would leave nothing, so the mode is cleared first.
            paint.setXfermode(null);
            final Rect outSrc = new Rect(0, 0, bitmap.getWidth(),
                    bitmap.getHeight());
            final RectF outRect = new RectF(outSrc);

            final float roundPx = cornerRadiusPixels;
            Canvas canvas = new Canvas(output);

            canvas.drawARGB(0, 0, 0, 0);

            canvas.drawRoundRect(outRect, roundPx, roundPx, paint);

            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
            canvas.drawBitmap(bitmap, outSrc, outSrc, paint);
        } catch (Exception e) {
            Logger.logException(e);
        }

        return output;
    }
}
