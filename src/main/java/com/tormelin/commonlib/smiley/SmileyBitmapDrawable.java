/*
 * Builds a BitmapDrawable from an image file, optionally scaled to an exact width and height and
 * given rounded corners, and skips drawing when the bitmap is judged invalid. The other
 * constructors pass straight to BitmapDrawable. The file-based constructor runs the decode helper
 * inside its super call, so the helper has to be static. Each intermediate bitmap is recycled once
 * it has been replaced.
 */
package com.tormelin.commonlib.smiley;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;

import com.tormelin.commonlib.utils.Logger;
import com.tormelin.commonlib.utils.BitmapUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class SmileyBitmapDrawable extends BitmapDrawable {

	public SmileyBitmapDrawable(Bitmap bitmap) {
		super(bitmap);
	}

	public SmileyBitmapDrawable() {
		super();
	}

	public SmileyBitmapDrawable(InputStream is) {
		super(is);
	}

	public SmileyBitmapDrawable(Resources res, Bitmap bitmap) {
		super(res, bitmap);
	}

	public SmileyBitmapDrawable(Resources res, InputStream is) {
		super(res, is);
	}

	public SmileyBitmapDrawable(Resources res, String filepath) {
		super(res, filepath);
	}

	public SmileyBitmapDrawable(Resources res) {
		super(res);
	}

	/**
	 * Returns null if the file cannot be opened or read. If scaling or rounding fails, it returns
	 * the last bitmap that was built. A w or h of 0 or less skips scaling, and a roundPixel of 0
	 * or less skips rounding.
	 */
	private static Bitmap decodeScaledRoundedBitmap(String filepath, int w,
			int h, int roundPixel) {
		BitmapFactory.Options opt = new BitmapFactory.Options();
		// RGB_565 uses 2 bytes per pixel and keeps no alpha. A 100x100 decode therefore takes
		// 20,000 bytes, against 40,000 for ARGB_8888.
		opt.inPreferredConfig = Bitmap.Config.RGB_565;
		opt.inPurgeable = true;
		opt.inInputShareable = true;
		InputStream is = null;
		try {
			is = new FileInputStream(new File(filepath));
			Bitmap bmp = BitmapFactory.decodeStream(is, null, opt);
			// on a scaling or rounding failure the last bitmap produced is returned as is
			try {
				Bitmap newBmp = bmp;
				// Scales only when both target sizes are positive and at least one differs from
				// the decoded size. A 64x64 image with a 64x64 target keeps the decoded bitmap.
				if (w > 0 && h > 0) {
					if (bmp.getHeight() != h || bmp.getWidth() != w) {
						newBmp = Bitmap.createScaledBitmap(bmp, w, h,
								true);
						BitmapUtils.recycleIfDifferent(bmp, newBmp);
						bmp = newBmp;
					}
				}
				// newBmp is the scaled bitmap, or the decoded one if no scaling ran. It is
				// recycled after rounding because the rounded copy replaces it.
				if (roundPixel > 0) {
					bmp = BitmapUtils.toRoundedCorners(newBmp, roundPixel);
					newBmp.recycle();
					newBmp = bmp;
				}
				bmp = newBmp;
			} catch (Exception e) {
				Logger.logException(e);
			}
			return bmp;
		} catch (Exception e) {
			Logger.logException(e);
		} finally {
			try {
				if (is != null) {
					is.close();
				}
			} catch (IOException e) {
				Logger.logException(e);
			}
		}
		// Reached only when opening the file or decoding it threw. The stream has already been
		// closed in finally.
		return null;
	}

	public SmileyBitmapDrawable(String filepath, int w, int h, int roundPixel) {
		super(decodeScaledRoundedBitmap(filepath, w, h, roundPixel));
	}

	@Override
	public void draw(Canvas canvas) {
		// Exceptions are logged rather than rethrown, so a failed draw leaves that frame blank
		// instead of crashing the view.
		try {
			if (!BitmapUtils.isInvalid(getBitmap())) {
				super.draw(canvas);
			}
		} catch (Exception e) {
			Logger.logException(e);
		}
	}

}
