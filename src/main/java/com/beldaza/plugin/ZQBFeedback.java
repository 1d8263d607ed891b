/*
 * Lazily created singleton that loads an IFeedback plugin from PluginFactory in init and forwards
 * openFeedback to it. isSupport and openFeedback both go through isPluginInited. That guard logs
 * an error and returns false while the plugin is null, so calls made before init, or after a
 * failed load, do nothing.
 */
package com.beldaza.plugin;

import android.util.Log;

import com.beldaza.IFeedback;
import com.beldaza.PluginFactory;

public class ZQBFeedback {
	private static ZQBFeedback instance = null;
	
	private IFeedback feedbackPlugin = null;
	
	private ZQBFeedback(){
		
	}
	
	public static ZQBFeedback getInstance(){
		if(instance == null){
			instance = new ZQBFeedback();
		}
		return instance;
	}
	
	public void init(){
		Log.d("ZQSDK PLUGIN", "ZQBFeedback init()");
		feedbackPlugin = (IFeedback) PluginFactory.getInstance().initPlugin(7);
	}
	
	public boolean isSupport(String method){
		if(isPluginInited()){
			return feedbackPlugin.isSupportMethod(method);
		}else{
			return false;
		}
	}
	
	public void openFeedback(){
		Log.d("ZQSDK PLUGIN", "ZQBFeedback openFeedback()");
		if(isPluginInited()){
			feedbackPlugin.openFeedback();
		}
	}
	
	/**
	 * Shared guard that writes an error-level log on every call made while the plugin is null.
	 */
	private boolean isPluginInited(){
		boolean isInited = true;
		if(feedbackPlugin == null){
			Log.e("ZQSDK PLUGIN", "The feedback plugin is not inited or inited failed.");
			isInited = false;
		}
		return isInited;
	}
}
