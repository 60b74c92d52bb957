/* Stand-in for the QuickSDK channel SDK (sign-in and billing are not rebuilt here): the members that YouAiSDKHelper calls. */
package com.quicksdk.notifier;

public interface PayNotifier {
	void onSuccess(String channelName, String channelOrderID, String cpOrderID);

	void onFailed(String cpOrderID, String message, String trace);

	void onCancel(String cpOrderID);
}
