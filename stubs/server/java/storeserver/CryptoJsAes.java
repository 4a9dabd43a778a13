// Stand-in for the store's socket.io backend (not the real server): the AES the app's
// javascript/crypto_enc_dec.js does with CryptoJS 3.1.2, i.e. CryptoJS.AES.encrypt(text, passphrase):
// OpenSSL "Salted__" + 8-byte salt + ciphertext, base64; key (32) + IV (16) from EVP_BytesToKey(MD5).
package storeserver;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.Base64;
import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Produces and reads CryptoJS-style passphrase AES text: Base64 of "Salted__", a random 8-byte
 * salt and AES-256-CBC ciphertext.
 */
public final class CryptoJsAes {
    private static final byte[] MAGIC = "Salted__".getBytes(StandardCharsets.US_ASCII);
    private static final SecureRandom RANDOM = new SecureRandom();

    private CryptoJsAes() {}

    public static String encrypt(String plain, String passphrase) throws GeneralSecurityException {
        byte[] salt = new byte[8];
        RANDOM.nextBytes(salt);
        byte[] body = cipher(Cipher.ENCRYPT_MODE, passphrase, salt)
                .doFinal(plain.getBytes(StandardCharsets.UTF_8));
        byte[] out = new byte[16 + body.length];
        System.arraycopy(MAGIC, 0, out, 0, 8);
        System.arraycopy(salt, 0, out, 8, 8);
        System.arraycopy(body, 0, out, 16, body.length);
        return Base64.getEncoder().encodeToString(out);
    }

    public static String decrypt(String base64, String passphrase) throws GeneralSecurityException {
        byte[] in = Base64.getMimeDecoder().decode(base64.trim());
        // Unlike CryptoJS, which yields garbage or empty output, this throws on short or
        // unprefixed input, and doFinal throws on a wrong passphrase's bad padding.
        if (in.length < 32 || !Arrays.equals(Arrays.copyOf(in, 8), MAGIC)) {
            throw new GeneralSecurityException("not an OpenSSL salted ciphertext");
        }
        byte[] plain = cipher(Cipher.DECRYPT_MODE, passphrase, Arrays.copyOfRange(in, 8, 16))
                .doFinal(in, 16, in.length - 16);
        return new String(plain, StandardCharsets.UTF_8);
    }

    // EVP_BytesToKey with MD5, one iteration: D_i = MD5(D_{i-1} || passphrase || salt).
    private static Cipher cipher(int mode, String passphrase, byte[] salt) throws GeneralSecurityException {
        MessageDigest md5 = MessageDigest.getInstance("MD5");
        byte[] pass = passphrase.getBytes(StandardCharsets.UTF_8);
        byte[] keyIv = new byte[48];
        byte[] block = new byte[0];
        for (int n = 0; n < 48; n += block.length) {
            md5.update(block);
            md5.update(pass);
            block = md5.digest(salt);
            System.arraycopy(block, 0, keyIv, n, Math.min(block.length, 48 - n));
        }
        Cipher c = Cipher.getInstance("AES/CBC/PKCS5Padding");
        c.init(mode, new SecretKeySpec(keyIv, 0, 32, "AES"), new IvParameterSpec(keyIv, 32, 16));
        return c;
    }
}
