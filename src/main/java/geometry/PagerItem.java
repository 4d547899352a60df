/*
 * Mutable holder for an item's outer and inner edge coordinates, whose getters derive widths,
 * heights and centres from the stored edges.
 */
package geometry;

public class PagerItem {
	public int left;
	public int top;
	public int right;
	public int bottom;

	public int innerLeft;
	public int innerTop;
	public int innerRight;
	public int innerBottom;

	public int getInnerHeight() {
		return innerBottom - innerTop;
	}

	public int getInnerWidth() {
		return innerRight - innerLeft;
	}

	public int getHeight() {
		return bottom - top;
	}

	/**
	 * Integer division rounds down for positive widths: left 10 and right 15 give width 5 and
	 * centre 10 + 2 = 12.
	 */
	public int getCenterX() {
		return left + getWidth() / 2;
	}

	public int getCenterY() {
		return top + getHeight() / 2;
	}

	public int getWidth() {
		return right - left;
	}
}
