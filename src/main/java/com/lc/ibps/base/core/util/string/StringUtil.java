/*
 * True only for non-null text that contains at least one non-whitespace character.
 */
package com.lc.ibps.base.core.util.string;

public class StringUtil {

	public static boolean isNotBlank(String str) {
		return str != null && !str.isBlank();
	}
}
