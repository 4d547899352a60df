package app.crypto;

/**
 * Stand-in for the app's chapter-file cipher, whose code is not part of this source. It hides the
 * chapter text on disk and no reader here decrypts it, so this stand-in leaves every byte as it
 * is: chapter files are written out plain.
 */
public class FileCrypto {

    /** Would start the cipher for the file at path; the stand-in keeps no state. */
    public static void initEncryptFile(String path) {
    }

    /** Would encrypt buffer[offset, offset + length) at position filePos of a file of fileSize bytes; left as is. */
    public static void encryptBlock(long fileSize, byte[] buffer, int offset, int length, int filePos) {
    }
}
