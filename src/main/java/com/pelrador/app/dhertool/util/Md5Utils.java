/*
 * Hashes a string's UTF-8 bytes with MD5 and returns the digest as 32 lowercase hex characters.
 */
package com.pelrador.app.dhertool.util;

import java.security.MessageDigest;

public class Md5Utils {
	
	public static String md5(String slot) throws Exception{
		MessageDigest md5 = MessageDigest.getInstance("MD5");
		byte[] result = md5.digest(slot.getBytes("UTF-8"));
		StringBuilder sb = new StringBuilder(result.length * 2);
		for(byte b : result){
			// Bytes below 0x10 get a leading zero, so 0x0a becomes "0a" rather than "a" and every
			// byte takes two characters.
			if((b & 0xff) < 0x10) {
                sb.append("0");
			}
			sb.append(Integer.toHexString((b & 0xff)));
		}
		
		return sb.toString();
	}

}
