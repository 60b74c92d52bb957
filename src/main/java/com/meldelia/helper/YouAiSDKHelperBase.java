/*
 * Static helpers that channel helpers build on: parseParams turns Lua's JSON params into a Bundle
 * of strings, logincheck asks a login server on a background thread and answers a
 * LoginCheckListner on the UI thread, and the pay and stats helpers read named values from the
 * params and pass them with the role to an SdkStatListener. The stats submits share one order: a
 * null role returns before params are parsed, so nothing reaches the listener until a role has
 * been set. No state is kept between calls; everything comes in through the arguments.
 */
package com.meldelia.helper;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import com.meldelia.sdkstat.SdkStatListener;
import com.meldelia.sdkstat.SdkStatRoleInfo;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Iterator;

import org.json.JSONObject;

/**
 * What YouAiSDKHelper shares with the helpers of other channels: params parsing, the login server
 * check and the stats events read from Lua's params.
 */
public class YouAiSDKHelperBase {

	/**
	 * Answered exactly once per logincheck call, always on the UI thread: onFinish with the
	 * server's values, or onFailed with the failure's message.
	 */
	public interface LoginCheckListner {
		void onFailed(String message);

		void onFinish(String openId, String token, int type, String timestamp);
	}

	/**
	 * Every member of a JSON object goes into the Bundle as a string, numbers and nested objects as
	 * their text. Text that is not a JSON object, or null, gives an empty Bundle.
	 */
	public static Bundle parseParams(String params) {
		// Made before the try, so a failed parse still returns a non-null, empty Bundle, and
		// getString then gives null for every key.
		Bundle bundle = new Bundle();
		try {
			JSONObject json = new JSONObject(params);
			Iterator<String> keys = json.keys();
			while (keys.hasNext()) {
				String key = keys.next();
				bundle.putString(key, json.getString(key));
			}
		} catch (Exception e) {
			Log.d("youaisdk", "parseParams: not a JSON object: " + params);
		}
		return bundle;
	}

	/**
	 * Asks the login server, on its own thread, whether the channel's account is good. The server
	 * answers {"code":1,"msg":"{openId,token,userType,timestamp}"}; any other code, a failed request
	 * or a reply without those values fails. The listener is answered on the UI thread.
	 */
	public static void logincheck(final Activity activity, final String url, final String uid, final String token,
			final String extra, final String gameChannelId, final int userType, final String ver,
			final LoginCheckListner listener) {
		new Thread() {
			@Override
			public void run() {
				Runnable answer;
				try {
					String[] query = { "uid", uid, "token", token, "extra", extra, "gameChannelId", gameChannelId,
							"userType", String.valueOf(userType), "ver", ver };
					StringBuilder urlStr = new StringBuilder(url);
					// Pairs sit at even indexes; the first gets "?" and the rest "&", so uid "a b"
					// and token "t" give url?uid=a+b&token=t&... and so on. URLEncoder throws on a
					// null value, which ends in onFailed, so every argument must be non-null.
					for (int i = 0; i < query.length; i += 2) {
						urlStr.append(i == 0 ? "?" : "&").append(query[i]).append("=")
								.append(URLEncoder.encode(query[i + 1], "UTF-8"));
					}
					BufferedReader reader = new BufferedReader(new InputStreamReader(new URL(urlStr.toString()).openStream(), "UTF-8"));
					// Only the first line of the reply is parsed; an empty reply or non-JSON text
					// throws and is reported through onFailed.
					JSONObject json = new JSONObject(reader.readLine());
					reader.close();
					// A code other than 1 becomes an exception carrying the server's msg, so it
					// takes the same onFailed path as a network error.
					if (json.getInt("code") != 1) {
						throw new IOException(json.optString("msg"));
					}
					// msg is JSON text inside a string; a missing key or a non-integer userType
					// throws here and fails the check.
					JSONObject msg = new JSONObject(json.getString("msg"));
					final String openId = msg.getString("openId");
					final String newToken = msg.getString("token");
					final int type = msg.getInt("userType");
					final String timestamp = msg.getString("timestamp");
					answer = new Runnable() {
						@Override
						public void run() {
							listener.onFinish(openId, newToken, type, timestamp);
						}
					};
				} catch (final Exception e) {
					Log.e("youaisdk", "logincheck failed", e);
					answer = new Runnable() {
						@Override
						public void run() {
							// String.valueOf turns an exception without a message into the text
							// "null", so onFailed never receives a null argument.
							listener.onFailed(String.valueOf(e.getMessage()));
						}
					};
				}
				// Each path sets answer exactly once before this point, and posting it from this
				// worker thread queues it on the UI thread's looper.
				activity.runOnUiThread(answer);
			}
		}.start();
	}

	/** Reports an order that the channel has paid: orderid, amount, goodsId and goodsName from params. */
	public static void paySuccessHelper(Activity activity, SdkStatListener listener, SdkStatRoleInfo role, String params) {
		Bundle bundle = parseParams(params);
		// amount must be present and numeric: Double.parseDouble throws on null or on text like
		// "6x", and "6" is reported as 6.0.
		listener.paySuccess(role, bundle.getString("orderid"), Double.parseDouble(bundle.getString("amount")),
				bundle.getString("goodsId"), bundle.getString("goodsName"));
	}

	// Each stats submit below reports nothing until a role exists.

	public static void submitConsumeCoinsHelper(SdkStatListener listener, SdkStatRoleInfo role, String params) {
		if (role == null) return;
		Bundle bundle = parseParams(params);
		listener.consumeCoins(role, bundle.getString("coinType"), bundle.getString("num"), bundle.getString("reason"));
	}

	public static void submitGainCoinsHelper(SdkStatListener listener, SdkStatRoleInfo role, String params) {
		if (role == null) return;
		Bundle bundle = parseParams(params);
		listener.gainCoins(role, bundle.getString("coinType"), bundle.getString("num"), bundle.getString("reason"));
	}

	public static void submitGainItemsHelper(SdkStatListener listener, SdkStatRoleInfo role, String params) {
		if (role == null) return;
		Bundle bundle = parseParams(params);
		listener.gainItems(role, bundle.getString("itemId"), bundle.getString("itemName"), bundle.getString("num"),
				bundle.getString("reason"));
	}

	public static void submitUseItemsHelper(SdkStatListener listener, SdkStatRoleInfo role, String params) {
		if (role == null) return;
		Bundle bundle = parseParams(params);
		listener.useItems(role, bundle.getString("itemId"), bundle.getString("itemName"), bundle.getString("num"),
				bundle.getString("reason"));
	}

	public static void submitPayForCoinsHelper(SdkStatListener listener, SdkStatRoleInfo role, String params) {
		if (role == null) return;
		Bundle bundle = parseParams(params);
		listener.payForCoins(role, bundle.getString("coinType"), bundle.getString("num"), bundle.getString("amount"));
	}

	public static void submitStartActivityHelper(SdkStatListener listener, SdkStatRoleInfo role, String params) {
		if (role == null) return;
		Bundle bundle = parseParams(params);
		listener.startActivity(role, bundle.getString("activityId"), bundle.getString("activityName"));
	}

	public static void submitFinishActivityHelper(SdkStatListener listener, SdkStatRoleInfo role, String params) {
		if (role == null) return;
		Bundle bundle = parseParams(params);
		listener.finishActivity(role, bundle.getString("activityId"), bundle.getString("activityName"),
				bundle.getString("result"));
	}
}
