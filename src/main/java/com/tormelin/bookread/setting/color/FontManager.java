/*
 * Keeps static state for reader fonts: a cached list of FontInfo, a typeface cache keyed by font
 * name, and paging flags. Font files live in a storage directory named by a string resource.
 * Lookups use the name converted to traditional Chinese, with .ttf, .TTF or no extension, and
 * isFontAvailable also tries the simplified form. ensureValidFont puts the saved reading font back
 * to the default when its name is empty or no loadable file is found. getFonts with isCanGet false
 * must run first, because getFonts with true, queryFonts and updateDownloadProgress read fontList
 * without a null check, and reset can set the list back to null.
 */
package com.tormelin.bookread.setting.color;

import android.graphics.Typeface;
import android.text.TextUtils;

import com.tormelin.bookread.R;
import com.tormelin.bookread.setting.FontItem;
import com.tormelin.bookread.setting.ReadSettings;
import com.tormelin.bookread.util.ChineseConverter;
import com.tormelin.commonlib.AppContext;
import com.tormelin.commonlib.storage.StorageUtils;
import com.tormelin.commonlib.utils.Logger;

import file.io.FileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FontManager {

    public static final String TTF_EXTENSION = ".ttf";
    
    public static final String TTF_EXTENSION_UPPER = ".TTF";
    
    /**
     * Static fields read AppContext.context when the class loads, so it must be set before
     * FontManager is first used.
     */
    public static final String FONT_DIR_NAME = AppContext.context.getString(R.string.font);
    
    public static final String FONT_DIR_PATH = FONT_DIR_NAME+ File.separator;
   
    /**
     * Stored with the default name when ensureValidFont resets the setting.
     */
    private static final int START_INDEX = 0;
    
    private static final boolean ENABLED = true;
    
    public static final int CODE_FONT_LIST = 4000;
    
    public static final int CODE_FONT_RELOAD = 4001;
    
    private static String currentFontName;
    
    public static String DEFAULT_FONT_NAME = AppContext.context.getString(R.string.string_defaule);
    
    private static final String ZERO_CODE = "0";
    
    /**
     * Null until getFonts runs with isCanGet false, and null again after reset clears a non-empty
     * list.
     */
    private static ArrayList<FontInfo> fontList;
    
    /**
     * Keyed by the name as passed to loadTypeface, not by the converted file name. Only typefaces
     * that were created are stored, so a file that fails is tried again on each call.
     */
    private static Map<String, Typeface> typefaceCache = new HashMap<>();
    
    private static int loadingCount = 0;
    
    /**
     * While false, getFonts with isCanGet true skips its fill loop. reset sets it back to true.
     */
    private static boolean hasMore = true;
    

    public interface FontListListener {
        void onFontsLoaded(final ArrayList<FontInfo> fonts);
    }
    // if current font is invalid,revert to default font.
    public static void ensureValidFont(){
        String fontName = ReadSettings.getInstance().getFontName();
        // The default name is accepted without any file check. A saved name whose file is missing
        // or fails to load is replaced by the default name and START_INDEX.
        if(!TextUtils.isEmpty(fontName) && (DEFAULT_FONT_NAME.equals(fontName) || isFontAvailable(fontName))){
            return;
        }
        ReadSettings.getInstance().setFont(DEFAULT_FONT_NAME, START_INDEX);
    }
    
    public static void clearTypefaceCache(){
        if (typefaceCache != null && !typefaceCache.isEmpty()) {
            typefaceCache.clear();
        }
    }
    
    public static ArrayList<FontItem> buildFontItems() {
        ArrayList<FontItem> items = new ArrayList<FontItem>();
        List<FontInfo> fontList = emptyFontList();
        if (fontList.size() > 0) {
            for (int i = 0; i < fontList.size(); i++) {
           
            }
        }
        return items;
    }
    
  /**
   * Builds the path for a font in the writable font directory from its traditional form, adding
   * .ttf only when that form has no dot. Any existing file at that path goes to
   * FileUtils.deleteRecursively before the absolute path is returned.
   */
  public static String getFontFilePath(String fontName) {
      String basePath = StorageUtils.getWritablePath(FONT_DIR_PATH);
      String fontPath = ChineseConverter.getInstance().convertToTraditional(fontName);
      File f1 = new File(basePath + fontPath + TTF_EXTENSION);
    	  File f;
	      if (fontPath.contains(".")) {
	          f = new File(basePath + fontPath);
	      }else {
	          f = new File(basePath + fontPath + TTF_EXTENSION);
	      }

         if (f.exists()) {
             FileUtils.deleteRecursively(f);
         }
        
         return f.getAbsolutePath();
    }
  
  /**
   * Tries ".ttf", then ".TTF", then no extension. Falls back to Typeface.DEFAULT when the name is
   * empty, no file exists, or the file exists but cannot be loaded.
   */
  public static Typeface loadTypeface(final String fontName) {
      Typeface defaultFont = Typeface.DEFAULT;
      if (!TextUtils.isEmpty(fontName)) {
          File fontFile = new File(StorageUtils.getWritablePath(FONT_DIR_PATH) +  ChineseConverter.getInstance().convertToTraditional(fontName)
                  + TTF_EXTENSION);
          File fontFileUpper = new File(StorageUtils.getWritablePath(FONT_DIR_PATH) +  ChineseConverter.getInstance().convertToTraditional(fontName)
                          + TTF_EXTENSION_UPPER);
          File fontFileNoExt = new File(StorageUtils.getWritablePath(FONT_DIR_PATH) +  ChineseConverter.getInstance().convertToTraditional(fontName));

          // Falls back in order to .ttf, then .TTF, then the bare name, and ends as null when none
          // exists.
          if (!fontFile.exists()){
              if (fontFileUpper.exists()){
                  fontFile = fontFileUpper;
              }else if (fontFileNoExt.exists()) {
                  fontFile = fontFileNoExt;
              }else {
                  fontFile = null;
              }
          }
              
          if (fontFile != null && fontFile.exists()) {
              // The cache uses the raw fontName, so a simplified and a traditional spelling of one
              // font take separate entries.
              Typeface typeface = typefaceCache.get(fontName);
              if (typeface == null) {
                  try {
                      // A failure is logged and leaves typeface null, so nothing is cached and
                      // Typeface.DEFAULT is returned.
                      typeface = Typeface.createFromFile(fontFile);
                  } catch (Exception e) {
                      Logger.logException(e);
                  }
                  if (typeface != null) {
                      typefaceCache.put(fontName, typeface);
                  }
              }
              if (typeface != null) {
                  defaultFont = typeface;
              }

          }
      }
      return defaultFont;
  }

  private static List<FontInfo> emptyFontList() {
      return new ArrayList<FontInfo>(0);
  }
  
	/**
	 * Returns the fontList object itself, which getFonts treats as having no new data.
	 */
	private static List<FontInfo> getCachedFonts() {
		return fontList;
	}

	/**
	 * Arrays.asList gives a fixed-size list holding one FontInfo that has only the default name
	 * set.
	 */
	private static List<FontInfo> getDefaultFonts() {
		FontInfo font = new FontInfo();
		font.setName(DEFAULT_FONT_NAME);
		return Arrays.asList(font);
	}

  /**
   * With isCanGet false the list is rebuilt with just the default font. With true it uses the
   * cached list as it is and does not append it to itself. fontList must
   * not be null, or this throws NullPointerException.
   */
  public synchronized static ArrayList<FontInfo> getFonts(final int expectSize, boolean isCanGet) {
      ArrayList<FontInfo> datas = new ArrayList<FontInfo>();
      if (isCanGet) {
          // Runs only while the list is shorter than expectSize and hasMore is true. The reference
          // check ends it on the first pass.
          while ((fontList.size() < expectSize && hasMore)) {
              List<FontInfo> res = getCachedFonts();
              if (res == null || res == fontList) {
                  break;
              }
              if (!res.isEmpty()) {
                  fontList.addAll(res);
              }
          }
      } else {
          fontList = new ArrayList<FontInfo>();
          fontList.addAll(getDefaultFonts());
          fontList.addAll(emptyFontList());
      }
      // Trims the result to expectSize. For example, 7 cached fonts with expectSize 5 return the
      // first 5, and expectSize 10 returns all 7. The returned list is new, but its FontInfo
      // objects are shared with the cache.
      if (fontList.size() > expectSize) {
          datas.addAll(fontList.subList(0, expectSize));
      } else {
          datas.addAll(fontList);
      }
      return datas;
  }
  
  /**
   * A file counts only if Typeface.createFromFile succeeds on it. The checks run in this order:
   * the traditional name bare, with .ttf and with .TTF, then the simplified name with .ttf and
   * with .TTF, and the first success returns. The method reads StorageUtils.getPath, whereas
   * loadTypeface reads getWritablePath.
   */
  public static boolean isFontAvailable(String fontName) {
      String fontPath = StorageUtils.getPath(FONT_DIR_PATH);      
      String fontNameUtf8 = ChineseConverter.getInstance().convertToTraditional(fontName);         
   // 校验本地文件是否存在
      File fontFile = new File(fontPath + fontNameUtf8);
      if (fontFile.exists()) {
          try{
              Typeface.createFromFile(fontFile);
              return true;
          }catch(Exception e)
          {
              Logger.logException(e);
          }
      }
      
      File fontFileTtf = new File(fontPath + fontNameUtf8 + TTF_EXTENSION);
      if (fontFileTtf.exists()) {
          try{
              Typeface.createFromFile(fontFileTtf);
              return true;
          }catch(Exception e)
          {
              Logger.logException(e);
          }
      }
      
      File fontFileTTF = new File(fontPath + fontNameUtf8 + TTF_EXTENSION_UPPER);
      if (fontFileTTF.exists()) {
          try {
              Typeface.createFromFile(fontFileTTF);
              return true;
          }catch(Exception e)
          {
              Logger.logException(e);
          }
      }
      
      // 已经校验过了不存在
      String simpleName = ChineseConverter.getInstance().convertToSimplified(fontName);
      fontNameUtf8 = simpleName;
      fontFileTtf = new File(fontPath + fontNameUtf8 + TTF_EXTENSION);
      if (fontFileTtf.exists()) {
          try {
              Typeface.createFromFile(fontFileTtf);
              return true;
          } catch(Exception e) {
              Logger.logException(e);
          }
      }
      fontFileTTF = new File(fontPath + fontNameUtf8 + TTF_EXTENSION_UPPER);
      if (fontFileTTF.exists()) {
          try {
              Typeface.createFromFile(fontFileTTF);
              return true;
          } catch(Exception e) {
              Logger.logException(e);  
          }
      }
      return false;
  }
  
  /**
   * Resets the paging counters. fontList becomes null only if it held items, so an empty list
   * stays an empty list.
   */
  public static void reset() {
      loadingCount = 0;
      hasMore = true;
      if (fontList != null && !fontList.isEmpty()) {
          if (fontList.size() > 0) {
              fontList.clear();
              fontList = null;
          }
      }
  }
  
  /**
   * 判断在字体列表中是否存在字体
   * @param fontName 字体名称
   */
  public static boolean containsFont(String fontName) {
      // Matches either the exact name or an equal traditional form against the names from
      // buildFontItems. fontName must be non-null, since equals is called on it.
      boolean isExistFont = false;
      ArrayList<FontItem> fontItems = buildFontItems();
      if (fontItems.size() > 0) {
          for (int i = 0; i < fontItems.size(); i++) {
            String fontTypeName = fontItems.get(i).fontName;
            if (fontName.equals(fontTypeName)) {
                isExistFont = true;
                break;
            }
            if (ChineseConverter.getInstance().convertToTraditional(fontName).equals(ChineseConverter.getInstance().convertToTraditional(fontTypeName))) {
                isExistFont = true;
                break;
            }
          }
      }
      return isExistFont;
  }

   /**
    * Copies priceState from fontInfo onto each cached font with the same name and itemId;
    * fontInfo's name and itemId must be non-null. It then calls the listener synchronously with at
    * most startIndex fonts from the front, so startIndex acts as a count: with 8 cached fonts and
    * startIndex 3, the listener gets fonts 0 to 2.
    */
   public static void queryFonts(final FontInfo fontInfo,final int startIndex,final FontListListener listener) {
       if (fontInfo != null) {
           for (int i = 0; i< fontList.size() ;i++) {
               FontInfo font = fontList.get(i);
               if (fontInfo.getName().equals(font.getName())&&fontInfo.getItemId().equals(font.getItemId())) {
                   font.setPriceState(fontInfo.getPriceState());
               }
           }
       }
       ArrayList<FontInfo> datas = new ArrayList<FontInfo>();
       if (fontList.size() > startIndex) {
           datas.addAll(fontList.subList(0, startIndex));
       } else {
           datas.addAll(fontList);
       }
       
       listener.onFontsLoaded(datas);
   }
   
  /**
   * An index outside the list is ignored. The progress is set on the cached FontInfo object, so
   * lists from getFonts that hold the same object see the new value.
   */
  public static void updateDownloadProgress(int index,int total,int progress) {
          if (index >= 0 && index < fontList.size()) {
              if (fontList.get(index) != null) {
                  fontList.get(index).setProgress(progress);
              }
          }
  }
}
