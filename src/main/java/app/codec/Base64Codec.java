/*
 * Converts between byte arrays and standard Base64 text, using the '+' and '/' alphabet with '='
 * padding. A static initializer fills ENCODE_TABLE (index to character) and DECODE_TABLE
 * (character code to index, -1 for anything else) before either method runs. encode walks the
 * input in 3-byte groups and pads the last group. decode first strips whitespace in place, then
 * reads 4-character groups, and only the final group may be padded. Both methods return null for
 * null input, and decode also returns null when the cleaned length is not a multiple of four or a
 * group fails its checks.
 */
package app.codec;

/**
 *
 * Base64编码解码
 *
 */
public final class Base64Codec {
    private static final int BITS_PER_BYTE = 8;

    private static final int HIGH_BIT = 128;

    private static final int SIXTET_SIZE = 64;

    private static final int SIGN_BIT_MASK = -128;

    private static final int FINAL_QUAD_BYTES_SIZE = 4;

    private static final int BITS_PER_BLOCK = 24;

    private static final int BITS_PER_QUAD = 16;

    /**
     * Indexed by character code. Entries stay -1 except for the 64 alphabet characters, and
     * isBase64Char relies on that to reject everything else, including '='.
     */
    private static final byte[] DECODE_TABLE = new byte[128];

    private static final char[] ENCODE_TABLE = new char[64];

    private final static char PAD_CHAR = '=';

    private final static boolean URL_SAFE = false;

    static {
        // Every code is marked invalid first, so only the assignments below make a character
        // decodable.
        for (int i = 0; i < 128; i++) {
            DECODE_TABLE[i] = -1;
        }
        // 'A'..'Z' map to 0..25, 'a'..'z' map to 26..51 (i - 71), and '0'..'9' map to 52..61 (i +
        // 4). '+' and '/' take 62 and 63.
        for (int i = 90; i >= 65; i--) {
            DECODE_TABLE[i] = (byte) (i - 65);
        }
        for (int i = 122; i >= 97; i--) {
            DECODE_TABLE[i] = (byte) (i - 71);
        }
        for (int i = 57; i >= 48; i--) {
            DECODE_TABLE[i] = (byte) (i + 4);
        }
        DECODE_TABLE[43] = 62;
        DECODE_TABLE[47] = 63;

        // The encode table is the exact inverse, so ENCODE_TABLE[DECODE_TABLE[c]] == c for each
        // alphabet character.
        for (int i = 0; i <= 25; i++) {
            ENCODE_TABLE[i] = (char) ('A' + i);
        }
        for (int i = 26, j = 0; i <= 51; i++, j++) {
            ENCODE_TABLE[i] = (char) ('a' + j);
        }
        for (int i = 52, j = 0; i <= 61; i++, j++) {
            ENCODE_TABLE[i] = (char) ('0' + j);
        }
        ENCODE_TABLE[62] = '+';
        ENCODE_TABLE[63] = '/';
    }

    /**
     * Whitespace is removed from a copy of the input, so wrapped lines decode. The result has 3
     * bytes per group, minus one for each '=' at the end: "TWFu" gives the bytes of "Man", and
     * "TQ==" gives the single byte 77.
     */
    public static byte[] decode(String pArray) {
        if (pArray == null) {
            return null;
        }

        char[] pArrayChar = pArray.toCharArray();
        int octetCount = removeWhitespace(pArrayChar);

        // Only a whole number of 4-character groups can be decoded, so "TWF" (3 characters)
        // returns null here.
        if ((octetCount % FINAL_QUAD_BYTES_SIZE) != 0) {
            return null;
        }

        if (octetCount == 0) {
            return new byte[0];
        }

        int quadruples = octetCount / FINAL_QUAD_BYTES_SIZE;

        // Sized for three bytes per group. The padded cases below copy into a shorter array, and
        // the unpadded case returns this one.
        byte[] result = new byte[quadruples * 3];

        int cCnt = 0;
        int rIndex = 0;

        // all quadruples but last
        for (int j = 0; j < (quadruples - 1); j++) {
            char a, b, c, d;
            // Groups before the last must hold four alphabet characters. A '=' here is rejected
            // because DECODE_TABLE marks it -1.
            if (!isBase64Char(a = pArrayChar[cCnt++])
                    || !isBase64Char(b = pArrayChar[cCnt++])
                    || !isBase64Char(c = pArrayChar[cCnt++])
                    || !isBase64Char(d = pArrayChar[cCnt++])) {
                return null;
            }
            byte i1 = DECODE_TABLE[a];
            byte i2 = DECODE_TABLE[b];
            byte i3 = DECODE_TABLE[c];
            byte i4 = DECODE_TABLE[d];
            // Rebuilds 24 bits from four 6-bit values. For "TWFu" (19, 22, 5, 46) this gives 19<<2
            // | 22>>4 = 77, then (22&15)<<4 | 5>>2 = 97, then (5<<6 | 46) cut to a byte = 110.
            result[rIndex++] = (byte) ((i1 << 2) | (i2 >> 4));
            result[rIndex++] = (byte) (((i2 & 15) << 4) | ((i3 >> 2) & 15));
            result[rIndex++] = (byte) ((i3 << 6) | i4);
        }


        // handle last quadruple

        char d1 = pArrayChar[cCnt++];
        char d2 = pArrayChar[cCnt++];

        // The first two characters of the last group can never be padding, because together they
        // carry at least one whole byte.
        if (!isBase64Char(d1) || !isBase64Char(d2)) {
            return null;
        }

        byte i1 = DECODE_TABLE[d1];
        byte i2 = DECODE_TABLE[d2];

        char p3 = pArrayChar[cCnt++];
        char p4 = pArrayChar[cCnt++];

        // The pattern "xx==" yields one byte, and the low 4 bits of the second value must be zero.
        // So "TQ==" (16) decodes to 77, while "TR==" (17) returns null.
        if (isPadding(p3) && isPadding(p4)) { // One octet output
            if ((i2 & 15) != 0) {
                return null;
            }
            byte tarray[] = new byte[rIndex + 1];
            System.arraycopy(result, 0, tarray, 0, rIndex);

            tarray[rIndex] = (byte) ((i1 << 2) | (i2 >> 4));

            return tarray;
        } else if (!isPadding(p3) && isPadding(p4)) { // Two octets output
            byte d3 = DECODE_TABLE[p3];

            if ((d3 & 3) != 0) {
                return null;
            }

            byte tarray[] = new byte[rIndex + 2];
            System.arraycopy(result, 0, tarray, 0, rIndex);

            tarray[rIndex++] = (byte) ((i1 << 2) | (i2 >> 4));
            tarray[rIndex] = (byte) (((i2 & 15) << 4) | ((d3 >> 2) & 15));

            return tarray;
        } else if (isBase64Char(p3) && isBase64Char(p4)) { // Three octets output
            byte d3 = DECODE_TABLE[p3];
            byte d4 = DECODE_TABLE[p4];

            result[rIndex++] = (byte) ((i1 << 2) | (i2 >> 4));
            result[rIndex++] = (byte) (((i2 & 15) << 4) | ((d3 >> 2) & 15));
            result[rIndex++] = (byte) ((d3 << 6) | d4);

            return result;
        }

        // Reached, for example, when '=' is the third character but not the fourth.
        return null;
    }

    /**
     * Returns "" for an empty array. Otherwise the output has 4 * ceil(n / 3) characters, so 4
     * bytes give 8 characters.
     */
    public static String encode(byte[] binaryData) {

        if (binaryData == null) {
            return null;
        }

        int lengthDataBits = binaryData.length * BITS_PER_BYTE;
        if (lengthDataBits == 0) {
            return "";
        }

        // The leftover is always 0, 8 or 16 bits, meaning zero, one or two trailing bytes after
        // the whole triplets.
        int fewerThan24bits = lengthDataBits % BITS_PER_BLOCK;
        int numberTriplets = lengthDataBits / BITS_PER_BLOCK;
        int numberQuartet = fewerThan24bits != 0 ? numberTriplets + 1
                : numberTriplets;
        char[] pArray = new char[numberQuartet * FINAL_QUAD_BYTES_SIZE];

        byte b1, b2, b3;
        int encodedIndex = 0;
        int dataIndex = 0;
        for (int i = 0; i < numberTriplets; i++) {
            b1 = binaryData[dataIndex++];
            b2 = binaryData[dataIndex++];
            b3 = binaryData[dataIndex++];

            byte l = (byte) (b2 & 0x0f);
            byte k = (byte) (b1 & 0x03);

            // A negative byte sign-extends when shifted, and the XOR clears the copied sign bits.
            // For b1 = -1 (0xFF), -1 >> 2 is still -1, and XOR with 0xC0 leaves 0x3F = 63, which
            // is the top 6 bits of 0xFF.
            byte val1 = ((b1 & SIGN_BIT_MASK) == 0) ? (byte) (b1 >> 2)
                    : (byte) ((b1 >> 2) ^ 0xC0);
            byte val2 = ((b2 & SIGN_BIT_MASK) == 0) ? (byte) (b2 >> 4)
                    : (byte) ((b2 >> 4) ^ 0xF0);
            byte val3 = ((b3 & SIGN_BIT_MASK) == 0) ? (byte) (b3 >> 6)
                    : (byte) ((b3 >> 6) ^ 0xFC);

            // The middle characters splice bits from two bytes. k puts b1's low 2 bits above
            // val2's 4 bits, and l puts b2's low 4 bits above val3's 2 bits.
            pArray[encodedIndex++] = ENCODE_TABLE[val1];
            pArray[encodedIndex++] = ENCODE_TABLE[val2 | (k << 4)];
            pArray[encodedIndex++] = ENCODE_TABLE[(l << 2) | val3];
            // Masking with 0x3f takes the low 6 bits directly, so no sign handling is needed here.
            pArray[encodedIndex++] = ENCODE_TABLE[b3 & 0x3f];
        }

        // form integral number of 6-bit groups
        if (fewerThan24bits == BITS_PER_BYTE) {
            // When one byte is left, its low 2 bits become the top of the second character, and
            // two '=' stand for the missing bytes. For example, 'M' (77) gives "TQ==".
            b1 = binaryData[dataIndex];
            byte k = (byte) (b1 & 0x03);

            byte val1 = ((b1 & SIGN_BIT_MASK) == 0) ? (byte) (b1 >> 2)
                    : (byte) ((b1 >> 2) ^ 0xC0);

            pArray[encodedIndex++] = ENCODE_TABLE[val1];
            pArray[encodedIndex++] = ENCODE_TABLE[k << 4];
            pArray[encodedIndex++] = PAD_CHAR;
            pArray[encodedIndex++] = PAD_CHAR;

        } else if (fewerThan24bits == BITS_PER_QUAD) {
            // When two bytes are left, their 16 bits fill three characters, the last ending in two
            // zero bits, followed by one '='.
            b1 = binaryData[dataIndex];
            dataIndex++;
            b2 = binaryData[dataIndex];

            byte l = (byte) (b2 & 0x0f);
            byte k = (byte) (b1 & 0x03);

            byte val1 = ((b1 & SIGN_BIT_MASK) == 0) ? (byte) (b1 >> 2)
                    : (byte) ((b1 >> 2) ^ 0xC0);
            byte val2 = ((b2 & SIGN_BIT_MASK) == 0) ? (byte) (b2 >> 4)
                    : (byte) ((b2 >> 4) ^ 0xF0);

            pArray[encodedIndex++] = ENCODE_TABLE[val1];
            pArray[encodedIndex++] = ENCODE_TABLE[val2 | (k << 4)];
            pArray[encodedIndex++] = ENCODE_TABLE[l << 2];
            pArray[encodedIndex++] = PAD_CHAR;
        }

        return new String(pArray);
    }

    /**
     * Codes at or above 128 are excluded first, so the table lookup stays inside its 128 entries.
     */
    private static boolean isBase64Char(char octect) {
        return (octect < 128 && DECODE_TABLE[octect] != -1);
    }

    private static boolean isPadding(char octect) {
        return (octect == PAD_CHAR);
    }

    private static boolean isWhitespace(char octect) {
        return (octect == 0x20 || octect == 0xd || octect == 0xa || octect == 0x9);
    }

    /**
     * Compacts the array in place by moving every non-whitespace character (space, CR, LF, tab) to
     * the front, then returns their count. Entries past that count are leftovers, and callers must
     * ignore them.
     */
    private static int removeWhitespace(char[] data) {
        if (data == null) {
            return 0;
        }

        // count characters that's not whitespace
        int newSize = 0;
        int len = data.length;
        for (int i = 0; i < len; i++) {
            if (!isWhitespace(data[i])) {
                data[newSize++] = data[i];
            }
        }
        return newSize;
    }

}
