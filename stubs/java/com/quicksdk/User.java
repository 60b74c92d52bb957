/* Stand-in for the QuickSDK channel SDK (sign-in and billing are not rebuilt here): the members that YouAiSDKHelper calls. */
package com.quicksdk;

import android.app.Activity;
import android.util.Log;

import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.UserInfo;

import java.util.UUID;

/** Login signs in one stand-in account with a fresh token each time; logout always succeeds. */
public class User {
	static final String STAND_IN_UID = "standin-user";
	private static final User instance = new User();

	public static User getInstance() {
		return instance;
	}

	public void login(Activity activity) {
		Log.d(QuickSDK.TAG, "login " + STAND_IN_UID);
		// Answers inside this call with no sign-in screen, whereas QuickSDK waits for the player.
		QuickSDK.getInstance().loginNotifier.onSuccess(new UserInfo(STAND_IN_UID, UUID.randomUUID().toString()));
	}

	public void logout(Activity activity) {
		Log.d(QuickSDK.TAG, "logout");
		QuickSDK.getInstance().logoutNotifier.onSuccess();
	}

	public void setGameRoleInfo(Activity activity, GameRoleInfo info, boolean isCreate) {
		Log.d(QuickSDK.TAG, "setGameRoleInfo create=" + isCreate + " " + info);
	}
}
