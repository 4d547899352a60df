/*
 * Holds one download's context, URL, save directory and file name, and builds the target path from
 * the last two; a flag starts true and is cleared once by stopDownload.
 */
package com.tormelin.download;

import android.content.Context;

/**
 * 下载
 * 
 */
public class Download {

    private boolean isDown = true;

    private Context context;

    private String url = "";

    private String filename = "";

    private String save_path = "";
    
    /**
     * 创建一个新的实例
     */
    public Download(Context context, String url, String save_path,
            String filename) {
        this.context = context;
        this.url = url;
        this.save_path = save_path;
        this.filename = filename;
        isDown = true;
    }

    /**
     * 得到下载的文件路径
     */
    public String getDownloadFilePath() {
        // Joins directory and name with a literal "/": save_path "/sdcard/app" and filename
        // "a.apk" give "/sdcard/app/a.apk", while a save_path that already ends in "/" yields
        // "//".
        return this.save_path + "/" + this.filename;
    }


    public void stopDownload() {
        if (!isDown)
            return;
        else
            isDown = false;
    }
}
