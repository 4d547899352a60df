/*
 * Lays out one chapter page that ends in a pay section: it rereads the whole chapter file from the
 * start, collects its non-blank paragraphs, and when the last one is a pay paragraph it adds the
 * chapter title, as many ordinary paragraphs as fit above the pay section, and the pay section
 * itself to the page. The page's content bottom is changed while measuring and restored afterward,
 * except when the chapter carries third-party pay info. When the last paragraph is not a pay
 * paragraph, nothing is added to the page; errors are logged and reported.
 */
package com.tormelin.bookread.text;

import android.content.Context;
import android.graphics.Paint;

import com.tormelin.bookread.lib.util.MiscUtils;
import com.tormelin.bookread.lib.util.StringUtils;
import com.tormelin.bookread.setting.ReadSettings;
import com.tormelin.bookread.text.readfile.BaseParagraph;
import com.tormelin.bookread.text.readfile.BookChapterInfo;
import com.tormelin.bookread.text.readfile.ChapterReadFile;
import com.tormelin.bookread.text.readfile.PayParaParagraph;
import com.tormelin.bookread.text.readfile.ShopRechargeBase;
import com.tormelin.bookread.text.textpanel.BaseTypesetter;
import com.tormelin.bookread.text.textpanel.PageBitmap;
import com.tormelin.bookread.text.warehouse.PageWarehouse;
import com.tormelin.changdulib.LogHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 排版当前页面内容
 */
public class PageTypesetter {
    /**
     * 界面测量与排版
     * @param activity            上下文
     * @param currentBitmap       当前页
     * @param pageTxtReader       读取器
     * @param typeset             排版器
     * @param paint               绘制文字用的 Paint
     * @param startDrawHeight     起绘 Y
     */
    public static void layoutPageContent(Context activity,
                                            PageBitmap currentBitmap,
                                            ChapterReadFile pageTxtReader,
                                            BaseTypesetter typeset,
                                            Paint paint,
                                            float startDrawHeight) {

        try {
            // Rewinds to offset 0 so every paragraph of the chapter is read, and the page starts
            // at that same offset.
            pageTxtReader.seek(0L, true);
            currentBitmap.setStartOffset(0L);

            List<BaseParagraph> baseParaList = new ArrayList<>();
            BaseParagraph chapterName = BaseParagraph.createSimpleParagraph(
                    new StringBuffer(currentBitmap.chapterInfo.chapterName), typeset);
            currentBitmap.setStartY(startDrawHeight);
            float textSize = BaseParagraph.getTextSizePx();
            int originalMaxY = currentBitmap.getMaxYForContent();
            // The title is laid out one text height below the start, so a 40px start with 18px
            // text gives 58px.
            float actualHeight = startDrawHeight + textSize;
            BaseParagraph p;
            // Reads until createParagraph returns null; whitespace-only paragraphs are dropped, so
            // one of them can never be the last paragraph.
            do {
                // 读取段落
                p = BaseParagraph.createParagraph(
                        pageTxtReader, typeset, ReadSettings.getInstance(),
                        pageTxtReader.getFileName(), "", 0, -1L, activity);
                if (null != p && !StringUtils.isBlank(p.getData().toString().trim())) {
                    baseParaList.add(p);
                }
            } while (p != null);

            if (0 == baseParaList.size())
                return;

            PayParaParagraph payPara = null;
            BaseParagraph lastPara = baseParaList.get(baseParaList.size()-1);
            if (lastPara instanceof PayParaParagraph) {//最后一段是付费段
                payPara = (PayParaParagraph) lastPara;
                // 是否在付费段前填充普通段落
                boolean fillParagraphs = true;
                payPara.setPageHeight(currentBitmap.getAvailableHeight());
                chapterName.setCompressed(false);
                float para2EndY = currentBitmap.layoutParagraph(chapterName, actualHeight, paint);
                currentBitmap.layoutParagraph(payPara, para2EndY, paint);//预估一下付费段高度
                int payParayTotalHeight = (int) payPara.getTotalHeight();//获得付费段高度
                BookChapterInfo currentChapter = currentBitmap.getChapterInfo();
                boolean hasThirdPayInfo =
                        null!=currentChapter && currentChapter.hasThirdPayInfo();
                // Compact path: with third-party pay info the content bottom is raised to at least
                // the available height, the title is laid out compressed, and the pay section is
                // measured again.
                if (hasThirdPayInfo || payParayTotalHeight < para2EndY) {
                    if (hasThirdPayInfo){
                        originalMaxY = Math.max(originalMaxY, currentBitmap.getAvailableHeight());
                        currentBitmap.setMaxYForContent(originalMaxY);
                    }
                    chapterName.setCompressed(true);
                    para2EndY = currentBitmap.layoutParagraph(chapterName, actualHeight, paint, true);
                    //重新估算一下付费部分高度
                    float defaultEstimateHeight = MiscUtils.dpToPixel(5.0F);
                    // Starts the pay section one text height above the compressed title's end plus
                    // 5dp, so a title ending at 200px, 18px text and 10px for 5dp give 192px.
                    currentBitmap.layoutParagraph(payPara, para2EndY - textSize + defaultEstimateHeight, paint);
                    payParayTotalHeight = (int) payPara.getTotalHeight();

                    // When the pay view measures more than one pixel taller than its laid-out
                    // height, it is remeasured and no ordinary paragraphs are added.
                    if (payPara.getContentView().getMeasuredHeight()>payPara.getHeight()+1.f) {
                        payPara.remeasureView();
                        fillParagraphs = false;
                    }
                }
                currentBitmap.addParagraph(chapterName);//先加章节名

                // Filling needs more than one text height between the title's end and the pay
                // height; meanwhile the content bottom is capped at the pay height, so paragraphs
                // are laid out against that limit.
                if (fillParagraphs && payParayTotalHeight > para2EndY + textSize) {
                    //把能容纳的段落插入付费段之前
                    int compactMaxHeight = currentBitmap.getMaxYForContent();//备份原始高度
                    currentBitmap.setMaxYForContent(payParayTotalHeight);
                    para2EndY = para2EndY + textSize;
                    float mLeftHeight = payParayTotalHeight;
                    // Goes through every paragraph except the pay one in order and stops at the
                    // first that ends below the pay height or has a line limit of 0 or less, so
                    // only a leading run of paragraphs is added.
                    for (int i = 0; i < baseParaList.size()-1; i++) {
                        BaseParagraph paragraph = baseParaList.get(i);
                        para2EndY = currentBitmap.layoutParagraph(paragraph, para2EndY, paint);
                        if (para2EndY <= mLeftHeight) {
                            if (paragraph.getLineLimit() <= 0) {
                                break;
                            }
                            currentBitmap.addParagraph(paragraph);//添加段落
                        } else {
                            break;
                        }
                    }
                    currentBitmap.setMaxYForContent(compactMaxHeight);
                }
                currentBitmap.addParagraph(payPara);//添加付费区
                // The pay section ends at the content bottom, and so does the page, filled or not (scroll mode
                // stacks pages by this height): its end spacing takes it past, so layoutParagraph kept the title's end.
                currentBitmap.setDrawHeight(currentBitmap.getMaxYForContent());

                // With third-party pay info the raised content bottom stays in place.
                if (!hasThirdPayInfo) {
                    currentBitmap.setMaxYForContent(originalMaxY);//还原原始高度
                }
            }
        } catch (Throwable t) {
            // A failure is logged and reported with the chapter, and the page keeps whatever had
            // been added before it.
            LogHelper.logException(t);
            PageWarehouse.reportError(t, currentBitmap.getChapterInfo());
        } finally {
            // Runs on every exit, including the early return when no paragraphs are found.
            ShopRechargeBase.selectedPayIndex = -1;
        }
    }

}
