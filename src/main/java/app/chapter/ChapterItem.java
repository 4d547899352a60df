package app.chapter;

import android.text.TextUtils;

import com.tormelin.bookread.lib.util.MiscUtils;
import com.tormelin.common.ChapterLoader;
import com.tormelin.content.response.ContentResponse;
import com.tormelin.content.response.WaterMark;

/**
 * 章节数据
 */
public class ChapterItem {

    public int index = 0;
    public ContentResponse.PandaChapterInfoForBinary chapterInfo = new ContentResponse.PandaChapterInfoForBinary();
    public WaterMark waterMark;

    public String downloadUrl;

    public ChapterItem(ContentResponse.PandaChapterInfoForBinary chapterInfo, int index) {
        this.chapterInfo = chapterInfo;
        // hashCode uses the chapter id, so the id must not change while the item is in a hash
        // set.
        this.index = index;
    }

    /**
     * 使用章ID的Zip下载目录
     * @param bookId 书本ID
     * @return 本地下载目录
     */
    public String getZipPathById(String bookId) {
        String path = "/download/" + MiscUtils.removeIllegalChars(bookId);

        path = path + "/" + chapterInfo.id + ".zip";

        return path;
    }

    /**
     * 使用章名的Zip下载目录
     * @param bookId 书本ID
     * @return 本地下载目录
     */
    public String getZipPathByName(String bookId) {
        String path = "/download/" + MiscUtils.removeIllegalChars(bookId);

        path = path + "/" + chapterInfo.name + ".zip";

        return path;
    }

    /**
     * 本地缓存Zip
     * @param bookID 书本ID
     * @return 存在的缓存
     */
    public String getCachedZipUrl(String bookID) {
        String dir = "/download/" + MiscUtils.removeIllegalChars(bookID);

        // The cache named by chapter name is checked first, then the one named by chapter id; null
        // if neither exists.
        String cachePath = ChapterLoader.getValidCachedPath(dir + "/" + chapterInfo.name + ".zip");
        if (!TextUtils.isEmpty(cachePath)) {
            return cachePath;
        }

        cachePath = ChapterLoader.getValidCachedPath(dir + "/" + chapterInfo.id + ".zip");
        if (!TextUtils.isEmpty(cachePath)) {
            return cachePath;
        }

        return null;
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof ChapterItem) {
            ChapterItem target = (ChapterItem) o;

            // Ids are matched ignoring case, which is consistent with hashCode because it folds
            // case the same way.
            return target.chapterInfo.id.equalsIgnoreCase(chapterInfo.id);
        }

        return super.equals(o);
    }

    @Override
    public int hashCode() {
        String id = chapterInfo == null ? null : chapterInfo.id;
        if (id == null) {
            return 0;
        }
        int h = 0;
        for (int i = 0; i < id.length(); i++) {
            h = 31 * h + Character.toLowerCase(Character.toUpperCase(id.charAt(i)));
        }
        return h;
    }
}
