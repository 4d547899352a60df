/*
 * Computes MD5 digests of strings, files, file paths and input streams as 32-character lowercase
 * hex. Every method shares one MessageDigest created in the constructor and resets it before
 * hashing, so one instance must not hash on two threads at once. hashText, hashString and
 * hashFilePath all go through hashStream, while hashFile reads the file itself and formats hex
 * with its own loop. Failures give an empty string or null depending on the method.
 */
package app.crypto;

import android.text.TextUtils;

import com.tormelin.bookread.lib.util.DebugLog;
import com.tormelin.commonlib.utils.Logger;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Hasher {
    /**
     * Stays null if MD5 is unavailable; hashStream then returns an empty string.
     */
    private MessageDigest digest = null;
    private char[] hexDigits = new char[]{'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};

    public Md5Hasher() {
        try {
            digest = MessageDigest.getInstance("MD5");
        }
        catch (NoSuchAlgorithmException exception) {
            DebugLog.error(exception);
        }
    }

    /**
     * 转换字节数组为16进制字串
     *
     * @param b 字节数组
     * @return 16进制字串
     */
    private String bytesToHex(byte[] b) {
        // Masks before shifting so the sign bit does not spread: byte 0xA5 (-91) gives high nibble
        // 10 and low nibble 5, written as a5.
        StringBuilder sb = new StringBuilder(b.length * 2);
        for (int i = 0; i < b.length; i++) {
            sb.append(hexDigits[(b[i] & 0xf0) >>> 4]);
            sb.append(hexDigits[b[i] & 0xf]);
        }

        return sb.toString();
    }

    public String hashText(String data) {
        return hashString(data);
    }

    /**
     * Returns an empty string for an empty path or a path that is not a regular file, and null if
     * reading fails inside hashStream.
     */
    public String hashFilePath(String inputFilePath) {
        String result = "";

        try {
            if (!TextUtils.isEmpty(inputFilePath)) {
                File file = new File(inputFilePath);
                if (file.exists() && file.isFile()) {
                    // hashStream closes this stream in its finally block once hashing starts.
                    result = hashStream(new FileInputStream(file));
                }
            }
        }
        catch (Exception exception) {
            DebugLog.error(exception);
        }

        return result;
    }

    /**
     * Reads to the end of the stream in 8 KB chunks and closes it afterwards; returns null when
     * reading throws.
     */
    public String hashStream(InputStream inputStream) {
        String result = null;
        if (digest == null) {
            return "";
        }

        byte[] buffer = new byte[8192];
        int length;
        BufferedInputStream bufferedInputStream = null;
        try {
            bufferedInputStream = new BufferedInputStream(inputStream);
            digest.reset();

            while ((length = bufferedInputStream.read(buffer)) > 0) {
                digest.update(buffer, 0, length);
            }
            result = bytesToHex(digest.digest());
        }
        catch (Exception exception) {
            DebugLog.error(exception);
        }
        finally {
            try {
                if (null != bufferedInputStream) {
                    bufferedInputStream.close();
                }
            }
            catch (Exception exception) {
                DebugLog.verbose(exception);
            }
        }

        return result;
    }

    /**
     * Hashes the platform-charset bytes of data; a null argument throws inside the try, so the
     * result is null.
     */
    public String hashString(String data) {
        String result = null;

        try {
            ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(data.getBytes());
            result = hashStream(byteArrayInputStream);
            byteArrayInputStream.close();
        }
        catch (Exception exception) {
            Logger.logException(exception);
        }

        return result;
    }

    public String hashFile(File inputFile) {
        // A null file is not guarded and throws here; a directory or a missing file gives an empty
        // string.
        if (!inputFile.isFile()) {
            return "";
        }

        FileInputStream in = null;
        String result = null;
        try {
            byte[] buffer = new byte[1024];
            int len;
            in = new FileInputStream(inputFile);
            // Any failure, including a null digest, is caught below as a Throwable and turns into
            // an empty string.
            this.digest.reset();
            while ((len = in.read(buffer, 0, 1024)) != -1) {
                this.digest.update(buffer, 0, len);
            }

            in.close();
            buffer = this.digest.digest();
            StringBuilder md5str = new StringBuilder();
            int v;
            for (byte tmp : buffer) {
                v = tmp & 0xff;
                // Pads single-digit values so each byte yields two hex characters.
                if (v < 16) {
                    md5str.append(0);
                }

                md5str.append(Integer.toHexString(v));
            }

            result = md5str.toString();
        }
        catch (Throwable exception) {
            if (in != null) {
                try {
                    in.close();
                }
                catch (IOException ex) {
                    Logger.logException(ex);
                }
            }
            return "";
        }

        try {
            in.close();
        }
        catch (IOException ex) {
            Logger.logException(ex);
        }

        return result;
    }
}
