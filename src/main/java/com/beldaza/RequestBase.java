/*
 * Turns a method name and JSON text into a call on the game's listener, which is fetched from
 * MainApplication on every call; with a null listener or an unknown name, the call is only logged.
 */
package com.beldaza;

import android.util.Log;

/**
 * Hands a result to the game's ZqgameSdkListener method of the given name.
 */
public class RequestBase {
	private static final String TAG = "RequestBase";

	public void onRequest(String method, String json) {
		ZqgameSdkListener listener = MainApplication.getInstance().getZqgameSdkListener();
		Log.d(TAG, "onRequest " + method + ":" + json);
		if (listener == null) {
			Log.e(TAG, "no ZqgameSdkListener for " + method);
			return;
		}
		// Names must match exactly, case included; any other name falls through every branch.
		if ("onInitComplete".equals(method)) {
			listener.onInitComplete(json);
		} else if ("onLoginResult".equals(method)) {
			listener.onLoginResult(json);
		} else if ("onLogoutResult".equals(method)) {
			listener.onLogoutResult(json);
		} else if ("onPayResult".equals(method)) {
			listener.onPayResult(json);
		} else if ("onChangeAccountResult".equals(method)) {
			listener.onChangeAccountResult(json);
		} else if ("onResult".equals(method)) {
			listener.onResult(json);
		} else if ("onExitAppResult".equals(method)) {
			// Exit carries no payload, so json is dropped.
			listener.onExitAppResult();
		}
	}
}
