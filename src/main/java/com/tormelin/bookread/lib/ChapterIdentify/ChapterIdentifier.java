/*
 * Scans a text book line by line for likely chapter headings and returns each one as a
 * ChapterCandidate holding its file position, line number, title and unit character. getChapters
 * runs scanFile, which reads lines through BufferedTextFile, keeps only short ones and passes them
 * to checkLine. From there the call chain parseChapterNumber → parseNumberPrefix → parseUnitChars
 * → parseTitle may call addCandidate. After the last line, removeInvalidCandidates drops
 * duplicates and '部分'-style matches. Progress goes to an optional Handler as 0–60 while reading
 * and 60–78 while filtering; setting cancelled or exited stops the scan and makes the result null.
 */
package com.tormelin.bookread.lib.ChapterIdentify;

import android.os.Handler;

import com.tormelin.bookread.lib.readfile.BufferedTextFile;
import com.tormelin.bookread.lib.util.DebugLog;
import com.tormelin.bookread.lib.util.MiscUtils;
import com.tormelin.commonlib.utils.Logger;

import java.io.IOException;
import java.util.ArrayList;

public class ChapterIdentifier {
    /**
     * Limit passed to readLineLimited for every read; later only lines of 1 to 36 characters are
     * examined.
     */
    private static final int READ_CHUNK_SIZE = 72*2;
    private Handler progressHandler = null;
	/**
	 * Last value sent to the handler; reportProgress uses it to suppress repeated messages.
	 */
	private int lastReportedProgress;
    /**
     * Both flags are volatile so a value set from another thread is seen by the scan loop, which
     * checks them at the top of every iteration.
     */
    private volatile boolean cancelled = false;
    private volatile boolean exited = false;
    private int readCode;
    /**
     * Reader position after the current line, while lineStartOffset is the position before it;
     * lineStartOffset is copied into candidate.offset.
     */
    private long nextLineOffset;
    private long lineStartOffset;
    
    /**
     * A line whose last character is in this set is treated as prose and is never parsed for a
     * chapter number.
     */
    private static char[] ENDING_PUNCT_CHARS = new char[]{ 0x3002, ':', ';', 0x300D, 0xff1b, 0xff1a };

    /**
     * After the number that follows the prefix char, at least one of these must appear for a
     * heading match; the last one matched becomes levelChar.
     */
    private static char[] CHAPTER_UNIT_CHARS = new char[]{ '卷', '册', '部', '季', '集', '篇', '章', '回', '节', '弹', '幕', '冊', '節', '彈'};

    /**
     * Counted as number characters, together with ARABIC_DIGITS, when measuring the numeric run of
     * a heading.
     */
    private static char[] CHINESE_NUMERALS = new char[]{ '零', '一', '二', '两', '三', '四', '五', '六', '七', '八', '九', '十', '百', '千', '壹', '貳', '兩', '叁', '肆', '伍', '陸',
            '柒', '捌', '玖', '拾', '佰', '仟'};

    private static char[] ARABIC_DIGITS = new char[]{ '1', '2', '3', '4', '5', '6', '7', '8', '9', '0' };

    /**
     * Order matters because the first name found in the line wins: "序言" is listed before "序", so
     * the line "序言" matches. If "序" were tried first, '言' would fall outside it and the line would
     * be rejected.
     */
    private static String[] SPECIAL_SECTION_NAMES = { "序言", "序幕", "绪论", "楔子", "书籍介绍", "序", "緒論", "書籍介紹" };

    private static char CHAPTER_PREFIX_CHAR = '第';

    private BufferedTextFile reader;

    /**
     * Incremented before checkLine runs, so the first line of the file has index 1.
     */
    private int lineIndex;

    /**
     * Replaced with null when the scan is cancelled or fails with an IOException.
     */
    private ArrayList<ChapterCandidate> chapterCandidates = new ArrayList<ChapterIdentifier.ChapterCandidate>();


    /**
     * The encoding is set on the reader here, so it must be constructed before any line is read.
     */
    public ChapterIdentifier(BufferedTextFile reader, int charset) {
        this.reader = reader;
        reader.setEncoding(charset);
        this.readCode = charset;
    }

 
    private boolean containsChar(char c, char[] array) {
        for (int i = 0; i < array.length; ++i) {
            if (array[i] == c)
                return true;
        }
        return false;
    }

    /**
     * Accepts a line only if it contains a special name and every character is either ':' or a
     * character of that name. For example, "序言:" is accepted and "序言一" is not. The whole line
     * becomes the title, with no level char.
     */
    private boolean tryMatchSpecialSection(String line) {
        String partial = "";
        
        //check if contains partial defined words.
        for (int i = 0; i < SPECIAL_SECTION_NAMES.length; i++) {
            if (line.indexOf(SPECIAL_SECTION_NAMES[i]) != -1) {
                partial = SPECIAL_SECTION_NAMES[i];
                break;
            }
        }

        if (partial.length() > 0) {
            for (int i = 0; i < line.length(); ++i) {
                char c = line.charAt(i);
                if (c != ':' && partial.indexOf(c) == -1) // c is neither ':' nor a char of the matched name
                    return false;
            }

            addCandidate(line, -1, 0, -1);
            return true;
        }

        return false;
    }

    /**
     * Filters the list in place. After a removal i stays put, so the element that shifted into
     * that slot is examined next; otherwise i advances. Progress maps i/size onto 60..78; for
     * example, i=5 of 20 gives 60+18*0.25=64.
     */
    private void removeInvalidCandidates() {
        int i = 0;
        // The null check is needed because a cancelled scan has already set the list to null
        // before this runs.
        while(chapterCandidates!=null && i< chapterCandidates.size()) {
        	ChapterCandidate ci = chapterCandidates.get(i);
            if ( isPartSuffixCandidate(ci) || isDuplicateCandidate(ci, i)) {
                chapterCandidates.remove(i);
            } else {
            	i++;
            }
        	// 60+18=78
            int p = (int) ( 18 * (i/(float)(chapterCandidates.size()))) + 60;
			reportProgress(p);
        }
        reportProgress(78);
    }

    /**
     * Compares only with earlier entries, so the first of a duplicate group survives. A candidate
     * counts as a duplicate if an earlier one has the same line index and unit char. It also
     * counts as one if an earlier one has an equal title, unless this candidate's title is its
     * whole line.
     */
    private boolean isDuplicateCandidate(ChapterCandidate ci, int index) {
        for (int i = 0; i < index; ++i) {
            ChapterCandidate dj = chapterCandidates.get(i);
            if (dj.lineIndex == ci.lineIndex && dj.levelChar == ci.levelChar)
                return true;
            if (dj.title.equals(ci.title) && !ci.title.equals(ci.line))
                return true;
        }

        return false;
    }

    /**
     * Rejects a '部' unit that is immediately followed by '分' or '份'. The bounds check keeps
     * charAt(levelIndex+1) inside the line, and candidates with levelIndex -1 never reach it
     * because their levelChar is the default char.
     */
    private boolean isPartSuffixCandidate(ChapterCandidate ci) {
        if (ci.levelChar == '部' && ci.levelIndex < ci.line.length() - 1) {
            char nextChar = ci.line.charAt(ci.levelIndex + 1);
            if (nextChar == '分' || nextChar == '份')
                return true;
        }

        return false;
    }

    private void prepare() {
    }

    /**
     * An endIndex of -1 means the title runs to the end of the line, and a levelIndex of -1 leaves
     * levelChar at its default. A startIndex at or past the line's end adds nothing.
     */
    private void addCandidate(String line, int levelIndex, int startIndex, int endIndex) {
        if (startIndex >= line.length())
            return;

        ChapterCandidate candidate = new ChapterCandidate();
        candidate.offset = lineStartOffset;
        
        lineStartOffset = nextLineOffset;
        candidate.lineIndex = lineIndex;

        if (levelIndex != -1)
            candidate.levelChar = line.charAt(levelIndex);

        if (endIndex == -1)
            candidate.title = line.substring(startIndex);
        else
            candidate.title = line.substring(startIndex, endIndex);

        candidate.levelIndex = levelIndex;
        candidate.line = line;
        chapterCandidates.add(candidate);
    }

    /**
     * scan the whole input file
     */
    private void scanFile() {
        try {
            DebugLog.info("$$  SmartChapter indetify begin ......");
            int fileSize = (int) reader.length();

            lineIndex = 0;
            chapterCandidates.clear();

            String line;
			int perpar = 0;
            while (true) {
            	if(this.cancelled || this.exited){
            		chapterCandidates = null;
            		break;
            	}
                
            	// Captured before reading, so a candidate's offset is where its line starts.
            	this.lineStartOffset = reader.getFilePointer();
                line = reader.readLineLimited(READ_CHUNK_SIZE);
                if ( line == null ) {
                    // 60%
                    reportProgress(60);
                    break;
                }
				nextLineOffset = reader.getFilePointer();
				
                // report read progress (0..60)
				if(progressHandler!=null){
					// Maps read position to 0..60; halfway through the file gives 30. The previous
					// bucket is reported and then replaced, so each change of bucket sends one
					// message. Without a handler, perpar stays 0.
					int p = (int) ((nextLineOffset / (double)fileSize) * 60);
					if(p!=perpar){
						reportProgress(perpar);
						perpar = p;
					}
				}
	
                ++lineIndex;
                
                // Ideographic spaces are trimmed after the length test, so the line is checked
                // again for emptiness before parsing.
                if (line.length() > 0 && line.length() <= 36 ) {
                	line = MiscUtils.trimIdeographicSpace(line);
                	if(line.length()>0){
                		checkLine(line, perpar);
                	}
                }
            }
            // Reached both at end of file and after cancellation, so the reader is closed in
            // either case before filtering.
            reader.close();
            // chapter de-duplicate, determine part & chapter
            removeInvalidCandidates();
            
            DebugLog.info("$$  SmartChapter indetify end ......");

        } catch (IOException e) {
           // On a read error the result becomes null, and the reader is closed with any close
           // error ignored.
           Logger.logException(e);
           chapterCandidates = null;
           try {
               reader.close();
           } catch (Exception ignored) {
           }
        }
    }

    /**
     * The order of checks matters. The special-name check runs only while progress is under 10 and
     * no candidate exists yet; with no handler the progress stays 0, so it runs until the first
     * candidate. Lines wrapped in full-width or ASCII parentheses are skipped.
     */
    private final void checkLine(String line, int process) {
		//非进入章节扫描，第一级特殊名称。
		if(process<10 && chapterCandidates.size()==0 && tryMatchSpecialSection(line)){
			return;
		}
		if (line.charAt(0) == '\uff08' && line.charAt(line.length() - 1) == '\uff09') // if line starts with '（' and ends
																					// with '）'
			return;
		if (line.charAt(0) == '(' && line.charAt(line.length() - 1) == ')') // if line starts with '(' and ends with ')'
			return;

		// U+3002 Full Stop; U+FF1A Fullwidth Colon; U+FF1B Fullwidth Semicolon
		if (!containsChar(line.charAt(line.length() - 1), ENDING_PUNCT_CHARS))
			parseChapterNumber(line);
	}

	/**
	 * With a '第' present, at least two characters must follow it: "第一章" passes (0 < 1) but "第一"
	 * does not. Without one, Chinese numerals are searched first, so a line containing both kinds
	 * uses the Chinese position.
	 */
	private void parseChapterNumber(String line) {
        if (line.indexOf(CHAPTER_PREFIX_CHAR) != -1) // line contains '第'
        {
            int prefixIndex = line.indexOf(CHAPTER_PREFIX_CHAR);
            if (prefixIndex < line.length() - 2)
                parseNumberPrefix(line, prefixIndex);
        } else {
            int numEndIndex = indexOfAnyChar(line, CHINESE_NUMERALS);
            boolean foundNum = numEndIndex != -1;
            if (!foundNum) {
                numEndIndex = indexOfAnyChar(line, ARABIC_DIGITS);
                foundNum = numEndIndex != -1;
            }

            if (foundNum) {
                // e.g. "122" or "123 Title"
                if (numEndIndex == 0) {
                    // A line that starts with a number is accepted when it is all numerals, or
                    // when the first character after the numeric run is a space, ':', '：' or '、'.
                    // "12 Title" becomes a candidate titled with the whole line; "12abc" is
                    // rejected.
                    if (numEndIndex != line.length() - 1) {
                        for (int i = numEndIndex + 1; i < line.length(); ++i) {
                            if (containsChar(line.charAt(i), CHINESE_NUMERALS) || containsChar(line.charAt(i), ARABIC_DIGITS)) {
                                if (i == line.length() - 1)
                                    addCandidate(line, -1, numEndIndex, -1);
                                continue;
                            }
                            if (line.charAt(i) != ' ' && line.charAt(i) != ':' && line.charAt(i) != '：' && line.charAt(i) != '、')
                                return;
                            addCandidate(line, -1, numEndIndex, -1);
                            break;
                        }
                    } else {
                        addCandidate(line, -1, numEndIndex, -1);
                    }
                    return;
                }

                // Only a number starting at index 1 directly after '卷' qualifies; levelIndex 0
                // makes '卷' the levelChar.
                if (numEndIndex == 1 && line.charAt(0) == '卷') // line starts with '卷' directly followed by a number
                    addCandidate(line, 0, 0, -1);
            }
        }
    }

    /**
     * Walks right from the prefix, skipping spaces, and records the last numeral before the first
     * other character. For "第 12 章" it stops at '2'. If no numeral follows, nothing is added.
     */
    private void parseNumberPrefix(String line, int prefixIndex) {
        int numEndIndex = -1;
        for (int i = prefixIndex + 1; i < line.length(); ++i) {
            if (line.charAt(i) == ' ')
                continue;

            if (containsChar(line.charAt(i), CHINESE_NUMERALS) || containsChar(line.charAt(i), ARABIC_DIGITS))
                numEndIndex = i;
            else
                break;
        }

        if (numEndIndex != -1)
            parseUnitChars(line, numEndIndex);
    }

    /**
     * Same walk as parseNumberPrefix but over unit characters; unitEndIndex ends on the last unit
     * in the run.
     */
    private void parseUnitChars(String line, int numEndIndex) {
        if (numEndIndex >= line.length())
            return;

        int unitEndIndex = -1;
        for (int i = numEndIndex + 1; i < line.length(); ++i) {
            if (line.charAt(i) == ' ')
                continue;

            if (containsChar(line.charAt(i), CHAPTER_UNIT_CHARS))
                unitEndIndex = i;
            else
                break;
        }

        if (unitEndIndex != -1)
            parseTitle(line, unitEndIndex);
    }

    /**
     * Looks for another '第' after the unit. Trace "第一卷第二章": stopIndex is 3 and the rest holds '章',
     * so a '卷' candidate titled "第一卷" is added. The substring "第二章" is then parsed again and
     * yields its own '章' candidate. If the rest has no unit char, the title keeps the whole line.
     */
    private void parseTitle(String line, int unitEndIndex) {
        int stopIndex = line.indexOf(CHAPTER_PREFIX_CHAR, unitEndIndex);
        if (stopIndex == -1 || stopIndex < unitEndIndex) {
            addCandidate(line, unitEndIndex, 0, line.length());
        } else {
            String rhs = line.substring(unitEndIndex + 1);
            if (indexOfAnyChar(rhs, CHAPTER_UNIT_CHARS) != -1)
                addCandidate(line, unitEndIndex, 0, stopIndex);
            else
                addCandidate(line, unitEndIndex, 0, line.length());
      
            // parse the rest of the line from the next '第'
            parseChapterNumber(line.substring(stopIndex));
        }
    }

  

    /**
     * Returns the first index whose character is in the set, or -1 when none is.
     */
    private int indexOfAnyChar(String line, char[] chars) {
        int len = line.length();
        for (int i = 0; i < len; ++i) {
            char c = line.charAt(i);
            if (containsChar(c, chars))
                return i;
        }
        return -1;
    }
    
    
	/**
	 * Without a handler nothing is sent and the last value is left unchanged.
	 */
	private void reportProgress(int p) {
		if (lastReportedProgress == p) {
			return;
		}
		if (progressHandler != null) {
			progressHandler.sendEmptyMessage(p);
			lastReportedProgress = p;
		}
    }
    

    public boolean isCancelled() {
		return cancelled;
	}

	public boolean isExited(){
		return exited;
	}

	public void setCancelled(boolean isCancel){
		this.cancelled = isCancel;
	}

	public void setExited(boolean isExit) {
		this.exited = isExit;
	}

	/**
	 * Resetting to 0 means a first report of 0 is suppressed.
	 */
	public void setProgressHandler(Handler handler) {
		this.progressHandler = handler;
		this.lastReportedProgress = 0;
	}

	/**
	 * Runs a full synchronous scan on the calling thread and returns null if the scan was
	 * cancelled, exited or failed.
	 */
	public ArrayList<ChapterCandidate> getChapters() {
		scanFile();
		return chapterCandidates;
	}


	/**
	 * One heading match: offset is the reader position at the start of the line and lineIndex is
	 * 1-based. line is the trimmed text searched, which for a second match on the same line starts
	 * at the later '第'. levelIndex is the position of levelChar in that text, or -1.
	 */
	public class ChapterCandidate {

        public long offset;
        public String title;
        public int levelIndex;
        public char levelChar;
        public String line;
        public int lineIndex;
    }
}
