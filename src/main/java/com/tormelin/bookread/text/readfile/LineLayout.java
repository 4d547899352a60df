/*
 * Turns a typesetter's per-character x offsets into absolute glyph positions from the line in
 * lineArea. It wraps to a new row when an x offset does not exceed its predecessor's.
 */
package com.tormelin.bookread.text.readfile;

import com.tormelin.bookread.text.textpanel.BaseTypesetter;

public class LineLayout {

	public static float layoutLine(float xOffset, float yOffset, float drawHeight, StringBuffer data, float[] typeSet,
			 int[] linehead, float textSize, float vSpacing, float[] position,
			 int[] lineArea) {
		int lineNo = lineArea[0];  
		int row = lineArea[1];
		int charPos = linehead[lineNo];
		float left = xOffset;
		float top = yOffset + textSize;
		
		int index = 0;
		
		while (charPos < data.length()) {
			int c = (int)typeSet[charPos];
			// 不显示空行
			if (c == BaseTypesetter.MARK_EMPTY_LINE) {
				charPos++;
				continue;
			}
			char oneChar = data.charAt(charPos);
			
			// 当前字的横坐标小于上一个字的横坐标，说明要换行了
			if (charPos != linehead[lineNo] && typeSet[charPos] < (typeSet[charPos - 1] + 0.001f)
					&& c != BaseTypesetter.MARK_LINE_START) {
				// 下一行
				top += (textSize + vSpacing);
				
				// 文本绘制一共可用空间不足以绘制当前这行的所有文字
				if (top >= drawHeight) {
					// Stops once the next row's baseline reaches drawHeight, writing the row count
					// back. position holds x,y pairs, and characters marked as empty lines take no
					// slots.
					lineArea[1] = row;
					return top;
				}
				
				row++;
			}
			
			// 每个字的坐标
			position[index] = left +  typeSet[charPos];
			position[index + 1] = top;
			
			charPos++;
			index += 2;
		}
		return top;
	}

}
