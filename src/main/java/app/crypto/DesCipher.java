/*
 * Encrypts text with DES in CBC mode with PKCS5 padding and percent-escapes the ciphertext twice;
 * decryptString unescapes twice and then decrypts block by block. The constructor builds one
 * encrypting and one decrypting Cipher from the key string, and each method reuses them, relying
 * on doFinal to return each to its initial key and IV. Static helpers convert between bytes, hex
 * and escaped text.
 */
package app.crypto;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.security.Key;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class DesCipher {
    // 8-byte key; its bytes also serve as the CBC IV
    private static String defaultKey = "changeme";
    private Cipher encryptCipher = null;
    private Cipher cbcDecryptCipher = null;

    public DesCipher() throws Exception {
        this(defaultKey);
    }

    /**
     * Reverses escape, producing one char per decoded byte in ISO-8859-1 so getBytes with that
     * charset restores the exact bytes; null gives an empty string, and a zero byte stops
     * decoding.
     */
    public static String unescape(byte[] in, int inputSize) {
        if (in == null) {
            return "";
        }
        byte low;
        byte high;
        byte[] out = new byte[(inputSize + 2)];
        int i = 0;
        for (int i2 = 0; i2 < inputSize + 2; i2++) {
            out[i2] = 0;
        }
        int j = 0;
        // letters, digits and '.' pass through; any other byte starts a %XX escape
        while (i < inputSize) {
            if ((in[i] >= 97 && in[i] <= 122) || ((in[i] >= 65 && in[i] <= 90) || ((in[i] >= 48 && in[i] <= 57) || in[i] == 46))) {
                out[j] += in[i];
            }
            else if (in[i] == 0) {
                break;
            }
            else {
                // Digits subtract 48, lowercase letters 87 and other bytes 55, so 'a' and 'A' both
                // give 10; for %4a the result is 4*16+10 = 74, 'J'. Two bytes must follow each
                // escape start.
                high = in[i + 1];
                if (high < 48 || high > 57) {
                    if (high < 97 || high > 122) {
                        high = (byte) (high - 55);
                    }
                    else {
                        high = (byte) (high - 87);
                    }
                }
                else {
                    high = (byte) (high - 48);
                }

                out[j] += (byte) (high * 16);
                i += 2;
                low = in[i];
                if (low < 48 || low > 57) {
                    if (low < 97 || low > 122) {
                        low = (byte) (low - 55);
                    }
                    else {
                        low = (byte) (low - 87);
                    }
                }
                else {
                    low = (byte) (low - 48);
                }

                out[j] = (byte) (out[j] + low);
            }

            j++;
            i++;
        }
        out[j] = 0;
        return new String(out, 0, j, StandardCharsets.ISO_8859_1);
    }

    /**
     * Letters and digits pass unchanged; every other byte, '.' included, becomes '%' and two
     * uppercase hex digits, so byte -1 is shifted to 255 and written as %FF.
     */
    public static String escape(byte[] body, int inputSize) {
        char[] hexdig = new char[]{'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};
        String out = "";
        if (body == null) {
            return "";
        }

        for (int i = 0; i < inputSize; i++) {
            int k = (int) body[i];
            if (k < 0) {
                k = k + 256;
            }

            if (k >= 97 && k <= 122) {
                out = out + (char) k;
            }
            else if (k >= 65 && k <= 90) {
                out = out + (char) k;
            }
            else if (k >= 48 && k <= 57) {
                out = out + (char) k;
            }
            else {
                out = out + "%";
                out = out + hexdig[k / 16];
                out = out + hexdig[k % 16];
            }
        }

        return out;
    }

    /**
     * Writes two lowercase hex digits per byte, padding values under 16 with a zero, so 10 becomes
     * 0a.
     */
    public static String toHex(byte[] b) throws Exception {
        int len = b.length;
        StringBuffer strBuff = new StringBuffer(len * 2);
        for (int i = 0; i < len; i++) {
            int k = b[i];

            while (k < 0) {
                k = k + 256;
            }

            if (k < 16) {
                strBuff.append("0");
            }

            strBuff.append(Integer.toString(k, 16));
        }

        return strBuff.toString();
    }

    /**
     * Takes at most eight key bytes and zero-fills the rest, giving the eight-byte key DES needs.
     */
    private Key buildKey(byte[] strKey) throws Exception {
        byte[] key = new byte[8];
        for (int i = 0; i < strKey.length && i < 8; i++) {
            key[i] = strKey[i];
        }

        return new SecretKeySpec(key, "DES");
    }

    /**
     * Reads two characters per byte, so the input length must be even; 'ff' parses to 255 and
     * casts to -1.
     */
    public static byte[] hexToBytes(String strIn) throws Exception {
        byte[] arrB = strIn.getBytes();
        int iLen = arrB.length;
        byte[] arrOut = new byte[iLen / 2];
        for (int i = 0; i < iLen; i = i + 2) {
            String strTmp = new String(arrB, i, 2);
            arrOut[i / 2] = (byte) Integer.parseInt(strTmp, 16);
        }
        return arrOut;
    }

    /**
     * The two unescape passes undo encryptString, turning %252F into %2F and then into byte 0x2F;
     * the decrypted bytes are decoded with the platform charset, the same charset encryptString
     * used to encode them.
     */
    public String decryptString(String strIn) throws Exception {
        byte[] keyBLOB = new byte[8];
        int bytes_count = 0;
        ByteArrayOutputStream result = new ByteArrayOutputStream();
        byte[] tempstrIn = strIn.getBytes();
        byte[] tempstrIn2 = DesCipher.unescape(tempstrIn, tempstrIn.length).getBytes(StandardCharsets.ISO_8859_1);
        byte[] finally_strIn = DesCipher.unescape(tempstrIn2, tempstrIn2.length).getBytes(StandardCharsets.ISO_8859_1);
        int lenstrIn = finally_strIn.length;
        while (bytes_count < lenstrIn) {
            int bytes_left = bytes_count + 8;
            if (bytes_left <= lenstrIn) {
                for (int i = 0; i < 8; i++) {
                    keyBLOB[i] = finally_strIn[i + bytes_count];
                }
            }
            else {
                for (int i = 0; i < lenstrIn - bytes_count; i++) {
                    keyBLOB[i] = finally_strIn[i + bytes_count];
                }
            }

            // Blocks ending before the last byte go through update, which may return null while
            // padding holds back output; the final block uses doFinal, which strips padding and
            // resets the cipher. With 16 bytes, block one ends at 8 and uses update, and block two
            // ends at 16 and uses doFinal.
            byte[] tempdecryptBLOB = bytes_left < lenstrIn ? cbcDecryptCipher.update(keyBLOB) : decryptBytes(keyBLOB);
            if (tempdecryptBLOB != null) {
                result.write(tempdecryptBLOB);
            }
            bytes_count = bytes_count + 8;
        }
        return new String(result.toByteArray());
    }

    public byte[] decryptBytes(byte[] btBLOB) throws Exception {
        return cbcDecryptCipher.doFinal(btBLOB);
    }

    /**
     * Double escaping leaves only letters, digits and '%', so ciphertext byte 0x2F becomes %2F and
     * then %252F.
     */
    public String encryptString(String strMing) throws Exception {
        byte[] digest = encryptBytes(strMing.getBytes());
        String escaped = DesCipher.escape(digest, digest.length);
        return DesCipher.escape(escaped.getBytes(), escaped.getBytes().length);
    }

    public byte[] encryptBytes(byte[] btIn) throws Exception {

        return encryptCipher.doFinal(btIn);
    }

    public DesCipher(String strKey) throws Exception {
        Key key = buildKey(strKey.getBytes());
        // Arrays.copyOf truncates or zero-pads the UTF-8 key bytes to the eight bytes a DES IV
        // needs.
        IvParameterSpec ivp = new IvParameterSpec(Arrays.copyOf(strKey.getBytes("UTF-8"), 8));
        encryptCipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
        encryptCipher.init(Cipher.ENCRYPT_MODE, key, ivp);

        cbcDecryptCipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
        cbcDecryptCipher.init(Cipher.DECRYPT_MODE, key, ivp);
    }
}
