/*
 * Reads and writes whole byte arrays to the files that DataPullover uses as its response cache.
 * Writes go through synchSaveNdData, either directly or on a new thread per call via
 * asyncSaveNdData, and reads return null instead of throwing when the file is missing or
 * unreadable.
 */
package com.tormelin.common.data;

import android.text.TextUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

public class PullHelper {
	/**
	 * Starts a new thread for each call and returns at once; the caller is not told whether the
	 * write succeeded.
	 */
	public static void asyncSaveNdData(final byte[] ndData, final File absFile) {
		Thread threadWriteFile = new Thread(new Runnable() {

			@Override
			public void run() {
				synchSaveNdData(ndData, absFile);
			}
		});
		threadWriteFile.start();
	}

	public static void asyncSaveNdData(byte[] ndData, String wholePath) {
		// Does nothing for null or empty data or an empty path, so an empty response is never
		// written.
		if (ndData != null && ndData.length > 0 && !TextUtils.isEmpty(wholePath)) {
			asyncSaveNdData(ndData, new File(wholePath));
		}
	}

	/**
	 * Copies the file in 2048-byte chunks; returns null for a null or missing file or any read
	 * error, and a zero-length array for an empty file.
	 */
	public static byte[] getNdData(File file) {
		byte[] buffer = null;
		if ((file != null) && (file.exists())) {
			BufferedInputStream bis = null;
			BufferedOutputStream bos = null;
			try {
				bis = new BufferedInputStream(new FileInputStream(file));
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				bos = new BufferedOutputStream(baos);
				byte[] buff = new byte[2048];
				int len = 0;
				while (true) {
					len = bis.read(buff, 0, buff.length);
					if (len != -1) {
						bos.write(buff, 0, len);
						continue;
					}
					// The buffered stream may still hold the last chunk, so it must be flushed
					// before toByteArray.
					bos.flush();
					buffer = baos.toByteArray();
					break;
				}
			} catch (Exception e) {

			} finally {
				if (bos != null)
					try {
						bos.close();
					} catch (Exception e) {
					}
				if (bis != null)
					try {
						bis.close();
					} catch (Exception e) {
					}
			}
		}

		return buffer;
	}

	public static byte[] getNdData(String path) {
		byte[] buffer = null;
		if (!TextUtils.isEmpty(path)) {
			buffer = getNdData(new File(path));
		}
		return buffer;
	}

	/**
	 * Replaces the file: an existing one is deleted first; otherwise parent directories are
	 * created. On a write error the partial file is deleted, so readers find no file instead of
	 * truncated bytes.
	 */
	public static void synchSaveNdData(byte[] ndData, File absFile) {
		if ((ndData != null) && (absFile != null)) {
			if (absFile.exists()) {
				absFile.delete();
			} else {
				absFile.getParentFile().mkdirs();
			}
			BufferedOutputStream bos = null;
			try {
				absFile.createNewFile();
				bos = new BufferedOutputStream(new FileOutputStream(absFile));
				bos.write(ndData, 0, ndData.length);
				bos.flush();
			} catch (Exception e) {
				if (absFile.exists())
					absFile.delete();
			} finally {
				if (bos != null)
					try {
						bos.close();
					} catch (Exception e) {
					}
			}
		}
	}
	
    /**
     * Returns 1 for any class; the value is part of the key text in DataPullover.getNdDataPath.
     */
    public static int getSuperVersion(Class<?> clazz) {
    	return 1;
    }
}
