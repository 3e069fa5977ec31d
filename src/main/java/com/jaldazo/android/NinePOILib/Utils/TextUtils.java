/*
 * Treats null, empty and whitespace-only text as empty.
 */
package com.jaldazo.android.NinePOILib.Utils;

import org.apache.commons.lang3.StringUtils;

public class TextUtils {
	public static boolean isEmpty(String text) {
		if (StringUtils.isNotBlank(text) == false) {
			return true;
		}
		return false;
	}
}
