/*
 * Default sink for game stats: every event method formats its name and values into one log line.
 * Subclasses override the methods they want to handle, as RoleStatsExitTest's Recorder does.
 * Overriding a method replaces its log line, since report is private and is only called from these
 * default methods.
 */
package com.meldelia.sdkstat;

import android.app.Activity;
import android.util.Log;

import java.util.Arrays;

/**
 * The default stats listener: each event is written to the log under the tag "sdkstat" with the
 * role and the event's values. A game hands in its own subclass through
 * YouAiSDKHelper.initSdkStatListener.
 */
public class SdkStatListener {
	public static final String TAG = "sdkstat";

	/**
	 * Arrays.toString renders the varargs with the role's toString, so paySuccess(role, "o9", 6.0,
	 * "g2", "Gems") logs "paySuccess [role r7 Ann level 3 on One, o9, 6.0, g2, Gems]"; a null
	 * value prints as null, and no values give "[]".
	 */
	private static void report(String event, Object... values) {
		Log.i(TAG, event + " " + Arrays.toString(values));
	}

	public void init(Activity activity, String gameChannelId) {
		report("init", gameChannelId);
	}

	public void onResume() {
		report("onResume");
	}

	public void onDestroy() {
		report("onDestroy");
	}

	public void enterGame(SdkStatRoleInfo role) {
		report("enterGame", role);
	}

	public void createRole(SdkStatRoleInfo role) {
		report("createRole", role);
	}

	public void levelUp(SdkStatRoleInfo role) {
		report("levelUp", role);
	}

	public void exitGame(SdkStatRoleInfo role) {
		report("exitGame", role);
	}

	/**
	 * The amount is logged as a double, so an amount of "6" from params shows as 6.0.
	 */
	public void paySuccess(SdkStatRoleInfo role, String orderId, double amount, String goodsId, String goodsName) {
		report("paySuccess", role, orderId, amount, goodsId, goodsName);
	}

	public void payFailed(SdkStatRoleInfo role, double amount, String payType, String currencyType, String reason) {
		report("payFailed", role, amount, payType, currencyType, reason);
	}

	public void consumeCoins(SdkStatRoleInfo role, String coinType, String num, String reason) {
		report("consumeCoins", role, coinType, num, reason);
	}

	public void gainCoins(SdkStatRoleInfo role, String coinType, String num, String reason) {
		report("gainCoins", role, coinType, num, reason);
	}

	public void gainItems(SdkStatRoleInfo role, String itemId, String itemName, String num, String reason) {
		report("gainItems", role, itemId, itemName, num, reason);
	}

	public void useItems(SdkStatRoleInfo role, String itemId, String itemName, String num, String reason) {
		report("useItems", role, itemId, itemName, num, reason);
	}

	public void payForCoins(SdkStatRoleInfo role, String coinType, String num, String amount) {
		report("payForCoins", role, coinType, num, amount);
	}

	public void startActivity(SdkStatRoleInfo role, String activityId, String activityName) {
		report("startActivity", role, activityId, activityName);
	}

	public void finishActivity(SdkStatRoleInfo role, String activityId, String activityName, String result) {
		report("finishActivity", role, activityId, activityName, result);
	}
}
