/*
 * Wraps AES in CBC mode with PKCS5 padding using a key and IV given as strings, plus a static MD5
 * hex helper. crypt copies the UTF-8 bytes of the key and IV into 32- and 16-byte buffers, so
 * short strings are padded with zeros and longer ones are cut, and a 32-byte key means AES-256.
 * Only decrypt is public: callers pass Base64 ciphertext and get back plain text. The Cipher and
 * both buffers are shared by every call, so one instance must not be used from two threads at
 * once.
 */
package app.util;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class CryptoHelper {
    private Cipher cipher;
    /**
     * Reused by every call; each call clears them, then fills as many leading bytes as its own key
     * and IV provide.
     */
    private byte[] key, iv; // key & iv

    public CryptoHelper() throws NoSuchAlgorithmException, NoSuchPaddingException {
        // getInstance may throw NoSuchAlgorithmException or NoSuchPaddingException, which the
        // constructor passes on.
        cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        key = new byte[32];
        iv = new byte[16];
    }

    public static String md5(String input) {

        // If MD5 is unavailable, the stack trace is printed and this initial value is returned.
        String md5 = "";

        try {
            //Create MessageDigest object for MD5
            MessageDigest digest = MessageDigest.getInstance("MD5");

            //Update input string in message digest
            digest.update(input.getBytes());

            //Get the digest bytes
            byte[] messageDigest = digest.digest();

            //Convert byte array into a hex string
            StringBuilder hexString = new StringBuilder();

            for (byte aMessageDigest : messageDigest) {
                // Masking with 0xFF turns the signed byte into 0..255, so byte -1 gives "ff"
                // rather than "ffffffff".
                StringBuilder h = new StringBuilder(Integer.toHexString(0xFF & aMessageDigest));

                // A single hex digit gets a leading zero, e.g. 0x0a gives "0a", so the 16 digest
                // bytes always make 32 characters.
                while (h.length() < 2)
                    h.insert(0, "0");

                hexString.append(h);
            }

            md5 = hexString.toString();

        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }

        return md5;
    }

    private String crypt(String text, String key, CipherMode mode, String iv) throws InvalidAlgorithmParameterException, InvalidKeyException, BadPaddingException, IllegalBlockSizeException {
        String result = "";

        // copy key and iv bytes into the fixed-size buffers, truncating longer input
        int len = key.getBytes(StandardCharsets.UTF_8).length;
        // E.g. a 40-byte key uses its first 32 bytes, while a 10-byte key fills 10 bytes.
        if (key.getBytes(StandardCharsets.UTF_8).length > this.key.length)
            len = this.key.length;

        int lenIV = iv.getBytes(StandardCharsets.UTF_8).length;
        if (iv.getBytes(StandardCharsets.UTF_8).length > this.iv.length)
            lenIV = this.iv.length;

        Arrays.fill(this.key, (byte) 0);
        Arrays.fill(this.iv, (byte) 0);
        // E.g. key "abc" gives its three bytes followed by 29 zero bytes.
        System.arraycopy(key.getBytes(StandardCharsets.UTF_8), 0, this.key, 0, len);
        System.arraycopy(iv.getBytes(StandardCharsets.UTF_8), 0, this.iv, 0, lenIV);

        SecretKeySpec secretKeySpec = new SecretKeySpec(this.key, "AES");
        IvParameterSpec ivParameterSpec = new IvParameterSpec(this.iv);

        // Two separate ifs are used; exactly one of them runs for either enum value.
        if (mode.equals(CipherMode.ENCRYPT)) {
            cipher.init(Cipher.ENCRYPT_MODE, secretKeySpec, ivParameterSpec);
            byte[] encryptedBytes = cipher.doFinal(text.getBytes(StandardCharsets.UTF_8));
            // Base64.DEFAULT inserts line breaks into longer output.
            result = Base64.encodeToString(encryptedBytes, Base64.DEFAULT);
        }

        if (mode.equals(CipherMode.DECRYPT)) {
            cipher.init(Cipher.DECRYPT_MODE, secretKeySpec, ivParameterSpec);
            byte[] decodedValue = Base64.decode(text.getBytes(), Base64.DEFAULT);
            // A wrong key or IV usually fails the padding check with BadPaddingException, which is
            // thrown to the caller.
            byte[] decryptedVal = cipher.doFinal(decodedValue);
            // Decoded with the platform default charset, while encryption encodes with UTF-8.
            result = new String(decryptedVal);
        }

        return result;
    }

    public String decrypt(String text, String key, String iv) throws InvalidAlgorithmParameterException, InvalidKeyException, BadPaddingException, IllegalBlockSizeException {
        return crypt(text, key, CipherMode.DECRYPT, iv);
    }

    private enum CipherMode {ENCRYPT, DECRYPT}
}
