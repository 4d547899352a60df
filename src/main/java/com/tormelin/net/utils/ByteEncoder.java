/*
 * Converts bytes to and from Base64 text using the standard alphabet, with '+' and '/' since
 * URL_SAFE is false. A static block fills two lookup tables: CODES maps each ASCII character to
 * its 6-bit value or -1, and CODES1 maps each value 0..63 back to a character. decode strips
 * whitespace, requires a multiple of four characters, and returns null for null input or any
 * malformed group. encode turns each three bytes into four characters and pads a trailing one or
 * two bytes with '='.
 */
package com.tormelin.net.utils;

public final class ByteEncoder {
    private static final int ALPHABET = 64;
    private static final int ASCII_MAX = 128;
    private static final int EIGHT_BIT = 8;
    private static final int BLOCK_LEN = 24;
    private static final int SIXTEEN_BIT = 16;
    private static final int BLOCK_SIZE = 4;
    /**
     * Sized to 128, so a char is looked up only after isBase64 has checked that it is below
     * ASCII_MAX.
     */
    private static final byte[] CODES = new byte[ASCII_MAX];
    private static final char[] CODES1 = new char[ALPHABET];
    private static final int HIGH_BIT_RD = -128;
    private static final char PAD = '=';
    private static final boolean URL_SAFE = false;


    static {
        int i;
        for (i = 0; i < ASCII_MAX; i++) {
            // -1 marks characters outside the alphabet, including '=' and whitespace, and isBase64
            // relies on that mark.
            CODES[i] = -1;
        }
        // 'A'..'Z' get 0..25, 'a'..'z' get 26..51 and '0'..'9' get 52..61.
        for (i = 90; i >= 65; i--)
            CODES[i] = (byte) (i - 65);
        for (i = 122; i >= 97; i--)
            CODES[i] = (byte) (i - 97 + 26);
        for (i = '9'; i >= 48; i--) {
            CODES[i] = (byte) ((i - 48) + 52);
        }
        CODES[43] = (byte) 62;
        // With URL_SAFE false, '/' decodes to 63, while '+' decodes to 62 either way.
        if (URL_SAFE)
            CODES[45] = (byte) 62;
        else
            CODES[47] = (byte) 63;


        for (i = 0; i <= 25; i++)
            CODES1[i] = (char) (65 + i);
        i = 26;
        int offset = 0;
        while (i <= 51) {
            CODES1[i] = (char) (97 + offset);
            i++;
            offset++;
        }
        i = 52;
        offset = 0;
        while (i <= 61) {
            CODES1[i] = (char) (48 + offset);
            i++;
            offset++;
        }

        if (URL_SAFE) {
            CODES1[62] = (char) 45;
            CODES1[63] = (char) 95;
        } else {
            CODES1[62] = (char) 43;
            CODES1[63] = (char) 47;
        }
    }


    public static byte[] decode(String string) {
        byte[] result = null;
        if (string == null) {
            return null;
        }

        char[] chars = string.toCharArray();
        // Whitespace is removed in place from the copy, so only the first length chars are
        // meaningful; the chars after them are leftovers and are never read.
        int length = stripWhitespace(chars);
        if (length % BLOCK_SIZE != 0) {
            return null;
        }
        int quadCount = length / BLOCK_SIZE;
        if (quadCount == 0) {
            return new byte[0];
        }
        // Leaves room for three bytes per group; when the last group is padded, a shorter copy is
        // returned instead.
        byte[] decoded = new byte[quadCount * 3];

        int quad = 0;
        int charIndex = 0;
        int byteIndex = 0;
        // every group but the last one holds four data characters
        for (; quad < quadCount - 1; quad++) {
            char c0 = chars[charIndex++];
            // A '=' or any other non-alphabet character in a group before the last one rejects the
            // whole input.
            if (!isBase64(c0))
                return null;
            char c1 = chars[charIndex++];
            if (!isBase64(c1))
                return null;
            char c2 = chars[charIndex++];
            if (!isBase64(c2))
                return null;
            char c3 = chars[charIndex++];
            if (!isBase64(c3))
                return null;
            byte b0 = CODES[c0];
            byte b1 = CODES[c1];
            byte b2 = CODES[c2];
            byte b3 = CODES[c3];
            // Four 6-bit values pack into 24 bits: for "TWFu", the values 19, 22, 5 and 46 give
            // the bytes 77, 97 and 110.
            decoded[byteIndex++] = (byte) (b0 << 2 | b1 >> 4);
            decoded[byteIndex++] = (byte) ((b1 & 0xf) << 4 | b2 >> 2 & 0xf);
            decoded[byteIndex++] = (byte) (b2 << 6 | b3 & 0xff);
        }

        // the last group may end with one or two padding characters
        char c0 = chars[charIndex++];
        if (isBase64(c0)) {
            char c1 = chars[charIndex++];
            if (isBase64(c1)) {
                byte b0 = CODES[c0];
                byte b1 = CODES[c1];
                char c2 = chars[charIndex++];
                char c3 = chars[charIndex];
                if (isBase64(c2) && isBase64(c3)) {
                    byte b2 = CODES[c2];
                    byte b3 = CODES[c3];
                    decoded[byteIndex++] = (byte) (b0 << 2 | b1 >> 4);
                    decoded[byteIndex++] = (byte) ((b1 & 0xf) << 4 | b2 >> 2 & 0xf);
                    decoded[byteIndex] = (byte) (b3 & 0xff | b2 << 6);
                    return decoded;
                }
                if (isPadding(c2) && isPadding(c3)) {
                    // With two pads the group holds one byte, so the low four bits of the second
                    // value must be zero: "TQ==" gives b0 19 and b1 16, yielding the single byte
                    // 77.
                    if ((b1 & 0xf) != 0) {
                        return null;
                    }
                    // After the loop quad equals quadCount - 1, so copyLength and byteIndex both
                    // count the bytes taken from the full groups.
                    int copyLength = quad * 3;
                    byte[] shortened = new byte[copyLength + 1];
                    System.arraycopy(decoded, 0, shortened, 0, copyLength);
                    shortened[byteIndex] = (byte) (b0 << 2 | b1 >> 4);
                    return shortened;
                }
                if (!isPadding(c2) && isPadding(c3)) {
                    byte b2 = CODES[c2];
                    // With one pad the group holds two bytes, so the low two bits of the third
                    // value must be zero.
                    if ((b2 & 3) != 0) {
                        return null;
                    }
                    int copyLength = quad * 3;
                    result = new byte[copyLength + 2];
                    System.arraycopy(decoded, 0, result, 0, copyLength);
                    result[byteIndex] = (byte) (b0 << 2 | b1 >> 4);
                    result[byteIndex + 1] = (byte) (b2 >> 2 & 0xf | (b1 & 0xf) << 4);
                }
            }
        }
        // Still null when the last group matches none of the three shapes above, such as '=' in
        // one of its first two places or '=' followed by a data character, so such input is
        // rejected.
        return result;
    }


    public static String encode(byte[] binaryData) {
        if (binaryData == null) {
            return null;
        }

        int lengthDataBits = binaryData.length * EIGHT_BIT;
        if (lengthDataBits == 0) {
            return "";
        }

        // Leftover bits are 0, 8 or 16, and any remainder adds one more four-character group: 4
        // bytes give 32 bits, which is one triplet with 8 bits left, so 8 chars.
        int fewerThan24bits = lengthDataBits % BLOCK_LEN;
        int numberTriplets = lengthDataBits / BLOCK_LEN;
        char[] encodedData = null;
        if (fewerThan24bits != 0) {
            encodedData = new char[(numberTriplets + 1) * BLOCK_SIZE];
        } else {
            encodedData = new char[numberTriplets * BLOCK_SIZE];
        }
        char k, l, m, n;
        int dataIndex1 = 0;
        int dataIndex0 = 0;
        int encodedIndex = 0;
        byte tmpBase64_2 = 0;

        for (int i = 0; i < numberTriplets; i++) {
            dataIndex0 = dataIndex1++;
            byte byte_val0 = binaryData[dataIndex0];
            dataIndex0 = dataIndex1++;
            byte byte_val1 = binaryData[dataIndex0];
            dataIndex0 = dataIndex1++;
            byte byte_val2 = binaryData[dataIndex0];

            byte tmpBase64_1 = (byte) (byte_val1 & 15);
            tmpBase64_2 = (byte) (byte_val0 & 3);

            // HIGH_BIT_RD tests the sign bit; shifting a negative byte copies in ones, and the XOR
            // clears them: for byte -1, -1 >> 2 is still -1, and XOR 192 leaves a low byte of 63,
            // encoded as '/'.
            byte byte_val0_h = (byte_val0 & HIGH_BIT_RD) == 0 ? (byte) (byte_val0 >> 2)
                    : (byte) ((byte_val0 >> 2) ^ 192);

            byte byte_val1_h = (byte_val1 & HIGH_BIT_RD) == 0 ? (byte) (byte_val1 >> 4)
                    : (byte) ((byte_val1 >> 4) ^ 240);

            byte byte_val2_h = (byte_val2 & HIGH_BIT_RD) == 0 ? (byte) (byte_val2 >> 6)
                    : (byte) ((byte_val2 >> 6) ^ 252);
            // For "Man" (77, 97, 110) the four indexes are 19, 22, 5 and 46, giving "TWFu".
            int tmp_k = byte_val0_h & 255;
            k = CODES1[tmp_k];
            int tmp_l = tmpBase64_2 << 4 | byte_val1_h & 255;
            l = CODES1[tmp_l];
            int tmp_m = tmpBase64_1 << 2 | byte_val2_h & 255;
            m = CODES1[tmp_m];
            int tmp_n = byte_val2 & 63;
            n = CODES1[tmp_n];
            encodedData[encodedIndex++] = k;
            encodedData[encodedIndex++] = l;
            encodedData[encodedIndex++] = m;
            encodedData[encodedIndex++] = n;
        }

        // A single trailing byte yields two characters plus two pads; byte 77 alone gives indexes
        // 19 and 16, so "TQ==".
        if (fewerThan24bits == EIGHT_BIT) {
            dataIndex0 = dataIndex1++;
            byte byte_val0 = binaryData[dataIndex0];
            tmpBase64_2 = (byte) (byte_val0 & 3);
            byte byte_val0_h = (byte_val0 & HIGH_BIT_RD) == 0 ? (byte) (byte_val0 >> 2)
                    : (byte) ((byte_val0 >> 2) ^ 192);
            int tmp_k = byte_val0_h & 255;
            k = CODES1[tmp_k];
            int tmp_l = tmpBase64_2 << 4;
            l = CODES1[tmp_l];
            m = PAD;
            n = PAD;
            encodedData[encodedIndex++] = k;
            encodedData[encodedIndex++] = l;
            encodedData[encodedIndex++] = m;
            encodedData[encodedIndex++] = n;
        } else if (fewerThan24bits == SIXTEEN_BIT) {
            dataIndex0 = dataIndex1++;
            byte byte_val0 = binaryData[dataIndex0];
            dataIndex0 = dataIndex1;
            byte byte_val1 = binaryData[dataIndex0];
            byte tmpBase64_1 = (byte) (byte_val1 & 15);
            tmpBase64_2 = (byte) (byte_val0 & 3);

            byte byte_val0_h = (byte_val0 & HIGH_BIT_RD) == 0 ? (byte) (byte_val0 >> 2)
                    : (byte) ((byte_val0 >> 2) ^ 192);

            byte byte_val1_h = (byte_val1 & HIGH_BIT_RD) == 0 ? (byte) (byte_val1 >> 4)
                    : (byte) ((byte_val1 >> 4) ^ 240);
            int tmp_k = byte_val0_h & 255;
            k = CODES1[tmp_k];
            int tmp_l = tmpBase64_2 << 4 | byte_val1_h & 255;
            l = CODES1[tmp_l];
            int tmp_m = tmpBase64_1 << 2;
            m = CODES1[tmp_m];
            n = PAD;
            encodedData[encodedIndex++] = k;
            encodedData[encodedIndex++] = l;
            encodedData[encodedIndex++] = m;
            encodedData[encodedIndex++] = n;
        }
        return new String(encodedData);
    }

    private static boolean isBase64(char octect) {
        // The range check comes first, so a non-ASCII char never indexes past the end of CODES.
        if ((octect >= ASCII_MAX) || (CODES[octect] == -1)) {
            return false;
        }
        return true;
    }

    private static boolean isPadding(char octect) {
        return octect == 61;
    }

    private static boolean isWhiteSpace(char octect) {
        if ((octect != 32) && (octect != 13) && (octect != 10) && (octect != 9)) {
            return false;
        }
        return true;
    }

    /**
     * Moves the chars that are not space, CR, LF or tab to the front of the array and returns
     * their count; null input gives 0.
     */
    private static int stripWhitespace(char[] input) {
        int i = 0;
        if (input == null) {
            return 0;
        }
        int length = input.length;
        int len = 0;
        for (; i < length; i++) {
            if (isWhiteSpace(input[i]) == false) {
                input[len] = input[i];
                len++;
            }
        }
        return len;
    }
}
