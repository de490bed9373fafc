/*
 * Decrypts Base64 text with DES in CBC mode with PKCS5 padding, using a key built once from a
 * text's bytes and a fixed IV. decrypt decodes the text with Base64Decoder, deciphers it and reads
 * the result as UTF-8.
 */
package cn.com.lanrivo.reading.moonbaidu.sindmenu;

import java.security.Key;
import java.security.spec.AlgorithmParameterSpec;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

public final class DesDecrypter
{
  private static final byte[] IV_BYTES = { 18, 52, 86, 120, -112, -85, -51, -17 };
  private AlgorithmParameterSpec ivSpec = null;
  private Key key = null;

  public DesDecrypter(String keyText)
    throws Exception
  {
    // DESKeySpec uses the first 8 bytes of the default-charset encoding and throws if there are
    // fewer.
    DESKeySpec keySpec = new DESKeySpec(keyText.getBytes());
    this.ivSpec = new IvParameterSpec(IV_BYTES);
    this.key = SecretKeyFactory.getInstance("DES").generateSecret(keySpec);
  }

  public final String decrypt(String encoded)
    throws Exception
  {
    // A new Cipher is made on each call, so calls share only the key and IV.
    Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
    cipher.init(Cipher.DECRYPT_MODE, this.key, this.ivSpec);
    byte[] encrypted = Base64Decoder.decode(encoded);
    return new String(cipher.doFinal(encrypted), "UTF-8");
  }
}
