/*
 * Builds and draws a boxed block from a TextChunk.TextMeta, using its cover, author and title,
 * summary, publisher and date fields. The constructor runs layoutBlocks, which creates up to five
 * AuthorWordText blocks on one shared MeasureCache. It switches the paint's text size for each
 * block and puts the typesetter's size back afterwards. measureFixedHeight then stacks the blocks
 * downward from a y offset and records startY, endY, contentHeight and the background bounds,
 * which draw2 fills with a nine-patch before drawing each block. The date block is the tap target:
 * presses trigger redraws, and a click sends the meta's tags through ReadBroadcastReceiver.
 */
package com.tormelin.bookread.text.readfile;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.NinePatch;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextUtils;

import com.tormelin.bookread.R;
import com.tormelin.bookread.ReadConstants;
import com.tormelin.bookread.lib.readfile.TextChunk;
import com.tormelin.bookread.lib.util.DebugLog;
import com.tormelin.bookread.lib.util.StringUtils;
import com.tormelin.bookread.setting.ReadSettings;
import com.tormelin.bookread.text.ReadBroadcastReceiver;
import com.tormelin.bookread.text.authorword.AuthorWordImage;
import com.tormelin.bookread.text.authorword.AuthorWordText;
import com.tormelin.bookread.text.authorword.AuthorWordTitle;
import com.tormelin.bookread.text.authorword.HighlightAuthorWord;
import com.tormelin.bookread.text.authorword.IndentedAuthorWord;
import com.tormelin.bookread.text.textpanel.BaseTypesetter;
import com.tormelin.bookread.text.textpanel.MeasureCache;
import com.tormelin.bookread.util.ChineseConverter;
import com.tormelin.bookread.util.ReaderUtils;
import com.tormelin.commonlib.utils.Logger;

public class AuthorWordParagraph extends ParagraphBase implements PageElement, PositionChecker {
	public static final float LINE_SPACE_SCALE=1.2f;
	public static final float FONT_SCALE=1f;
	/**
	 * Read from an integer resource when the class loads, so the app context from ReadConstants
	 * must exist by then; truncateText uses it as a character limit.
	 */
	public static final int 	MAX_WORD_COUNT = ReadConstants.getAppContext().getResources().getInteger(R.integer.max_comment_word_lenght);
	private static boolean DEBUG_ENABLED=true;

	/** 引用的作者，如果有 */
	private TextChunk.TextMeta authorWord = null;
	/**
	 * Created by the first layoutBlocks call and updated on later calls; every block is built on
	 * it, so the text size of its paint when a block is created decides that block's size.
	 */
	private MeasureCache measureCache;
	/**
	 * Width captured during layout; measureFixedHeight uses it as the right edge of the background
	 * bounds.
	 */
	float typesetWidth;
	/** 正文解析后内容 */
	StringBuffer  sourceText;

	AuthorWordText headerBlock;
	AuthorWordText introBlock;
	AuthorWordText descBlock;
	AuthorWordText tailBlock;
	AuthorWordText footerBlock;
	/** 头像宽度 */
	public static int HEAD_WIDTH=
			(int) ReadConstants.getAppContext().getResources().getDimension(R.dimen.user_head_width);
	/** 头像高度 */
	public static int HEAD_HEIGHT=HEAD_WIDTH;
	/** 评论文字开始x */
	public static int TEXT_START_X = HEAD_WIDTH + ReaderUtils.dpToPxInt(5);
	/** 内容内边距 */
	public static int PADDING=ReaderUtils.dpToPxInt(10);
	/** 段落真正的数据 */
	private TextChunk paragraphData2 = null;

	/**
	 * 当前内容的总高度
	 */
	private float contentHeight = 0;

	/**
	 * Set by measureFixedHeight; isPointInside tests y against this inclusive range.
	 */
	private float startY;
	private float endY;

	/** 背景区域 */
	private RectF bounds = new RectF();

	/**
	 * Decoded per instance; draw2 wraps it in a NinePatch using its chunk, and any failure there
	 * is only logged.
	 */
	private Bitmap background= BitmapFactory.decodeResource(ReadConstants.getAppContext().getResources(), R.drawable.author_word_bg);
	private float titleSize=ReaderUtils.spToPx(14);
	private float nameSize=ReaderUtils.spToPx(16);

	/**
	 * 最大行数
	 */
	private int maxLines=6;
	
	private static ChineseConverter textUtil = new ChineseConverter();
	/**
	 * attention，这里布局的结果还需要依赖paint对象的textSize，所以可能会动态变化
	 * @param content 段落内容
	 * @param authorWord 作者信息
	 * @param typesetter 排版对象，提供测量宽度和paint
	 * @param readSettings 阅读设置
	 * @param paraEmptyLineState 段间空行的方式
	 */
	public AuthorWordParagraph(StringBuffer content, TextChunk.TextMeta authorWord, BaseTypesetter typesetter, ReadSettings readSettings, int paraEmptyLineState){
		super(content);
		this.authorWord=authorWord;
		new StringBuffer(authorWord.toString());
		// Layout runs at construction with the typesetter's current width and paint, so the width
		// must be set beforehand; a width of zero or less is only logged.
		layoutBlocks(typesetter);
	}


	private void layoutBlocks(BaseTypesetter typesetter){
		// Saved so that the typesetter's paint leaves this method at its original size after the
		// per-block changes below.
		float oldSize = typesetter.getPaint().getTextSize();
		Paint paint = typesetter.getPaint();

		// Set before the cache is created or updated, so the cache starts at the title size.
		paint.setTextSize(titleSize);

		float width = typesetter.getWidth();
		typesetWidth=width;
		if(width<=0&&DEBUG_ENABLED) {
			DebugLog.error("typeset width not set！！！！！！！！"+width);
		}
		if(DEBUG_ENABLED) {
			DebugLog.error("typeset width  "+width);
		}
		
		MeasureCache.LayoutParams readOption=new MeasureCache.LayoutParams();
		readOption.width=width;
		// Text is placed past the head image width plus 5dp, and past the 10dp PADDING.
		readOption.contentX=getTopPadding()+PADDING+TEXT_START_X;
		readOption.contentY=getBottomPadding()+PADDING;
		readOption.maxLines=maxLines;
		int mode = 0;
		readOption.mode=mode;
		// The header, intro and footer blocks get this count unchanged; the summary and publisher
		// blocks get it scaled by LINE_SPACE_SCALE, so 6 becomes 7.2.
		float maxLines1 = readOption.maxLines;
		if(measureCache==null){
			measureCache= new MeasureCache(typesetter.getPaint(),readOption);
		}else{
			measureCache.update(typesetter.getPaint(),readOption);
		}
		headerBlock =  new AuthorWordTitle(measureCache,authorWord.cover,maxLines1);
		// The intro block exists only for a non-blank author; it is built at nameSize, and the
		// size then goes back to titleSize so the blocks after it are unaffected.
		if(!StringUtils.isBlank(authorWord.author)){
			measureCache.getPaint().setTextSize(nameSize);
			AuthorWordImage image = new AuthorWordImage(measureCache, authorWord.author, authorWord.title, maxLines1);
			image.setParagraph(this);
			introBlock= image;
			measureCache.getPaint().setTextSize(titleSize);
		}
		// Here this is titleSize, and a FONT_SCALE of 1 leaves it unchanged; the size is restored
		// before the footer block is built.
		float contentTextSize = measureCache.getPaint().getTextSize();
		measureCache.getPaint().setTextSize(FONT_SCALE*contentTextSize);
		String content=truncateText(authorWord.summary, false);
		if(!StringUtils.isBlank(content)){
			descBlock=new IndentedAuthorWord(measureCache,content,maxLines1*LINE_SPACE_SCALE);
		}

		// The publisher text is cut shorter than the summary; see truncateText.
		String tailWord = truncateText(authorWord.publisher, true);
		if(!StringUtils.isBlank(tailWord)){
			tailBlock=new IndentedAuthorWord(measureCache,tailWord,maxLines1*LINE_SPACE_SCALE);
		}

        measureCache.getPaint().setTextSize(contentTextSize);
		if(!StringUtils.isBlank(authorWord.date)){
			// The date block is the only one built as HighlightAuthorWord, which isHitTarget and
			// draw2 rely on when they cast it.
			footerBlock=new HighlightAuthorWord(measureCache,authorWord.date.replace("\r\n", ""),maxLines1);
		}

		typesetter.getPaint().setTextSize(oldSize);
	}

	@Override
	public float getTotalHeight() {
		return startY;
	}

	@Override
	protected boolean isHitTarget(float x, float y) {
		// Only the footer area counts as a hit; without a footer nothing here is clickable.
		return footerBlock==null?false:((HighlightAuthorWord) footerBlock).containsPoint(x,y);
	}

	@Override
	public float getHeight() {
		return contentHeight;
	}

	@Override
	public boolean isPointInside(int offset, float y) {
		// offset is not used; only the vertical range set by the last measureFixedHeight matters.
		return y >= startY && y <= endY;
	}

	@Override
	protected void onClickAt(int x, int y) {
		// The action is sent only when ReaderUtils.isRepeatedAction returns true for this fixed
		// key and interval; otherwise the click is dropped.
		if(!ReaderUtils.isRepeatedAction(123123, 1500)){
			return;
		}
		ReadBroadcastReceiver.sendNdAction(authorWord.tags);
	}

	@Override
	protected void onPressStart() {
		// Redraws so that draw2 passes the new pressed state to the footer block.
		refresh();
	}

	@Override
	protected void onPressEnd() {
		refresh();
	}

	/**
	 * Returns "" for null or empty text and drops CRLF pairs before counting. Text longer than
	 * MAX_WORD_COUNT characters is cut and "..." is appended. With a limit of 100, a 150-character
	 * string keeps 100 characters, or 70 when isLess (100*7/10). If that seventy percent rounds
	 * down to 0, the long text is returned uncut.
	 */
	public String truncateText(String context,boolean isLess) {
		if (TextUtils.isEmpty(context)) return "";
		context = context.replace("\r\n", "");

		int length;
		if ((length = context.length()) > MAX_WORD_COUNT) {
			 if (isLess) {
				length = MAX_WORD_COUNT * 7 / 10;
				 if (length > 0) {
					 context = context.substring(0, length) + "...";
				 }
			 } else {
				 context = context.substring(0, MAX_WORD_COUNT) + "...";
			 }
		}
		return context;
	}
	
	@Override
	public void draw2(Canvas canvas, Paint paint) {
//		当滚动到内容最后一段时才显示
		if(!isEndOfPage()){
			return;
		}
				int old=paint.getAlpha();
		// The background and all blocks draw at alpha 180; the original alpha is restored at the
		// end.
		paint.setAlpha(180);
		try{
			NinePatch patch=new NinePatch(background,background.getNinePatchChunk(),null);
			patch.draw(canvas,new Rect((int)bounds.left,(int)bounds.top,(int)bounds.right,(int)bounds.bottom));
		}catch(Throwable t){
			Logger.logException(t);
		}
        if(headerBlock!=null){
            headerBlock.draw2(canvas,paint);
        }
        if(introBlock!=null){
            introBlock.draw2(canvas,paint);
        }
        if(descBlock!=null){
            descBlock.draw2(canvas,paint);
        }
        if(tailBlock!=null){
            tailBlock.draw2(canvas,paint);
        }
        if(footerBlock!=null){
            HighlightAuthorWord highlightAuthorWord = (HighlightAuthorWord) footerBlock;
            // The pressed state is pushed on every draw, so the footer shows the latest press.
            highlightAuthorWord.setPressed(isPressed());
            footerBlock.draw2(canvas,paint);
        }
		paint.setAlpha(old);
	}


	/**
	 * 依次布局各个块，并计算背景区域
	 * @return 返回布局后底部的y坐标
	 */
	@Override
	public float measureFixedHeight(float xOffset, float yOffset, int maxYForContent) {
		// A 10dp gap sits above the header. The header is measured without a null check because
		// layoutBlocks always creates it.
		float lastY = yOffset;
		startY=lastY+=ReaderUtils.dpToPxInt(10);
		lastY=headerBlock.measureFixedHeight(xOffset,lastY, maxYForContent);
		// The background starts below the header, so the header lies outside the drawn bounds.
		float top = lastY;
		float left = getTopPadding();
		// Gaps between blocks are multiples of this value: one before the summary, one before the
		// publisher text (three when a summary precedes it), and two before the footer.
		float dimension = ReadConstants.getAppContext().getResources().getDimension(R.dimen.layoutGap);
		float right = typesetWidth - getBottomPadding();
		if(introBlock!=null){
			lastY= introBlock.measureFixedHeight(xOffset,lastY, maxYForContent);
		}
		if(descBlock!=null){
			lastY+=dimension;
			lastY=descBlock.measureFixedHeight(xOffset, lastY, maxYForContent);
		}
		if(tailBlock!=null){
			if(descBlock!=null) {
				lastY += 2 * dimension;
			}
			lastY += dimension;
			lastY = tailBlock.measureFixedHeight(xOffset, lastY, maxYForContent);
		}
		
		if(footerBlock!=null){
			lastY+=2*dimension;
			lastY=footerBlock.measureFixedHeight(xOffset,lastY, maxYForContent);
		}
		// Adds up to three more gaps while staying below maxYForContent. With a gap of 10, lastY
		// 470 and a limit of 500, it moves to 480, then 490, and stops because 500 is not below
		// 500.
		if (lastY< maxYForContent) {
			// 底部补充空
			for (int i = 0; i < 3; i++) {
				float nextY = lastY + dimension;
				if (nextY < maxYForContent) {
					lastY=nextY;
				} else {
					break;
				}
			}
		}
		bounds.set(left, top, right, lastY);
		if(DEBUG_ENABLED) {DebugLog.debug("作者的话，yOffset:" +lastY);}
		if (DEBUG_ENABLED) {
			DebugLog.error(	"yOffset:" + lastY + ",drawHeight:" + maxYForContent);
		}
		endY=lastY;
		// Counts from startY, so it includes the 10dp top gap and the header.
		contentHeight = lastY - startY;
		return lastY;
	}

	/**
	 * Fields are copied by reference, so blocks and bounds are shared; a later measureFixedHeight
	 * on either object changes the other's bounds. measureCache is not copied, and background is
	 * decoded again.
	 */
	public AuthorWordParagraph(AuthorWordParagraph copy) {
		super(copy);
		this.authorWord = copy.authorWord;
		this.sourceText = copy.sourceText;
		this.headerBlock = copy.headerBlock;
		// Re-points the shared intro image at this copy, so it no longer refers to the source
		// paragraph.
		if ((this.introBlock = copy.introBlock) != null) {
			((AuthorWordImage) this.introBlock).setParagraph(this);
		}
		this.descBlock = copy.descBlock;
		this.tailBlock = copy.tailBlock;
		this.footerBlock = copy.footerBlock;
		this.bounds = copy.bounds;
		this.typesetWidth = copy.typesetWidth;
		this.paragraphData2 = copy.paragraphData2;
		this.contentHeight = copy.contentHeight;
		this.startY = copy.startY;
		this.endY = copy.endY;
    }
}
