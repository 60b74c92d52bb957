/*
 * Checks that creating AppActivity initialises the channel and that later lifecycle steps reach
 * it.
 */
package com.meldelia.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

public class AppActivityTest extends SdkTestBase {
	@Test
	public void onCreateRunsInitSdk() throws Exception {
		assertEquals(2, YouAiSDKHelper.getUserType());
		assertEquals("1001", YouAiSDKHelper.getGameChannelId());
		assertNotNull(find("quicksdk", "init"));
	}

	@Test
	public void lifecycleReachesTheChannelSdk() throws Exception {
		// Clears the log so lines from setup's own start and resume can't satisfy the checks; only
		// the chained calls below count.
		ShadowLog.clear();
		controller.pause().stop().restart().start().resume().newIntent(new Intent("again"));
		for (String call : new String[] { "onPause", "onStop", "onRestart", "onStart", "onResume", "onNewIntent" }) {
			assertNotNull(call, find("quicksdk", call));
		}
	}
}
