/*
 * Contract for the TalkingData plugin: the player's account with level, server and role, a charge
 * request, its success by order id, and pause and resume.
 */
package com.beldaza;

import android.app.Activity;

/**
 * TalkingData analytics plugin, type 10.
 */
public interface ITDAnalytics {
	public boolean isSupportMethod(String method);
	public void account(String accountId, int level, String serverId, String roleName);
	public void onChargeRequest(String orderId, String iapId, String currencyType,
			double currencyAmount, double virtualCoinAmount, String paymentType);
	public void onChargeSuccess(String orderId);
	public void onResume(Activity act);
	public void onPause(Activity act);
}
