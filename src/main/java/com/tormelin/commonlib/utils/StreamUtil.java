/*
 * Copies files through NIO channels, reads an InputStream into a string using a buffer from
 * ByteArrayPool, and writes strings to files as UTF-8. The quiet close helpers swallow every
 * error, and the copy and write methods call them in their finally blocks so streams are released
 * on failure too.
 */
package com.tormelin.commonlib.utils;

import com.tormelin.bookread.lib.util.ByteArrayPool;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.channels.FileChannel;

/**
 * IO操作常用方法
 *
 */
public class StreamUtil {

    public static final String UTF8 = "UTF-8";

    /**
     * 复制文件
     *
     * @param strPath     源文件路径和文件名
     * @param strRetFile  要写入信息的文件名
     * @throws IOException
     */
    public static void copyFile(File strPath, File strRetFile)
            throws IOException {
        FileInputStream fr = null;
        FileOutputStream fw = null;
        FileChannel sc=null;
        FileChannel dc=null;
        try {
            fr=new FileInputStream(strPath);
            sc=fr.getChannel();
            fw= new FileOutputStream(strRetFile);
            dc= fw.getChannel();
            // Makes one transferFrom call sized to the source. The destination file is created or
            // truncated when its stream opens.
            dc.transferFrom(sc, 0, sc.size());
        }catch (IOException e){
            Logger.logException(e);
            // The IOException is logged and rethrown, and the finally block still closes both
            // channels and both streams.
            throw e;
        } finally {
            closeQuietly(sc);
            closeStreamQuietly(fr);
            closeQuietly(dc);
            closeQuietly(fw);
        }
    }

    /**
     * 读取文件
     *
     * @param s     文件流
     * @return  String
     */
    /** Same as {@link #readToString(InputStream)}. */
    public static String readString(InputStream s) {
        return readToString(s);
    }

    public static String readToString(InputStream s) {
        return readToString(s, UTF8);
    }

    /**
     * 读取文件
     *
     * @param s     文件流
     * @param encoding 编码
     * @return  String
     */
    public static String readToString(InputStream s, String encoding) {
        ByteArrayOutputStream os = new ByteArrayOutputStream();
        // The buffer is borrowed from the shared pool and returned in finally, so it must not be
        // kept past the call. The input stream is not closed here; the caller owns it.
        byte[] buffer = ByteArrayPool.getInstance().getBuffer(1024);
        int readed;
        try {
            while ((readed = s.read(buffer)) != -1) {
                os.write(buffer, 0, readed);
            }
            // An unknown encoding throws UnsupportedEncodingException, which is an IOException.
            // Like a read error it yields "" and discards the data already read.
            return os.toString(encoding);
        } catch (IOException e) {
            Logger.logException(e);
            return "";
        } finally {
            ByteArrayPool.getInstance().returnBuffer(buffer);
            try {
                os.close();
            } catch (IOException e) {
                Logger.logException(e);
            }
        }
    }

    /**
     * 关闭指定的流.
     * <p/>
     * 不需要检查参数值是否为空,并且不需要捕获关闭流而抛出的异常.
     *
     * @param s 待关闭的流
     */
    public static final void closeQuietly(Closeable s) {
        try {
            // Null is ignored, and any Throwable from close is swallowed.
            if(null!=s)
                s.close();
        } catch (Throwable e) {

        }
    }

    /**
     * 关闭指定的流.
     * <p/>
     * 不需要检查参数值是否为空,并且不需要捕获关闭流而抛出的异常.
     *
     * @param s 待关闭的流
     */
    public static void closeStreamQuietly(InputStream s) {
        try {
            if (null != s) {
                s.close();
            }
        } catch (Throwable e) {

        }
    }

    /**
     * 写字符串到文件.
     *
     * @param file       要写入信息的文件名
     * @param content    写入的字符串
     */
    public static void writeStringToFile(File file, String content) {
        FileOutputStream fos = null;
        try {
            // Overwrites any existing file. Null content throws after the stream has opened,
            // leaving the file empty. Errors are logged, never thrown.
            fos = new FileOutputStream(file);
            fos.write(content.getBytes(UTF8));
        } catch (Throwable e) {
            Logger.logException(e);
        }finally {
            closeQuietly(fos);
        }
    }
}
