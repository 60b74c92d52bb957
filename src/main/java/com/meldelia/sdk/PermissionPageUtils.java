/*
 * Opens the system's settings page for this app and checks whether the app holds a given
 * permission.
 */
package com.meldelia.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;

public class PermissionPageUtils {
	/**
	 * The activity that the settings page is started from.
	 */
	private final Activity activity;

	public PermissionPageUtils(Activity activity) {
		this.activity = activity;
	}

	/** Opens this app's page in the system settings, where a refused permission can be granted. */
	public void jumpPermissionPage() {
		activity.startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
				Uri.fromParts("package", activity.getPackageName(), null)));
	}

	public static boolean selfPermissionGranted(String permission, Context context) {
		// Only PERMISSION_GRANTED gives true; a denied permission gives false.
		return context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
	}
}
