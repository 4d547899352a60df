/*
 * Keeps released byte arrays for reuse in one shared instance whose pooled arrays total at most
 * 10240 bytes. Each array sits in two lists: lruBuffers in release order, so the oldest is evicted
 * first, and sortedBuffers in ascending length, for lookup. acquire and release both lock the
 * instance, and an acquired array keeps its old contents.
 */
package com.tormelin.net.utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;

public class BufferPool {

    protected static final Comparator<byte[]> SIZE_COMPARATOR = new Comparator<byte[]>() {
        @Override
        public int compare(byte[] lhs, byte[] rhs) {
            return lhs.length - rhs.length;
        }
    };
    static BufferPool INSTANCE = new BufferPool(10240);
    private List<byte[]> lruBuffers = new LinkedList<>();
    private List<byte[]> sortedBuffers = new ArrayList<>(64);
    private int currentSize = 0;
    private final int sizeLimit;

    private BufferPool(int sizeLimit) {
        this.sizeLimit = sizeLimit;
    }

    public static BufferPool getInstance() {
        return INSTANCE;
    }

    private void trimToSize() {
        while (this.currentSize > this.sizeLimit) {
            byte[] buf = this.lruBuffers.remove(0);
            this.sortedBuffers.remove(buf);
            this.currentSize -= buf.length;
        }

    }

    public byte[] acquire(int len) {
        synchronized (this) {
            for (int i = 0; i < this.sortedBuffers.size(); ++i) {
                byte[] buf = this.sortedBuffers.get(i);
                // The list is sorted ascending, so the first match is the smallest fit: with
                // pooled arrays of 512 and 2048 bytes, acquire(1000) returns the 2048-byte array.
                if (buf.length >= len) {
                    this.currentSize -= buf.length;
                    this.sortedBuffers.remove(i);
                    this.lruBuffers.remove(buf);
                    return buf;
                }
            }

            return new byte[len];
        }
    }

    public void release(byte[] buf) {
        synchronized (this) {
            synchronized (this) {
                // An array longer than the whole limit is not kept at all.
                if (buf != null && buf.length <= this.sizeLimit) {
                    this.lruBuffers.add(buf);
                    int insertPos = Collections.binarySearch(this.sortedBuffers, buf, SIZE_COMPARATOR);
                    if (insertPos < 0) {
                        insertPos = -insertPos - 1;
                    }

                    this.sortedBuffers.add(insertPos, buf);
                    this.currentSize += buf.length;
                    this.trimToSize();
                }

            }
        }
    }
}
