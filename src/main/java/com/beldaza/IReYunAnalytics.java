/*
 * Contract for the Reyun analytics plugin: account registration and login with role and server, a
 * payment's start and completion, and SDK exit; amounts are floats, and setPayment also takes the
 * player's level.
 */
package com.beldaza;

/**
 * Reyun analytics plugin, type 9.
 */
public interface IReYunAnalytics {
	public boolean isSupportMethod(String method);
	public void register(String accountId, String accountType, String age, String serverId, String roleName);
	public void login(String accountId, int level, String serverid, String age, String roleName);
	public void setPaymentStart(String transactionId, String paymentType, String currencyType,
			float currencyAmount, float virtualCoinAmount, String iapName, int iapAmount);
	public void setPayment(String transactionId, String paymentType, String currencyType,
			float currencyAmount, float virtualCoinAmount, String iapName, int iapAmount, int level);
	public void exitSdk();
}
