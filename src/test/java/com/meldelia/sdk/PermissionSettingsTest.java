/*
 * Exercises permission requests and checks, the resume callback, settings read from the channel's
 * strings, and callSDKFunc's operations. Each test runs against the single activity that
 * SdkTestBase starts.
 */
package com.meldelia.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ClipboardManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

public class PermissionSettingsTest extends SdkTestBase {
	/**
	 * isFirst false marks a permission asked for before; its answer then depends on the rationale
	 * flag and the device maker.
	 */
	static final String CAMERA_LATER = "{\"permissionName\":\"CAMERA\",\"isFirst\":\"false\"}";

	@Test
	public void requestAGrantAndOpenThePermissionPage() throws Exception {
		String camera = "{\"permissionName\":\"CAMERA\",\"isFirst\":\"true\"}";
		int h = handle();
		YouAiSDKHelper.setRequestPermissionsCallback(h);
		YouAiSDKHelper.requestPermission(camera);
		ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
		// 0x1009 is the request code the helper uses for requestPermission.
		assertEquals(0x1009, request.requestCode);
		assertEquals(Manifest.permission.CAMERA, request.requestedPermissions[0]);
		// Grants the permission in the shadow package manager first, so that checkPermission,
		// called later, sees the grant.
		shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA);
		// Delivering the result through the activity reaches the helper, which answers the
		// callback with {}.
		activity.onRequestPermissionsResult(0x1009, request.requestedPermissions, new int[] { PackageManager.PERMISSION_GRANTED });
		assertEquals("{}", lua(h));
		assertEquals("true", YouAiSDKHelper.checkPermission(camera));
		YouAiSDKHelper.openPermissionPage();
		Intent page = shadowOf(activity).getNextStartedActivity();
		assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, page.getAction());
		assertEquals("package:com.meldelia.game", page.getDataString());
	}

	@Test
	public void aDeniedPermissionsResultByCheckAndDevice() {
		// Each case, traced: not granted on a first ask gives "false"; a later ask without
		// rationale gives "alway_false"; with rationale it gives "false"; with the maker
		// RomUtil.isVivo matches it gives "false_not_request"; an unknown name, or the unknown
		// code 0x1025, gives "null".
		assertEquals("false", YouAiSDKHelper.checkPermission("{\"permissionName\":\"CAMERA\",\"isFirst\":\"true\"}"));
		assertEquals("alway_false", YouAiSDKHelper.checkPermission(CAMERA_LATER));
		shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.CAMERA, true);
		assertEquals("false", YouAiSDKHelper.checkPermission(CAMERA_LATER));
		String maker = Build.MANUFACTURER;
		ReflectionHelpers.setStaticField(Build.class, "MANUFACTURER", "vivo");
		try {
			assertEquals("false_not_request", YouAiSDKHelper.checkPermission(CAMERA_LATER));
		} finally {
			// Build.MANUFACTURER is static and lasts for the JVM, so it is put back even when the
			// assertion fails.
			ReflectionHelpers.setStaticField(Build.class, "MANUFACTURER", maker);
		}
		assertEquals("null", YouAiSDKHelper.checkPermission("{\"permissionName\":\"FLY\",\"isFirst\":\"true\"}"));
		assertEquals("null", YouAiSDKHelper.checkPermission(0x1025, false));
	}

	@Test
	public void theResumeCallbackFiresOnce() throws Exception {
		int h = handle();
		YouAiSDKHelper.setPermissionsResumeCallback(h);
		// One pause and resume answers the callback and releases its handle; a second round must
		// not try to call it again.
		controller.pause().resume();
		assertEquals("{}", lua(h));
		assertTrue(released(h));
		controller.pause().resume();
		idle();
		assertEquals(null, find("lua", "call to released " + h));
	}

	@Test
	public void settingsComeFromTheChannelsStrings() {
		// The answers come from the channel's string resources; Android's JSON output writes "/"
		// as "\/", hence the escaped path.
		assertEquals("{\"value\":true}", YouAiSDKHelper.getSdkSetting("{\"key\":\"startAgreement\"}"));
		assertEquals("{\"exAgreement1\":\"agreement\\/user.html\"}", YouAiSDKHelper.getSdkSetting("{\"key\":\"exAgreementData\"}"));
		assertEquals("{\"agreementOper1\":\"agree\",\"agreementOper2\":\"refuse\"}",
				YouAiSDKHelper.getSdkSetting("{\"key\":\"exAgreementOper\"}"));
		assertEquals("Please read and accept the user agreement to play.",
				YouAiSDKHelper.getSdkSetting("{\"key\":\"exAgreementGuide\"}"));
	}

	@Test
	public void anUnknownSettingIsEmpty() {
		// A key the helper doesn't know gives the empty string rather than JSON.
		assertEquals("", YouAiSDKHelper.getSdkSetting("{\"key\":\"music\"}"));
	}

	@Test
	public void callSdkFuncOpensCopiesAndEntersTheGame() throws Exception {
		YouAiSDKHelper.callSDKFunc("{\"oper\":\"openUrl\",\"url\":\"https://game.test/news\"}");
		Intent view = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("https://game.test/news", view.getDataString());
		YouAiSDKHelper.callSDKFunc("{\"oper\":\"copy2Clipboard\",\"str\":\"code 42\"}");
		// "clipboard" is the value of Context.CLIPBOARD_SERVICE.
		ClipboardManager clipboard = (ClipboardManager) activity.getSystemService("clipboard");
		assertEquals("code 42", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
		final List<String> ran = new ArrayList<String>();
		// The first callable throws and the second still runs, so one failing callable does not
		// stop the rest.
		YouAiSDKHelper.addInitCallable(new Callable<Void>() {
			public Void call() {
				ran.add("first");
				throw new IllegalStateException("first fails");
			}
		});
		YouAiSDKHelper.addInitCallable(new Callable<Void>() {
			public Void call() {
				ran.add("second");
				return null;
			}
		});
		// enterGame both starts the stats listener with channel id 1001 and runs the queued
		// callables in the order they were added.
		YouAiSDKHelper.callSDKFunc("{\"oper\":\"enterGame\"}");
		assertEquals("init [1001]", await("sdkstat", "init"));
		assertEquals("[first, second]", ran.toString());
	}
}
