/* Stand-in for the QuickSDK channel SDK (sign-in and billing are not rebuilt here): the members that YouAiSDKHelper calls. */
package com.quicksdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

/** Init always succeeds; each lifecycle call is logged; exit is the channel's exit dialog, confirmed. */
public class Sdk {
	private static final Sdk instance = new Sdk();

	public static Sdk getInstance() {
		return instance;
	}

	/** Like a real init, the answer comes on the main thread after the caller returns. */
	public void init(Activity activity, String productCode, String productKey) {
		Log.d(QuickSDK.TAG, "init " + productCode);
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				QuickSDK.getInstance().initNotifier.onSuccess();
			}
		});
	}

	public void exit(Activity activity) {
		Log.d(QuickSDK.TAG, "exit");
		// No dialog is shown: onSuccess runs inside this call, as though the player confirmed.
		QuickSDK.getInstance().exitNotifier.onSuccess();
	}

	public void onCreate(Activity activity) {
		// Lifecycle calls only log here, whereas QuickSDK passes them on to the channel SDK.
		Log.d(QuickSDK.TAG, "onCreate");
	}

	public void onStart(Activity activity) {
		Log.d(QuickSDK.TAG, "onStart");
	}

	public void onRestart(Activity activity) {
		Log.d(QuickSDK.TAG, "onRestart");
	}

	public void onResume(Activity activity) {
		Log.d(QuickSDK.TAG, "onResume");
	}

	public void onPause(Activity activity) {
		Log.d(QuickSDK.TAG, "onPause");
	}

	public void onStop(Activity activity) {
		Log.d(QuickSDK.TAG, "onStop");
	}

	public void onDestroy(Activity activity) {
		Log.d(QuickSDK.TAG, "onDestroy");
	}

	public void onNewIntent(Intent intent) {
		Log.d(QuickSDK.TAG, "onNewIntent " + intent);
	}

	public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
		Log.d(QuickSDK.TAG, "onActivityResult " + requestCode + " " + resultCode);
	}
}
