/*
 * Shared base for channel SDK objects. Once constructed, MainApplication routes SDK calls,
 * lifecycle calls and results through this object. Game-data calls such as createRole map one
 * PlayerData onto each analytics facade's own argument order. Pause and resume reach three facades
 * with the activity last stored, so initCommonSdkObject or setCurrentActivity must run before
 * them. Activity results reach only the share facade.
 */
package com.beldaza;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.beldaza.models.PlayerData;
import com.beldaza.plugin.ZQBAnalytics;
import com.beldaza.plugin.ZQBFeedback;
import com.beldaza.plugin.ZQBInternalAnalytics;
import com.beldaza.plugin.ZQBPush;
import com.beldaza.plugin.ZQBReyunAnalytics;
import com.beldaza.plugin.ZQBShare;
import com.beldaza.plugin.ZQBTDAnalytics;
import com.beldaza.plugin.ZQBToutiaoAnalytics;
import com.beldaza.plugin.ZQBUpdate;

/**
 * What every channel shares: creating the object registers it with MainApplication and inits the
 * plugin facades; game data and lifecycle calls are handed on to the facades.
 */
public abstract class SdkCommonObject extends SdkBase implements ActivityLifeListener {

	private static final String TAG = "SdkCommonObject";

	/**
	 * Each new object replaces the previous one in MainApplication, with a fresh RequestBase, and
	 * calls every facade's init again.
	 */
	public SdkCommonObject() {
		MainApplication main = MainApplication.getInstance();
		main.setSdkInstance(this);
		main.setActivityLifeListener(this);
		main.setRequestInstance(new RequestBase());

		ZQBInternalAnalytics.getInstance().init();
		ZQBAnalytics.getInstance().init();
		ZQBShare.getInstance().init();
		ZQBPush.getInstance().init();
		ZQBFeedback.getInstance().init();
		ZQBUpdate.getInstance().init();
		ZQBReyunAnalytics.getInstance().init();
		ZQBTDAnalytics.getInstance().init();
		ZQBToutiaoAnalytics.getInstance().init();
	}

	@Override
	public void initCommonSdkObject(Activity act) {
		// The activity is stored first, so onActivityCreate and later lifecycle calls see it.
		setCurrentActivity(act);
		onActivityCreate(act);
	}

	@Override
	public void setCurrentActivity(Activity act) {
		mActivity = act;
	}

	@Override
	public void onActivityCreate(Activity activity) {
		Log.d(TAG, "onActivityCreate:" + activity);
	}

	@Override
	public void createRole(PlayerData pd) {
		// The internal record gets server, role and level as JSON text.
		ZQBInternalAnalytics.getInstance().createRole(json("serverNo", pd.getServerNo(),
				"serverName", pd.getServerName(), "roleName", pd.getRoleName(),
				"roleId", pd.getRoleId(), "level", pd.getLevel()).toString());
		// Reyun registers the role id as its account id, with empty type and age.
		ZQBReyunAnalytics.getInstance().register(String.valueOf(pd.getRoleId()), "", "", pd.getServerNo(), pd.getRoleName());
		// Toutiao's register takes the platform id as its method.
		ZQBToutiaoAnalytics.getInstance().register(getPlatformId(), true);
	}

	@Override
	public void enterGame(PlayerData pd) {
		// Entering the game refreshes the TalkingData account and logs the role in with Reyun; age
		// goes as "".
		ZQBTDAnalytics.getInstance().account(String.valueOf(pd.getRoleId()), pd.getLevel(), pd.getServerNo(), pd.getRoleName());
		ZQBReyunAnalytics.getInstance().login(String.valueOf(pd.getRoleId()), pd.getLevel(), pd.getServerNo(), "", pd.getRoleName());
	}

	@Override
	public void userUpLevel(PlayerData pd) {
		ZQBAnalytics.getInstance().levelup(pd.getLevel());
		// The TalkingData account is sent again, so it carries the new level.
		ZQBTDAnalytics.getInstance().account(String.valueOf(pd.getRoleId()), pd.getLevel(), pd.getServerNo(), pd.getRoleName());
	}

	@Override
	public void uploadScore(String sorce, String rank) {
		// Only logs the values; nothing is sent anywhere.
		Log.d(TAG, "uploadScore: this channel has no leaderboard, sorce=" + sorce + " rank=" + rank);
	}

	@Override
	public void getIsAntiAddiction() {
		// The test checks for the "anti-addiction" text of this log line.
		Log.d(TAG, "getIsAntiAddiction: this channel has no anti-addiction query");
	}

	/**
	 * Create, start, restart, stop, destroy and new-intent calls are accepted and ignored.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
	}

	@Override
	public void onStart() {
	}

	@Override
	public void onRestart() {
	}

	@Override
	public void onResume() {
		// mActivity is whatever setCurrentActivity stored last; it is null if that never ran.
		ZQBAnalytics.getInstance().onResume(mActivity);
		ZQBTDAnalytics.getInstance().onResume(mActivity);
		ZQBToutiaoAnalytics.getInstance().onResume(mActivity);
	}

	@Override
	public void onPause() {
		ZQBAnalytics.getInstance().onPause(mActivity);
		ZQBTDAnalytics.getInstance().onPause(mActivity);
		ZQBToutiaoAnalytics.getInstance().onPause(mActivity);
	}

	@Override
	public void onStop() {
	}

	@Override
	public void onDestroy() {
	}

	@Override
	public void onNewIntent(Intent intent) {
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only the share facade sees activity results.
		ZQBShare.getInstance().onActivityResult(requestCode, resultCode, data);
	}
}
