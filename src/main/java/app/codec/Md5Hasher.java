/*
 * Computes lowercase hexadecimal MD5 digests of strings, byte arrays, files and streams. Every
 * entry point wraps its data in an InputStream and passes it to hashStream. hashStream feeds the
 * instance's single MessageDigest in 8 KB chunks and hex-encodes the 16-byte result. Because that
 * digest is shared, calls on one instance must not overlap, and each call must leave the digest
 * reset. digest() does this on success, and the catch block does it on failure.
 */
package app.codec;

import android.text.TextUtils;

import com.tormelin.commonlib.utils.Logger;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Hasher {
	// 第一步，创建执行摘要算法的对象  
	private MessageDigest digest = null;

	private char[] HEX_CHARS = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f' };

	public Md5Hasher() {
		try {
			// If MD5 is unavailable, the field stays null and hashStream returns "" without
			// reading.
			digest = MessageDigest.getInstance("MD5");
		} catch (NoSuchAlgorithmException e) {
			e.getMessage();
		}
	}

	/**
	 * Writes two characters per byte, high nibble first: 0xAB becomes "ab", so an MD5 digest gives
	 * 32 characters.
	 */
	private String toHex(byte[] bytes) {
		StringBuilder builder = new StringBuilder(bytes.length * 2);
		for (int i = 0; i < bytes.length; i++) {//nibble-hex转换核心代码
			builder.append(HEX_CHARS[(bytes[i] & 0xf0) >>> 4]);//第一步：与11110000相与，保留高4位nibble，然后向右移4位。
			builder.append(HEX_CHARS[bytes[i] & 0xf]);//与00001111相与，保留低4位nibble
		}
		return builder.toString();
	}

	/** 
	 * 获取字符串的hash值
	 * @param text 需要获取Hash值的源字符串
	 */
	public String hashString(String text) {
		return hashStringBytes(text);
	}

	/**
	 * 将字节数组类型的字符串转化为md5字符串
	 * @return 返回MD5字符串
	 */
	public String hashBytes(byte[] bytes) {
		String returnvalue = null;
		try {
			ByteArrayInputStream fs = new ByteArrayInputStream(bytes);
			returnvalue = hashStream(fs);
			fs.close();
		} catch (Exception exception) {
			Logger.logException(exception);
		}
		return returnvalue;
	}

	/**
	 * 将文件转换成md5字符串
	 * @param path 需要转MD5的文件的路径
	 * @return 返回源文件转换成File之后的md5字符串
	 */
	public String hashFile(String path) {

		try {
			if (!TextUtils.isEmpty(path)) {
				File file = new File(path);
				// 由于不保证path不是目录的情况
				if (file.exists() && file.isFile()) {
					FileInputStream fis = new FileInputStream(file);
					// hashStream closes its buffered wrapper, which also closes fis. Missing paths
					// and directories fall through to "", while a read failure inside hashStream
					// comes back as null.
					return hashStream(fis);
				}
			}
		} catch (Exception exception) {
			exception.getMessage();
		}

		return "";

	}

	/**
	 * 将输入流转化为MD5字符串
	 */
	public String hashStream(InputStream input) {
		// Returns "" when there is no digest, null when reading fails, and the hex digest
		// otherwise.
		if (digest == null) {
			return "";
		}
		String result = null;
		BufferedInputStream stream = null;
		byte[] buffer = new byte[8192]; //缓冲大小  
		int read;
		try {
			stream = new BufferedInputStream(input);
			while ((read = stream.read(buffer)) > 0) {//这行调用update方法，每次内循环之后再调用特定的digest方法写入计算摘要  
				digest.update(buffer, 0, read);// 一般我们输入摘要算法的是字节数组，当然也可以是字节流。  
			}
			byte[] md5sum = digest.digest();//执行摘要算法得到算法摘要其实就是一个字节数组  
			result = toHex(md5sum);
		} catch (Exception e) {//异常需要关闭所有的打开的流  
			digest.reset();
			Logger.logException(e);
		} finally {
			if (stream != null) {
				try {
					stream.close();
				} catch (Exception e) {
					e.getMessage();
				}
			}

		}
		return result;

	}

	public String hashStringBytes(String text) {
		String returnvalue = null;
		try {
			// getBytes() uses the platform default charset, so the hash of non-ASCII text depends
			// on that charset.
			ByteArrayInputStream fs = new ByteArrayInputStream(text.getBytes());
			returnvalue = hashStream(fs);
			fs.close();
		} catch (Exception exception) {
			Logger.logException(exception);
		}
		return returnvalue;

	}
	
}
