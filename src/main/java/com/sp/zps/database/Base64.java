/*
 * Decodes a Base64 string with the platform decoder's DEFAULT flags; bad input throws
 * IllegalArgumentException.
 */
package com.sp.zps.database;

/**
 * Base64 of the provisioning answer, handed on to android.util.Base64.
 */
public class Base64 {
	public static byte[] decode(String s) {
		return android.util.Base64.decode(s, android.util.Base64.DEFAULT);
	}
}
