/*
 * Holds one paragraph of text with the file byte offset where it starts and an encoding code, and
 * maps between character indices and byte offsets. getByteOffset converts a character count to an
 * absolute byte offset by re-encoding the prefix, and caches the result for each count.
 * getCharIndex searches upward with it, and findBreakIndex goes the other way by decoding a byte
 * prefix. The nested TextRefs and TextMeta are plain holders.
 */
package com.tormelin.bookread.lib.readfile;

import android.util.SparseIntArray;

import com.tormelin.bookread.lib.util.DebugLog;

public class TextChunk {

    public Object payload;
    public static class TextRefs {
    	public String hint;
    	public String label;
    	public String text;
    }
    
    public static class TextMeta {
		public String cover;
		public String date;
		public String title;
		public String publisher;
		public String tags;
		public String author;
		public String summary;
    }
    
    public long paragraphStart = 0;
	private String mContent;
    private int mLength = -1;
	private int mEncoding;
	
	/**
	 * Maps a character count to the byte length of that prefix; getByteOffset creates it on first
	 * use.
	 */
	private SparseIntArray offsetCache = null;

    public int subChapterIndex;
    public int authorType = -1;
    
	// Counts the characters covered by the first (loc - locBegin) bytes of the content starting at locBegin.
	public int findBreakIndex(long loc, int locBegin, int beginIndex, long locEnd, int endIndex) {
		// Returns locBegin when loc precedes it or when encoding fails; otherwise returns the
		// decoded prefix length plus locBegin.
		int count = (int) (loc - locBegin);
        if (count < 0) {
            return locBegin;
        }         
        
		String decoded;
		try {
            byte bytes[] = mContent.substring(locBegin, endIndex).getBytes(EncodingUtil.getCharsetName(mEncoding));
            decoded = new String(bytes, 0, count,
            		EncodingUtil.getCharsetName(mEncoding));
		} catch (Exception e) {
			DebugLog.error(e);
			return locBegin;
		}
		return decoded.length() + locBegin;
    }
	
	/**
	 * Byte offset of the character at index length: paragraphStart plus the encoded size of the
	 * first length characters. Example: if the first two characters encode to 3 bytes and
	 * paragraphStart is 100, getByteOffset(2) returns 103.
	 */
	public long getByteOffset(int length) {
		if (length==0) {
			return 0+paragraphStart;
		}
		
		if (offsetCache==null) {
			offsetCache=new SparseIntArray();
		}
		
		int l=offsetCache.get(length, -1);
		// A cached 0 counts as a miss, so zero-byte prefixes are recomputed.
		if (l!=0&&l!=-1) {
			return l+paragraphStart;
		}
		
		l=0;
		try {
			if (length==-1) {
				DebugLog.error("index error -1");
				length=0;
			}
			l=mContent.substring(0,length).getBytes(EncodingUtil.getCharsetName(mEncoding)).length;
		} catch (Exception e) {
			// On failure l stays 0, and that 0 is cached and returned as paragraphStart.
			DebugLog.error(e);
		}
		
		offsetCache.put(length, l);
		
		return paragraphStart+l;
	}
	
	/** Index of the first character, below limit, whose byte offset is at or after byteOffset. */
	public int getCharIndex(long byteOffset, int limit) {
		// Linear search that calls getByteOffset for each index, so its cache makes repeated scans
		// cheaper; returns limit when every offset below it is smaller.
		int i = 0;
		while (i < limit && getByteOffset(i) < byteOffset) {
			i++;
		}
		return i;
	}

	public String getContent() {
		return mContent;
	}

	public final int getLength(){
		// -1 marks the length as not yet computed; setCachedLength can preset it, and setContent
		// does not reset it.
		if (mLength==-1) {
			if (mContent==null||mContent.length()==0) {
	        	mLength=0;
	        } else {
	        	mLength=mContent.length();
	        }
		}
        return mLength;
    }
	
    public void setEncoding(final int encoding) {
        this.mEncoding = encoding;
    }

    public void setContent(String content){
    	mContent=content;
    }
    
    public void setCachedLength(int length){
    	mLength=length;
    }
    
    public void setParagraphStart(long start){
    	this.paragraphStart=start;
    }
    
    public void setAuthorType(int type) {
		this.authorType = type;
	}
	
}
