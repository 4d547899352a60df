package util.stream;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * A {@link DataOutputStream} that can handle Var Ints.<br>
 * Var Int encoding is as follows.<br>
 * Byte structure: CDDD DDDD<br>
 * Where C is a continuation bit, and DDDDDDD is 7 bits of data<br>
 * <br>
 * With each additional byte, 7 more bits are added to the VarInt<br>
 */
public class VarIntOutputStream extends DataOutputStream {
    
    /**
     * Creates a new data output stream to write data to the specified underlying output stream. The counter written is set to zero.
     *
     * @param out the underlying output stream, to be saved for later use.
     */
    public VarIntOutputStream(OutputStream out) {
        super(out);
    }

    
   /**
     * Writes an Boolean Array - Encoded as a varint length, followed by N number of bits of data, padded at the end to the closest byte
     *
     * @param booleanArray
     * @throws IOException
     */
    public void writeBooleanArray(boolean[] booleanArray) throws IOException {
        writeVarInt(booleanArray.length);
        int index = 0;
        int pack = 0;
        for (boolean value : booleanArray) {
            if (value) {
                // Element k of each group lands in bit k, matching the order readBooleanArray
                // uses.
                pack |= 1 << index;
            }
            if (++index == 8){
                writeByte(pack);
                index = 0;
                pack = 0;
            }
        }
        // Writes the final partial byte with its unused high bits left at zero.
        if (index > 0){
            writeByte(pack);
        }
    }    
    
    /**
     * Writes a Var Integer
     *
     * @param value
     * @throws IOException
     */
    public void writeVarInt(int value) throws IOException {          
        // True only when no bit above the low seven is set, so negative values always take the
        // else branch.
        if ((value & 0xFFFFFF80) == 0) {
            writeByte(value);
        } else {
            writeByte(value & 0x7F | 0x80);
            // The unsigned shift makes a negative int stop after five bytes instead of recursing
            // forever.
            writeVarInt(value >>> 7);
        }
    }
}
