/*
 * A serializable holder for one cached chapter view. It keeps the identifying strings (path, book
 * ID, url, chapter name) and the chapter index, plus the page draw records and display info needed
 * to redraw the chapter. Callers fill it either through the five-argument constructor or through
 * the no-argument constructor and the setters.
 */
package com.tormelin.bookread.text.localviewcache;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;

public class LocalViewCache implements Serializable{
	private static final long serialVersionUID = 1L;
	private String path;
	private String bookID;
	private String url;
	private String chapterName;
	private int chapterIndex;
	private ArrayList<SerPageDrawHelper> pageDrawHelpers;
	private SerDisplayInfoHelper serDisplayInfoHelper;
	
	public String getBookID() {
		return bookID;
	}
	public int getChapterIndex() {
		return chapterIndex;
	}
	public String getChapterName() {
		return chapterName;
	}
	public ArrayList<SerPageDrawHelper> getPageDrawHelpers() {
		return pageDrawHelpers;
	}
	public String getPath() {
		return path;
	}
	public SerDisplayInfoHelper getSerDisplayInfoHelper() {
		return serDisplayInfoHelper;
	}
	public String getUrl() {
		return url;
	}
	/**
	 * Nulls every object field and resets the index to 0, so the page list and display helper can
	 * be collected; getters then return null until fields are set again.
	 */
	public void release(){
		path = null;
		bookID = null;
		url = null;
		chapterName = null;
		pageDrawHelpers = null;
		serDisplayInfoHelper = null;
		chapterIndex = 0;
	}
	public void setBookID(String bookID) {
		this.bookID = bookID;
	}
	public void setChapterIndex(int chapterIndex) {
		this.chapterIndex = chapterIndex;
	}
	public void setChapterName(String chapterName) {
		this.chapterName = chapterName;
	}
	public void setPageDrawHelpers(ArrayList<SerPageDrawHelper> pageDrawHelpers) {
		this.pageDrawHelpers = pageDrawHelpers;
	}
	public void setPath(String path) {
		this.path = path;
	}
	public void setSerDisplayInfoHelper(SerDisplayInfoHelper serDisplayInfoHelper) {
		this.serDisplayInfoHelper = serDisplayInfoHelper;
	}
	public void setUrl(String url) {
		this.url = url;
	}
	/**
	 * An empty or null chapter name is stored as "Loading", so right after construction
	 * getChapterName is never empty; the page list and display info stay null until their setters
	 * are called.
	 */
	public LocalViewCache(String path, String bookID, String url,int chapterIndex, String chapterName) {
		this.path = path;
		this.bookID = bookID;
		this.url = url;
		this.chapterIndex = chapterIndex;
		if(TextUtils.isEmpty(chapterName)){
			this.chapterName = "Loading";
		}else{
			this.chapterName = chapterName;			
		}
	}
	public LocalViewCache() {
	}
	
}
