/*
 * Hands a Java map to a Lua callback as one JSON object string, such as {"result":"false"}, and
 * can free the callback's handle afterwards.
 */
package com.meldelia.lua;

import java.util.Map;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.json.JSONObject;

public class Cocos2dxLuaJavaBridgeEx {
	/**
	 * Calls the Lua function with the map as JSON object text. With release true the handle is then
	 * released, for callers that never call it again.
	 */
	public static void callLuaFunctionWithSet(int luaFunctionId, Map<String, String> map, boolean release) {
		Cocos2dxLuaJavaBridge.callLuaFunctionWithString(luaFunctionId, new JSONObject(map).toString());
		if (release) {
			Cocos2dxLuaJavaBridge.releaseLuaFunction(luaFunctionId);
		}
	}
}
