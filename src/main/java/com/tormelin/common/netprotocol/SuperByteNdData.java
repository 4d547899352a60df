/*
 * Abstract protocol data adding action and application IDs and an update time span; parsing stays
 * with subclasses, and toString prints these three fields ending in a newline.
 */
package com.tormelin.common.netprotocol;

public abstract class SuperByteNdData extends BaseNdData
{

	private static final long serialVersionUID = 1L;

	public String actionID;

	public String applicationID;

	public int nextUpdateTimeSpan;

	public SuperByteNdData()
	{}

	public SuperByteNdData(byte[] bytes)
	{
		super(bytes);
	}

	public String toString()
	{
		return "actionId: " + actionID + ", applicationId: " + applicationID + ", nextUpdateTimeSpan: " + nextUpdateTimeSpan + "\n";
	}
}
