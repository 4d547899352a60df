/*
 * Holds auto-reading state for one reader: a mode value, a scroll flag, a pending message code, a
 * held Message, an offset and a chapter-name flag. It also holds a pixel size that the constructor
 * computes once from 40dp. Callers set each field on its own. reset() clears only the pending code
 * and the offset and leaves the other fields as they are.
 */
package com.tormelin.bookread.text.textpanel;

import android.content.Context;
import android.os.Message;

/**
 * 自动阅读状态类
 * 用于管理自动阅读相关的状态和消息
 */
public class AutoPlayState {
	private static int baseSizeDp = 40;

	private int autoPlayState;                    // 自动阅读状态
	private boolean autoScroll;                   // 是否自动滚动
	/**
	 * -1001 is the "nothing pending" marker; hasNoMessage() and reset() use the same literal, so
	 * all three must change together.
	 */
	private int pendingMessage = -1001;           // 等待处理的消息
	private Message onlineMessage;                // 在线消息
	private int offset = 0;                       // 偏移量
	private boolean showChapterName;              // 是否显示章节名称
	private int sizePx = 0;                       // 尺寸(像素)

	/**
	 * 构造函数
	 */
	public AutoPlayState(Context context) {
		// A null context falls back to density 1, which gives 40px; the +0.5f rounds to the
		// nearest pixel, e.g. density 3 gives 120.5, truncated to 120.
		float density = context != null ? context.getResources().getDisplayMetrics().density : 1;
		sizePx  = (int)(baseSizeDp * density + 0.5f);
	}

	// 域get方法
	public int getAutoPlayState() {
		return autoPlayState;
	}

	public boolean getAutoScroll() {
		return autoScroll;
	}

	public int getSizePx() {return sizePx; }

	public int getPendingMessage() {
		return pendingMessage;
	}

	public Message getOnlineMessage() {
		return onlineMessage;
	}

	public int getOffset() {
		return offset;
	}

	public boolean getShowChapterName() {
		return showChapterName;
	}

	public boolean hasNoMessage() {
		return pendingMessage == -1001;
	}

	public int getDefaultValue() {
		return 0;
	}

	// 域set方法
	public void reset() {
		pendingMessage = -1001;
		offset = 0;
	}

	public void setAutoPlayState(int autoPlayBookState) {
		this.autoPlayState = autoPlayBookState;
	}

	public void setAutoScroll(boolean autoScroll) {
		this.autoScroll = autoScroll;
	}

	public void setPendingMessage(int MSG) {
		this.pendingMessage = MSG;
	}

	public void setOnlineMessage(Message msgOnlineMessage) {
		this.onlineMessage = msgOnlineMessage;
	}

	public void setOffset(int offset) {
		this.offset = offset;
	}

	public void setShowChapterName(boolean showChapterName) {
		this.showChapterName = showChapterName;
	}
}
