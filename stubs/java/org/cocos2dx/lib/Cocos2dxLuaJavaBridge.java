/*
 * Stand-in for the Cocos2d-x engine's Lua-Java bridge: no Lua runs here, so each call that would
 * reach a Lua function, and each release of a handle, is written to the log under the tag "lua".
 * A call to a handle that was released is logged as such.
 */
package org.cocos2dx.lib;

import android.util.Log;

import java.util.HashSet;
import java.util.Set;

public class Cocos2dxLuaJavaBridge {
	public static final String TAG = "lua";
	private static final Set<Integer> released = new HashSet<Integer>();

	public static synchronized int callLuaFunctionWithString(int luaFunctionId, String value) {
		if (released.contains(luaFunctionId)) {
			Log.e(TAG, "call to released " + luaFunctionId + " " + value);
			return -1;
		}
		Log.d(TAG, "call " + luaFunctionId + " " + value);
		return 0;
	}

	public static synchronized int releaseLuaFunction(int luaFunctionId) {
		released.add(luaFunctionId);
		Log.d(TAG, "release " + luaFunctionId);
		return 0;
	}
}
