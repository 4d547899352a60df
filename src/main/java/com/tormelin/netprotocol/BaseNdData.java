package com.tormelin.netprotocol;

import android.text.TextUtils;
import android.util.Log;

import java.io.Serializable;

@SuppressWarnings("serial")
public abstract class BaseNdData implements Serializable {
	
	public static final int DISPENSE_XML_ND_NEWUSER = 10015;
	
	public static final int RESULT_JIFEN_NOT_ENOUGH = 10014;
	
	public static final int ERROR_RELOGIN = 10003;
	
	public static final int RESULT_NEED_CHARGE = 10011;

	public static final int RESULT_SUCCSSED = 10000;

	public static final int RESULT_COMMONERROR = 10001;

	// 服务器异常
	public static final int RESULT_SERVEREXCEPTION = 10002;

	public static final int RESULT_SEVER_RESPONSE_ERROR = -99;

	protected static final long serialVersionUID = 1L;

	/** 数据分隔符 */
	public static final String SEPARATOR = "#";

	private static final String TAG = "BaseNdData";

	private static final String[] INTERPUNCTIONS = new String[] { "'", "\"" };

	public int resultState;

	public String errMsg;

	/** 初始值: <code>0</code> */
	protected final byte ND_TYPE_INT = 0;

	/** 初始值: <code>1</code> */
	protected final byte ND_TYPE_LONG = 1;

	/** 初始值: <code>2</code> */
	protected final byte ND_TYPE_DOUBLE = 2;

	/** 初始值: <code>3</code> */
	protected final byte ND_TYPE_FLOAT = 3;

	/** 初始值: <code>4</code> */
	protected final byte ND_TYPE_STRING = 4;

	public abstract void parseData(byte[] data);

	/**
	 * parseData runs inside the superclass constructor, before subclass field initializers have
	 * run. Any values those initializers set will overwrite what parseData assigned.
	 */
	public BaseNdData(byte[] pData) {
		this.parseData(pData);
	}

	public BaseNdData() {

	}

	public static class Pagination implements Serializable {
		private static final long serialVersionUID = 1L;
		public int recordNum;// 查询总数
		public int pageSize;// 分页大小
		public int pageIndex;// 当前页
		public int pageNum;// 总页数

		public void setPageInfo(Pagination info) {
			if (null != info) {
				this.recordNum = info.recordNum;
				this.pageSize = info.pageSize;
				this.pageIndex = info.pageIndex;
				this.pageNum = info.pageNum;
			}
		}

		@Override
		public String toString() {
			return "recordNum: " + recordNum + ", pageSize: " + pageSize
					+ ", pageIndex: " + pageIndex + ", pageNum: " + pageNum;
		}
	}

	/**
	 * 获取布尔型值 {@link Boolean#parseBoolean(String)}
	 * 
	 * @param str
	 * @return {@link Boolean#parseBoolean(String)}
	 */
	protected static boolean parseBoolean(String str) {
		boolean b = false;
		try {
			// "1" and any case of "true" count as true. Everything else, including null, gives
			// false; null reaches the catch because of toLowerCase.
			b = ("1".equals(str) || Boolean.parseBoolean(str
					.toLowerCase())) ? true : false;
		} catch (Exception e) {
			Log.e(TAG, "$$  [parseBoolean]: " + str);
		}
		return b;
	}

	/**
	 * 获取 float 类型数据。如果 Exception 异常，则返回 0 。
	 * 
	 * @param str
	 * @return 获取 {@link Float#parseFloat(String)}
	 */
	protected static float parseFloat(String str) {
		return parseFloat(str, 0f);
	}

	/**
	 * 获取 int 类型数据。如果 Exception 异常，则返回 0 。
	 * 
	 * @param str
	 * @return 获取 {@link Integer#parseInt(String)}
	 */
	protected static int parseInt(String str) {
		return parseInt(str, 0);
	}

	/**
	 * 获取 long 类型数据。如果 Exception 异常，则返回 0 。
	 * 
	 * @param str
	 * @return 获取 {@link Long#parseLong(String)}
	 */
	protected static long parseLong(String str) {
		return parseLong(str, 0L);
	}

	/**
	 * 将字符串以分隔符 {@value #SEPARATOR} 拆分为字符串数组。
	 * 
	 * @param str
	 * @return 以分隔符 {@value #SEPARATOR} 拆分为字符串数组
	 */
	protected static String[] split(String str) {
		return split(str, SEPARATOR);
	}

	/**
	 * 获取去掉首尾特殊字符的字符串.<br/>
	 * 
	 * 如果 str 字符串的首尾字符在  {@link #INTERPUNCTIONS} 存在，则去掉，否则不处理
	 * 
	 * @param str 值的对象信息
	 * 
	 * @param split 去掉首尾的标点符号
	 * 
	 * @return 去掉首尾特殊字符的字符串
	 */
	protected static String withoutForeAftInterpunction(String str,String split) {
		// With an empty split value, single quotes are stripped first and then double quotes, one
		// layer of each.
		if (TextUtils.isEmpty(split)) {
			for (String sp : INTERPUNCTIONS) {
				str = withoutForeAftSingleSign(str,sp);
			}
		} else {
			str = withoutForeAftSingleSign(str,split);
		}
		if (!TextUtils.isEmpty(str)) {
			str = str.trim();
		}
		return str;
	}

	private static String withoutForeAftSingleSign(String str, String sp) {
		if (TextUtils.isEmpty(str)) {
			return str;
		}
		// One matching pair is removed from the start and end, unless the same sign also appears
		// inside. For example 'ab' becomes ab, but 'a'b' stays as it is.
		if (str.length() > 1 && str.startsWith(sp) && str.endsWith(sp)) {
			String oldStr = str;
			str = str.substring(1, str.length() - 1);
			// indexOf > 0 ignores a match at index 0, so a doubled leading sign such as ''a' is
			// still stripped to 'a.
			if (str.indexOf(sp) > 0) {
				str = oldStr;
			}
		}
		return str;
	}

	/**
	 * {@link Float#parseFloat(String)}。如果 Exception 异常，则返回 defaultValue 。
	 * 
	 * @param str
	 * @param defaultValue
	 *            默认值
	 * 
	 * @return 获取 {@link Float#parseFloat(String)}
	 */
	protected static float parseFloat(String str, float defaultValue) {
		try {
			// A value that cannot be parsed, including null, returns defaultValue; the value is
			// logged rather than thrown.
			defaultValue = Float.parseFloat(str);
		} catch (Exception ex) {
			Log.e(TAG, "$$  [parseFloat]" + str);
		}
		return defaultValue;
	}

	/**
	 * {@link Integer#parseInt(String)}。如果 Exception 异常，则返回 defaultValue。
	 * 
	 * @param str
	 * @param defaultValue
	 *            默认值
	 * 
	 * @return 获取 {@link Integer#parseInt(String)}
	 */
	protected static int parseInt(String str, int defaultValue) {
		try {
			defaultValue = Integer.parseInt(str);
		} catch (Exception ex) {
			Log.e(TAG, "$$  ERROR: [parseInt]: " + str);
		}
		return defaultValue;
	}

	/**
	 * 获取 long 类型数据。如果 Exception 异常，则返回 defaultValue。
	 * 
	 * @param str
	 * @param defaultValue
	 *            默认值
	 * 
	 * @return 获取 {@link Long#parseLong(String)}
	 */
	protected static long parseLong(String str, long defaultValue) {
		try {
			defaultValue = Long.parseLong(str);
		} catch (Exception ex) {
			Log.e(TAG, "[parseLong]" + ex.getMessage());
		}
		return defaultValue;
	}

	/**
	 * 将字符串以分隔符 separator 拆分为字符串数组。
	 * 
	 * @param str
	 * @param separator
	 *            字符串分隔符
	 * @return 将字符串以分隔符 separator 拆分为字符串数组
	 */
	protected static String[] split(String str, String separator) {
		// Empty or null input returns null rather than an empty array. The separator is a regular
		// expression, so characters such as "|" need escaping.
		return TextUtils.isEmpty(str) ? null : str
				.split(separator);
	}
}
