/*
 * Shared plumbing for downloaders. It holds a lazily built XML DocumentBuilder and an abstract
 * DownloadUtils base that keeps timeouts, extra HTTP properties and upload bytes, with
 * stream-closing helpers. It also holds a background looper thread started when the class loads,
 * and a static map of retry URLs with a force flag that setUrlMap replaces as a whole.
 */
package com.tormelin.download;

import android.content.Context;
import android.os.HandlerThread;
import android.os.Looper;

import com.tormelin.common.ResultMessage;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

/**
 * 下载类
 */
public class DownloadFactory {

	private static DocumentBuilder documentBuilder;

	private static boolean isCacheHeaderFields;

	/**
	 * Double-checked lazy creation under the class lock. If the factory throws, the exception is
	 * swallowed and null is returned, and the next call tries again.
	 */
	private static DocumentBuilder getDocumentBuilder() {
		if (documentBuilder == null) {
			synchronized (DownloadFactory.class) {
				if (documentBuilder == null) {
					try {
						DocumentBuilderFactory factory = DocumentBuilderFactory
								.newInstance();
						documentBuilder = factory.newDocumentBuilder();
					} catch (Exception e) {

					}
				}
			}
		}

		return documentBuilder;
	}

	public enum HttpType {
		get, post;
	}

	/**
	 * 下载入口
	 */
	public static abstract class DownloadUtils {

		public static final String ENCODING_DEFAULT = "UTF-8";

		/**
		 * 下载到指定路径
		 *
		 * @param url
		 * @param savePath
		 * @param resume
		 * @return
		 */
		public abstract ResultMessage download(String url, String savePath,
				boolean resume);

		public static final int CONNECT_STATUS_SUCCESS = 0;

		public final static int DOWNLOAD_NORMAL_INTERNAL_TIME = 0;

		/**
		 * 分段下载时的间隔时间 (now not be used)
		 */
		private int internalTime = DOWNLOAD_NORMAL_INTERNAL_TIME;

		public final static int DOWNLOAD_INTERNAL_TIME = 0;

		public final static int TIME_OUT_COMMON = 30 * 1000;

		private int connectTimeOut = TIME_OUT_COMMON;

		private int readTimeOut = TIME_OUT_COMMON;
		
		public final static int TIME_OUT_CONNECTION = 30 * 1000;
		
		public final static int TIME_OUT_READ = 30 * 1000;

		private static String ip = "";

		private static String area = "";

		private HashMap<String, Object> httpProperties;

		public DownloadUtils(Context context) {
			this.internalTime = DOWNLOAD_NORMAL_INTERNAL_TIME;

		}

		/**
		 * 上传内容
		 */
		private byte[] uploadBytesData;

		/**
		 * Merges into the existing map: matching keys are overwritten and earlier keys kept.
		 * HashMap.putAll throws on a null argument.
		 */
		public void setHttpProperties(HashMap<String, Object> value) {
			if (httpProperties == null)
				httpProperties = new HashMap<String, Object>();
			httpProperties.putAll(value);
		}

		public void setUploadBytesData(byte[] value) {
			uploadBytesData = value;
		}

		protected byte[] getUploadBytesData() {
			return uploadBytesData;
		}

		protected Looper myLooper() {
			return DownloadFactory.myLooper();
		}

		/**
		 * Closing failures are printed and not rethrown, so cleanup never aborts the caller.
		 */
		public void closeOs(OutputStream os) {
			if (os != null) {
				try {
					os.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

		public void closeIs(InputStream is) {
			if (is != null) {
				try {
					is.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	private static Looper looper;
	static {
		// Runs once at class load; getLooper blocks until the new thread has prepared its looper.
		HandlerThread handlerThread = new HandlerThread("download_factory");
		handlerThread.start();
		looper = handlerThread.getLooper();
	}

	public static Looper myLooper() {
		// Falls back to the main looper only if looper is null.
		return looper == null ? Looper.getMainLooper() : looper;
	}

	/**
	 * 下载重试地址表
	 */
	static Map<String, String> URL_RETRY_MAP = new HashMap<String, String>();

	/**
	 * 强制重试
	 */
	static boolean FORCE_RETRY = false;

	/**
	 * Clears first, so the map afterwards holds exactly the given entries; null leaves it empty.
	 * The force flag is set in every case.
	 */
	public static void setUrlMap(Map<String, String> map, boolean force) {
		URL_RETRY_MAP.clear();
		if (map != null) {
			URL_RETRY_MAP.putAll(map);
		}
		FORCE_RETRY = force;
	}
}
