/*
 * Runs one whole session in order: launch, login, role data, a pay, a setting read and exit, with
 * each step waiting on the log before the next one starts.
 */
package com.meldelia.sdk;

import com.meldelia.server.GameServer;

import org.cocos2dx.lua.AppActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * The start: launches AppActivity under Robolectric with the game's server stand-in and makes the
 * calls that the game's Lua makes, printing the log. Lines tagged "lua" show what each Lua callback
 * received. Run by the README's start command; surefire's default names leave it out of the tests.
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleSession {
	@Test
	public void session() throws Exception {
		ShadowLog.stream = System.out;
		GameServer server = new GameServer();
		Robolectric.buildActivity(AppActivity.class).setup();
		// Runs the work the launch posted to the main looper before login and pay are pointed at
		// the server.
		SdkTestBase.idle();
		SdkTestBase.setUrl(server);
		YouAiSDKHelper.sdkLogin(1);
		// Blocks until login callback 1 has been answered, so the role data below follows a
		// finished login.
		SdkTestBase.lua(1);
		YouAiSDKHelper.submitRoleData(SdkTestBase.role(1));
		YouAiSDKHelper.sdkPay("{\"serverid\":\"s1\",\"roleid\":\"r7\",\"rolename\":\"Ann\",\"servername\":\"One\",\"rolelevel\":\"3\","
				+ "\"amount\":\"6\",\"goodsId\":\"g2\",\"goodsName\":\"Gems\",\"custom\":\"x\",\"viplevel\":\"1\",\"diamond\":\"50\"}");
		// Pay finishes off the main thread, so this waits for the stats line it ends with.
		SdkTestBase.await("sdkstat", "payFailed");
		System.out.println("getSdkSetting exAgreementData: " + YouAiSDKHelper.getSdkSetting("{\"key\":\"exAgreementData\"}"));
		// Exit with callbacks 2 and 3; without the channel's exit dialog the helper answers 3,
		// which the next line waits for.
		YouAiSDKHelper.exitGame(2, 3);
		SdkTestBase.lua(3);
		server.stop();
	}
}
