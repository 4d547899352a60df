/*
 * Abstract base for archive readers. It keeps the archive path given at construction and a type
 * flag that starts at the RAR constant. Subclasses may change the flag, and callers read it back
 * through the getter.
 */
package com.tormelin.content.compress;

import java.util.ArrayList;

public abstract class ArchiveReader {

    public static final int TYPE_ZIP = 1;
    public static final int TYPE_RAR = 2;
    protected int fileType = TYPE_RAR;
    protected String path;

    public ArchiveReader(String path) {
        this.path = path;
    }

    /**
     * 获取压缩文件全部文件名
     */
    public abstract ArrayList<String> listArchiveFiles();

    /**
     * 获取压缩文件中包括的文件列表
     */
    public abstract ArrayList<String> listEntries();

    /**
     * 读取文件列表中指定文件文本内容
     */
    public abstract String readEntry(String entryName, boolean cache);

    public ArrayList<String> getFileList(){
        // Returns null unless a subclass overrides it, so callers of the base version get no list.
        return null;
    }

    public int getFileType() {
        return fileType;
    }

    public void setFileType(int fileType) {
        this.fileType = fileType;
    }
}
