/*
 * Finds the positions where two strings differ, mapping each index to the character from
 * infoString, a tab, then the character from baseString.
 */
package cn.raltelin.utils;

import java.util.HashMap;
import java.util.Map;

public class StringCompare {

	public static Map<Integer, String> compare(String baseString, String infoString) {

		Map<Integer, String> map = new HashMap<Integer, String>();
		for (int i = 0; i < baseString.length(); i++) {
			char base = baseString.charAt(i);
			// infoString must be at least as long as baseString, or charAt throws; any extra
			// characters are ignored.
			char info = infoString.charAt(i);
			if (base != info) {
				String s = info + "\t" + base;
				map.put(i, s);
			}
		}
		return map;
	}
}
