/*
 * Stand-in for the support library's ActivityCompat: that library is served only as an AAR, which
 * Maven cannot put on a compile class path. The two called methods hand on to the Activity's own.
 */
package android.support.v4.app;

import android.app.Activity;

public class ActivityCompat {
	public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
		// Skips the support library's check for Android below 6.0.
		activity.requestPermissions(permissions, requestCode);
	}

	public static boolean shouldShowRequestPermissionRationale(Activity activity, String permission) {
		return activity.shouldShowRequestPermissionRationale(permission);
	}
}
