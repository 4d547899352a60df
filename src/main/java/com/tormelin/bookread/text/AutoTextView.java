/*
 * Shrinks its text to a fixed number of lines on the first draw: it wraps the text itself by
 * measuring it with the view's Paint, keeps only as many lines as fit, ends the last kept line
 * with an ellipsis that fits the width, and sets the result back as the view's text.
 */
package com.tormelin.bookread.text;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.ArrayList;

public class AutoTextView extends TextView {
	/**
	 * Set on the first onDraw so the wrapping runs once; text set after that is drawn as given.
	 */
	private boolean truncated = false;

	/**
	 * 1 means the line count comes from the view height; any other value stored by setMaxLines is
	 * used as is.
	 */
	private int maxLineCount = 1;
	// ellipsis
	private String ellipsis = "...";

	public AutoTextView(Context context) {
		super(context);
	}

	public AutoTextView(Context context,
						AttributeSet attrs) {
		super(context, attrs);
	}

	public AutoTextView(Context context,
						AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	@Override
	public int getMaxLines() {
		return maxLineCount;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (!truncated) {
			truncated = true;
			String sourcedText = super.getText().toString();

			Paint pm = super.getPaint();
			float wid = super.getWidth();
			// Parameters
			int sourcedc_len = sourcedText.length();

			// For example, a 100px-high view with 20px lines gives 5 lines.
			int lines = super.getHeight() / super.getLineHeight();
			if (maxLineCount != 1)
				lines = maxLineCount;

			super.setMaxLines(lines);

			ArrayList<String> brokenLines = new ArrayList<String>();
			int start = 0;
			int end = 1;

			// Step 1: Identify the breakpoint of each line
			while (start < sourcedc_len) {
				// Each pass either ends a line or widens the window from start to end by one
				// character; a newline ends the line without being kept, and an overflow ends it
				// before the character that overflowed unless that character is alone.
				if (sourcedText.substring(end - 1, end).equals("\n")) {
					// Break the string when meeting the newline symbol
					brokenLines.add(sourcedText.substring(start, end - 1));
					// Skips the newline: for "ab", newline, "cd", at end 3 this adds "ab", then
					// start becomes 3 and end 4.
					start = end++;
				} else if (pm.measureText(sourcedText, start, end) > wid && end - 1 > start) {
					// Break the line once it exceeds the view width
					brokenLines.add(sourcedText.substring(start, end - 1));
					// The overflowing character starts the next line; end stays put so it is
					// measured again from the new start.
					start = end - 1;
				} else if (end == sourcedc_len) {
					// Reach the end of the text
					brokenLines.add(sourcedText.substring(start, end));
					break;
				} else
					end++;
			}

			// Step2: Truncate the last line and reassemble the wrapped strings
			StringBuffer truncatedText = new StringBuffer();
			int actualLines;
			actualLines = brokenLines.size();
			if (actualLines <= lines) {
				for (int i = 0; i < brokenLines.size(); i++) {
					truncatedText.append(i == 0 ? "" : "\n");
					truncatedText.append(brokenLines.get(i));
				}
			} else {
				for (int i = 0; i < lines; i++) {
					if (i == lines - 1) {
						// When the full line plus the ellipsis is too wide, the loop grows a
						// prefix until prefix plus ellipsis overflows and keeps one character
						// less, so a 5-character prefix that overflows leaves 4 characters and the
						// ellipsis.
						if (!(pm.measureText(brokenLines.get(i) + ellipsis) <= wid)) {
							boolean found = false;
							int tempSize = 1;
							while (brokenLines.get(i).length() > 0) {
								if (pm.measureText(brokenLines.get(i).substring(0, tempSize)+ ellipsis) > wid) {
									found = true;
									break;
								}

								tempSize = tempSize + 1;
							}

							brokenLines
									.set(i,
											found ? (brokenLines.get(i)
													.substring(0, tempSize - 1) + ellipsis)
													: "");

						} else
							brokenLines.set(i, brokenLines.get(i) + ellipsis);
					}

					truncatedText.append(i == 0 ? "" : "\n");
					truncatedText.append(brokenLines.get(i));
				}
			}
			super.setText(truncatedText.toString());
		}

		super.onDraw(canvas);
	}

	@Override
	public void setMaxLines(int maxlines) {
		super.setMaxLines(maxlines);
		maxLineCount = maxlines;
	}
}
