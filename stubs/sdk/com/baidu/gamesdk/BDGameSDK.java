// Stand-in for the Baidu game SDK (sign-in, billing and ad services), which can't be had here.
package com.baidu.gamesdk;

import android.app.Activity;
import android.app.Application;
import android.text.TextUtils;
import android.util.Log;

import com.baidu.platformsdk.PayOrderInfo;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Keeps one local account: init accepts a set app id and key, login signs in a local account with
 * a fresh token, pay answers unpaid (-31), gameExit confirms. A test's own setAnswer call may give
 * init, login or pay another answer. switchAccountFromFloatView and expireSession are the
 * player's actions in the floating window.
 */
public class BDGameSDK {
	private static final String TAG = "BDGameSDK";

	private static final Map<String, Integer> answers = new HashMap<String, Integer>();
	private static int accounts = 0;
	private static String uid = null;
	private static String token = null;
	private static boolean floatViewShown = false;
	private static IResponse<Void> changeAccountListener = null;
	private static IResponse<Void> sessionInvalidListener = null;

	/** For tests only: the answer that init, login or pay give from now on. */
	public static void setAnswer(String call, int resultCode) {
		answers.put(call, resultCode);
	}

	/** For tests only: back to a fresh SDK with the usual answers. */
	public static void reset() {
		answers.clear();
		uid = null;
		token = null;
		floatViewShown = false;
		changeAccountListener = null;
		sessionInvalidListener = null;
	}

	private static int answer(String call, int usual) {
		Integer code = answers.get(call);
		return code == null ? usual : code;
	}

	private static int signIn(String call) {
		int code = answer(call, 0);
		if (code == 0) {
			accounts++;
			uid = String.valueOf(100000 + accounts);
			token = UUID.randomUUID().toString();
		}
		return code;
	}

	public static void initApplication(Application application) {
		Log.d(TAG, "initApplication " + application);
	}

	public static void init(Activity activity, BDGameSDKSetting setting, IResponse<Void> response) {
		boolean set = setting.getAppID() > 0 && !TextUtils.isEmpty(setting.getAppKey());
		int code = answer("init", set ? 0 : -10);
		response.onResponse(code, code == 0 ? "init success" : "init failed", null);
	}

	public static void getAnnouncementInfo(Activity activity) {
		Log.d(TAG, "getAnnouncementInfo: no announcement");
	}

	public static void setSuspendWindowChangeAccountListener(Activity activity, IResponse<Void> listener) {
		changeAccountListener = listener;
	}

	public static void setSessionInvalidListener(IResponse<Void> listener) {
		sessionInvalidListener = listener;
	}

	public static void login(Activity activity, IResponse<Void> response) {
		login(response);
	}

	public static void login(IResponse<Void> response) {
		int code = signIn("login");
		response.onResponse(code, code == 0 ? "login success" : "login failed", null);
	}

	public static boolean isLogined() {
		return uid != null;
	}

	public static String getLoginUid() {
		return uid;
	}

	public static String getLoginAccessToken() {
		return token;
	}

	public static void logout() {
		uid = null;
		token = null;
	}

	public static void showFloatView(Activity activity) {
		floatViewShown = true;
		Log.d(TAG, "floating window shown");
	}

	public static void closeFloatView(Activity activity) {
		floatViewShown = false;
		Log.d(TAG, "floating window closed");
	}

	public static boolean isFloatViewShown() {
		return floatViewShown;
	}

	public static void pay(Activity activity, PayOrderInfo order, String hint, IResponse<PayOrderInfo> response) {
		int code = answer("pay", -31);
		response.onResponse(code, code == 0 ? "paid" : "unpaid", order);
	}

	public static void gameExit(Activity activity, OnGameExitListener listener) {
		Log.d(TAG, "gameExit: the player confirms");
		listener.onGameExit();
	}

	public static void onPause(Activity activity) {
	}

	public static void onResume(Activity activity) {
	}

	/** The player switches account in the floating window. */
	public static void switchAccountFromFloatView() {
		if (!floatViewShown || changeAccountListener == null) {
			Log.d(TAG, "no floating window to switch account from");
			return;
		}
		int code = signIn("login") == 0 ? 0 : -21;
		changeAccountListener.onResponse(code, code == 0 ? "login success" : "login failed", null);
	}

	/** The player's session runs out: signed out, and the game is told. */
	public static void expireSession() {
		logout();
		if (sessionInvalidListener != null) {
			sessionInvalidListener.onResponse(0, "session invalid", null);
		}
	}
}
