/*
 * Drives sdkLogin and its callbacks against the server and the channel SDK, reading each answer as
 * the JSON text Lua received.
 */
package com.meldelia.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.quicksdk.QuickSDK;
import com.quicksdk.notifier.LoginNotifier;

import org.cocos2dx.lua.AppActivity;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;

public class LoginTest extends SdkTestBase {
	@Test
	public void loginPassesTheLoginServerCheck() throws Exception {
		int h = handle();
		YouAiSDKHelper.sdkLogin(h);
		JSONObject got = new JSONObject(lua(h));
		assertEquals("true", got.getString("result"));
		assertEquals("1001_standin-user", got.getString("openId"));
		// The openId that the server answered is also kept in mUid, which pay requests later send
		// as openId.
		assertEquals(YouAiSDKHelper.mUid, got.getString("openId"));
		assertEquals("2", got.getString("userType"));
		assertTrue(got.getString("token").length() > 0 && got.getString("timestamp").length() > 0);
	}

	@Test
	public void logoutAfterSwitchAccount() throws Exception {
		// switchAccount answers its own handle with {} and releases it; the next sdkLogin then
		// only answers the logout callback and leaves the login handle unanswered, and a second
		// sdkLogin logs in.
		int logout = handle(), switched = handle(), login = handle();
		YouAiSDKHelper.setLogoutCallback(logout);
		YouAiSDKHelper.switchAccount(switched);
		assertEquals("{}", lua(switched));
		assertTrue(released(switched));
		YouAiSDKHelper.sdkLogin(login);
		assertEquals("{}", lua(logout));
		assertNull(find("lua", "call " + login + " "));
		YouAiSDKHelper.sdkLogin(login);
		assertEquals("true", new JSONObject(lua(login)).getString("result"));
	}

	@Test
	public void aFailedLoginCheckAnswersFalse() throws Exception {
		YouAiSDKHelper.setUrl("{\"loginUrl\":\"" + server.url() + "/missing\",\"ver\":\"1.0\"}");
		int h = handle();
		YouAiSDKHelper.sdkLogin(h);
		assertEquals("{\"result\":\"false\"}", lua(h));
	}

	@Test
	public void loginAskedBeforeInitResumesWithTheSameHandle() throws Exception {
		// With the init flag cleared, sdkLogin is held back: nothing reaches the channel's login
		// until a new activity runs setup, which then answers the same handle without releasing
		// it.
		setStatic("initSdkSuccess", false);
		int h = handle();
		YouAiSDKHelper.sdkLogin(h);
		idle();
		assertNull(find("quicksdk", "login"));
		Robolectric.buildActivity(AppActivity.class).setup();
		assertEquals("true", new JSONObject(lua(h)).getString("result"));
		assertFalse(released(h));
	}

	@Test
	public void loginAgainAfterACancelledLoginOpensLogin() throws Exception {
		int h = handle(), again = handle();
		// Puts the helper mid-login with handle h, as if the channel's login screen were open,
		// before the channel reports a cancel.
		setStatic("myloginCallBack", h);
		setStatic("loginState", 1);
		LoginNotifier channel = ReflectionHelpers.getField(QuickSDK.getInstance(), "loginNotifier");
		channel.onCancel();
		assertEquals("{\"result\":\"false\"}", lua(h));
		YouAiSDKHelper.sdkLogin(again);
		// Logging in after a cancel goes straight to the channel's login, with no logout first.
		assertNull(find("quicksdk", "logout"));
		assertEquals("true", new JSONObject(lua(again)).getString("result"));
	}
}
