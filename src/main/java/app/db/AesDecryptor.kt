/*
 * Decodes a Base64 string and decrypts it with AES/CBC/PKCS5Padding, using the UTF-8 bytes of
 * ReflectionUtil.secretKey as the key, and wraps the UTF-8 plaintext in an EncryptString.
 */
package app.db

import android.util.Base64
import app.model.EncryptString
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

object AesDecryptor {

    fun decrypt(src: String?): EncryptString {
        val result = src?.let {
            val encrypted = Base64.decode(it.toByteArray(), Base64.NO_WRAP)
            encrypted?.let {
                try {
                    val skeySpec = SecretKeySpec(ReflectionUtil.secretKey.toByteArray(charset("UTF-8")), "AES")
                    val cipher = Cipher.getInstance("AES/CBC/PKCS5Padding")
                    val iv = ByteArray(16)
                    val ivParameterSpec = IvParameterSpec(iv)
                    cipher.init(Cipher.DECRYPT_MODE, skeySpec, ivParameterSpec)
                    String(cipher.doFinal(encrypted), charset("UTF-8"))
                } catch (e: Exception) {
                    e.printStackTrace()
                    null
                }
            }
        } ?: ""
        return EncryptString(result)
    }
}
