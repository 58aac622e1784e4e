package com.game.unity.ads;

/**
 * String checks of the ads code.
 */
public class StringUtils {

	// null, empty or only whitespace
	public static boolean isBlank(String s) {
		// trim() strips only characters up to U+0020. Other Unicode spaces count as content.
		return s == null || s.trim().isEmpty();
	}
}
