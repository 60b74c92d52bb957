/*
 * Launcher activity that forwards each lifecycle step, new intent, activity result, configuration
 * change and permission result to YouAiSDKHelper's static methods, one call per override. Each
 * override runs the framework's super step first, so the helper only sees a step the activity has
 * already completed.
 */
package org.cocos2dx.lua;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.meldelia.sdk.YouAiSDKHelper;

/** The game's activity: the engine draws, and each lifecycle call is handed on to YouAiSDKHelper. */
public class AppActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// SDK setup starts here, so every later helper call depends on onCreate having run; the
		// tests that expect the channel's init log line depend on it.
		YouAiSDKHelper.initSDK(this);
	}

	@Override
	protected void onStart() {
		super.onStart();
		YouAiSDKHelper.onStart();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		YouAiSDKHelper.onRestart();
	}

	@Override
	protected void onResume() {
		super.onResume();
		YouAiSDKHelper.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		YouAiSDKHelper.onPause();
	}

	@Override
	protected void onStop() {
		super.onStop();
		YouAiSDKHelper.onStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		YouAiSDKHelper.onDestroy();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		YouAiSDKHelper.onNewIntent(intent);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		YouAiSDKHelper.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		YouAiSDKHelper.onConfigurationChanged(newConfig);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		YouAiSDKHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
	}
}
