package com.tormelin.bookread.lib.util;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.tormelin.commonlib.utils.Logger;
import com.tormelin.frame.kotlin.KotlinUtils;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class FileUtils {

	/**
	 * asnyc save bytes to local dir
	 *
	 * @param bytes bytes to save
	 * @param file saved file
	 */
	public static void writeBytesAsync(final byte[] bytes, final File file){
		// The write is posted to a background serial executor and runs later; the caller must not
		// change the array in the meantime.
		AsyncTask.SERIAL_EXECUTOR.execute(new Runnable() {
			@Override
			public void run() {
				FileUtils.writeBytesToFile(bytes, file);
			}
		});
	}

	/**
	 * write bytes to specify path with async for Performance
	 *
	 * @param bytes is the content that will be written.
	 * @param absFilePath specifying the save path.
	 */
	public static void writeBytesToPath(final byte[] bytes, String absFilePath) {
		// Null or empty data and an empty path are ignored without writing anything.
		if (bytes != null && bytes.length > 0 && !TextUtils.isEmpty(absFilePath)) {
			writeBytesAsync(bytes, new File(absFilePath));
		}
	}

	/**
	 * read bytes from specify file
	 *
	 * @param filePath specified path of the file
	 * @return the content of the file
	 */
	public static byte[] readBytes(String filePath) {

		ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
		// The pool may return a buffer longer than 1024; read uses its whole length.
		byte[] _buf = ByteArrayPool.getInstance().getBuffer(1024);
		FileInputStream in = null;
		try {
			in = new FileInputStream(filePath);
			int count;
			while ((count = in.read(_buf)) != -1) {
				outputStream.write(_buf, 0, count);
			}
		} catch (IOException e) {
			Logger.logException(e);
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					Logger.logException(e);
				}
			}
		}
		// Returned in all cases since IOExceptions are caught above.
		ByteArrayPool.getInstance().returnBuffer(_buf);
		return outputStream.toByteArray();
	}

    /**
     * Encoding at UTF-8 charset read String from specify InputStream.
     * @param in InputStream to read from.
     * @return String that read from InputStream.
     * */
	public static String readString(InputStream in) {
		return readStringWithEncoding(in, "UTF-8");
	}

    /**
     * read String from specify InputStream and encoding with specify Charset.
     * @param in InputStream to read from.
     *           InputStream中读取的数据
     * @param charsetName the name of Charset.
     *           编码设置
     * @return String that read from InputStream.
     *           返回编码为charsetName标准的String实例
     * */
	public static String readStringWithEncoding(InputStream in, String charsetName) {
		StringBuilder sb = new StringBuilder();
        // buf缓冲区，每次最多读取1024个字节
		byte[] buf = ByteArrayPool.getInstance().getBuffer(1024);
		int len;
		try {
			// 先收集全部字节再解码，避免多字节字符被缓冲区边界截断
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            // 当InputStream中数据处理完成后，read(buf)返回-1
			while ((len = in.read(buf)) != -1) {
				bytes.write(buf, 0, len);
			}
			// Decoding once keeps a multi-byte character from being split across two reads.
			sb.append(new String(bytes.toByteArray(), charsetName));
		} catch (IOException e) {
			Logger.logException(e);
		}
		ByteArrayPool.getInstance().returnBuffer(buf);
		return sb.toString();
	}

	/**
	 * 向指定路径写入文件
	 *
	 * @param data should not be null, may be empty.
	 *                  将需要写入的数据
	 * @param absFile file can not be null, nor could write to.
	 *                  指定写入的文件
	 */
	public static void writeBytesToFile(final byte[] data, File absFile) {
		if (data == null || absFile == null) {
			return;
		}
		BufferedOutputStream out = null;
		// The old file is deleted first, so a failed write leaves no file rather than stale
		// content.
		if (absFile.exists()) {
			absFile.delete();
		} else {
			// A file with no parent directory would make getParentFile null here.
			absFile.getParentFile().mkdirs();
		}
		try {
			absFile.createNewFile();
			out = new BufferedOutputStream(new FileOutputStream(absFile));
			out.write(data, 0, data.length);
			out.flush();
		} catch (Exception e) {
			// A partly written file is removed so readers never see truncated data.
			if (absFile.exists()) {
				absFile.delete();
			}
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (Exception e) {
				}
			}
		}
	}
}
