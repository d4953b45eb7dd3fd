/*
 * Stand-in for the offer wall's string codec (com.android.kode_j.Kode): e decodes what a
 * encodes. Plain and reversible: a encodes the UTF-8 bytes as Base64 (no line breaks).
 */
package com.android.kode_j;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

public class Kode {

	/** Decodes a string that {@link #a(String)} encoded; the empty string stays empty. */
	public static String e(String s) {
		if (s == null) {
			return null;
		}
		return new String(Base64.decode(s, Base64.NO_WRAP), StandardCharsets.UTF_8);
	}

	/** Encodes a string. */
	public static String a(String s) {
		if (s == null) {
			return null;
		}
		return Base64.encodeToString(s.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
	}
}
