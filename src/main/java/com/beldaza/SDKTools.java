/*
 * True for null, "" or whitespace only: "  " trims to length 0.
 */
package com.beldaza;

public class SDKTools {
	public static boolean isNullOrEmpty(String str) {
		return str == null || str.trim().length() == 0;
	}
}
