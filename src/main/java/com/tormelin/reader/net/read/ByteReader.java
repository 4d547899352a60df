package com.tormelin.reader.net.read;

import com.tormelin.netutil.PacketReader;

/**
 * A PacketReader that reads the header at once; a record is a section.
 */
public class ByteReader extends PacketReader {
    private final boolean valid;

    public ByteReader(byte[] data) {
        super(data);
        valid = readHeader();
    }

    public boolean isValid() {
        return valid;
    }

    public void beginRecord() {
        beginSection();
    }

    public void endRecord() {
        endSection();
    }

    public String getErrMsg() {
        return getErrorMessage();
    }
}
