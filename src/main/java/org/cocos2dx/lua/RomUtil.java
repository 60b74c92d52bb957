/*
 * Reports whether the device maker matches a given vendor name.
 */
package org.cocos2dx.lua;

import android.os.Build;

/** Tells the device's maker, for the vendors whose permission handling differs. */
public class RomUtil {
	public static boolean isVivo() {
		// equalsIgnoreCase matches any capitalisation and returns false for a null MANUFACTURER.
		return "vivo".equalsIgnoreCase(Build.MANUFACTURER);
	}

	public static boolean isOppo() {
		return "oppo".equalsIgnoreCase(Build.MANUFACTURER);
	}
}
