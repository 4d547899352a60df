/*
 * Copies a rectangle of a bitmap into a new ARGB_8888 bitmap, darkening bright colour channels on
 * the way; the source is not recycled.
 */
package com.tormelin.common.bitmaps;

import android.graphics.Bitmap;
import android.graphics.Color;

public class CropFilter implements BitmapFilter {
		private int x, y;
		int width, height;

		public CropFilter(int x, int y, int width, int height) {
			this.x = x;
			this.y = y;
			this.height = height;
			this.width = width;
		}

		@Override
		public Bitmap process(Bitmap source) {
			// Width and height are clamped for this call only; the fields keep the configured
			// size. Negative x or y is not clamped.
			int width = this.width, height = this.height;
			// E.g. source height 100, y 80 and height 50 give height 20; width is clamped the same
			// way.
			if (this.y + height > source.getHeight())
				height = source.getHeight() - y;
			if (this.x + width > source.getWidth())
				width = source.getWidth() - x;
			Bitmap dest = Bitmap.createBitmap(width, height,
					Bitmap.Config.ARGB_8888);
			int[] pixels = new int[width * height];
			source.getPixels(pixels, 0, width, this.x, this.y, width,
					height);

			// 亮度高于 128 的通道压暗到 3/4
			int r = 0, b = 0, g = 0;
			for (int j = 0; j < width * height; j++) {
				r = Color.red(pixels[j]);
				// E.g. 200 becomes 150 while 128 stays, so 129 ends as 96, darker than 128; alpha
				// is kept.
				r = (r > 128 ? (r * 3 / 4) : r);
				g = Color.green(pixels[j]);
				g = (g > 128 ? (g * 3 / 4) : g);
				b = Color.blue(pixels[j]);
				b = (b > 128 ? (b * 3 / 4) : b);
				pixels[j] = Color.argb(Color.alpha(pixels[j]), r, g, b);
			}
			dest.setPixels(pixels, 0, width, 0, 0, width, height);

			return dest;
		}
	}
