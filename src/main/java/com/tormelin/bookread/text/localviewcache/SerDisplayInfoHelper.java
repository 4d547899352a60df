/*
 * A snapshot of the values a text panel uses to draw page chrome: battery, book and chapter names,
 * file size, title heights and line limit, rotation, screen width and head height. The TextPanel
 * constructor copies them off the live panel so they can be serialized alongside cached pages. The
 * no-argument constructor and the setters let the fields be filled one by one instead. The two
 * name getters substitute a placeholder for empty values.
 */
package com.tormelin.bookread.text.localviewcache;

import android.text.TextUtils;

import com.tormelin.bookread.text.textpanel.TextPanel;

import java.io.Serializable;

public class SerDisplayInfoHelper implements Serializable{
	
	private static final long serialVersionUID = 1L;
	private float battery;
	private String mChapterName;
	private String bookName;
	private long fileTotalSize;
	private float titleParagraphHeight;
	private float titleLineHeight;
	/**
	 * Defaults to false when the no-argument constructor is used and setRotate is never called.
	 */
	private boolean isRotate = false;
	private int chapterTitleLineCountMax;
	private String mChapterTitle;
	private int mScreenWidth;
	private float mHeadHeight;
	
	public float getBattery() {
		return battery;
	}
	/**
	 * An empty or null book name is replaced by "Loading" and written back to the field, so the
	 * getter changes state on its first call and later calls return the same placeholder.
	 */
	public String getBookName() {
		if(TextUtils.isEmpty(bookName)){
			bookName = "Loading";
		}
		return bookName;
	}
	/**
	 * Same lazy placeholder as getBookName, applied to mChapterName.
	 */
	public String getChapterName() {
		if(TextUtils.isEmpty(mChapterName)){
			mChapterName = "Loading";
		}
		return mChapterName;
	}
	public int getChapterTitleLineCountMax() {
		return chapterTitleLineCountMax;
	}
	public float getTitleLineHeight() {
		return titleLineHeight;
	}
	public float getTitleParagraphHeight() {
		return titleParagraphHeight;
	}
	public long getTotalSize() {
		return fileTotalSize;
	}
	public String getmChapterTitle() {
		return mChapterTitle;
	}
	public float getmHeadHeight() {
		return mHeadHeight;
	}
	public int getmScreenWidth() {
		return mScreenWidth;
	}
	public boolean isRotate() {
		return isRotate;
	}
	public void setBattery(float battery) {
		this.battery = battery;
	}
	public void setBookName(String bookName) {
		this.bookName = bookName;
	}
	public void setChapterName(String chapterName) {
		this.mChapterName = chapterName;
	}
	public void setChapterTitleLineCountMax(int chapterTitleLineCountMax) {
		this.chapterTitleLineCountMax = chapterTitleLineCountMax;
	}
	public void setRotate(boolean isRotate) {
		this.isRotate = isRotate;
	}
	public void setTitleLineHeight(float titleLineHeight) {
		this.titleLineHeight = titleLineHeight;
	}
	public void setTitleParagraphHeight(float titleParagraphHeight) {
		this.titleParagraphHeight = titleParagraphHeight;
	}
	public void setTotalSize(long fileTotalSize) {
		this.fileTotalSize = fileTotalSize;
	}
	public void setmChapterTitle(String mChapterTitle) {
		this.mChapterTitle = mChapterTitle;
	}
	public void setmHeadHeight(float mHeadHeight) {
		this.mHeadHeight = mHeadHeight;
	}
	public void setmScreenWidth(int mScreenWidth) {
		this.mScreenWidth = mScreenWidth;
	}
	/**
	 * Reads each value through the panel's getters once, at construction; later changes on the
	 * panel are not reflected here. A null textPanel throws NullPointerException on the first
	 * getter call.
	 */
	public SerDisplayInfoHelper(TextPanel textPanel) {
		this.battery = textPanel.getBattery();
		this.mChapterName = textPanel.getChapterName();
		this.bookName = textPanel.getBookName();
		this.fileTotalSize = textPanel.getTotalSize();
		this.titleParagraphHeight = textPanel.getTitleParagraphHeight();
		this.isRotate = textPanel.isRotate();
		this.chapterTitleLineCountMax = textPanel.getChapterTitleLineCountMax();
		this.mChapterTitle = textPanel.getChapterTitle();
		this.mScreenWidth = textPanel.getScreenWidth();
		this.mHeadHeight = textPanel.getHeadHeight();
	}
	public SerDisplayInfoHelper() {
	}
}
