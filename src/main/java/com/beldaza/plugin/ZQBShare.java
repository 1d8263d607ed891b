/*
 * Lazily created singleton that loads an IShare plugin from PluginFactory in init and forwards
 * share requests and activity results to it. Each call goes through isPluginInited, which logs an
 * error and skips the call while the plugin is null.
 */
package com.beldaza.plugin;

import android.content.Intent;
import android.util.Log;

import com.beldaza.IShare;
import com.beldaza.PluginFactory;
import com.beldaza.ShareParams;

public class ZQBShare {
	private static ZQBShare instance = null;
	
	private IShare sharePlugin = null;
	
	private ZQBShare(){
		
	}
	
	public static ZQBShare getInstance(){
		if(instance == null){
			instance = new ZQBShare();
		}
		return instance;
	}
	
	public void init(){
		Log.d("ZQSDK PLUGIN", "ZQBShare init()");
		sharePlugin = (IShare) PluginFactory.getInstance().initPlugin(4);
	}
	
	public boolean isSupport(String method){
		if(isPluginInited()){
			return sharePlugin.isSupportMethod(method);
		}else{
			return false;
		}
	}
	
	/**
	 * 分享
	 */
	public void share(ShareParams params) {
		Log.d("ZQSDK PLUGIN", "ZQBShare share()");
		// params.toString() runs before the plugin check, so a null params throws even when no
		// plugin is loaded.
		Log.d("ZQSDK PLUGIN", "ZQBShare ShareParams:" + params.toString());
		if(isPluginInited()){
			sharePlugin.share(params);
		}
	}
	
	/**
	 * The request code, result code and Intent are passed to the plugin unchanged.
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.d("ZQSDK PLUGIN", "ZQBShare onActivityResult()");
		if(isPluginInited()){
			sharePlugin.onActivityResult(requestCode, resultCode, data);
		}
	}
	
	/**
	 * Returns false and logs at error level on every call made while the plugin is null.
	 */
	private boolean isPluginInited(){
		boolean isInited = true;
		if(sharePlugin == null){
			Log.e("ZQSDK PLUGIN", "The share plugin is not inited or inited failed.");
			isInited = false;
		}
		return isInited;
	}
}
