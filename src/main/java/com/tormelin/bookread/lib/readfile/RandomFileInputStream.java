/*
 * Adapts a BaseRandomFile to both InputStream and DataInput by forwarding each read, seek and
 * length call to it, so code that expects a stream or DataInput can read from any position. The
 * stream keeps no position of its own and uses the file's pointer. A seek here therefore moves
 * where the next read starts for every holder of the same BaseRandomFile. close releases the file
 * only when this stream opened it from a path; a file passed in stays open for its owner to close.
 */
package com.tormelin.bookread.lib.readfile;

import java.io.DataInput;
import java.io.IOException;
import java.io.InputStream;

public class RandomFileInputStream extends InputStream implements DataInput {

    /**
     * 随机读取
     */
    private BaseRandomFile file;

    /**
     * 由本流打开的文件在 close 时释放
     */
    private boolean ownsFile;

    /**
     * 初始化
     *
     * @param baseRandomFile
     */
    public RandomFileInputStream(BaseRandomFile baseRandomFile) {
        // A file passed in is not owned, so ownsFile stays false and close leaves the file open
        // for the caller.
        file = baseRandomFile;
    }

    /**
     * 获取总数据量
     *
     * @return
     * @throws IOException
     */
    public long length() throws IOException {
        return file.length();
    }

    /**
     * 设置当前位置
     *
     * @param pos
     * @throws IOException
     */
    public void seek(long pos) throws IOException {
        // Moves the pointer shared with the wrapped file, so every later read and readFully on
        // this stream, or on the file itself, starts at pos.
        file.seek(pos);
    }

    @Override
    public int read() throws IOException {
        return file.read();
    }

    @Override
    public boolean readBoolean() throws IOException {
        return file.readBoolean();
    }

    @Override
    public byte readByte() throws IOException {
        return file.readByte();
    }

    @Override
    public char readChar() throws IOException {
        return file.readChar();
    }

    @Override
    public double readDouble() throws IOException {
        return file.readDouble();
    }

    @Override
    public float readFloat() throws IOException {
        return file.readFloat();
    }

    @Override
    public void readFully(byte[] bArr) throws IOException {
        file.readFully(bArr);
    }

    @Override
    public int readInt() throws IOException {
        return file.readInt();
    }

    @Override
    public String readLine() throws IOException {
        return file.readLine();
    }

    @Override
    public long readLong() throws IOException {
        return file.readLong();
    }

    @Override
    public short readShort() throws IOException {
        return file.readShort();
    }

    @Override
    public String readUTF() throws IOException {
        return file.readUTF();
    }

    @Override
    public int readUnsignedByte() throws IOException {
        return file.readUnsignedByte();
    }

    @Override
    public int readUnsignedShort() throws IOException {
        return file.readUnsignedShort();
    }

    @Override
    public int skipBytes(int i) throws IOException {
        return file.skipBytes(i);
    }

    @Override
    public int read(byte[] bArr, int off, int len) throws IOException {
        return file.read(bArr, off, len);
    }

    @Override
    public void readFully(byte[] bArr, int off, int len) throws IOException {
        file.readFully(bArr, off, len);
    }

    /**
     * @param path 文件
     * @throws IOException
     */
    public RandomFileInputStream(String path) throws IOException {
        // The stream opened this file itself, so it takes ownership and releases it in close.
        file = new BaseRandomFile(path, "r");
        ownsFile = true;
    }

    @Override
    public void close() throws IOException {
        // Skips closing for a wrapped file, which keeps the caller's file usable after this stream
        // is closed.
        if (ownsFile) {
            file.close();
        }
    }

    @Override
    public int read(byte[] buffer) throws IOException {
        return file.read(buffer);
    }
}
