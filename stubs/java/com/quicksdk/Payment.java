/* Stand-in for the QuickSDK channel SDK (sign-in and billing are not rebuilt here): the members that YouAiSDKHelper calls. */
package com.quicksdk;

import android.app.Activity;
import android.util.Log;

import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.OrderInfo;

import java.util.UUID;

/** The channel's billing: every order is answered unpaid unless a test's own call of setPaid says otherwise. */
public class Payment {
	private static final Payment instance = new Payment();
	private boolean paid = false;

	public static Payment getInstance() {
		return instance;
	}

	public void setPaid(boolean paid) {
		this.paid = paid;
	}

	public void pay(Activity activity, OrderInfo orderInfo, GameRoleInfo roleInfo) {
		Log.d(QuickSDK.TAG, "pay " + orderInfo + " role " + roleInfo);
		// Answers inside this call from the flag, whereas QuickSDK answers only after the
		// channel's payment screen.
		if (paid) {
			QuickSDK.getInstance().payNotifier.onSuccess("standin", UUID.randomUUID().toString(), orderInfo.getCpOrderID());
		} else {
			QuickSDK.getInstance().payNotifier.onFailed(orderInfo.getCpOrderID(), "unpaid", "");
		}
	}
}
