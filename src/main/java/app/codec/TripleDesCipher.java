/*
 * Wraps Triple DES (DESede) from the Java Cryptography Architecture. toKeyBytes24 turns a string
 * key into a 24-byte key, then encrypt and decrypt run a cipher with the provider's default mode
 * and padding. decryptCbc instead takes raw key and IV bytes and uses CBC with PKCS5 padding.
 * encrypt and decrypt log failures and return null, while decryptCbc lets exceptions reach the
 * caller.
 */
package app.codec;

import android.text.TextUtils;

import com.tormelin.commonlib.utils.Logger;

import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Cipher;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/***
 * DESede encryption algorithm
 *
 */
public class TripleDesCipher {
    private static final String ALGORITHM = "DESede";
    private static final String EMPTY_KEY = "";
    private static byte[] DEFAULT_KEY = {0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00};

    /**
     * 生成DES传输向量
     */
    public static byte[] toDesIv(byte[] key) {
        // The IV is the first 8 bytes of the key. A shorter key gets DEFAULT_KEY, which is the
        // shared static array itself, so callers must not modify what is returned.
        byte[] result = new byte[8];
        if (key.length < 8) {
            return DEFAULT_KEY;
        }
        for (int i = 0; i < 8; i++) {
            result[i] = key[i];
        }
        return result;
    }

    /**
     * 生成DES密钥
     */
    public static byte[] toKeyBytes24(String keyStr) throws UnsupportedEncodingException {
        // UTF-8 bytes are copied into a 24-byte array. "abc" fills the first 3 bytes and leaves 21
        // zero bytes. A 30-byte string keeps only its first 24, so strings that share those 24
        // bytes give the same key.
        byte[] key = new byte[24];
        byte[] temp = keyStr.getBytes(StandardCharsets.UTF_8);
        if (24 > temp.length) {
            System.arraycopy(temp, 0, key, 0, temp.length);
        } else {
            System.arraycopy(temp, 0, key, 0, 24);
        }
        return key;
    }

    public static String toHex(byte[] arr) {
        String output = "";
        String stmp;
        for (int n = 0; n < arr.length; n++) {
            // Masking with 0xFF keeps negative bytes positive, and a single digit gets a leading
            // zero: 0x0A gives "0A", and -1 gives "FF".
            stmp = Integer.toHexString(arr[n] & 0xFF);
            output += (stmp.length() == 1) ? ("0" + stmp) : stmp;
        }
        return output.toUpperCase();
    }

    /***
     * DESede algorithm decryption
     *
     * @param src    byte[] to be decrypted
     * @param keyStr Key
     * @return byte[] After decryption
     */
    public static byte[] decrypt(byte[] src, String keyStr) {
        SecretKey deskey;
        Cipher cipher;
        byte[] bKey;
        try {
            // Unlike encrypt, a null or empty key does not return null here. It is replaced by
            // EMPTY_KEY and padded like any other key string.
            bKey = toKeyBytes24(TextUtils.isEmpty(keyStr) ? EMPTY_KEY : keyStr);
            deskey = new SecretKeySpec(bKey, ALGORITHM);
            // No mode or padding is named, so the provider's defaults for DESede apply. encrypt
            // uses the same transformation, so the two match each other.
            cipher = Cipher.getInstance(ALGORITHM);
            cipher.init(Cipher.DECRYPT_MODE, deskey);
            return cipher.doFinal(src);
        } catch (NoSuchAlgorithmException e) {
            Logger.logException(e);
        } catch (NoSuchPaddingException e) {
            Logger.logException(e);
        } catch (Exception e) {
            Logger.logException(e);
        }

        return null;
    }

    public static byte[] decryptCbc(byte[] bKey, byte[] bytesKeyiv, byte[] src) throws Exception {
        byte[] keyiv;//用于DES算法的向量
        keyiv = bytesKeyiv;

        // DESedeKeySpec reads the first 24 bytes of bKey, and the IV must be 8 bytes, the DES
        // block size. Errors from either are thrown to the caller.
        DESedeKeySpec dks = new DESedeKeySpec(bKey);
        SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("desede");
        SecretKey deskey = keyFactory.generateSecret(dks);
        Cipher cipher = Cipher.getInstance("desede/CBC/PKCS5Padding");
        IvParameterSpec iv = new IvParameterSpec(keyiv);

        cipher.init(Cipher.DECRYPT_MODE, deskey, iv);
        return cipher.doFinal(src);
    }

    /***
     * DESede algorithm encryption
     *
     * @param src    byte[] to be encrypted
     * @param keyStr Key
     * @return byte[] After encryption
     */
    public static byte[] encrypt(byte[] src, String keyStr) {
        SecretKey deskey;
        Cipher cipher;
        byte[] bKey;
        try {
            // A null or empty key yields null before any cipher work.
            if (TextUtils.isEmpty(keyStr)) {
                return null;
            }
            bKey = toKeyBytes24(keyStr);
            deskey = new SecretKeySpec(bKey, ALGORITHM);
            cipher = Cipher.getInstance(ALGORITHM);
            cipher.init(Cipher.ENCRYPT_MODE, deskey);
            return cipher.doFinal(src);
        } catch (NoSuchAlgorithmException e) {
            Logger.logException(e);
        } catch (NoSuchPaddingException e) {
            Logger.logException(e);
        } catch (Exception e) {
            Logger.logException(e);
        }

        return null;
    }
}
