/*
 * Decodes standard Base64 text into bytes through a 256-entry lookup table that the static block
 * fills once. decode works out the exact output length from the input length, the trailing '='
 * count and any CRLF line breaks. It then turns each four characters into three bytes and finishes
 * a shorter last group bit by bit.
 */
package cn.com.lanrivo.reading.moonbaidu.sindmenu;

import java.util.Arrays;

public final class Base64Decoder
{
  private static final char[] base64Alphabet = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/".toCharArray();
  private static final int[] decodeTable = new int[256];

  public static byte[] decode(String input)
  {
    int tailChars = 0;
    int length = input.length();
    byte[] result;
    if (length == 0)
    {
      result = new byte[0];
    }
    else
    {
      int lastIndex = length - 1;
      int padding;
      if (input.charAt(lastIndex) == '=')
      {
        if (input.charAt(lastIndex - 1) == '=')
          padding = 2;
        else
          padding = 1;
      }
      else
      {
        padding = 0;
      }
      int charCount = lastIndex + 1;
      // MIME-style input carries a CRLF after every 76 characters
      int separatorChars;
      // Line breaks are counted only when index 76 holds a CR: two 76-character lines joined by
      // one CRLF (154 chars) give 154/78 = 1 break, which is 2 characters.
      if (length > 76)
        separatorChars = (input.charAt(76) == '\r' ? charCount / 78 : 0) << 1;
      else
        separatorChars = 0;
      // Each character carries 6 bits, so "TWE=" gives (4*6>>3) - 1 = 2 bytes.
      int byteCount = ((charCount - separatorChars) * 6 >> 3) - padding;
      result = new byte[byteCount];
      int fullBytes = byteCount / 3 * 3;
      int groupsInLine = 0;
      int dst = 0;
      int src = 0;
      while (dst < fullBytes)
      {
        int bits = decodeTable[input.charAt(src++)] << 18;
        bits |= decodeTable[input.charAt(src++)] << 12;
        bits |= decodeTable[input.charAt(src++)] << 6;
        bits |= decodeTable[input.charAt(src++)];
        result[dst++] = (byte)(bits >> 16);
        result[dst++] = (byte)(bits >> 8);
        result[dst++] = (byte)bits;
        // 19 groups fill a 76-character line, so the CRLF after it is skipped.
        if (separatorChars > 0 && ++groupsInLine == 19)
        {
          src += 2;
          groupsInLine = 0;
        }
      }
      if (dst < byteCount)
      {
        int bits = 0;
        for (; src <= lastIndex - padding; src++)
        {
          // The shift is 18 - tailChars*6, because subtraction binds tighter than <<, so the
          // leftover characters stack from the top bits down.
          bits = decodeTable[input.charAt(src)] << 18 - tailChars * 6 | bits;
          tailChars++;
        }
        int shift = 16;
        for (; dst < byteCount; dst++)
        {
          result[dst] = (byte)(bits >> shift);
          shift -= 8;
        }
      }
    }
    return result;
  }

  static
  {
    Arrays.fill(decodeTable, -1);
    int i = 0;
    int j = base64Alphabet.length;
    while (i < j)
    {
      decodeTable[base64Alphabet[i]] = i;
      i++;
    }
    // '=' (char 61) decodes as zero bits; characters outside the alphabet keep -1.
    decodeTable[61] = 0;
  }
}
