/*
 * Lazily created singleton that forwards registration, login, purchase, SDK exit and activity
 * pause/resume events to an ITouTiaoAnalytics plugin, which init loads from PluginFactory. Until
 * init stores a non-null plugin, each forwarding method writes a debug log and drops the call, and
 * isSupport returns false.
 */
package com.beldaza.plugin;

import android.app.Activity;
import android.util.Log;

import com.beldaza.ITouTiaoAnalytics;
import com.beldaza.PluginFactory;

public class ZQBToutiaoAnalytics {

	private static ZQBToutiaoAnalytics instance = null;
	
	private ITouTiaoAnalytics analyticsPlugin = null;
	
	private ZQBToutiaoAnalytics(){
		
	}
	
	public static ZQBToutiaoAnalytics getInstance(){
		if(instance == null){
			instance = new ZQBToutiaoAnalytics();
		}
		return instance;
	}
	
	public void init(){
		Log.d("ZQSDK PLUGIN", "ZQBToutiaoAnalytics init()");
		analyticsPlugin = (ITouTiaoAnalytics) PluginFactory.getInstance().initPlugin(11);
	}
	
	public boolean isSupport(String method){
		if(analyticsPlugin == null){
			return false;
		}
		return analyticsPlugin.isSupportMethod(method);
	}
	
	/**
	 * Both arguments, including the is_success flag, are forwarded as given.
	 */
	public void register(String method, boolean is_success){
		Log.d("ZQSDK PLUGIN", "ZQBToutiaoAnalytics register()");
		if(analyticsPlugin != null) {
			analyticsPlugin.register(method, is_success);
		}
	}
	
	public void login(String accountId, String method, boolean is_success){
		Log.d("ZQSDK PLUGIN", "ZQBToutiaoAnalytics login()");
		if(analyticsPlugin != null) {
			analyticsPlugin.login(accountId, method, is_success);
		}
	}
	
	/**
	 * Eight purchase fields pass straight through. currency_amount is an int, so a fractional
	 * amount has to be converted by the caller before this call.
	 */
	public void setPurchase(String content_type, String content_name, String content_id,
							int content_num, String payment_channel, String currency,
							boolean is_success, int currency_amount){
		Log.d("ZQSDK PLUGIN", "ZQBToutiaoAnalytics setPayment()");
		if(analyticsPlugin != null) {
			analyticsPlugin.setPurchase(content_type, content_name, content_id, content_num, payment_channel, currency, is_success, currency_amount);
		}
	}
	
	/**
	 * Does not clear the stored plugin, so later events still reach it.
	 */
	public void exitSdk(){
		Log.d("ZQSDK PLUGIN", "ZQBToutiaoAnalytics exitSdk()");
		if(analyticsPlugin != null) {
			analyticsPlugin.exitSdk();
		}
	}
	
	/**
	 * The Activity is handed to the plugin as is; without a plugin, only the log line is written.
	 */
	public void onResume(Activity act) {
		Log.d("ZQSDK PLUGIN", "ZQBTouTiaoAnalytics onResume()");
		if(analyticsPlugin != null) {
			analyticsPlugin.onResume(act);
		}
	}

	public void onPause(Activity act) {
		Log.d("ZQSDK PLUGIN", "ZQBTouTiaoAnalytics onPause()");
		if(analyticsPlugin != null) {
			analyticsPlugin.onPause(act);
		}
	}
}
