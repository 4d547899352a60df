/*
 * Operation outcome with a success flag and an optional error message; its parseData does nothing,
 * so fields are set by assignment, and toString shows only result.
 */
package com.tormelin.common.netprotocol;

public class NdResultData extends BaseNdData
{

	private static final long serialVersionUID = 1L;

	/**
	 * 操作结果（true成功/false失败）
	 */
	public boolean result;

	/**
	 * 如果操作过程出现错误，则该值有值，正常操作没有该值
	 */
	public String resultMessage;

	public NdResultData()
	{}

	public NdResultData(byte[] bytes)
	{
		super(bytes);
	}

	@Override
	void parseData(byte[] bytes)
	{

	}

	@Override
	public String toString()
	{
		return "result: " + result;
	}
}
