/*
 * Orders names so Chinese ideographs sort by a per-character rank loaded from a raw resource,
 * while other characters compare by code with simple case folding. compare takes the name of a
 * ZipEntry or File, or String.valueOf for anything else, and hands both strings to comparePinyin;
 * if the table failed to load, every pair compares equal.
 */
package com.tormelin.bookread.common;

import com.tormelin.bookread.ReadConstants;
import com.tormelin.bookread.R;
import com.tormelin.bookread.util.ReaderUtils;
import com.tormelin.commonlib.utils.Logger;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.File;
import java.util.zip.ZipEntry;

public class PinyinComparator implements ReleasableComparator<Object>
{
    private static final int POINYIN_COUNT = 20902;
    private static final String TAG = ReaderUtils.getClassTag(PinyinComparator.class);
    /**
     * One rank per code point from U+4E00 to U+9FA5, indexed by code point minus 19968; 20902
     * entries cover that range exactly.
     */
    private short[] pinyinIndex = new short[20902];

    public PinyinComparator()
    {
        DataInputStream in = null;
        try {
            in = new DataInputStream(new BufferedInputStream(ReadConstants.getAppContext().getResources().openRawResource(R.raw.pinyin)));
            // Reads big-endian shorts; a short or unreadable resource sets the table to null,
            // which compare treats as no ordering.
            for (int i = 0; i < 20902; i++) {
                pinyinIndex[i] = in.readShort();
            }
        }
        catch (Exception e)
        {
            pinyinIndex = null;
        }
        finally
        {
            if (in != null) {
                try {
                    in.close();
                } catch (Exception e) {
                    Logger.logException(e);
                }
            }
        }
    }

    /**
     * Walks both strings to the first differing char; when one is a prefix of the other the
     * shorter comes first, so "ab" sorts before "abc".
     */
    private int comparePinyin(String lhsTrim, String rhsTrim) {
        int lhsLen = lhsTrim.length();
        int rhsLen = rhsTrim.length();
        for (int i = 0;(i < lhsLen) && (i < rhsLen); i++)
        {
            char lh = lhsTrim.charAt(i);
            char rh = rhsTrim.charAt(i);
            if (lh == rh) {
                continue;
            }
            // Both ideographs: order by rank. Equal ranks fall back to code order, so distinct
            // characters with the same pinyin never compare equal.
            if (((lh >= 19968) && (lh <= 40869)) && ((rh >= 19968) && (rh <= 40869)))
            {
                if (this.pinyinIndex[(lh - 19968)] > this.pinyinIndex[(rh - 19968)]) {
                    return 1;
                }
                if (this.pinyinIndex[(lh - 19968)] < this.pinyinIndex[(rh - 19968)]) {
                    return -1;
                }
                return lh - rh;
            }

            // Any non-ideograph sorts before any ideograph, so Latin names come ahead of Chinese
            // ones.
            if (((lh < 19968) || (lh > 40869)) && ((rh >= 19968) && (rh <= 40869)))
            {
                return -1;
            }
            if (((lh >= 19968) && (lh <= 40869)) && ((rh < 19968) || (rh > 40869)))
            {
                return 1;
            }
            // Different letters compare case-insensitively: 'B' against 'a' becomes 'b' - 'a' = 1.
            // The same letter in two cases is left alone, so 'A' against 'a' gives -32 and
            // uppercase sorts first.
            if (((lh >= 65) && (lh <= 90)) && ((rh >= 97) && (rh <= 122))) {
                if (lh + 32 != rh)
                {
                    lh = (char)(lh + 32);
                }
            }
            if (((rh >= 65) && (rh <= 90)) && ((lh >= 97) && (lh <= 122)))
            {
                if (rh + 32 != lh)
                {
                    rh = (char)(rh + 32);
                }
            }

            return lh - rh;
        }
        return lhsLen - rhsLen;
    }

    @Override
    public int compare(Object lhs, Object rhs) {
        // A null table makes every pair equal, so a stable sort keeps its input order.
        if (this.pinyinIndex == null) {
            return 0;
        }
        String lhsName, rhsName;
        // Mixed types, such as a File against a String, fall through to String.valueOf on both.
        if ((lhs instanceof ZipEntry) && (rhs instanceof ZipEntry)) {
            lhsName = ((ZipEntry)lhs).getName();
            rhsName = ((ZipEntry)rhs).getName();
        } else if ((lhs instanceof File) && (rhs instanceof File)) {
            lhsName = ((File)lhs).getName();
            rhsName = ((File)rhs).getName();
        } else {
            lhsName = String.valueOf(lhs);
            rhsName = String.valueOf(rhs);
        }

        return comparePinyin(lhsName, rhsName);
    }

    @Override
    public void release() {
    }
}
