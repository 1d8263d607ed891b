// Stand-in for the outside services behind plugin types 5-11 (analytics, push, feedback, update,
// Reyun, TalkingData, Toutiao), which can't be had here: each call is only logged with its arguments.
package com.beldaza.standin;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.beldaza.IAnalytics;
import com.beldaza.IFeedback;
import com.beldaza.IPush;
import com.beldaza.IReYunAnalytics;
import com.beldaza.ITDAnalytics;
import com.beldaza.ITouTiaoAnalytics;
import com.beldaza.IUpdate;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.Arrays;

public class OutsideServicePlugin implements IAnalytics, IPush, IFeedback, IUpdate, IReYunAnalytics,
		ITDAnalytics, ITouTiaoAnalytics {
	private static final String TAG = "OutsideServicePlugin";

	private void log(String method, Object... args) {
		Log.d(TAG, method + " " + Arrays.toString(args));
	}

	/**
	 * Any public method declared here counts as supported, matched by name alone, so this one
	 * class answers yes for the methods of all seven plugin types it stands in for, whichever type
	 * it was created as.
	 */
	@Override
	public boolean isSupportMethod(String method) {
		for (Method m : getClass().getDeclaredMethods()) {
			if (m.getName().equals(method) && Modifier.isPublic(m.getModifiers())) {
				return true;
			}
		}
		return false;
	}

	@Override
	public void startLevel(String level) { log("startLevel", level); }
	@Override
	public void failLevel(String level) { log("failLevel", level); }
	@Override
	public void finishLevel(String level) { log("finishLevel", level); }
	@Override
	public void startTask(String task, String type) { log("startTask", task, type); }
	@Override
	public void failTask(String task) { log("failTask", task); }
	@Override
	public void finishTask(String task) { log("finishTask", task); }
	@Override
	public void pay(double money, int num) { log("pay", money, num); }
	@Override
	public void buy(String item, int num, double price) { log("buy", item, num, price); }
	@Override
	public void use(String item, int num, double price) { log("use", item, num, price); }
	@Override
	public void bonus(String item, int num, double price, int trigger) { log("bonus", item, num, price, trigger); }
	@Override
	public void login(String userID) { log("login", userID); }
	@Override
	public void logout() { log("logout"); }
	@Override
	public void levelup(int level) { log("levelup", level); }
	@Override
	public void onPause(Context ctx) { log("onPause", ctx); }
	@Override
	public void onResume(Context ctx) { log("onResume", ctx); }
	@Override
	public void startPush() { log("startPush"); }
	@Override
	public void openFeedback() { log("openFeedback"); }
	@Override
	public void queryUpdate() { log("queryUpdate"); }
	@Override
	public void register(String accountId, String accountType, String age, String serverId, String roleName) {
		log("register", accountId, accountType, age, serverId, roleName);
	}
	@Override
	public void login(String accountId, int level, String serverid, String age, String roleName) {
		log("login", accountId, level, serverid, age, roleName);
	}
	@Override
	public void setPaymentStart(String transactionId, String paymentType, String currencyType,
			float currencyAmount, float virtualCoinAmount, String iapName, int iapAmount) {
		log("setPaymentStart", transactionId, paymentType, currencyType, currencyAmount, virtualCoinAmount, iapName, iapAmount);
	}
	@Override
	public void setPayment(String transactionId, String paymentType, String currencyType,
			float currencyAmount, float virtualCoinAmount, String iapName, int iapAmount, int level) {
		log("setPayment", transactionId, paymentType, currencyType, currencyAmount, virtualCoinAmount, iapName, iapAmount, level);
	}
	@Override
	public void exitSdk() { log("exitSdk"); }
	@Override
	public void account(String accountId, int level, String serverId, String roleName) {
		log("account", accountId, level, serverId, roleName);
	}
	@Override
	public void onChargeRequest(String orderId, String iapId, String currencyType,
			double currencyAmount, double virtualCoinAmount, String paymentType) {
		log("onChargeRequest", orderId, iapId, currencyType, currencyAmount, virtualCoinAmount, paymentType);
	}
	@Override
	public void onChargeSuccess(String orderId) { log("onChargeSuccess", orderId); }
	@Override
	public void onResume(Activity act) { log("onResume", act); }
	@Override
	public void onPause(Activity act) { log("onPause", act); }
	@Override
	public void register(String method, boolean is_success) { log("register", method, is_success); }
	@Override
	public void login(String accountId, String method, boolean is_success) { log("login", accountId, method, is_success); }
	@Override
	public void setPurchase(String content_type, String content_name, String content_id, int content_num,
			String payment_channel, String currency, boolean is_success, int currency_amount) {
		log("setPurchase", content_type, content_name, content_id, content_num, payment_channel, currency, is_success, currency_amount);
	}
}
