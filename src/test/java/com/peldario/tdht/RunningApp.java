/*
 * Launches the app afresh before each test and gives subclasses helpers to send Lua requests and
 * read what came back. launch resets the BDGameSDK state and empties the Lua and analytics lists
 * before the activity is built, so everything in them afterwards belongs to the current test.
 */
package com.peldario.tdht;

import com.baidu.gamesdk.BDGameSDK;
import com.beldaza.standin.AnalyticsServer;

import java.util.ArrayList;
import java.util.List;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.cocos2dx.lua.LuaGame;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/**
 * The host's own start: the Application from the manifest, then AppActivity launched.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class RunningApp {
	/**
	 * Controller for the activity launched in launch, used for driving lifecycle steps and reading
	 * started intents.
	 */
	protected ActivityController<AppActivity> controller;

	@Before
	public void launch() throws Exception {
		BDGameSDK.reset();
		Cocos2dxLuaJavaBridge.toLua.clear();
		AnalyticsServer.records.clear();
		AnalyticsServer.start();
		controller = Robolectric.buildActivity(AppActivity.class).setup();
		settle();
	}

	/** A Lua request, and all that it starts. */
	protected static void lua(int code, String json) throws InterruptedException {
		// The code goes in as a string, the form the Lua side sends.
		utility.EventTracking(String.valueOf(code), json);
		settle();
	}

	protected static void settle() throws InterruptedException {
		// Idles the main looper, waits for the upload pool to run a marker task, then idles again.
		LuaGame.runPending();
	}

	protected static List<String> toLua() {
		return Cocos2dxLuaJavaBridge.toLua;
	}

	protected static List<String> records() {
		return AnalyticsServer.records;
	}

	/** What the outside-service plugin stand-in was called with. */
	protected static List<String> pluginCalls() {
		List<String> calls = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("OutsideServicePlugin")) {
			calls.add(item.msg);
		}
		return calls;
	}
}
