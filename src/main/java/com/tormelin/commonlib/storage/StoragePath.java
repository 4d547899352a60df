package com.tormelin.commonlib.storage;

import android.text.TextUtils;

import java.io.File;

public class StoragePath {

	public boolean exists = false;
	public String path = null;

	public StoragePath(String path, boolean exists) {
		this.path = path;
		this.exists = exists;
	}

	public String getPath() {
		return path;
	}

	public String getAbsolutePath() {
		return path;
	}

	/**
	 * True only when the path was marked as existing, is non-empty, and the file system grants
	 * write access.
	 */
	public boolean isWritable() {
		if (exists && !TextUtils.isEmpty(path)) {
			return new File(path).canWrite();
		}
		return false;
	}

	public String getRootPath() {
		return path;
	}

	/** Root of the shared external storage (the "SD card"). */
	public String getSDCardPath() {
		return android.os.Environment.getExternalStorageDirectory().getAbsolutePath();
	}

	public String getRootDir() {
		return path;
	}

	/** Whether the file existed when this entry was resolved. */
	public boolean exists() {
		return exists;
	}

	/** The path when the file existed at resolve time, else null. */
	public String getExistingPath() {
		return exists ? path : null;
	}

	/** The path the file has, or would have once created. */
	public String getDefaultPath() {
		return path;
	}

	@Override
	public String toString() {
		return path;
	}
}
