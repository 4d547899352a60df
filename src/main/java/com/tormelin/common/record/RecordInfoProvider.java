/*
 * RecordManager reads this under its lock each time it builds a record.
 */
package com.tormelin.common.record;

/**
 * 提供一条用于错误上报的页面/操作记录
 */
public interface RecordInfoProvider {
    String getRecordInfo();
}
