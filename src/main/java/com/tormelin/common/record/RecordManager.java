/*
 * Keeps two ordered, duplicate-free lists guarded by the instance lock, open pages and running
 * operations. Every report asks the providers for their strings at call time, so it shows their
 * current state.
 */
package com.tormelin.common.record;

import java.util.ArrayList;
import java.util.List;

/**
 * 记录当前打开的页面与进行中的操作，错误上报时附带路径栈
 */
public class RecordManager {

    private static final RecordManager instance = new RecordManager();

    /** 按打开顺序排列的页面 */
    private final List<RecordInfoProvider> pages = new ArrayList<>();
    /** 进行中的操作 */
    private final List<RecordInfoProvider> records = new ArrayList<>();

    public static RecordManager getInstance() {
        return instance;
    }

    public synchronized void attach(RecordInfoProvider page) {
        // Duplicates are found by equals, so attaching a page twice keeps it at its first
        // position.
        if (page != null && !pages.contains(page)) {
            pages.add(page);
        }
    }

    public synchronized void detach(RecordInfoProvider page) {
        pages.remove(page);
    }

    public synchronized void register(RecordInfoProvider record) {
        if (record != null && !records.contains(record)) {
            records.add(record);
        }
    }

    public synchronized void unregister(RecordInfoProvider record) {
        records.remove(record);
    }

    public synchronized void clear() {
        pages.clear();
        records.clear();
    }

    /**
     * @return 由旧到新以 "&gt;" 连接的页面记录
     */
    public synchronized String getPathStack() {
        // For pages A, B, C attached in that order the result is A>B>C; with no pages it is empty.
        StringBuilder sb = new StringBuilder();
        for (RecordInfoProvider page : pages) {
            if (sb.length() > 0) {
                sb.append(">");
            }
            sb.append(page.getRecordInfo());
        }
        return sb.toString();
    }

    /**
     * @return 最近一个进行中操作的记录，没有时为最上层页面的记录
     */
    public synchronized String getCurrentRecordInfo() {
        // With operations X then Y registered, Y's record is returned whatever the pages are; the
        // pages count only when no operation is registered.
        if (!records.isEmpty()) {
            return records.get(records.size() - 1).getRecordInfo();
        }
        if (!pages.isEmpty()) {
            return pages.get(pages.size() - 1).getRecordInfo();
        }
        return "";
    }

    public String getCurrentRecord() {
        // getCurrentRecord, getRecord and getRecordId all return the same string as
        // getCurrentRecordInfo.
        return getCurrentRecordInfo();
    }

    public String getRecord() {
        return getCurrentRecordInfo();
    }

    public String getRecordId() {
        return getCurrentRecordInfo();
    }
}
