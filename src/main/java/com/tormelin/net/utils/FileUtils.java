/*
 * Static helpers copy streams and files, write streams or text to files, and read files or streams
 * back into bytes, text or an encoded string. Most byte copying goes through copy, which borrows a
 * buffer from BufferPool and hands it back in a finally block; readFileBytes and
 * readFileBytesByPath reach it through readStreamToBytes. writeStreamToFile and writeTextToFile
 * create missing parent directories first. File streams and channels opened here are closed with
 * closeQuietly or closeChannelQuietly, so a close failure never escapes. Write helpers let errors
 * propagate, while most read helpers print or log the failure and return null.
 */
package com.tormelin.net.utils;

import android.util.Log;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.channels.Channel;
import java.nio.channels.FileChannel;

public class FileUtils {
	public static final String ENCODING_UTF8 = "UTF-8";
	/**
	 * Size requested from BufferPool for each copy or read loop.
	 */
	public static final int BUFFER_SIZE = 8192;

	/**
	 * Reads until end of stream, writes each chunk as it arrives, then flushes os. Because is is
	 * wrapped in a BufferedInputStream, closing bis in finally also closes is, while os stays open
	 * for the caller to close.
	 */
	public static final void copy(InputStream is, OutputStream os) throws IOException {
		BufferedInputStream bis = null;
		byte[] buffer = null;
		try {
			bis = new BufferedInputStream(is);
			buffer = BufferPool.getInstance().acquire(BUFFER_SIZE);
			int len = 0;
			while ((len = bis.read(buffer)) != -1) {
				os.write(buffer, 0, len);
			}
			os.flush();
		} catch (IOException e) {
			throw e;
		} finally {
			closeQuietly(bis);
			// Runs even when reading or writing fails, so the pooled buffer is handed back on
			// every path.
			BufferPool.getInstance().release(buffer);
		}
	}

	public static void copyFile(File sourceFile, File destFile) throws Exception {
		copyFileReplacing(sourceFile, destFile, false);
	}

	/**
	 * With overwrite false an existing destFile is left as it is, because writeStreamToFile writes
	 * only into a newly created file. With overwrite true the file is deleted first, so a fresh
	 * copy is made.
	 */
	public static void copyFileReplacing(File sourceFile, File destFile, boolean overwrite) throws Exception {
		if (overwrite && destFile.exists()) {
			destFile.delete();
		}
		FileInputStream is = null;
		try {
			is = new FileInputStream(sourceFile);
			writeStreamToFile(is, destFile);
		} catch (Throwable e) {
			throw e;
		} finally {
			closeQuietly(is);
		}

	}

	public static void writeStreamToFile(InputStream is, File file) throws Exception {
		FileOutputStream os = null;
		try {
			ensureParentDir(file);
			// createNewFile returns false when the file already exists; in that case nothing is
			// written and no error is raised.
			if (file.createNewFile()) {
				os = new FileOutputStream(file);
				copy(is, os);
			}
		} catch (Exception e) {
			// A partly written file is removed so a failed copy leaves no truncated output. os is
			// null when the failure came before the stream was opened, and then the file is kept.
			if (os != null) {
				closeQuietly(os);
				file.delete();
			}
			throw e;
		} finally {
			closeQuietly(os);
		}
	}

	public static void writeStreamToPath(InputStream is, String path) throws Exception {
		writeStreamToPathIfAbsent(is, path, false);
	}

	public static void writeStreamToPathIfAbsent(InputStream is, String path, boolean overwrite) throws Exception {
		File file = new File(path);

		// An existing regular file is kept when overwrite is false; otherwise the path is deleted
		// first so writeStreamToFile can create it anew.
		if (file.isFile() && file.exists() && !overwrite) {

		} else {
			file.delete();
			writeStreamToFile(is, file);
		}
	}

	/**
	 * Copies in one channel transfer starting at position 0. FileOutputStream creates or truncates
	 * the destination, and its parent directory must already exist.
	 */
	public static void copyFileChannels(File sourceFile, File destFile) throws IOException {
		FileInputStream is = null;
		FileChannel inChannel = null;
		FileOutputStream os = null;
		FileChannel outChannel = null;
		try {
			is = new FileInputStream(sourceFile);
			inChannel = is.getChannel();
			os = new FileOutputStream(destFile);
			outChannel = os.getChannel();

			outChannel.transferFrom(inChannel, 0, inChannel.size());
		} catch (IOException e) {
			throw e;
		} finally {
			// Channels are closed before their owning streams. Each close is independent, so one
			// failure does not stop the rest.
			closeChannelQuietly(inChannel);
			closeQuietly(is);
			closeChannelQuietly(outChannel);
			closeQuietly(os);
		}
	}

	/**
	 * Loads the whole file into memory and returns ByteEncoder's encoding of its bytes.
	 */
	public static String encodeFileContent(String filePath) {

		FileInputStream is = null;
		ByteArrayOutputStream os = null;
		byte[] buffer = null;
		try {
			File file = new File(filePath);
			is = new FileInputStream(file);
			buffer = BufferPool.getInstance().acquire(BUFFER_SIZE);
			os = new ByteArrayOutputStream();
			int len = 0;
			while ((len = is.read(buffer)) != -1) {
				os.write(buffer, 0, len);
			}
			return ByteEncoder.encode(os.toByteArray());
		} catch (Throwable e) {
			// On failure null is returned in place of the encoded content.
			Log.e("FileUtils", Log.getStackTraceString(e));
			return null;
		} finally {
			closeQuietly(is);
			closeQuietly(os);
			BufferPool.getInstance().release(buffer);
		}
	}

	private static void ensureParentDir(File file) {
		if (null != file) {
			File parentDir = file.getParentFile();
			if (parentDir != null && !parentDir.exists()) {
				parentDir.mkdirs();
			}
		}
	}

	/**
	 * Returns null when the file cannot be opened or reading fails, so an absent file and a read
	 * error look the same to callers. An empty file gives an empty array.
	 */
	public static byte[] readFileBytes(File file) {
		FileInputStream is = null;
		try {
			is = new FileInputStream(file);
			return readStreamBytesQuietly(is);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			return null;
		} finally {
			closeQuietly(is);
		}
	}

	public static byte[] readStreamBytesQuietly(InputStream is) {
		try {
			return readStreamToBytes(is);
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}

	public static byte[] readFileBytesByPath(String path) {
		FileInputStream is = null;
		try {
			is = new FileInputStream(path);
			return readStreamBytesQuietly(is);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			return null;
		} finally {
			closeQuietly(is);
		}
	}

	/**
	 * Buffers the entire stream in memory, and copy also closes input once it has been read.
	 */
	public static byte[] readStreamToBytes(InputStream input) throws IOException {
		ByteArrayOutputStream os = null;
		try {
			os = new ByteArrayOutputStream();
			FileUtils.copy(input, os);
			return os.toByteArray();
		} finally {
			FileUtils.closeQuietly(os);
		}
	}

	/**
	 * Decodes as UTF-8 and returns null if the file cannot be opened.
	 */
	public static String readFileText(File file) {
		FileInputStream is = null;
		try {
			is = new FileInputStream(file);
			return readStreamText(is);
		} catch (Throwable e) {
			e.printStackTrace();
		} finally {
			closeQuietly(is);
		}
		return null;
	}

	public static String readStreamText(InputStream is) {
		return readStreamTextWithCharset(is, ENCODING_UTF8);
	}

	public static String readStreamTextWithCharset(InputStream is, String charsetName) {
		ByteArrayOutputStream os = new ByteArrayOutputStream();
		byte[] buffer = BufferPool.getInstance().acquire(BUFFER_SIZE);
		try {
			int size = 0;
			while ((size = is.read(buffer)) != -1) {
				os.write(buffer, 0, size);
			}
		} catch (IOException e) {
			e.printStackTrace();
			BufferPool.getInstance().release(buffer);
			return null;
		}
		BufferPool.getInstance().release(buffer);
		// Zero bytes give an empty string rather than null; a failed read gives null.
		if (os.size() == 0) {
			return "";
		}
		// Decode all bytes at once so multi-byte characters split between reads stay intact
		try {
			return new String(os.toByteArray(), charsetName);
		} catch (IOException e) {
			e.printStackTrace();
			return "";
		}
	}

	/**
	 * Catching Throwable means even errors raised by close are swallowed. A null argument is
	 * ignored, which lets finally blocks pass streams that were never opened.
	 */
	public static final void closeQuietly(Closeable closeable) {
		if (closeable != null) {
			try {
				closeable.close();
			} catch (Throwable e) {
				e.getMessage();
			}
		}
	}

	public static final void closeChannelQuietly(Channel channel) {
		if (channel != null) {
			try {
				channel.close();
			} catch (Throwable e) {
				e.getMessage();
			}
		}
	}

	/**
	 * Replaces any existing content with the UTF-8 bytes of text, after creating parent
	 * directories.
	 */
	public static void writeTextToFile(File file, String text) throws Exception {
		FileOutputStream fos = null;
		try {
			ensureParentDir(file);
			fos = new FileOutputStream(file);
			fos.write(text.getBytes(ENCODING_UTF8));
		} catch (Throwable e) {
			throw e;
		} finally {
			closeQuietly(fos);
		}
	}

	/**
	 * Unlike writeStreamToFile, this creates or truncates the target without creating parent
	 * directories and without deleting it when the copy fails.
	 */
	public static void writeStreamToPathDirect(InputStream is, String savePath) throws IOException {
		FileOutputStream fos = null;
		try {
			fos = new FileOutputStream(savePath);
			copy(is, fos);
		} finally {
			closeQuietly(fos);
		}
	}
}
