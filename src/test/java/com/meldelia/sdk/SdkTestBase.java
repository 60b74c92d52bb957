/*
 * Base for every Robolectric test: before each test it resets the helper's static login and role
 * state, installs the logging stats listener, starts AppActivity and points login and pay at a
 * GameServer. Tests then read outcomes from the log: await polls for a line while running the main
 * looper, lua extracts what a callback received, and released checks for a handle's release line.
 */
package com.meldelia.sdk;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.meldelia.sdkstat.SdkStatListener;
import com.meldelia.server.GameServer;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.cocos2dx.lua.AppActivity;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

/**
 * Starts AppActivity as a fresh process would, with the game's server stand-in behind setUrl, and
 * reads what Lua received from the engine stand-in's log. YouAiSDKHelper's state is static and
 * lasts for the whole JVM, so each test first clears what an earlier one left.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class SdkTestBase {
	static GameServer server;
	/**
	 * Static, so handles stay unique across tests and a log line left by an earlier test can't
	 * match a later handle.
	 */
	private static int nextHandle = 100;
	ActivityController<AppActivity> controller;
	AppActivity activity;

	@Before
	public void startActivity() throws Exception {
		// One server for the whole JVM; every test shares it and its list of orders.
		if (server == null) server = new GameServer();
		// These resets come before setup, so onCreate runs with no login callback, login state 0
		// and no role.
		setStatic("myloginCallBack", 0);
		setStatic("loginState", 0);
		setStatic("sSdkStatRoleInfo", null);
		YouAiSDKHelper.mUid = "";
		YouAiSDKHelper.initSdkStatListener(new SdkStatListener());
		controller = Robolectric.buildActivity(AppActivity.class).setup();
		activity = controller.get();
		// Runs what setup posted to the main looper, so each test starts after that work has
		// finished.
		idle();
		setUrl(server);
	}

	/** Points login and pay at the server stand-in, as the game's Lua does. */
	static void setUrl(GameServer server) {
		YouAiSDKHelper.setUrl("{\"loginUrl\":\"" + server.url() + "/login\",\"payUrl\":\"" + server.url() + "\",\"ver\":\"1.0\"}");
	}

	/** Lua's role data for role r7 "Ann", level 3 on server "One". */
	static String role(int calltype) {
		return "{\"serverid\":\"s1\",\"servername\":\"One\",\"roleid\":\"r7\",\"rolename\":\"Ann\",\"rolelevel\":\"3\","
				+ "\"vip\":\"1\",\"roleCTime\":\"1700000000\",\"calltype\":\"" + calltype + "\"}";
	}

	static void setStatic(String field, Object value) {
		ReflectionHelpers.setStaticField(YouAiSDKHelper.class, field, value);
	}

	/** A Lua function handle that no other test uses. */
	static int handle() {
		return nextHandle++;
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The first message under the tag that starts with the prefix, waited for up to 5 s. */
	static String await(String tag, String prefix) throws InterruptedException {
		// 500 rounds of 10 ms give about 5 s; each round first runs the main looper, so answers
		// posted through runOnUiThread get delivered.
		for (int i = 0; i < 500; i++) {
			idle();
			String message = find(tag, prefix);
			if (message != null) return message;
			Thread.sleep(10);
		}
		fail("no log " + tag + ": " + prefix + "...");
		return null;
	}

	static String find(String tag, String prefix) {
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
			// The first matching line wins; the trailing space in lua's "call " + h + " " keeps
			// handle 100 from matching a line for handle 1000.
			if (item.msg.startsWith(prefix)) return item.msg;
		}
		return null;
	}

	/** What Lua function h received, as JSON text. */
	static String lua(int h) throws InterruptedException {
		// Cuts the prefix off, so the line "call 101 {}" yields "{}".
		return await(Cocos2dxLuaJavaBridge.TAG, "call " + h + " ").substring(("call " + h + " ").length());
	}

	static boolean released(int h) {
		return find(Cocos2dxLuaJavaBridge.TAG, "release " + h) != null;
	}
}
