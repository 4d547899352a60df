/*
 * Abstract base for response data objects. A subclass decodes raw bytes in parseData, which the
 * byte-array constructor calls, and the public resultState and errMsg fields hold the outcome, to
 * be compared with the RESULT_ and ERROR_ codes defined here. The static helpers turn text fields
 * into values: split breaks a record on a separator, withoutForeAftInterpunction strips one pair
 * of enclosing quotes, and the parse methods convert strings to numbers or booleans, returning a
 * default instead of throwing. Pagination is a serializable holder for paging counters that can
 * copy its values from another instance.
 */
package com.tormelin.beandata.base;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * 所有接口数据对外的基类
 */
abstract public class BaseNdData implements Serializable {
	// 数据协议结果代码
	/**
	 * 获取数据成功
	 */
	public static final int RESULT_SUCCSSED = 10000;
	/**
	 * 通用错误
	 */
	public static final int RESULT_COMMONERROR = 10001;
	/**
	 * 服务器处理出错
	 */
	public static final int RESULT_SERVEREXCEPTION = 10002;
	/**
	 * 重新登录
	 */
	public static final int ERROR_RELOGIN = 10003;

	/**
	 * 余额不足，需要充值
	 */
	public static final int RESULT_NEED_CHARGE = 10011;
	
	/**
	 * 积分余额不足
	 */
	public static final int RESULT_JIFEN_NOT_ENOUGH = 10014;
	
	/**
	 * 新用户礼包状态码
	 */
	public static final int DISPENSE_XML_ND_NEWUSER = 10015;
	
	/**
	 * 服务器响应错误
	 */
    public static final int RESULT_SEVER_RESPONSE_ERROR = -99;
    
	/**
	 * 所有数据字段的分隔符
	 */
	public static final String SEPARATOR = "#";

	protected static final long serialVersionUID = 1L;

	// 错误信息
	public String errMsg;
	// 结果状态码
	public int resultState;

	/**
	 * 每个子类都可能需要使用这些类型
	 */
	protected final byte ND_TYPE_INT = 0;// int类型
	protected final byte ND_TYPE_LONG = 1;// long类型
	protected final byte ND_TYPE_DOUBLE = 2;// double类型
	protected final byte ND_TYPE_FLOAT = 3;// float类型
	protected final byte ND_TYPE_STRING = 4;// 字符串类型

	public BaseNdData() {
	}

	/**
	 * Splits on SEPARATOR, with the same null and empty rules as split(str, separator).
	 */
	protected static String[] split(String str) {
		return split(str, SEPARATOR);
	}

	/**
	 * 以指定分隔符分割字符串 " # /,
	 * 
	 * @param str
	 * @param separator
	 * @return
	 */
	protected static String[] split(String str, String separator) {
		String[] splitStrs;
		// Null or empty input yields null rather than an empty array, so callers must null-check
		// the result.
		if (!TextUtils.isEmpty(str)) {
			// separator is passed to String.split as a regular expression, so '.' or '|' would
			// need escaping; trailing empty fields are dropped, e.g. "a#b##" gives [a, b].
			splitStrs = str.split(separator);
		} else {
			splitStrs = null;
		}
		return splitStrs;
	}

	// 字符串两端常用的引用字符 ', "
	private static final String[] INTERPUNCTIONS = { "'", "\"" };

	/**
	 * 获取-去除字符串两端的引号
	 * 
	 * @param str
	 * @return
	 */
	protected static String withoutForeAftInterpunction(String str,
			String referenceFlag) {
		// With no flag, single quotes are tried first and double quotes second, so "'\"x\"'" loses
		// both layers and becomes x, while "\"'x'\"" loses only its outer double quotes and
		// becomes 'x'.
		if (TextUtils.isEmpty(referenceFlag)) {
			for (String curReference : INTERPUNCTIONS) {
				str = withoutForeAftSingleSign(str, curReference);
			}
		} else {
			// 如果有传入的可选项,用以判断是否有去除字符的必要
			str = withoutForeAftSingleSign(str, referenceFlag);
		}
		// Trimming happens after stripping, so spaces inside the quotes are removed, but a quote
		// with leading spaces in front of it is not stripped.
		return (TextUtils.isEmpty(str) ? str : str.trim());
	}

	/**
	 * 获取-去除字符串两端的单个引号
	 * 
	 * @param originalStr
	 * @param preOrLast
	 * @return
	 */
	private static String withoutForeAftSingleSign(String originalStr,
			String preOrLast) {
		// Strings shorter than two characters are returned unchanged, so a lone quote is never
		// treated as a pair.
		if (!TextUtils.isEmpty(originalStr) && originalStr.length() > 1
				&& originalStr.startsWith(preOrLast)
				&& originalStr.endsWith(preOrLast)) {
			String checkOriginalStr = originalStr.substring(1,
					originalStr.length() - 1);
			// Strips only when the inner text has no further mark after its first character: "'a'"
			// becomes a, "'a'b'" stays unchanged, "''a'" becomes 'a, and "''" becomes empty.
			if (checkOriginalStr.indexOf(preOrLast) <= 0) {
				originalStr = checkOriginalStr;
			}
		}
		return originalStr;
	}

	protected static boolean parseBoolean(String str) {
		boolean isTrueValue = false;
		try {
			// Accepts "1", or "true" in any letter case; a null str throws inside toLowerCase, and
			// the catch returns false.
			isTrueValue = ("1".equals(str) || "true".equals(str.toLowerCase()));
		} catch (Exception e) {
			// 解析失败时返回false
		}
		return isTrueValue;
	}

	/**
	 * 将字符串转换成数字，有异常返回默认值 0；
	 * 
	 * @param str
	 *            字符串
	 * @return
	 */
	protected static float parseFloat(String str) {
		float result = 0;
		try {
			// Returns 0 for null or unparseable text; Float.parseFloat also accepts forms such as
			// "1e3".
			if (str != null)
				result = Float.parseFloat(str);
		} catch (Exception e) {
			// 解析失败时返回默认值
		}
		return result;
	}
	
	/**
	 * 将字符串转换成数字，有异常返回默认值0；
	 * 
	 * @param str
	 *            字符串
	 * @return
	 */
	protected static int parseInt(String str) {
		int result = 0;
		try {
			// Integer.parseInt rejects decimals and out-of-range values, so "3.5" or "3000000000"
			// both give 0.
			if (str != null)
				result = Integer.parseInt(str);
		} catch (Exception e) {
			// 解析失败时返回默认值
		}
		return result;
	}
	
	protected  static long parseLong(String str){
		return parseLong(str, 0);
	}
	
	/**
	 * defValue is overwritten only after a successful parse, so any failure returns the caller's
	 * default.
	 */
	protected static long parseLong(String str  , long defValue){
		try {
			if (str != null) {
				defValue = Long.parseLong(str);
			}
		} catch (Exception e) {
			// 解析失败时返回默认值
		}
		return defValue;
	}
	
	protected static float parseFloat( String str , float defValue){
		try {
				// There is no null check here: Float.parseFloat(null) throws, and the catch
				// returns defValue.
				defValue = Float.parseFloat(str);
		} catch (Exception e) {
			// 解析失败时返回默认值
		}
		return defValue;
	}
	
	
	/**
	 * 
	 * @Description: 将字符串转换成数字，当发生异常时，返回defValue的值
	 * @param str
	 * @param defValue 当发生异常时，返回defValue的值
	 * @return
	 */
	protected static int parseInt(String str  , int defValue) {
		try {
			if (str != null)
				defValue = Integer.parseInt(str);
		} catch (Exception e) {
			// 解析失败时返回默认值
		}
		return defValue;
	}

	private static final String TAG = BaseNdData.class.getSimpleName();

	/**
	 * parseData runs inside this constructor, before the subclass's own field initializers and
	 * constructor body; values it assigns to subclass fields that have initializers are replaced
	 * when those initializers run.
	 */
	public BaseNdData(byte[] data) {
		parseData(data);
	}

	/**
	 * 数据解析方法
	 * 
	 * @param data
	 */
	public abstract void parseData(byte[] data);

	/**
	 * Four paging counters, all 0 until assigned.
	 */
	public static class Pagination implements Serializable {
		private static final long serialVersionUID = 1L;
		public int recordNum; // 总的记录数
		public int pageSize; // 每页面显示的记录数
		public int pageIndex; // 第几页
		public int pageNum; // 总的页数

		// 设置分页信息
		public void setPageInfo(Pagination pageInfo) {
			// A null source leaves all four counters unchanged.
			if (pageInfo != null) {
				this.recordNum = pageInfo.recordNum;
				this.pageSize = pageInfo.pageSize;
				this.pageIndex = pageInfo.pageIndex;
				this.pageNum = pageInfo.pageNum;
			}
		}

		@Override
		public String toString() {
			return "recordNum: " + recordNum + ", pageSize: " + pageSize
					+ ", pageIndex: " + pageIndex + ", pageNum: " + pageNum;
		}
	}

}
