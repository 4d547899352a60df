package util.stream;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;

/**
 * A {@link DataInputStream} that can handle Var Ints.<br>
 * Var Int encoding is as follows.<br>
 * Byte structure: CDDD DDDD<br>
 * Where C is a continuation bit, and DDDDDDD is 7 bits of data<br>
 * <br>
 * With each additional byte, 7 more bits are added to the VarInt<br>
 */
public class VarIntInputStream extends DataInputStream {
    
    /**
     * Creates a DataInputStream that uses the specified underlying InputStream.
     *
     * @param in the specified input stream
     */
    public VarIntInputStream(InputStream in) {
        super(in);
    }    
    
   /**
     * Reads an Boolean Array - Encoded as a varint length, followed by N number of bits of data, padded at the end to the closest byte
     * 读取布尔值数组 - 编码为varint长度，后跟N位数据，末尾填充到最接近的字节
     *
     * @return
     * @throws IOException
     */
    public boolean[] readBooleanArray() throws IOException {
        int length = readVarInt();
        if (length < 0) {
            throw new IOException("Invalid boolean array length: " + length);
        }
        // The first allocation is capped at 8192 so a huge declared length allocates nothing
        // before data arrives; the array then grows by doubling.
        boolean[] boolArray = new boolean[Math.min(length, 8192)];
        int mask = 0;
        int currentByte = 0;
        for (int i = 0; i < length; i++) {
            // Every eighth element starts a new byte, read from the least significant bit first.
            if (i % 8 == 0) {
                currentByte = readByte();
                mask = 0x01;
            }
            if (i == boolArray.length) {
                boolArray = Arrays.copyOf(boolArray, (int) Math.min((long) length, boolArray.length * 2L));
            }
            boolArray[i] = (currentByte & mask) != 0;
            mask = mask << 1;
        }
        return boolArray;
    }
    
    /**
     * Reads a Var Integer 读取可变长度的整数(Var Integer)
     *
     * @return int
     * @throws IOException
     */
    public int readVarInt() throws IOException {
        byte readByte = readByte();
        int value = readByte & 0xFF;
        // A byte without the high bit ends the value; recursion depth equals byte count.
        if ((readByte & 0x80) == 0) {
            return value;
        }
        // Groups are least significant first: 0xAC 0x02 decodes to 0x2C | 2 << 7 = 300.
        return readByte & 0x7F | readVarInt() << 7;
    }
}
