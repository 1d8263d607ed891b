/*
 * Single shared facade for the push plugin. init asks PluginFactory for the type 6 plugin and
 * keeps it. startPush forwards only when a plugin was made; otherwise it logs an error, as it also
 * does when called before init.
 */
package com.beldaza.plugin;

import android.util.Log;

import com.beldaza.IPush;
import com.beldaza.PluginFactory;

public class ZQBPush {
	private static ZQBPush instance = null;
	
	private IPush pushPlugin = null;
	
	private ZQBPush(){
		
	}
	
	public static ZQBPush getInstance(){
		if(instance == null){
			instance = new ZQBPush();
		}
		return instance;
	}
	
	public void init(){
		Log.d("ZQSDK PLUGIN", "ZQBPush init()");
		// initPlugin returns null for a type with no class or a class that can't be made, which
		// leaves the facade inert.
		pushPlugin = (IPush) PluginFactory.getInstance().initPlugin(6);
	}
	
	public void startPush(){
		Log.d("ZQSDK PLUGIN", "ZQBPush startPush()");
		if(isPluginInited()){
			pushPlugin.startPush();
		}
	}
	
	private boolean isPluginInited(){
		boolean isInited = true;
		if(pushPlugin == null){
			Log.e("ZQSDK PLUGIN", "The push plugin is not inited or inited failed.");
			isInited = false;
		}
		return isInited;
	}
}
