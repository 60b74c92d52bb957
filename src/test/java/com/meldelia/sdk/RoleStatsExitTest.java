/*
 * Checks how role data is routed by calltype, the seven stats submits, and the two exit paths,
 * with and without the channel's exit dialog. Tests that need stats submit role data first,
 * because the helpers drop events while no role is set.
 */
package com.meldelia.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.meldelia.sdkstat.SdkStatListener;
import com.meldelia.sdkstat.SdkStatRoleInfo;
import com.quicksdk.QuickSDK;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class RoleStatsExitTest extends SdkTestBase {
	/** Records the events that the seven stats submits report. */
	static class Recorder extends SdkStatListener {
		/**
		 * Filled in call order, so the expected list fixes the order of the seven submits.
		 */
		final List<String> events = new ArrayList<String>();
		public void consumeCoins(SdkStatRoleInfo role, String coinType, String num, String reason) { events.add("consumeCoins " + num); }
		public void gainCoins(SdkStatRoleInfo role, String coinType, String num, String reason) { events.add("gainCoins " + num); }
		public void gainItems(SdkStatRoleInfo role, String itemId, String itemName, String num, String reason) { events.add("gainItems " + num); }
		public void useItems(SdkStatRoleInfo role, String itemId, String itemName, String num, String reason) { events.add("useItems " + num); }
		public void payForCoins(SdkStatRoleInfo role, String coinType, String num, String amount) { events.add("payForCoins " + num); }
		public void startActivity(SdkStatRoleInfo role, String activityId, String activityName) { events.add("startActivity " + activityId); }
		public void finishActivity(SdkStatRoleInfo role, String activityId, String activityName, String result) { events.add("finishActivity " + activityId); }
	}

	static Recorder submitAll() {
		Recorder recorder = new Recorder();
		// Replaces the logging listener, so these events leave no sdkstat lines.
		YouAiSDKHelper.initSdkStatListener(recorder);
		// One params string for all seven events: num and activityId are set, and every other key
		// reads as null.
		String params = "{\"num\":\"5\",\"activityId\":\"a5\"}";
		YouAiSDKHelper.submitConsumeCoins(params);
		YouAiSDKHelper.submitGainCoins(params);
		YouAiSDKHelper.submitGainItems(params);
		YouAiSDKHelper.submitUseItems(params);
		YouAiSDKHelper.submitPayForCoins(params);
		YouAiSDKHelper.submitStartActivity(params);
		YouAiSDKHelper.submitFinishActivity(params);
		return recorder;
	}

	@Test
	public void roleDataReachesTheChannelAndStatsByCalltype() throws Exception {
		String[] events = { "enterGame", "createRole", "levelUp" };
		// calltype 1, 2 and 3 report enterGame, createRole and levelUp, each with role r7 built
		// from the same data.
		for (int calltype = 1; calltype <= 3; calltype++) {
			YouAiSDKHelper.submitRoleData(role(calltype));
			assertEquals(events[calltype - 1] + " [role r7 Ann level 3 on One]", await("sdkstat", events[calltype - 1]));
		}
		// VipLevel comes from "vip" and RoleCreateTime from "roleCTime"; GameBalance and PartyName
		// stay null because role() sends neither.
		assertNotNull(find("quicksdk", "setGameRoleInfo create=false {ServerID=s1, ServerName=One, GameRoleName=Ann, GameRoleID=r7, "
				+ "GameUserLevel=3, VipLevel=1, GameBalance=null, PartyName=null, RoleCreateTime=1700000000"));
		// One of the three calltypes sends the role as newly created.
		assertNotNull(find("quicksdk", "setGameRoleInfo create=true"));
	}

	@Test
	public void statsSubmitsReachTheListenerHandedIn() throws Exception {
		YouAiSDKHelper.submitRoleData(role(1));
		YouAiSDKHelper.submitGainItems("{\"itemId\":\"i1\",\"itemName\":\"Sword\",\"num\":\"1\",\"reason\":\"quest\"}");
		assertEquals("gainItems [role r7 Ann level 3 on One, i1, Sword, 1, quest]", await("sdkstat", "gainItems"));
		// submitAll also reports here because the role set above outlasts the listener swap.
		assertEquals("[consumeCoins 5, gainCoins 5, gainItems 5, useItems 5, payForCoins 5, startActivity a5, finishActivity a5]",
				submitAll().events.toString());
	}

	@Test
	public void statsWaitForARole() {
		// SdkTestBase clears the stored role before each test, so all seven submits return early.
		assertEquals("[]", submitAll().events.toString());
	}

	@Test
	public void exitWithoutTheChannelsDialog() throws Exception {
		YouAiSDKHelper.submitRoleData(role(1));
		int cb0 = handle(), cb1 = handle();
		// Without the dialog, cb1 is answered with {} and both handles are released; cb0 is never
		// called.
		YouAiSDKHelper.exitGame(cb0, cb1);
		assertEquals("{}", lua(cb1));
		assertTrue(released(cb1) && released(cb0));
		assertNull(find("lua", "call " + cb0 + " "));
		assertEquals("exitGame [role r7 Ann level 3 on One]", await("sdkstat", "exitGame"));
	}

	@Test
	public void exitThroughTheChannelsDialog() throws Exception {
		YouAiSDKHelper.submitRoleData(role(1));
		int cb0 = handle(), cb1 = handle();
		// The channel instance is shared by every test, so the flag is reset in finally even if
		// exitGame throws.
		QuickSDK.getInstance().setShowExitDialog(true);
		try {
			YouAiSDKHelper.exitGame(cb0, cb1);
		} finally {
			QuickSDK.getInstance().setShowExitDialog(false);
		}
		// With the dialog the two handles swap roles: cb0 is answered, cb1 is only released, and
		// the channel's exit is called.
		assertEquals("{}", lua(cb0));
		assertTrue(released(cb1));
		assertNull(find("lua", "call " + cb1 + " "));
		assertNotNull(find("quicksdk", "exit"));
		assertEquals("exitGame [role r7 Ann level 3 on One]", await("sdkstat", "exitGame"));
	}
}
