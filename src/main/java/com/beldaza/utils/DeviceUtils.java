/*
 * Static helpers that read the Android version, the maker and model, the Wi-Fi MAC address and
 * ANDROID_ID from the system.
 */
package com.beldaza.utils;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;

/**
 * Device facts for the analytics records; "" where a fact can't be read.
 */
public class DeviceUtils {

	public static String getReleaseVersion() {
		return Build.VERSION.RELEASE;
	}

	public static String getProductInfo() {
		// Manufacturer and model, joined by one space.
		return Build.MANUFACTURER + " " + Build.MODEL;
	}

	public static String getMacAddressInfo(Context context) {
		try {
			// Any failure here, such as no Wi-Fi service, is caught and gives "".
			WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
			return wifi.getConnectionInfo().getMacAddress();
		} catch (Exception e) {
			return "";
		}
	}

	public static String getDeviceID(Context context) {
		return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
	}
}
