/*
 * Encrypts and decrypts strings with AES in CBC mode, using a key derived from a password with
 * PBKDF2. encrypt draws a fresh random salt and IV on each call, derives the key from the password
 * and salt, and returns the three parts Base64-encoded and joined by "]". decrypt splits that
 * string, decodes each part and repeats the same key derivation, so both sides must agree on the
 * iteration count, key length and algorithm names. Failures in either direction are printed and
 * returned as null rather than thrown.
 */
package app.ui.common

import android.util.Base64
import java.nio.charset.StandardCharsets
import java.security.GeneralSecurityException
import java.security.SecureRandom
import javax.crypto.Cipher
import javax.crypto.SecretKey
import javax.crypto.SecretKeyFactory
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.PBEKeySpec
import javax.crypto.spec.SecretKeySpec

object CryptoUtils {
    /**
     * deriveKey uses the iteration count and KEY_LENGTH (in bits); changing either makes strings
     * encrypted earlier fail to decrypt.
     */
    private const val ITERATION_COUNT = 1000
    private const val KEY_LENGTH = 256
    private const val PKCS5_SALT_LENGTH = 32
    private const val PBKDF2_DERIVATION_ALGORITHM = "PBKDF2WithHmacSHA1"
    private const val CIPHER_ALGORITHM = "AES/CBC/PKCS5Padding"
    /**
     * decrypt splits on this as a regex, where a lone "]" is a literal bracket; Base64 output
     * never contains it, so the three fields separate cleanly.
     */
    private const val DELIMITER = "]"
    private val random: SecureRandom = SecureRandom()

    private fun toBase64(bytes: ByteArray?): String {
        return Base64.encodeToString(bytes, Base64.NO_WRAP)
    }

    private fun deriveKey(password: String, salt: ByteArray?): SecretKey? {
        try {
            val keySpec = PBEKeySpec(
                password.toCharArray(),
                salt,
                ITERATION_COUNT,
                KEY_LENGTH
            )
            val keyFactory: SecretKeyFactory =
                SecretKeyFactory.getInstance(PBKDF2_DERIVATION_ALGORITHM)
            // The derived secret is wrapped as an AES key spec so Cipher accepts it; a checked
            // failure is rethrown unchecked, and the callers' catch blocks then turn it into null.
            return SecretKeySpec(keyFactory.generateSecret(keySpec).getEncoded(), "AES")
        } catch (e: GeneralSecurityException) {
            throw RuntimeException(e)
        }
    }

    private fun generateSalt(): ByteArray? {
        val b = ByteArray(PKCS5_SALT_LENGTH)
        random.nextBytes(b)
        return b
    }

    private fun generateRandomBytes(length: Int): ByteArray? {
        val b = ByteArray(length)
        random.nextBytes(b)
        return b
    }

    private fun fromBase64(base64: String?): ByteArray {
        return Base64.decode(base64, Base64.NO_WRAP)
    }

    fun encodeBase64(msg: String?): String? {
        if (msg == null) return null

        // Base64.DEFAULT inserts line breaks into long output, unlike the NO_WRAP encoding used
        // for the ciphertext parts.
        return Base64.encodeToString(msg.toByteArray(StandardCharsets.UTF_8), Base64.DEFAULT)
    }

    fun decrypt(textToDecrypt: String?, password: String): String? {
        if (textToDecrypt == null) return null

        try {
            // dropLastWhile removes trailing empty fields, so "a]b]c]" still yields three parts,
            // while "a]b" or a fourth non-empty part is rejected.
            val fields = textToDecrypt.split(DELIMITER.toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
            if (fields.size != 3) {
                throw IllegalArgumentException("Invalid encypted text format")
            }

            val salt: ByteArray = fromBase64(fields[0])
            val iv: ByteArray = fromBase64(fields[1])
            val cipherBytes: ByteArray = fromBase64(fields[2])

            val key = deriveKey(password, salt)
            val cipher = Cipher.getInstance(CIPHER_ALGORITHM)
            cipher.init(
                Cipher.DECRYPT_MODE, key,
                IvParameterSpec(iv)
            )
            // A wrong password or altered ciphertext usually fails here with a padding error,
            // which the catch below returns as null.
            val plaintext = cipher.doFinal(cipherBytes)
            return (String(plaintext, StandardCharsets.UTF_8))
        } catch (e: Exception) {
            e.printStackTrace()
            return null
        }
    }

    fun encrypt(textToEncrypt: String?, password: String): String? {
        if (textToEncrypt == null) return null

        try {
            val salt = generateSalt()
            val key = deriveKey(password, salt)
            val cipher = Cipher.getInstance(CIPHER_ALGORITHM)
            // The IV is one cipher block long, 16 bytes for AES, and is drawn anew for every
            // message.
            val iv: ByteArray? = generateRandomBytes(cipher.blockSize)
            cipher.init(
                Cipher.ENCRYPT_MODE, key,
                IvParameterSpec(iv)
            )
            val cipherBytes = cipher.doFinal(
                textToEncrypt.toByteArray(StandardCharsets.UTF_8)
            )
            // Result is salt]iv]ciphertext, each part Base64-encoded
            return if (salt != null) {
                String.format("%s%s%s%s%s", toBase64(salt), DELIMITER, toBase64(iv), DELIMITER, toBase64(cipherBytes))
            } else {
                String.format("%s%s%s", toBase64(iv), DELIMITER, toBase64(cipherBytes))
            }
        } catch (e: Exception) {
            e.printStackTrace()
            return null
        }
    }
}
