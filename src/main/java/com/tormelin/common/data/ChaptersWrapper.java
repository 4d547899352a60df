/*
 * Plain holder with public fields; readNow defaults to false and the other fields to null until a
 * caller sets them.
 */
package com.tormelin.common.data;

import com.tormelin.content.response.ContentResponse;

import java.util.ArrayList;

/**
 * 章节列表与所属书籍；readNow 表示加载后直接打开阅读
 */
public class ChaptersWrapper {
    public ArrayList<ContentResponse.PandaChapterInfoForBinary> chapters;
    public FullBookData bookData;
    public boolean readNow;
}
