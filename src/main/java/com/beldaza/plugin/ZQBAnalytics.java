/*
 * Lazily created singleton that forwards game analytics events to an IAnalytics plugin obtained
 * from PluginFactory. The events are level and task progress, payments, item purchases, item use
 * and bonuses, login and logout, level-ups and pause/resume. init must run before any event is
 * delivered. Until init has stored a plugin, or when the factory returned null, each forwarding
 * method only writes a debug log and drops the event. isSupport lets callers ask whether the
 * plugin handles a named method before calling it.
 */
package com.beldaza.plugin;

import android.content.Context;
import android.util.Log;

import com.beldaza.IAnalytics;
import com.beldaza.PluginFactory;

public class ZQBAnalytics {
	private static ZQBAnalytics instance = null;
	
	/**
	 * Null until init; every forwarding method checks it, so a missing plugin silently drops
	 * events instead of throwing.
	 */
	private IAnalytics analyticsPlugin = null;
	
	private ZQBAnalytics(){
		
	}
	
	/**
	 * Creates the instance on first call and returns that same object on every later call.
	 */
	public static ZQBAnalytics getInstance(){
		if(instance == null){
			instance = new ZQBAnalytics();
		}
		return instance;
	}
	
	public void init(){
		Log.d("ZQSDK PLUGIN", "ZQBAnalytics init()");
		// Calling init again replaces the stored plugin with whatever initPlugin returns for the
		// fixed id 5.
		analyticsPlugin = (IAnalytics) PluginFactory.getInstance().initPlugin(5);
	}
	
	/**
	 * Returns false, without logging, when no plugin is held; otherwise returns the plugin's own
	 * answer for that method name.
	 */
	public boolean isSupport(String method){
		if(analyticsPlugin == null){
			return false;
		}
		return analyticsPlugin.isSupportMethod(method);
	}
	
	public void startLevel(String level){
		Log.d("ZQSDK PLUGIN", "ZQBAnalytics startLevel() level:" + level);
		if(analyticsPlugin != null) {
			analyticsPlugin.startLevel(level);
		}
	}
	
	public void failLevel(String level){
		Log.d("ZQSDK PLUGIN", "ZQBAnalytics failLevel() level:" + level);
		if(analyticsPlugin != null) {
			analyticsPlugin.failLevel(level);
		}
	}
	
	public void finishLevel(String level){
		Log.d("ZQSDK PLUGIN", "ZQBAnalytics finishLevel() level:" + level);
		if(analyticsPlugin != null){
			analyticsPlugin.finishLevel(level);
		}
	}
	
	public void startTask(String task, String type){
		Log.d("ZQSDK PLUGIN", "ZQBAnalytics startTask()");
		if(analyticsPlugin != null){
			analyticsPlugin.startTask(task, type);
		}
	}
	
	public void failTask(String task){
		Log.d("ZQSDK PLUGIN", "ZQBAnalytics failTask()");
		if(analyticsPlugin != null){
			analyticsPlugin.failTask(task);
		}
	}
	
	public void finishTask(String task){
		Log.d("ZQSDK PLUGIN", "ZQBAnalytics finishTask()");
		if(analyticsPlugin != null){
			analyticsPlugin.finishTask(task);
		}
	}
	
	/**
	 * The debug log is written before the null check, so a dropped payment still shows its money
	 * and num in the log.
	 */
	public void pay(double money, int num){
		Log.d("ZQSDK PLUGIN", "ZQBAnalytics pay() money:" + money + " num:" + num);
		if(analyticsPlugin != null){
			analyticsPlugin.pay(money, num);
		}
	}
	
	public void buy(String item, int num, double price){
		Log.d("ZQSDK PLUGIN", "ZQBAnalytics buy() item:" + item + " num:" + num + " price:" + price);
		if(analyticsPlugin != null){
			analyticsPlugin.buy(item, num, price);
		}
	}
	
	public void use(String item, int num, double price){
		Log.d("ZQSDK PLUGIN", "ZQBAnalytics use() item:" + item + " num:" + num + " price:" + price);
		if(analyticsPlugin != null){
			analyticsPlugin.use(item, num, price);
		}
	}
	
	/**
	 * All four values, including trigger, pass to the plugin unchanged; no range check happens
	 * here.
	 */
	public void bonus(String item, int num, double price, int trigger){
		Log.d("ZQSDK PLUGIN", "ZQBAnalytics bonus() item:" + item + " num:" + num
				+ " price:" + price + " trigger:" + trigger);
		if(analyticsPlugin != null){
			analyticsPlugin.bonus(item, num, price, trigger);
		}
	}
	
	public void login(String userID){
		Log.d("ZQSDK PLUGIN", "ZQBAnalytics login() userid:" + userID);
		if(analyticsPlugin != null){
			analyticsPlugin.login(userID);
		}
	}
	
	public void logout(){
		Log.d("ZQSDK PLUGIN", "ZQBAnalytics logout()");
		if(analyticsPlugin != null){
			analyticsPlugin.logout();
		}
	}
	
	public void levelup(int level){
		Log.d("ZQSDK PLUGIN", "ZQBAnalytics levelup() level:" + level);
		if(analyticsPlugin != null){
			analyticsPlugin.levelup(level);
		}
	}
	
	/**
	 * The Context is handed straight to the plugin; with no plugin, pause and resume are only
	 * logged.
	 */
	public void onPause(Context ctx){
		Log.d("ZQSDK PLUGIN", "ZQBAnalytics onPause()");
		if(analyticsPlugin != null){
			analyticsPlugin.onPause(ctx);
		}
	}
	
	public void onResume(Context ctx){
		Log.d("ZQSDK PLUGIN", "ZQBAnalytics onResume()");
		if(analyticsPlugin != null){
			analyticsPlugin.onResume(ctx);
		}
	}
}
