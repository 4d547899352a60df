/*
 * Describes one download item as getter and setter pairs: state, type and type name, session id,
 * book and item ids, name, total and current size as strings, download and redirect URLs, local
 * path, progress, install state and mode. Because it extends IInterface, each implementation must
 * also provide asBinder(), so the item can be passed through a Binder.
 */
package com.tormelin.download;

import android.os.IInterface;

/**
 * The download item as the download service and its clients see it (DownloadData is the one kind).
 */
public interface IDownloadData extends IInterface {
    int getDownloadState();
    void setDownloadState(int downloadState);
    int getType();
    void setType(int type);
    String getTypeName();
    void setTypeName(String typeName);
    int getDownloadSessionId();
    void setDownloadSessionId(int downloadSessionId);
    String getBookId();
    void setBookId(String bookId);
    String getId();
    void setId(String id);
    String getName();
    void setName(String name);
    String getSize();
    void setSize(String size);
    String getCurrentSize();
    void setCurrentSize(String currentSize);
    String getDownloadUrl();
    void setDownloadUrl(String downloadUrl);
    String getRedirectionUrl();
    void setRedirectionUrl(String redirectionUrl);
    String getPath();
    void setPath(String path);
    int getProcess();
    void setProcess(int process);
    int getInstallState();
    void setInstallState(int installState);
    int getMode();
    void setMode(int mode);
}
