/*
 * Reads the text that FileUtil returns for the name "baikepl" and decrypts it with DesDecrypter
 * under a fixed key string.
 */
package cn.com.lanrivo.reading.moonbaidu.sindmenu;

import android.content.Context;
import android.framework.util.FileUtil;

public final class EncryptedFileReader
{
  public Context context;

  public EncryptedFileReader(Context context)
  {
    this.context = context;
  }

  public final String decryptConfig()
  {
    String result = null;
    try
    {
      result = new DesDecrypter("DES_KEY_PLACEHOLDER").decrypt(FileUtil.readRawFileToString(this.context, "baikepl", "utf-8"));
    }
    catch (Exception exception)
    {
      exception.printStackTrace();
    }
    // Null when reading or decryption throws; the stack trace is printed.
    return result;
  }
}
