/*
 * Lazily created singleton that loads an IUpdate plugin from PluginFactory in init and forwards
 * queryUpdate to it. queryUpdate is skipped, with an error log, whenever the plugin is null, so it
 * only has an effect after an init that stored a plugin.
 */
package com.beldaza.plugin;

import android.util.Log;

import com.beldaza.IUpdate;
import com.beldaza.PluginFactory;

public class ZQBUpdate {
	private static ZQBUpdate instance = null;
	
	private IUpdate updatePlugin = null;
	
	private ZQBUpdate(){
		
	}
	
	public static ZQBUpdate getInstance(){
		if(instance == null){
			instance = new ZQBUpdate();
		}
		return instance;
	}
	
	public void init(){
		Log.d("ZQSDK PLUGIN", "ZQBUpdate init()");
		updatePlugin = (IUpdate) PluginFactory.getInstance().initPlugin(8);
	}
	
	public void queryUpdate(){
		Log.d("ZQSDK PLUGIN", "ZQBUpdate queryUpdate()");
		if(isPluginInited()){
			updatePlugin.queryUpdate();
		}
	}
	
	/**
	 * Returns false and logs at error level on every call made while the plugin is null.
	 */
	private boolean isPluginInited(){
		boolean isInited = true;
		if(updatePlugin == null){
			Log.e("ZQSDK PLUGIN", "The update plugin is not inited or inited failed.");
			isInited = false;
		}
		return isInited;
	}
}
