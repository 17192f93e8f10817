/*
 * Hashes a string with MD5 and returns it as 32 lowercase hex characters, or null if hashing
 * fails.
 */
package com.pelrador.app.dhertool.util;

import java.security.MessageDigest;

public class Md5Util
{
  public static final String md5(String text)
  {
    // hex digits 0-9, A-F
    char[] hexDigits = { 48, 49, 50, 51, 52, 53, 54, 55, 56, 57, 65, 66, 67, 68, 69, 70 };
    try
    {
      // getBytes uses the platform default charset, so non-ASCII text hashes as that charset
      // encodes it.
      byte[] input = text.getBytes();
      MessageDigest digest = MessageDigest.getInstance("MD5");
      digest.update(input);
      byte[] hash = digest.digest();
      int length = hash.length;
      char[] hex = new char[length * 2];
      int j = 0;
      for (int k = 0; k < length; k++)
      {
        int value = hash[k];
        int next = j + 1;
        // Each byte yields two characters, high nibble first, so j advances by two per byte.
        hex[j] = hexDigits[(0xF & value >>> 4)];
        j = next + 1;
        hex[next] = hexDigits[(value & 0xF)];
      }
      String result = new String(hex).toLowerCase();
      return result;
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    return null;
  }
}
