package com.tormelin.bookread.lib.util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;

/**
 * Usage：
 * byte[] readBytes(String filePath){
 *      ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
 *      byte[] _buf = ByteArrayPool.getInstance().getBuffer(1024);
 *      FileInputStream in = null;
 *      try {
 *          in = new FileInputStream(filePath);
 *          int count;
 *          while ((count = in.read(_buf)) != -1) {
 *              outputStream.write(_buf, 0, count);
 *          }
 *      } catch (IOException e) {
 *          Logger.logException(e);
 *      } finally {
 *          if (in != null) {
 *              try {
 *                  in.close();
 *              } catch (IOException e) {
 *                  Logger.logException(e);
 *              }
 *          }
 *      }
 *      // 将缓存归还（LRU）
 *      ByteArrayPool.getInstance().returnBuffer(_buf);
 *      return outputStream.toByteArray();
 * }
 */
public class ByteArrayPool {
    /** The byte arrays available to be reclaimed, in the order they were returned */
    private List<byte[]> lruList;

    /** 按字节大小排序的列表 ordered by size */
    private List<byte[]> sizeSortedList;

    /** 当前缓存池大小 */
    private int currentSize;

    /** 允许的最大缓存池大小 */
    private final int sizeLimit;

    /**
     * Compares byte arrays by their sizes.
     */
    protected static final Comparator<byte[]> SIZE_COMPARATOR = new Comparator<byte[]>() {
        @Override
        public int compare(final byte[] lhs,final byte[] rhs) {
            // Subtracting lengths cannot overflow because array lengths are never negative.
            return (lhs.length - rhs.length);
        }
    };

    /**
     * @param sizeLimit the maximum size of the pool, in bytes
     *            缓存池在内存中最大限制，以byte为单位
     */
    private ByteArrayPool(final int sizeLimit) {
        lruList = new LinkedList<byte[]>();
        sizeSortedList = new ArrayList<byte[]>(64);
        currentSize = 0;
        this.sizeLimit = sizeLimit;
    }

    /**
     * The pool holds at most 10 KiB of spare buffers in total, e.g. ten 1024-byte buffers.
     */
    static ByteArrayPool INSTANCE = new ByteArrayPool(10 * 1024);

    /**
     * 唯一实例
     *
     * @return ByteArrayPool instance
     */
    public static ByteArrayPool getInstance() {
        return INSTANCE;
    }

    /**
     * Returns a buffer from the pool if one is available in the requested size,
     * or allocates a new one if a pooled one is not found.
     * 
     * @param len the minimum size of the returned byte array
     *            获取bytes数组的最小长度
     * @return a byte array with at least {@code len} bytes
     *            返回能容纳len的byte数组实例
     */
    public synchronized byte[] getBuffer(final int len) {
        // The list is sorted ascending, so the first fit is the smallest buffer that holds len
        // bytes.
        for (int i = 0; i < sizeSortedList.size(); i++) {
            final byte[] buf = sizeSortedList.get(i);
            if (buf.length >= len) {
                currentSize -= buf.length;
                sizeSortedList.remove(i);
                lruList.remove(buf);
                return buf;
            }
        }
        // A new array is exact size; a pooled one may be longer, so callers must honour the
        // returned length.
        return new byte[len];
    }

    /**
     * 比较LRU（last recently used）列表中的数据大小，如果列表中的现有数据大于sizeLimit
     * 则删除一些数据，使列表长度小于sizeLimit
     */
    private synchronized void trimToSize() {
        // Drops the oldest returned buffers first until the total is back under the limit.
        while (currentSize > sizeLimit) {
            final byte[] buf = lruList.remove(0);
            sizeSortedList.remove(buf);
            currentSize -= buf.length;
        }
    }

    /**
     * Returns the buffer to the pool.
     *
     * @param buf the buffer to return to the pool
     */
    public synchronized void returnBuffer(final byte[] buf) {
        // A buffer larger than the whole limit would be evicted at once, so it is not kept.
        if (buf == null || buf.length > sizeLimit) {
            return;
        }

        lruList.add(buf);

        int pos = Collections.binarySearch(sizeSortedList, buf, SIZE_COMPARATOR);
        if (pos < 0) {
            // binarySearch returns -(insertion point) - 1 when no equal length exists; this turns
            // it back into the insertion point.
            pos = -pos - 1;
        }

        sizeSortedList.add(pos, buf);
        currentSize += buf.length;
        trimToSize();
    }
}
