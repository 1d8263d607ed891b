/*
 * Serves as the Android Application entry point and hands each framework callback to the
 * MainApplication singleton, which loads the configured listeners in attachBaseContext and
 * notifies them in onCreate. The framework runs attachBaseContext first, which that order needs.
 * The onInit* methods repeat the sequence for a host that passes in its own Application and
 * Context. getSystemService and getResources can be served by the first other-listener when
 * isOtherProxy allows it, and otherwise by the framework.
 */
package com.beldaza;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.multidex.MultiDex;
import android.util.Log;

import com.beldaza.utils.ZQBugUtils;

public class SdkMainApplication extends Application {

    private static final String TAG = "SdkMainApplication";
	private Bundle metaData;
	private Context mContext = null;

	@Override
    public void onCreate() {
		Log.d(TAG, "onCreate");
		ZQBugUtils.getInstance().init(getApplicationContext());
    	// Listeners' onProxyCreate callbacks run before super.onCreate.
    	MainApplication.getInstance().onAppCreate(this);
        super.onCreate();
    }

    @Override
    public void attachBaseContext(Context base) {
    	// MultiDex needs the base context, and must be installed before MainApplication loads
    	// listener classes by reflection.
    	super.attachBaseContext(base);
    	MultiDex.install(this);
		Log.d(TAG, "attachBaseContext");
    	MainApplication.getInstance().onAppAttachBaseContext(this,base);
    }

    @Override
	public void onConfigurationChanged(Configuration newConfig) {
    	Log.d(TAG, "onConfigurationChanged");
    	MainApplication.getInstance().onAppConfigurationChanged(this, newConfig);
		super.onConfigurationChanged(newConfig);
	}
    
    /**
     * mContext is set only by onInitAttachBaseContext, so that call has to come first.
     */
    public void onInitCreate(Application app) {
		Log.d(TAG, "onCreate");
		ZQBugUtils.getInstance().init(mContext);
		
    	MainApplication.getInstance().onAppCreate(app);
    	
        super.onCreate();
    }

    public void onInitAttachBaseContext(Application app, Context context) {
    	mContext = context;
    	MultiDex.install(app);
		Log.d(TAG, "attachBaseContext");
    	MainApplication.getInstance().onAppAttachBaseContext(app, context);
    	// Unlike attachBaseContext, this calls the superclass last, after MultiDex.install and
    	// listener loading.
    	super.attachBaseContext(context);
    }

    public void onInitConfigurationChanged(Application app, Configuration newConfig) {
    	Log.d(TAG, "onConfigurationChanged");
    	MainApplication.getInstance().onAppConfigurationChanged(app, newConfig);
		super.onConfigurationChanged(newConfig);
	}

    @Override
    public Object getSystemService(String name) {
		Log.d(TAG, "getSystemService:" + name);
    	// Falls back to the framework service whenever no other-listener returns one.
    	return this.isOtherProxy() ?
    		(MainApplication.getInstance().getAppSystemService(this, name) == null ? super.getSystemService(name) : MainApplication.getInstance().getAppSystemService(this, name)) :
    		super.getSystemService(name);
    }

    @Override
    public Resources getResources() {
		Log.d(TAG, "getResources");
    	return this.isOtherProxy() ?
    		(MainApplication.getInstance().getAppResources(this) == null ? super.getResources() : MainApplication.getInstance().getAppResources(this)) :
    		super.getResources();
    }

    /**
     * True only when the PlatformId read fails (null) or equals "277", and the metadata declares
     * other-listeners. A missing key reads as "", so it gives false. Config and plugin metadata
     * are read again on every call.
     */
    private boolean isOtherProxy() {
    	boolean result = false;
    	String pid = MainApplication.getInstance().getPropertiesByKey("PlatformId");

    	if( pid == null || "277".equals(pid)) {
			PluginFactory.getInstance().loadPluginInfo(getApplicationContext());
			metaData = PluginFactory.getInstance().getMetaData(getApplicationContext());
			if( metaData.containsKey("ZQ_APPLICATION_PROXY_OTHER_NAME") ) {
				result = true;
			}
    	}

    	return result;
    }
}
