/*
 * Defines the abstract base for one laid-out block of reader content, plus static helpers its
 * subclasses share. createParagraph takes the source's current chunk and picks a concrete
 * subclass. A chunk containing a chapter-lock string becomes a reload tip; otherwise the chunk's
 * authorType decides. It then sets the start offset, end location, chunk data and chapter info, in
 * that order, on the result. copyParagraph duplicates recognised subclasses through their copy
 * constructors. Static fields cache note-marker bitmaps scaled to the paint's text size and a
 * weakly held gray note bitmap. Layout and drawing are left to subclasses; the base only passes
 * visibility changes to the attached PageVisibilityListener.
 */
package com.tormelin.bookread.text.readfile;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.ViewGroup;

import androidx.annotation.MainThread;

import com.tormelin.analytics.CompleteCallback;
import com.tormelin.bookread.text.scorechapter.TagChargeInfoDto;
import com.tormelin.bookread.ReadConstants;
import com.tormelin.bookread.R;
import com.tormelin.bookread.book.BookNoteBean;
import com.tormelin.bookread.lib.readfile.EncodingUtil;
import com.tormelin.bookread.lib.readfile.ReadableSource;
import com.tormelin.bookread.lib.readfile.TextChunk;
import com.tormelin.bookread.lib.util.DebugLog;
import com.tormelin.bookread.lib.util.StringUtils;
import com.tormelin.bookread.setting.ReadSettings;
import com.tormelin.bookread.text.ChapterInfoProvider;
import com.tormelin.bookread.text.ReadBroadcastReceiver;
import com.tormelin.bookread.text.scorechapter.EndChapterPushDto;
import com.tormelin.bookread.text.scorechapter.Response9085Data;
import com.tormelin.bookread.text.textpanel.BaseTypesetter;
import com.tormelin.bookread.text.textpanel.PageBitmap;
import com.tormelin.bookread.text.textpanel.PageVisibilityListener;
import com.tormelin.bookread.util.ReaderUtils;
import com.tormelin.commonlib.common.ResourceUtil;
import com.tormelin.content.response.DelAdInfo;

import java.io.IOException;
import java.lang.ref.WeakReference;

public abstract class BaseParagraph implements Refreshable, CompleteCallback {
	public final static int MAX_DATA_LENGTH = 30000;
	/**
	 * Shared by every paragraph and refreshed by loadCircleBitmaps, which recycles an outdated
	 * scaled copy before replacing it, so a scaled bitmap fetched earlier may be recycled after
	 * the next call.
	 */
	public static Bitmap startCircle, scaledStartCircle, endCircle, scaledEndCircle;
	public static Bitmap getEndCircle() {
		return endCircle;
	}
	public static Bitmap getScaledEndCircle() {
		return scaledEndCircle;
	}
	public static Bitmap getStartCircle() {
		return startCircle;
	}
	public static Bitmap getScaledStartCircle() {
		return scaledStartCircle;
	}
	public final static int DEFAULT_LINE_LIMIT = 10;
	
	/**
	 * Stays -1 unless createParagraphInternal builds a plain text paragraph, which sets it to the
	 * chunk index at the midpoint between the start and end locations; the copy constructor
	 * carries it over.
	 */
	public int lineIndex = -1;

	protected BookChapterInfo chapterInfo;

	public BookChapterInfo getChapterInfo() {
		return chapterInfo;
	}
	protected final boolean readOnly = false;
	/**
	 * The unscaled markers are decoded only when absent or recycled. Each scaled copy is rebuilt
	 * when absent, recycled, or failing its height comparison, by stretching a freshly decoded
	 * drawable vertically only. The factor is (textSize + 5dp) / original height, e.g. a 40 px
	 * text size, 5dp = 10 px and a 25 px drawable give 2.0 and a 50 px marker.
	 */
	public static void loadCircleBitmaps(Paint paint){
		if(startCircle == null || startCircle.isRecycled()){
			startCircle = ReaderUtils.decodeBitmapResource(R.drawable.noting_start_circle);
		}
		
		if(endCircle == null || endCircle.isRecycled()){
			endCircle = ReaderUtils.decodeBitmapResource(R.drawable.noting_end_circle);
		}

		if(scaledStartCircle == null || scaledStartCircle.isRecycled() || scaledStartCircle.getHeight() != paint.getTextSize() - startCircle.getHeight() + 6.0F){
			// The old scaled bitmap is recycled before the field is overwritten so its pixel
			// memory is released rather than left to the garbage collector.
			if(scaledStartCircle != null && !scaledStartCircle.isRecycled()){
				scaledStartCircle.recycle();
			}
			
			Bitmap original = ReaderUtils.decodeBitmapResource(R.drawable.noting_start_circle);
			Matrix m = new Matrix();
			m.postScale(1,(paint.getTextSize() + ReaderUtils.dpToPxRounded(5))/original.getHeight());
			
			scaledStartCircle = Bitmap.createBitmap(original, 0, 0, original.getWidth(), original.getHeight(), m, true);
		}

		if(scaledEndCircle == null || scaledEndCircle.isRecycled() || scaledEndCircle.getHeight() != paint.getTextSize()){
			if(scaledEndCircle != null && !scaledEndCircle.isRecycled()){
				scaledEndCircle.recycle();
			}
			
			Bitmap original = ReaderUtils.decodeBitmapResource(R.drawable.noting_end_circle);
			Matrix m = new Matrix();
			m.postScale(1,(paint.getTextSize() + ReaderUtils.dpToPxRounded(5))/original.getHeight());
			
			scaledEndCircle = Bitmap.createBitmap(original, 0, 0, original.getWidth(), original.getHeight(), m, true);
		}

	}
	
	/**
	 * Returns the string untouched if a U+001E record separator occurs anywhere, since String.trim
	 * strips all chars up to U+0020 and would drop a separator at either end; otherwise trims. A
	 * null argument throws at length().
	 */
	public static String trimRecordSeparator(String raw) {
		boolean exist = false;
		int n = raw.length();
		for (int i = 0; i < n; i++) {
			if (raw.charAt(i) == '\u001e') {
				exist = true;
				break;
			}
		}

		if (exist)
			return raw;

		return raw.trim();
	}

	/**
	 * Returns the inclusive [start, end] char range of the sentence around index. Text of 14 chars
	 * or fewer is taken whole, minus leading spaces and BOM. Example: "你好。今天天气很好！我们出去玩吧。" (17
	 * chars) with index 5 finds "。" at 2 before it, so start is 3, and "！" at 9 after it, so end
	 * is 9: "今天天气很好！". Empty data yields [0, -1].
	 */
	public static int[] computeParagraphBounds(int index, StringBuffer data, boolean commaEnable) {
		int[] chunk = new int[2];
		chunk[0] = 0;
		chunk[1] = 0;

		int textStart = 0;
		// 跳过段首的空格、全角空格和 BOM
		while (textStart < data.length()) {
			if (data.charAt(textStart) == '\uFEFF' || data.charAt(textStart) == ' '
					|| data.charAt(textStart) == '　'
			) // 空格 全角空格 Byte Order Mark
			{
				textStart++;
				continue;
			} else {
				break;
			}
		}
		// 如果小于等于14个汉字(中英文标点符号都算)，就不分块了
		if (data.length() <= 14) {
			chunk[1] = data.length() - 1; // 段结尾
			if (textStart != -1) {
				chunk[0] = textStart;
			} else {
				chunk[0] = 0;
			}
		} else {
			// 找段首的空格(不管中英文空格).
			chunk[0] = textStart;

			String[] delimiter = null;

			// With commaEnable the list also holds commas and CR/LF, so the range shrinks to a
			// clause or line instead of a full sentence.
			if (!commaEnable) {
				delimiter = new String[] { ". ", "。", "。\"", "。”", "!", "!\"", "!”", "！", "！\"", "！”", "?", "?\"", "?”",
						"？", "？”", "？\"", ";", "；", "...", };
			} else {
				delimiter = new String[] { ", ", "，", "， ", "\n", "\r", ". ", "。", "。\"", "。”", "!", "!\"", "!”", "！", "！\"",
						"！”", "?", "?\"", "?”", "？", "？”", "？\"", ";", "；", "..." };
			}
			// 找段首的标点符号
			for (int i = 0; index > 1 && i < delimiter.length; i++) {
				int pos = data.lastIndexOf(delimiter[i], index - 1);
				// Keeps whichever delimiter ends latest before index, so the start lands just
				// after the nearest preceding punctuation.
				if (pos != -1 && pos + delimiter[i].length() >= chunk[0]) {
					// 找最最靠近的
					chunk[0] = pos + delimiter[i].length();
				}
			}

			chunk[1] = data.length() - 1; // 段结尾
			// 找段尾的标点符号
			for (int i = 0; i < delimiter.length; i++) {
				// The search begins at index itself, so a delimiter starting there ends the range;
				// the earliest hit wins and the end points at the delimiter's last char.
				int pos = data.indexOf(delimiter[i], index);
				if (pos != -1 && pos <= chunk[1]) {
					// 找最最靠近的
					chunk[1] = pos + delimiter[i].length() - 1;
				}
			}

		}

		// Backs the end off trailing line breaks so it sits on the last visible char; the > 0 test
		// keeps charAt from going below zero.
		while (chunk[1] > 0 && (data.charAt(chunk[1]) == '\r' || data.charAt(chunk[1]) == '\n')) {
			chunk[1]--;
		}
		return chunk;
	}

	/**
	 * Allocates line-start slots filled with -1 for "unused". An existing array only gives its
	 * length, which is doubled; its contents are not copied. Otherwise the size is a guess from
	 * the text length: length/3+5 when the font setting is above 30, else length/5, plus length/4
	 * when left+right padding is under 50, plus 2, capped at length. E.g. 1000 chars, font 20,
	 * padding 10+10: 200+250+2 = 452.
	 */
	public static int[] createLineHeads(StringBuffer data, int[] linehead) {
		int[] typeset = null;

		int size = 0;

		if (linehead != null) {
			size = 2 * linehead.length;
		} else {
			if (ReadSettings.getInstance().getFontSizeSetting() > 30) {
				size = data.length() / 3 + 5;
			} else {
				size = data.length() / 5;
			}
			if (80 - (ReadSettings.getInstance().getPaddingLeft() + ReadSettings.getInstance().getPaddingRight()) > 30) {
				size += data.length() / 4;
			}
			size += 2;
			if (size > data.length()) {
				size = data.length();
			}
		}
		typeset = new int[size];
		for (int i = 0; i < typeset.length; i++) {
			typeset[i] = -1;
		}

		return typeset;
	}
	
	/**
	 * Any Throwable is logged and turned into null, so callers get null for a missing source, an
	 * empty chunk, a source that is not an EncodingUtil, or a payload of the wrong type.
	 */
	public static BaseParagraph createParagraph(ReadableSource source,
			BaseTypesetter typesetter, ReadSettings settings, String htmlPath, String assistantPath,
			int paraEmptyLineState, long endPos, Context context) {
		try {
			return createParagraphInternal(source, typesetter, settings, htmlPath, assistantPath,
					paraEmptyLineState, endPos, context);
		} catch (Throwable e) {
			DebugLog.error(e);
		}
		return null;
	}

	private static BaseParagraph createParagraphInternal(ReadableSource source,
			BaseTypesetter typesetter, ReadSettings settings, String htmlPath, String assistantPath,
			int paraEmptyLineState, long endPos, Context context) throws IOException {
		BaseParagraph paragraph = null;

		if (source == null)
			return null;

		// 要检查，保存一下当前文件位置
		long oldLocation = source.getLocation(); // 段首

		// The source must be an EncodingUtil; any other type throws ClassCastException here, which
		// createParagraph swallows.
		EncodingUtil textSource = (EncodingUtil) source;
		TextChunk chunk = null;
		StringBuffer data = null;

		chunk = textSource.getCurrentChunk();

		if (chunk != null && !TextUtils.isEmpty(chunk.getContent())) {
			data = new StringBuffer(chunk.getContent());
		} else {
			data = null;
		}

		if (data == null) {
			return null;
		}

		boolean lockPara = false;
		// Only a chunk beginning at paragraph offset 0 with non-blank text is checked for either
		// chapter-lock resource string.
		if (chunk.paragraphStart == 0 && !TextUtils.isEmpty(data.toString().trim())) {
			String text = chunk.getContent();
			if (text.contains(ReadConstants.getAppContext().getString(R.string.chapter_lock_text_1))
					|| text.contains(ReadConstants.getAppContext().getString(R.string.chapter_lock_text_2))) {
				lockPara = true;
			}
		}

		boolean hasChapInfo = source instanceof ChapterInfoProvider;
		BookChapterInfo chapterInfo = null;
		if (hasChapInfo) {
			chapterInfo = ((ChapterInfoProvider) source).getChapterInfo();
		}
		if (lockPara) {
			paragraph = new ReloadTipBlock(data, typesetter, paraEmptyLineState);
		} else {
			// Each case casts chunk.payload to the type its paragraph needs. Values with no case
			// fall through to ordinary text.
			switch (chunk.authorType) {
			case 0:
				paragraph = new AuthorWordParagraph(data, (TextChunk.TextMeta) chunk.payload, typesetter, settings,
						paraEmptyLineState);
				break;
			case 1:
				// 章节链接
				paragraph = new ChapterLinkText(data, (TextChunk.TextRefs) chunk.payload, typesetter);
				break;
			case 3:
				// 图片
				paragraph = new ImageParagraph(data, typesetter);
				break;
			case 4:
				paragraph = new PayParaParagraph(context, data, typesetter);
				break;
			case 7: {
				paragraph = new AdvertiseParagraph(context, data, (AdvertiseParagraph.ParagraphData) chunk.payload, typesetter);
				break;
			}
			case 8:
				paragraph = new ScoreParagraph(context, data, typesetter, (Response9085Data) chunk.payload);
				break;
			case 9:
				paragraph = new RemoveAdParagraph(context, data, (DelAdInfo) chunk.payload, typesetter);
				break;
			case 10:
				paragraph = new ChapterEndDivider(data, typesetter);
				break;
			case 11:
				paragraph = new EndChapterPushView(context, data, (EndChapterPushDto) chunk.payload, typesetter);
				break;
			case 12:
				paragraph = new ChapterEndRecommendBookParagraph(context, data,  (EndChapterPushDto) chunk.payload, typesetter);
				break;
			case 13:
				paragraph = new ChapterEndChargeParagraph(context, data, (TagChargeInfoDto)chunk.payload, typesetter);
				break;
			default:
				// The watermark text is appended only when watermarkParaIndex is positive, equals
				// this chunk index and the words are non-blank; the do/while(false) lets a null
				// chapterInfo skip the block with break.
				int index = textSource.getChunkIndex((source.getLocation()+oldLocation)/2);
				do {
					if(chapterInfo == null){
						break;
					}
					if (chapterInfo.watermarkParaIndex > 0 && chapterInfo.watermarkParaIndex == index) {
						if (chapterInfo.waterMark != null && chapterInfo.waterMark.wordWaterMark != null && !StringUtils.isBlank(chapterInfo.waterMark.wordWaterMark.words)) {
							data.append(chapterInfo.waterMark.wordWaterMark.words);
						}
					}
				}while(false);

				// The typeset_chinese resource flag chooses the layout engine:
				// StaticLayoutParagraph when false, TextPage when true.
				if(!ResourceUtil.getBoolean(R.bool.typeset_chinese)){
					paragraph = new StaticLayoutParagraph(data, typesetter, settings, htmlPath, assistantPath,
							paraEmptyLineState);
				}
				else{
					paragraph = new TextPage(data, typesetter, settings, htmlPath, assistantPath,
							paraEmptyLineState);
				}
				paragraph.lineIndex = textSource.getChunkIndex((source.getLocation()+oldLocation)/2);
				break;
			}
		}
		// 分配偏移量
		paragraph.setStartOffset(oldLocation);
		paragraph.setLocation(source.getLocation());
		paragraph.setChapterData(chunk);
		if (hasChapInfo) {
			paragraph.chapterInfo = ((ChapterInfoProvider) source).getChapterInfo();
		}
		// Sent after chapterInfo is assigned so the broadcast carries it; that value is null when
		// the source is not a ChapterInfoProvider.
		if (lockPara) {
			ReadBroadcastReceiver.sendChapterLock(paragraph.chapterInfo);
		}
		return paragraph;
	}
	
	protected BaseParagraph() {
		
	}
	
	/**
	 * Copies references, so the copy shares the listener and chapter info with the source
	 * paragraph.
	 */
	protected BaseParagraph(BaseParagraph source) {
		paragraphGroup = source.paragraphGroup;
		chapterInfo = source.chapterInfo;
		lineIndex = source.lineIndex;
	}

	/**
	 * Tests run in the listed order and the first matching class's copy constructor is used; an
	 * object matching none of the checks yields null.
	 */
	public static BaseParagraph copyParagraph(BaseParagraph org) {
		if(org instanceof ImageParagraph){
			return new ImageParagraph((ImageParagraph) org);
		}
		else if(org instanceof ReloadTipBlock){
			return new ReloadTipBlock((ReloadTipBlock) org);
		}
		else if(org instanceof StaticLayoutParagraph){
			return new StaticLayoutParagraph((StaticLayoutParagraph) org);
		}
		else if(org instanceof TextPage){
			return new TextPage((TextPage) org);
		}
		else if(org instanceof AuthorWordParagraph){
			return new AuthorWordParagraph((AuthorWordParagraph) org);
		}
		else if(org instanceof ChapterLinkText){
			return new ChapterLinkText((ChapterLinkText) org);
		}
		else if(org instanceof PayParaParagraph){
			return new PayParaParagraph((PayParaParagraph) org);
		}
		else if(org instanceof AdvertiseParagraph){
			return new AdvertiseParagraph((AdvertiseParagraph) org);
		}
		else if(org instanceof RemoveAdParagraph){
			return new RemoveAdParagraph((RemoveAdParagraph) org);
		}
		else if(org instanceof ChapterEndDivider){
			return new ChapterEndDivider((ChapterEndDivider) org);
		}

		return null;
	}
	
	/**
	 * Builds a standalone paragraph at offset 0 with a synthetic UTF-8 chunk. The chunk holds the
	 * trimmed text, but the paragraph itself gets the untrimmed buffer. The typeset_chinese flag
	 * selects UnderlineTextPage or DropCapParagraph.
	 */
	public static BaseParagraph createSimpleParagraph(StringBuffer data,
													  BaseTypesetter typesetter) {
		BaseParagraph paragraph = null;

		TextChunk chunk = null;

		chunk = new TextChunk();
		chunk.setEncoding(EncodingUtil.ENCODING_UTF8);
		chunk.setParagraphStart(0);
		chunk.setContent(data.toString().trim());


		if(!ResourceUtil.getBoolean(R.bool.typeset_chinese)){
			paragraph = new UnderlineTextPage(data, typesetter, ReadSettings.getInstance(),
					0);
		}
		else{
			paragraph = new DropCapParagraph(data, typesetter);
		}

		// 分配偏移量
		paragraph.setStartOffset(0);
		paragraph.setLocation(0);
		paragraph.setChapterData(chunk);

		return paragraph;
	}
	
	public abstract boolean isEmpty2();
	public abstract int indexOfText(int start, String text);

	protected PageVisibilityListener paragraphGroup;

	public abstract void setLineHeight(int height);

	public abstract void setStartLine(int start);

	public abstract float measureLine(int yOffset, int maxHeight, float lineHeight, int flag, boolean isLastLine);

	public abstract float getLineWidth(int lineIndex, float lineSpacing);

	public abstract void setLocation(long newLocation);

	public abstract float getLineSpacing(int lineIndex);

	public abstract boolean isLineEnd(int row);

	public abstract void setShowNote(boolean showNote);

	public abstract void setTitle(String name);

	public abstract String getLineText(int lineNo);

	public abstract void setParagraphIndex(int paragraphIndex);

	public abstract int getLineStart(int index);

	public abstract void setChapterData(TextChunk chunkData);

	public abstract float getTotalHeight();

	public abstract int getLineEnd(int lineNo);

	public abstract void setStartOffset(long startOffset);

	public abstract int getLineCount2();

	public abstract float drawLine(PageBitmap pageBitmap, Paint paint, float y, boolean drawNote, int lineNo, boolean drawMark);

	public abstract int getPageCount();

	public abstract int getLastLine();

	public abstract float getHeight();

	public String getRawText() {
		return getData() == null ? "" : getData().toString();
	}

	public abstract int findLineAt(int canvasXOffset, float canvasYOffset);

	public abstract float getLineOffset(int lineIndex);

	public abstract int getFirstLine();

	public abstract int getSize();

	public abstract int getLineLimit();

	public abstract int getLineIndexFor(int lineNo);

	public abstract int getLineHeadIndex(int startLine);

	public abstract String getTextAt(float x, float y);

	public abstract long getOffsetAt(int lineIndex, boolean isWordStart);

	public abstract TextChunk getChapterData();

	public abstract StringBuffer getData();

	public abstract long getEnd();

	public abstract long getStart();

	public abstract int[] getLineHeads(int phaseLineType);

	public abstract int getLinePosition(int phaseLineType);

	public abstract long getLineTopOffset(int lineIndex);

	public abstract float getLineBottom(int lineIndex);

	public abstract boolean isFinished();

	public abstract void recycle();

	/**
	 * 段落中是否有内容
	 */
	public abstract boolean hasContent();
	
	protected abstract boolean isAtStart();
	
	protected abstract boolean isAtEnd();

	public abstract boolean isLineVisible(int lineNo);

	public final int getLayoutMode() {
		// 滚动模式不为 1 时返回 2
		if (ReadSettings.getInstance().getScrollMode() != 1) {
			return 2;
		}
		// In scroll mode 1 the result depends on position: -1 when the subclass reports it is at
		// its start, 0 otherwise.
		return isAtStart() ? -1 : 0;
	}

	public void reset() {
	}

	public final int getDrawMode() {
		// 滚动模式不为 1 时返回 2
		if (ReadSettings.getInstance().getScrollMode() != 1) {
			return 2;
		}
		
		// In scroll mode 1: 1 when the subclass reports it is at its end, 0 otherwise.
		return isAtEnd() ? 1 : 0;
	}

	public int getLineIndexAt(long noteStart) {
		return -1;
	}

	/**
	 * Vertical padding is taken from the left and right padding settings, converted from dp to
	 * rounded pixels.
	 */
	protected int getTopPadding() {
		return  ReaderUtils.dpToPxRounded(ReadSettings.getInstance().getPaddingLeft());
	}

	protected int getBottomPadding() {
		return ReaderUtils.dpToPxRounded(ReadSettings.getInstance().getPaddingRight());
	}

	/**
	 * Held weakly so the bitmap can be collected when no paragraph uses it; getNoteGrayBitmap
	 * decodes it again after that.
	 */
	public static WeakReference<Bitmap> noteGrayBitmapRef;
	protected final Bitmap getNoteGrayBitmap() {
		if(noteGrayBitmapRef != null && noteGrayBitmapRef.get() != null){
			return noteGrayBitmapRef.get();
		}

		Bitmap bitmap = ReaderUtils.decodeBitmapResource(R.drawable.note_gray);
		noteGrayBitmapRef = new WeakReference<>(bitmap);
		return bitmap;
	}

	public void setExtraHeight(float extraHeight) {
	}

	public void setCompressed(boolean compressed) {
	}

	protected float getFontSize() {
		return getTextSizePx();
	}

	/**
	 * Returns the text-size setting as is, with no unit conversion.
	 */
	public static float getTextSizePx(){
		return ReadSettings.getInstance().getTextSizeSetting();
	}

	/**
	 * Some full-width punctuation is measured as its ASCII form, e.g. '，' as ',', so it takes the
	 * narrower width. The '、' case leaves the char unchanged.
	 */
	public static float measureChar(final Paint paint, final char text) {
		char realChar = text;
		switch (text) {
			case '，':
				realChar = ',';
				break;
			case '！':
				realChar = '!';
				break;
			case '：':
				realChar = ':';
				break;
			case '、':
				realChar = '、';
				break;
			case '？':
				realChar = '?';
				break;
			default:
				break;
		}

		return paint.measureText(realChar + "");
	}

	@MainThread
	public void attachTo(ViewGroup parent) {
	}

	public void clearGroup() {
		paragraphGroup = null;
	}

	public void setParagraphGroup(PageVisibilityListener group) {
		paragraphGroup = group;
	}

	/**
	 * Does nothing when no listener is attached, either before setParagraphGroup or after
	 * clearGroup.
	 */
	public void notifyGroupChanged(boolean shouldInterrupt) {
		if (paragraphGroup != null) {
			paragraphGroup.onVisibilityChanged(shouldInterrupt);
		}
	}

	public boolean isSpecial() {
		return false;
	}

	/**
	 * The path of the picture a paragraph shows, or "" for text.
	 */
	public String getAssistantLabel() {
		return "";
	}

	public void drawNote(PageBitmap pageBitmap, Canvas canvas, Paint paint, BookNoteBean bookNoteBean) {
	}

	public void onRecycle() {
	}

	public String getNoteText(long noteBeginLocation, long noteEndLocation) {
		return null;
	}

	@Override
	public void refresh() {
		notifyGroupChanged(false);
	}

	@Override
	public void onComplete2() {

	}

}
