package com.tormelin.bookread.lib.readfile;

import java.io.Closeable;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * 随机读取
 */
public class RandomFileReader implements Closeable, AutoCloseable {
    protected static final String TAG = "RandomFileReader";

    /**
     * 随机读取
     */
    private RandomAccessFile file = null;

    /**
     * 文件
     */
    private String path;


    /**
     * 初始化
     *
     * @param path      文件路径
     */
    private RandomFileReader(String path) throws FileNotFoundException {
        this.path = path;
        // Read-only mode. If the file is missing, the constructor throws FileNotFoundException,
        // which open() turns into null.
        file = new RandomAccessFile(path, "r");
    }

    /**
     *      安全的打开文件
     * @param path          文件地址
     * @return              实例，文件不存在时返回null
     */
    public static RandomFileReader open(String path) {
        // Callers must check for null. Only FileNotFoundException is caught here, and other
        // exceptions still propagate.
        try {
            return new RandomFileReader(path);
        } catch (FileNotFoundException e) {
        }
        return null;
    }

    /**
     * 安全的设置指针位置
     */
    public void seekQuietly(long position) {
        // Negative positions are ignored here instead of reaching RandomAccessFile.seek, which
        // rejects them with an IOException. Errors from the seek are also dropped, so on failure
        // the pointer stays where it was.
        if (position >= 0) {
            try {
                seek(position);
            } catch (IOException e) {
            }
        }
    }

    /**
     * 跳过指定字节数
     * @param count             字节数
     * @return                  跳过的字节数
     */
    public final int skipBytes(int count) throws IOException {
        return file.skipBytes(count);
    }

    /**
     * 关闭读取
     */
    @Override
    public void close() throws IOException {
        if (file != null) {
            file.close();
            // Clearing the field makes a second close do nothing. Any other method called after
            // close dereferences null and throws NullPointerException.
            file = null;
        }
    }

    /**
     * 是不是读取到文件尾部了
     * @return                  true 是
     */
    public boolean isAtEnd() throws IOException {
        // The check uses the current length, so it is true both exactly at the end and after
        // seeking past it.
        return file.getFilePointer() >= length();
    }

    /**
     * 路径
     * @return
     */
    public String getPath() {
        return path;
    }

    /**
     * 获取当前指针位置
     * @return                  指针位置
     */
    public long getPosition() throws IOException {
        return file.getFilePointer();
    }

    /**
     * 安全的获取当前指针位置
     * @return                  指针位置，出错时返回-1
     * @see #getPosition()
     */
    public long getPositionSafe() {
        try {
            return getPosition();
        } catch (IOException e) {
        }
        // A real pointer position is never negative, so -1 can only mean the query failed.
        return -1;
    }

    /**
     * 获取数据量总数
     * @return                  数据总数
     */
    public long length() throws IOException {
        return file.length();
    }

    /**
     * 读取布尔数据类型数据
     * @return                  读取的数据
     */
    public final boolean readBoolean() throws IOException {
        return file.readBoolean();
    }

    /**
     * 读取数据到缓存数据
     * @param bytes                 存储读取的数据的缓存区
     * @param start                 开始的位置
     * @param length                存储的数据量
     */
    public final void readIntoRange(byte[] bytes, int start, int length) throws IOException {
       file.readFully(bytes,start,length);
    }

    /**
     * 读取数据到缓存数据
     * @param buffer                缓存区数据
     * @return                      读取的数据量
     */
    public final int read(byte[] buffer) throws IOException {
        return file.read(buffer,0,buffer.length);
    }
    /**
     * 读取一个字节数据
     * @return                      读取的数据
     */
    public final byte readByte() throws IOException {
        return file.readByte();
    }

    /**
     * 读取数据存在缓存数据中
     *
     * @param buffer                存储的缓存区
     */
    public final void readFully(byte[] buffer) throws IOException {
        readIntoRange(buffer,0,buffer.length);
    }

    /**
     * 读取一个int数据
     * @return                      读取的数据
     */
    public final int readInt() throws IOException {
        // The byte order comes from NumberBytes.bytesToInt with the flag -1, not from
        // RandomAccessFile.readInt. Values written by DataOutput may decode differently.
        byte[] buffer=new byte[4];
        file.readFully(buffer);
        return NumberBytes.bytesToInt(buffer,-1);

    }

    /**
     * 读取一个长整型数据
     * @return                      读取的数据
     */
    public final long readLong() throws IOException {
        // The eight bytes are converted by NumberBytes.bytesToLong with the same -1 flag as
        // readInt.
        byte[] buffer=new byte[8];
        file.readFully(buffer);
        return NumberBytes.bytesToLong(buffer,-1);
    }

    /**
     * 读取一个短整型数据
     * @return                      读取的数据
     */
    public final short readShort() throws IOException {
        // The two bytes are converted by NumberBytes.bytesToShort with the same -1 flag as
        // readInt.
        byte[] buffer=new byte[2];
        file.readFully(buffer);
        return NumberBytes.bytesToShort(buffer,-1);

    }

    /**
     * 读取一个无符号的字节数据
     *
     * @return
     */
    public final int readUnsignedByte() throws IOException {
        return file.readUnsignedByte();
    }

    /**
     * 指针指向position处
     *
     * @param position
     * @throws IOException
     */
    public void seek(final long position) throws IOException {
        file.seek(position);
    }

    /**
     * 设置文件长度
     *
     * @param newLength
     * @throws IOException
     */
    public void setLength(final long newLength) throws IOException {
        // RandomAccessFile only allows a length change on a writable file. With the "r" mode used
        // here, this throws an IOException.
        file.setLength(newLength);
    }

    /**
     * 读取数据到缓存数据中
     *
     * @param buffer                缓存区
     * @param offset                开始位置
     * @param length                读取数量
     * @return                  读取的数据量
     */
    public final int read(byte[] buffer, int offset, int length) throws IOException {
        return file.read(buffer,offset,length);
    }
    /**
     * 读取一个字节。
     *
     * @return                  读取的字节，文件尾时返回-1
     */
    public final int read() throws IOException {
        // Returns one byte as 0 to 255, or -1 at end of file.
        return file.read();
    }

}
