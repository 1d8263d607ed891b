/*
 * Contract for the Toutiao plugin: registration and login, each with a method and a success flag,
 * a purchase with an int amount, SDK exit, and pause and resume.
 */
package com.beldaza;

import android.app.Activity;

/**
 * Toutiao analytics plugin, type 11.
 */
public interface ITouTiaoAnalytics {
	public boolean isSupportMethod(String method);
	public void register(String method, boolean is_success);
	public void login(String accountId, String method, boolean is_success);
	public void setPurchase(String content_type, String content_name, String content_id,
			int content_num, String payment_channel, String currency,
			boolean is_success, int currency_amount);
	public void exitSdk();
	public void onResume(Activity act);
	public void onPause(Activity act);
}
