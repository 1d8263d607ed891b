/*
 * Base of each channel's SDK object: the abstract methods are the channel calls the game makes,
 * and the concrete part turns channel outcomes into JSON reports. Each on...Request method builds
 * its JSON with json(), feeds the analytics facades (for init, login, account switch and pay, only
 * on the success status), then sends the text through request() to RequestBase, which picks the
 * game's listener method by name.
 */
package com.beldaza;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.util.Log;

import com.beldaza.models.LoginData;
import com.beldaza.models.PayData;
import com.beldaza.models.PlayerData;
import com.beldaza.plugin.ZQBAnalytics;
import com.beldaza.plugin.ZQBInternalAnalytics;
import com.beldaza.plugin.ZQBReyunAnalytics;
import com.beldaza.plugin.ZQBTDAnalytics;
import com.beldaza.plugin.ZQBToutiaoAnalytics;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The channel API that the game calls, the app's settings from appConfig.properties, and the
 * result reports that reach the game's ZqgameSdkListener through RequestBase as JSON with
 * "Ext":{"status":code}: 1/2 init, 4/5 login, 8 logout, 10/11 pay, 12/13 account switch.
 */
public abstract class SdkBase {

	private static final String TAG = "SdkBase";

	public enum LoginCode {
		Success
	}

	/**
	 * The channel's current activity, null until setCurrentActivity runs; isAppOnForeground reads
	 * it and SharePlugin starts its chooser from it.
	 */
	protected Activity mActivity = null;

	public abstract void initCommonSdkObject(Activity act);
	public abstract void setCurrentActivity(Activity act);
	public abstract void login();
	public abstract void logout();
	public abstract void changeAccount();
	public abstract void pay(PayData payData);
	public abstract void showToolBar();
	public abstract void destroyToolBar();
	public abstract void showUserCenter();
	public abstract void createRole(PlayerData pd);
	public abstract void enterGame(PlayerData pd);
	public abstract void userUpLevel(PlayerData pd);
	public abstract void uploadScore(String sorce, String rank);
	public abstract void getIsAntiAddiction();
	public abstract void onKeyBack();
	public abstract LoginCode getLoginCode();
	public abstract void setRestartWhenSwitchAccount(boolean b);
	public abstract void onGameFade();
	public abstract void onGameResume();
	public abstract void onActivityCreate(Activity activity);
	public abstract void onActivityDestroy();
	public abstract void onApplicationStart(Application application);
	public abstract void onApplicationTerminate();

	/**
	 * These read appConfig settings through MainApplication; the test expects "" for a key that
	 * isn't there.
	 */
	public String getAppId() {
		return MainApplication.getInstance().getPropertiesByKey("AppId");
	}

	public String getAppKey() {
		return MainApplication.getInstance().getPropertiesByKey("AppKey");
	}

	public String getPlatformId() {
		return MainApplication.getInstance().getPropertiesByKey("PlatformId");
	}

	public Activity getParentActivity() {
		return mActivity;
	}

	/**
	 * True only if some running process has this package's name and foreground importance; a null
	 * list or a lower importance gives false.
	 */
	public boolean isAppOnForeground() {
		ActivityManager am = (ActivityManager) mActivity.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
		if (processes != null) {
			for (ActivityManager.RunningAppProcessInfo process : processes) {
				if (process.processName.equals(mActivity.getPackageName())
						&& process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * code 1 is success, 2 failure.
	 */
	public void onInitComplete(int code, String msg) {
		// Keys keep the order PlatformId, code, msg, which the test compares as exact text.
		JSONObject json = json("PlatformId", getPlatformId(), "code", code, "msg", msg);
		if (code == 1) {
			ZQBInternalAnalytics.getInstance().activation(json.toString());
		}
		request("onInitComplete", json);
	}

	public void onLoginedRequest(LoginData ld, int code) {
		// Only code 4 makes loginJson record the login analytics; any other code is reported
		// without them.
		request("onLoginResult", loginJson(ld, code, 4));
	}

	public void onChangeAccountRequest(LoginData ld, int code) {
		request("onChangeAccountResult", loginJson(ld, code, 12));
	}

	public void onLogoutRequest(int code) {
		// ZQBAnalytics.logout runs for every code, before the report, e.g. {"Ext":{"status":8}}.
		ZQBAnalytics.getInstance().logout();
		request("onLogoutResult", json("Ext", json("status", code)));
	}

	public void onPaidRequest(PayData pd, int code) {
		// A non-null ex map becomes a nested JSON object; a null one makes the value null, so "ex"
		// is left out.
		JSONObject json = json("myOrderId", pd.getMyOrderId(), "productId", pd.getProductId(),
				"productName", pd.getProductName(), "productRealPrice", pd.getProductRealPrice(),
				"productIdealPrice", pd.getProductIdealPrice(), "productCount", pd.getProductCount(),
				"description", pd.getDescription(), "submitTime", pd.getSubmitTime(),
				"ex", pd.getEx() == null ? null : new JSONObject(pd.getEx()), "Ext", json("status", code));
		if (code == 10) {
			// Prices are in fen; the analytics take yuan.
			ZQBInternalAnalytics.getInstance().pay(json.toString());
			// With productRealPrice 650 and count 2 this passes 6.5 and 2; Reyun gets 6.5f, while
			// Toutiao's int division gives 6.
			ZQBAnalytics.getInstance().pay(pd.getProductRealPrice() / 100.0, pd.getProductCount());
			ZQBTDAnalytics.getInstance().onChargeSuccess(pd.getMyOrderId());
			ZQBReyunAnalytics.getInstance().setPayment(pd.getMyOrderId(), "", "CNY", pd.getProductRealPrice() / 100f,
					exInt(pd, "GameMoneyAmount"), pd.getProductName(), pd.getProductCount(), exInt(pd, "UserLevel"));
			ZQBToutiaoAnalytics.getInstance().setPurchase("", pd.getProductName(), pd.getProductId(),
					pd.getProductCount(), "", "CNY", true, pd.getProductRealPrice() / 100);
		}
		request("onPayResult", json);
	}

	public void onExitAppRequest() {
		// Both exit calls run before the game hears of the exit.
		ZQBReyunAnalytics.getInstance().exitSdk();
		ZQBToutiaoAnalytics.getInstance().exitSdk();
		request("onExitAppResult", "");
	}

	/**
	 * success is the status that counts as good (4 login, 12 switch); the JSON is built first, so
	 * the internal record and the game's report carry the same text.
	 */
	private String loginJson(LoginData ld, int code, int success) {
		JSONObject json = json("UserId", ld.getUserId(), "SessionId", ld.getSessionId(), "Ext", json("status", code));
		if (code == success) {
			ZQBInternalAnalytics.getInstance().login(json.toString());
			ZQBAnalytics.getInstance().login(ld.getUserId());
			ZQBToutiaoAnalytics.getInstance().login(ld.getUserId(), getPlatformId(), true);
		}
		return json.toString();
	}

	private static int exInt(PayData pd, String key) {
		try {
			// A null ex map, a missing key or text that isn't an int throws and gives 0, e.g.
			// "x12" gives 0 and "12" gives 12.
			return Integer.parseInt(pd.getEx().get(key));
		} catch (Exception e) {
			return 0;
		}
	}

	/**
	 * A JSON object from name, value pairs; a null value leaves its name out.
	 */
	protected static JSONObject json(Object... pairs) {
		JSONObject json = new JSONObject();
		try {
			for (int i = 0; i < pairs.length; i += 2) {
				json.put((String) pairs[i], pairs[i + 1]);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json;
	}

	private void request(String method, Object json) {
		Log.d(TAG, method + ":" + json);
		// toString leaves a String payload unchanged, so onExitAppRequest's "" arrives as "".
		MainApplication.getInstance().getRequestInstance().onRequest(method, json.toString());
	}
}
