/*
 * Gathers the text handed to a speech player paragraph by paragraph. For each appended piece it
 * stores a ParagraphRange with the file position, the range arguments and the text length at that
 * point. It maps between playback percentages, character offsets and paragraphs.
 * getPositionByPercent builds per-character speakable flags on first use and walks them with a
 * cursor kept across calls. reset clears the text and counters but keeps the ParagraphRange
 * objects, which appendParagraph then updates in place.
 */
package com.tormelin.bookread.lib.bookplayer;

import com.tormelin.commonlib.utils.Logger;

import java.util.ArrayList;

public class PlayData {

	public ArrayList<ParagraphRange> paragraphs = null;//记录每个原始段落的分段信息
	/**
	 * -1 means the speakable flags have not been computed yet; reset sets it back so the next
	 * percent query rebuilds them.
	 */
	int speakableCount = -1;
	private int paragraphIndex = -1 ;
	public StringBuffer text;
	
	public static final int MAX_SPEAKABLE_LENGTH = 256;
	private boolean[] arrSpeakable = null;
	int speakableScanned = 0;
	int scanPosition = 0;
	
	public PlayData(){ 
		text = new StringBuffer(512);
		// Flags start with room for 512 chars; getPositionByPercent grows them for longer text.
		arrSpeakable = new boolean[MAX_SPEAKABLE_LENGTH*2];
	}

	/**
	 * Skips full-width and ASCII spaces, CR and LF, but never moves past the last character.
	 */
	private int skipBlankChars(int position) {
		while (position < text.length() - 1
				&& (text.charAt(position) == '　' || text.charAt(position) == ' ' //  full-width space, half-width space.
						|| text.charAt(position) == '\r' || text.charAt(position) == '\n')) {
			position += 1;
		}
		return position;
	}
	
	/**
	 * If a ParagraphRange already exists at the next index it is reused. Only the first '-' in the
	 * line is kept: "a-b-c" is appended as "a-bc".
	 */
	public void appendParagraph(long paragStartPosition,String line, int start, int end) {
		if(paragraphs == null){
			paragraphs = new ArrayList<ParagraphRange>(10);
		}
		paragraphIndex++ ;
		if(paragraphs.size()>paragraphIndex){
			paragraphs.get(paragraphIndex).update(paragStartPosition, start, end,text.length());
		}else{
			ParagraphRange pr = new ParagraphRange(paragStartPosition,start,end,text.length());
			paragraphs.add(pr);
		}
		//检查是否包含分段标记“-”，若有，则去掉
		if(line.contains("-")){
			int headEnd = line.indexOf("-")+1;
			String head = line.substring(0,headEnd);
			String rest = line.substring(headEnd);
			String joined = head+rest.replace("-", "");
			text.append(joined);
		}else{
			text.append(line);
		}
		
	}
	public final String getText() {
		return text.toString();
	}

	/**
	 * With ignoreSpace the result is a plain share of the length, so 50% of 200 gives 101.
	 * Otherwise it counts speakable characters from the saved cursor, so calls must use rising
	 * percentages. A lower percent runs to the end of the text, rewinds the cursor and returns -1.
	 */
	public int getPositionByPercent(int percent, boolean ignoreSpace) {
		int copum = text.length();

		int LENGTH_PERCENT = copum;
		if (speakableCount == -1) {
			// The flags array grows to the text length when the text is longer than the array.
			if (arrSpeakable.length < copum) {
				arrSpeakable = new boolean[copum];
			}
			for (int i = 0; i < copum; ++i) {
				try{
					if ("\u3000\u300c*_&\u2026\u300d\n\r/:-?. ".indexOf(text.charAt(i)+"") == -1) {
						arrSpeakable[i] = true;
						++speakableCount;
					} else
						arrSpeakable[i] = false;
				}catch (Exception e){
					Logger.logException(e);
				}

			}
		}
		if(ignoreSpace){
			return percent * LENGTH_PERCENT / 100 + 1;
		}else{
			int end = percent * speakableCount / 100 + 1;
			while (this.scanPosition < LENGTH_PERCENT) {
				if (this.speakableScanned == end) {
					return skipBlankChars(scanPosition);
				}

				if (arrSpeakable[scanPosition])
					++speakableScanned;
				
				++scanPosition;
			}
			
			// 超过100就为无效数据，position 置为-1；
			this.scanPosition = 0 ;
			this.speakableScanned = 0;

			return -1;
		}
	}

	public int getCurrentParagraphOffset(){
		if (paragraphs != null && paragraphIndex >= 0){
			return paragraphs.get(paragraphIndex).getEndIndex();
		}
		return -1 ;
	}
	public long getCurrentParagraphPosition(){
		return getParagraphStartPosition(paragraphIndex);
	}
	/**
	 * 
	 * @param index 段落index
	 */
	public int getParagraphTextOffset(int index){
		if (this.paragraphs == null)
			return -1;
		if(paragraphs.get(index).getParagStart() == paragraphs.get(0).getParagStart()){
			return paragraphs.get(0).getStartIndex()*(-1);
		}
		int offsetCount = 0 ;
		long paragStart=paragraphs.get(index).getParagStart();
		for(int i=0;i<index;i++){
			//不是同一段落的，才需要累加偏移量。
			if(paragStart !=paragraphs.get(i).getParagStart())
				offsetCount += paragraphs.get(i).getLength();
		}
		return offsetCount;
	}
	public int getCharOffsetInParagraph(int offset){
		int index = getParagraphIndexAt(offset);
		int pOffset = getParagraphTextOffset(index);
		return offset - pOffset ;
	}
	/**
	 * Adds range lengths up to the current paragraph and returns the first index whose running
	 * total exceeds the offset; lengths 10 and 20 with offset 15 give 1. An offset past the total
	 * returns 0.
	 */
	public int getParagraphIndexAt(int offset){
		if (this.paragraphs == null)
			return -1;
		int count = 0 ;
		for(int i=0;i<=paragraphIndex;i++){
			count += paragraphs.get(i).getLength();
			if(count>offset){
				return i ;
			}
		}
		return 0 ;
	}
	public long getParagraphStartPosition(int index){
		// Returns -1 for indexes outside both the appended count and the list size, or when
		// nothing has been appended yet.
		if (this.paragraphs == null || index>paragraphIndex || index<0 || index>=paragraphs.size())
			return -1;
		return paragraphs.get(index).getParagStart() ;
	}
	public boolean hasParagraph (){
		return paragraphIndex != -1 ;
	}
	public void reset() {
		text.delete(0,text.length());
		paragraphIndex = -1 ;
		speakableCount = -1 ;

		scanPosition = 0;
		speakableScanned = 0;
	}
}
