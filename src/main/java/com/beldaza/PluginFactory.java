package com.beldaza;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

/**
 * Creates plugins by type number from the assets file plugin_config.properties (type=class), and
 * reads the application's manifest meta-data.
 */
public class PluginFactory {
	private static final String TAG = "PluginFactory";
	private static final String PLUGIN_CONFIG = "plugin_config.properties";

	private static PluginFactory instance = null;

	private Map<Integer, String> pluginClasses = new HashMap<Integer, String>();

	public static PluginFactory getInstance() {
		if (instance == null) {
			instance = new PluginFactory();
		}
		return instance;
	}

	public void loadPluginInfo(Context context) {
		pluginClasses.clear();
		Properties properties = new Properties();
		try {
			InputStream in = context.getAssets().open(PLUGIN_CONFIG);
			properties.load(in);
			in.close();
		} catch (IOException e) {
			Log.e(TAG, "no " + PLUGIN_CONFIG + ": " + e);
		}
		for (String type : properties.stringPropertyNames()) {
			pluginClasses.put(Integer.valueOf(type.trim()), properties.getProperty(type).trim());
		}
	}

	/**
	 * Never null: an empty Bundle when the application has no meta-data.
	 */
	public Bundle getMetaData(Context context) {
		try {
			ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(),
					PackageManager.GET_META_DATA);
			if (info.metaData != null) {
				return info.metaData;
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return new Bundle();
	}

	/**
	 * The plugin configured for the type, or null when there is none or it can't be made.
	 */
	public Object initPlugin(int type) {
		String className = pluginClasses.get(type);
		if (className == null) {
			Log.e(TAG, "no plugin configured for type " + type);
			return null;
		}
		try {
			return Class.forName(className).newInstance();
		} catch (Exception e) {
			Log.e(TAG, "plugin " + className + " can't be made: " + e);
			return null;
		}
	}
}
