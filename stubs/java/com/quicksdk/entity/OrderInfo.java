/* Stand-in for the QuickSDK channel SDK (sign-in and billing are not rebuilt here): the members that YouAiSDKHelper calls. */
package com.quicksdk.entity;

import java.util.LinkedHashMap;
import java.util.Map;

/** The order handed to the channel's billing; its toString lists the values set, in order. */
public class OrderInfo {
	private final Map<String, String> values = new LinkedHashMap<String, String>();

	@Override
	public String toString() {
		return values.toString();
	}

	public String getCpOrderID() {
		return values.get("CpOrderID");
	}

	public void setCount(int count) {
		values.put("Count", String.valueOf(count));
	}

	public void setAmount(double amount) {
		values.put("Amount", String.valueOf(amount));
	}

	public void setCpOrderID(String value) {
		values.put("CpOrderID", value);
	}

	public void setGoodsName(String value) {
		values.put("GoodsName", value);
	}

	public void setGoodsDesc(String value) {
		values.put("GoodsDesc", value);
	}

	public void setGoodsID(String value) {
		values.put("GoodsID", value);
	}

	public void setExtrasParams(String value) {
		values.put("ExtrasParams", value);
	}
}
