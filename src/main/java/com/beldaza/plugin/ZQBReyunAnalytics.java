/*
 * Lazily created singleton that forwards account registration, login, payment start, completed
 * payment and SDK exit events to an IReYunAnalytics plugin, which init loads from PluginFactory.
 * Until init stores a non-null plugin, each forwarding method logs its name and drops the call,
 * and isSupport returns false. Arguments are passed through unchanged, with no validation here.
 */
package com.beldaza.plugin;

import android.util.Log;

import com.beldaza.IReYunAnalytics;
import com.beldaza.PluginFactory;

public class ZQBReyunAnalytics {
	private static ZQBReyunAnalytics instance = null;
	
	private IReYunAnalytics analyticsPlugin = null;
	
	private ZQBReyunAnalytics(){
		
	}
	
	public static ZQBReyunAnalytics getInstance(){
		if(instance == null){
			instance = new ZQBReyunAnalytics();
		}
		return instance;
	}
	
	public void init(){
		Log.d("ZQSDK PLUGIN", "ZQBReyunAnalytics init()");
		analyticsPlugin = (IReYunAnalytics) PluginFactory.getInstance().initPlugin(9);
	}
	
	public boolean isSupport(String method){
		if(analyticsPlugin == null){
			return false;
		}
		return analyticsPlugin.isSupportMethod(method);
	}
	
	public void register(String accountId, String accountType, String age, String serverId, String roleName){
		Log.d("ZQSDK PLUGIN", "ZQBReyunAnalytics register()");
		if(analyticsPlugin != null) {
			analyticsPlugin.register(accountId, accountType, age, serverId, roleName);
		}
	}
	
	public void login(String accountId, int level, String serverid, String age, String roleName){
		Log.d("ZQSDK PLUGIN", "ZQBReyunAnalytics login()");
		if(analyticsPlugin != null) {
			analyticsPlugin.login(accountId, level, serverid, age, roleName);
		}
	}
	
	/**
	 * Currency and virtual-coin amounts are floats and travel as given; nothing is rounded or
	 * checked in this method.
	 */
	public void setPaymentStart(String transactionId, String paymentType,
			String currencyType, float currencyAmount, float virtualCoinAmount, String iapName, int iapAmount){
		Log.d("ZQSDK PLUGIN", "ZQBReyunAnalytics setPaymentStart()");
		if(analyticsPlugin != null) {
			analyticsPlugin.setPaymentStart(transactionId, paymentType, currencyType, currencyAmount, virtualCoinAmount, iapName, iapAmount);
		}
	}
	
	/**
	 * Takes the same fields as setPaymentStart plus the player level.
	 */
	public void setPayment(String transactionId, String paymentType,
			String currencyType, float currencyAmount, float virtualCoinAmount, String iapName, int iapAmount, int level){
		Log.d("ZQSDK PLUGIN", "ZQBReyunAnalytics setPayment()");
		if(analyticsPlugin != null) {
			analyticsPlugin.setPayment(transactionId, paymentType, currencyType, currencyAmount, virtualCoinAmount, iapName, iapAmount, level);
		}
	}
	
	/**
	 * Does not clear the stored plugin, so events sent after exitSdk still reach the plugin.
	 */
	public void exitSdk(){
		Log.d("ZQSDK PLUGIN", "ZQBReyunAnalytics exitSdk()");
		if(analyticsPlugin != null) {
			analyticsPlugin.exitSdk();
		}
	}
}
