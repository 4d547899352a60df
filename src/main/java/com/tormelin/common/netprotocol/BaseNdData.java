/*
 * Holds the result code and error text shared by protocol data objects, and gives subclasses
 * static helpers for turning server strings into values. The numeric parsers and parseBoolean
 * never throw: bad or null input is logged and a default comes back. withoutForeAftInterpunction
 * strips one layer of surrounding quote marks, and split breaks a string on a separator.
 * Subclasses fill themselves from bytes through parseData, which the byte[] constructor invokes.
 */
package com.tormelin.common.netprotocol;

import android.text.TextUtils;
import android.util.Log;

import java.io.Serializable;

public abstract class BaseNdData implements Serializable
{
	protected static final long serialVersionUID = 1L;

	private static final String TAG = "BaseNdData";

	public static final String SEPARATOR = "#";

	public final static int RESULT_SUCCSSED = 10000;

	public final static int RESULT_COMMONERROR = 10001;

	public final static int RESULT_SERVEREXCEPTION = 10002;

	public final static int ERROR_RELOGIN = 10003;

	/**
	 * 服务器返回错误
	 */
	public final static int RESULT_SEVER_RESPONSE_ERROR = -99;

	public final static int RESULT_NEED_CHARGE = 10011;

	/**
	 * 积分不足
	 */
	public final static int RESULT_JIFEN_NOT_ENOUGH = 10014;

	public int resultState;  //结果状态码

	public String errMsg;  // 自定义错误信息

	protected final byte ND_TYPE_INT = 0x00;

	protected final byte ND_TYPE_LONG = 0x01;

	protected final byte ND_TYPE_DOUBLE = 0x02;

	protected final byte ND_TYPE_FLOAT = 0x03;

	protected final byte ND_TYPE_STRING = 0x04;

	/**
	 * Signs tried, single quote first, when withoutForeAftInterpunction is given no sign of its
	 * own.
	 */
	private static final String[] INTERPUNCTIONS = new String[]{"'", "\""};

	/**
	 * 分页信息
	 */
	public static class Pagination implements Serializable
	{

		private static final long serialVersionUID = 1L;

		/**
		 * 总记录数
		 */
		public int recordNum;
		/**
		 * 每页大小
		 */
		public int pageSize;
		/**
		 * 当前页
		 */
		public int pageIndex;

		/**
		 * 总页数
		 */
		public int pageNum;

		/**
		 * Copies all four counts from pageInfo; a null argument leaves this page info as it was.
		 */
		public void setPageInfo(Pagination pageInfo)
		{
			if (pageInfo != null)
			{
				this.recordNum = pageInfo.recordNum;
				this.pageSize = pageInfo.pageSize;
				this.pageIndex = pageInfo.pageIndex;
				this.pageNum = pageInfo.pageNum;
			}
		}

		@Override
		public String toString()
		{
			return "recordNum: " + recordNum + ", pageSize: " + pageSize + ", pageIndex: " + pageIndex + ", pageNum: " + pageNum;
		}
	}

	protected static boolean parseBoolean(String str)
	{
		boolean result = false;

		try
		{
			// A null str fails the first test and then throws on toLowerCase; the catch turns that
			// into false. Matching ignores case, so "TRUE" gives true, but "yes" or "2" give
			// false.
			if ("1".equals(str) || "true".equals(str.toLowerCase()))
			{
				result = true;
			}
		}
		catch (Exception e)
		{
			Log.e(TAG, "$$  [parseBoolean]: " + str);
		}

		return result;
	}

	protected static float parseFloat(String str)
	{
		return parseFloat(str, 0f);
	}

	protected static int parseInt(String str)
	{
		return parseInt(str, 0);
	}

	protected static long parseLong(String str)
	{
		return parseLong(str, 0l);
	}

	protected static float parseFloat(String str, float defaultFloat)
	{
		float result = defaultFloat;

		try
		{
			result = Float.parseFloat(str);
		}
		catch (Exception e)
		{
			Log.e(TAG, "$$  [parseFloat]" + str);
		}

		return result;
	}

	/**
	 * Any parse failure yields defaultInt, including null, blank, "12a" and out-of-range text such
	 * as "3000000000", so a bad value looks the same as a real one equal to the default.
	 */
	protected static int parseInt(String str, int defaultInt)
	{
		int result = defaultInt;

		try
		{
			result = Integer.parseInt(str);
		}
		catch (Exception e)
		{
			Log.e(TAG, "$$  ERROR: [parseInt]: " + str);
		}

		return result;
	}

	protected static long parseLong(String str, long defaultLong)
	{
		long result = defaultLong;

		try
		{
			result = Long.parseLong(str);
		}
		catch (Exception e)
		{
			Log.e(TAG, "[parseLong]" + e.getMessage());
		}

		return result;
	}

	
	/**
	 * Stripping happens before the trim, so only signs at the very ends count: " 'a' " keeps its
	 * quotes and comes back as 'a'. With no sign given, '"x"' loses the single quotes, then the
	 * double quotes, and becomes x.
	 */
	protected static String withoutForeAftInterpunction(String str, String interpunctionSign)
	{
		String result = str;
		
		if (TextUtils.isEmpty(interpunctionSign))
		{
			for(String sign : INTERPUNCTIONS)
			{
				result = withoutForeAftSingleSign(result, sign);
			}
		}
		else
		{
			result = withoutForeAftSingleSign(result, interpunctionSign);
		}
		
		if (!TextUtils.isEmpty(result))
		{
			result = result.trim();
		}
		
		return result;
	}
	
	
	/**
	 * Removes one matching leading and trailing sign only when no further sign occurs inside after
	 * position zero; e.g. 'a'b' is returned unchanged. A lone single-character sign is returned
	 * unchanged.
	 */
	private static String withoutForeAftSingleSign(String str, String interpunction)
	{
		String result = str;
		
		if (!TextUtils.isEmpty(result))
		{
			if (result.length() > 1 && result.startsWith(interpunction) && result.endsWith(interpunction))
			{
				result = result.substring(1, result.length() - 1);
				
				int interpunctionIndex = result.indexOf(interpunction);
				
				if (interpunctionIndex > 0)
				{
					result = str;
				}
			}
		}
		
		return result;
	}
	
	protected static String[] split(String str)
	{
		return split(str, BaseNdData.SEPARATOR);
	}

	/**
	 * Returns null, not an empty array, for null or empty input, so callers must check. The
	 * separator is a regular expression, and trailing empty fields are dropped: "a##b#" gives a,
	 * an empty string, and b.
	 */
	protected static String[] split(String str, String separator)
	{
		String[] result = null;

		if (!TextUtils.isEmpty(str))
		{
			result = str.split(separator);
		}

		return result;
	}

	/**
	 * Package-private, so only subclasses in this package can implement it.
	 */
	abstract void parseData(byte[] bytes);

	public BaseNdData()
	{

	};

	/**
	 * parseData runs here, before the subclass's field initializers and constructor body, so a
	 * field with an initializer that parseData sets is reset to the initializer's value
	 * afterwards.
	 */
	public BaseNdData(byte[] bytes)
	{
		parseData(bytes);
	}

}
