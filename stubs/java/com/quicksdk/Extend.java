/* Stand-in for the QuickSDK channel SDK (sign-in and billing are not rebuilt here): the members that YouAiSDKHelper calls. */
package com.quicksdk;

/** Facts of the stand-in channel. */
public class Extend {
	static final int STAND_IN_CHANNEL_TYPE = 0;
	private static final Extend instance = new Extend();

	public static Extend getInstance() {
		return instance;
	}

	public int getChannelType() {
		// Fixed 0, unlike QuickSDK's per-channel type.
		return STAND_IN_CHANNEL_TYPE;
	}
}
