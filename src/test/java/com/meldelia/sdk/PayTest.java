/*
 * Covers sdkPay from the pay server through to the channel, paySuccess reporting, and an order the
 * server refuses.
 */
package com.meldelia.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Map;

import org.junit.Test;

public class PayTest extends SdkTestBase {
	static final String ORDER = "{\"serverid\":\"s1\",\"roleid\":\"r7\",\"rolename\":\"Ann\",\"servername\":\"One\","
			+ "\"rolelevel\":\"3\",\"amount\":\"6\",\"goodsId\":\"g2\",\"goodsName\":\"Gems\",\"custom\":\"x\","
			+ "\"viplevel\":\"1\",\"diamond\":\"50\",\"orderid\":\"o9\"}";

	@Test
	public void payAsksThePayServerThenTheChannel() throws Exception {
		// Stands for a logged-in user; without it the server refuses the order, as
		// aRefusedOrderStartsNoPay shows with the empty mUid that SdkTestBase leaves.
		YouAiSDKHelper.mUid = "1001_standin-user";
		YouAiSDKHelper.submitRoleData(role(1));
		YouAiSDKHelper.sdkPay(ORDER);
		String pay = await("quicksdk", "pay ");
		Map<String, String> order = server.orders.get(server.orders.size() - 1);
		assertEquals("1001_standin-user", order.get("openId"));
		assertEquals("youai", order.get("sdkSimpleName"));
		// common is serverid|roleid|digits|custom|goodsId, which here gives s1|r7|...|x|g2.
		assertTrue(order.get("common"), order.get("common").matches("s1\\|r7\\|\\d+\\|x\\|g2"));
		// The channel's order id is the server's orderId, and ExtrasParams carries its queryId.
		assertTrue(pay, pay.startsWith("pay {CpOrderID=" + order.get("orderId") + ", "));
		assertTrue(pay, pay.contains("Amount=6.0, GoodsID=g2, ExtrasParams=" + order.get("queryId") + "}"));
		assertTrue(pay, pay.contains("RoleCreateTime=1700000000"));
		// Amount 0.0 and the fixed texts are what the helper reports when the channel's pay fails.
		assertEquals("payFailed [role r7 Ann level 3 on One, 0.0, 充值, 人民币, 支付失败]", await("sdkstat", "payFailed"));
	}

	@Test
	public void paySuccessReportsTheOrderWithTheRoleFromParams() throws Exception {
		YouAiSDKHelper.paySuccess(ORDER);
		assertEquals("paySuccess [role r7 Ann level 3 on One, o9, 6.0, g2, Gems]", await("sdkstat", "paySuccess"));
	}

	@Test
	public void aRefusedOrderStartsNoPay() throws Exception {
		int orders = server.orders.size();
		YouAiSDKHelper.sdkPay(ORDER);
		// Waits for the server's code 0 reply, then gives any late pay 200 ms to appear before
		// checking that none did.
		await("youaisdk", "{\"code\":0");
		Thread.sleep(200);
		assertNull(find("quicksdk", "pay "));
		assertEquals(orders, server.orders.size());
	}
}
