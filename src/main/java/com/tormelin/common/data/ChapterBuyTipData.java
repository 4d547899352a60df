/*
 * Plain holder of public, mutable fields with no behaviour; unset fields stay at Java defaults
 * (null, 0, false), and nothing here checks them.
 */
package com.tormelin.common.data;

import com.tormelin.beandata.response.MulityWMLInfo;
import com.tormelin.bookread.text.OnlineHanderObject;
import com.tormelin.content.response.ContentResponse;

import java.util.ArrayList;

/**
 * 收费章节的购买提示：章节、章节文件路径及多章购买选项
 */
public class ChapterBuyTipData {
    public ContentResponse.PandaChapterInfoForBinary chapter;
    public int chapterIndex;
    public String filePath;
    public boolean isReaded;
    public OnlineHanderObject object;
    public ArrayList<MulityWMLInfo> pandaMulityWMLInfoList;
}
