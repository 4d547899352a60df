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

	public String getRootDir() {
		return path;
	}

	@Override
	public String toString() {
		return path;
	}
}
