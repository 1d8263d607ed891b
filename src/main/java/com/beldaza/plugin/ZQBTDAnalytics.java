/*
 * Lazily created singleton that forwards account, charge request, charge success and activity
 * pause/resume events to an ITDAnalytics plugin, which init loads from PluginFactory. With no
 * plugin loaded, each forwarding method logs and does nothing, and isSupport returns false.
 */
package com.beldaza.plugin;

import android.app.Activity;
import android.util.Log;

import com.beldaza.ITDAnalytics;
import com.beldaza.PluginFactory;

public class ZQBTDAnalytics {
private static ZQBTDAnalytics instance = null;
	
	private ITDAnalytics analyticsPlugin = null;
	
	private ZQBTDAnalytics(){
		
	}
	
	public static ZQBTDAnalytics getInstance(){
		if(instance == null){
			instance = new ZQBTDAnalytics();
		}
		return instance;
	}
	
	public void init(){
		Log.d("ZQSDK PLUGIN", "ZQBTDAnalytics init()");
		analyticsPlugin = (ITDAnalytics) PluginFactory.getInstance().initPlugin(10);
	}
	
	public boolean isSupport(String method){
		if(analyticsPlugin == null){
			return false;
		}
		return analyticsPlugin.isSupportMethod(method);
	}
	
	/**
	 * The account id, level, server id and role name go to the plugin unchanged.
	 */
	public void account(String accountId, int level, String serverId, String roleName){
		Log.d("ZQSDK PLUGIN", "ZQBTDAnalytics account()");
		if(analyticsPlugin != null) {
			analyticsPlugin.account(accountId, level, serverId, roleName);
		}
	}
	
	/**
	 * All six values pass through unchanged as doubles and strings; onChargeSuccess later sends
	 * only the orderId.
	 */
	public void onChargeRequest(String orderId,String iapId, String currencyType,
			double currencyAmount,double virtualCoinAmount,String paymentType){
		Log.d("ZQSDK PLUGIN", "ZQBTDAnalytics onChargeRequest()");
		if(analyticsPlugin != null) {
			analyticsPlugin.onChargeRequest(orderId, iapId, currencyType, currencyAmount,virtualCoinAmount, paymentType);
		}
	}
	
	public void onChargeSuccess(String orderId){
		Log.d("ZQSDK PLUGIN", "ZQBTDAnalytics onChargeSuccess()");
		if(analyticsPlugin != null) {
			analyticsPlugin.onChargeSuccess(orderId);
		}
	}
	
	/**
	 * Takes an Activity rather than a Context, unlike ZQBAnalytics.onResume; with no plugin, the
	 * call is only logged.
	 */
	public void onResume(Activity act) {
		Log.d("ZQSDK PLUGIN", "ZQBTDAnalytics onResume()");
		if(analyticsPlugin != null) {
			analyticsPlugin.onResume(act);
		}
	}

	public void onPause(Activity act) {
		Log.d("ZQSDK PLUGIN", "ZQBTDAnalytics onPause()");
		if(analyticsPlugin != null) {
			analyticsPlugin.onPause(act);
		}
	}
}
