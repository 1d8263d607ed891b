/*
 * Checks the start the host performs: which application and SDK object it builds, that init and
 * the platform id reach Lua, and that the crash handler, push start and activation record are in
 * place. It then checks that a second application object can drive the same start, and that
 * activity lifecycle steps reach the SDK and the plugins.
 */
package com.peldario.tdht;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import com.baidu.gamesdk.BDGameSDK;
import com.beldaza.MainApplication;
import com.beldaza.SdkBase;
import com.beldaza.SdkMainApplication;
import com.beldaza.sdk.GameSdkObject;
import com.beldaza.utils.ZQBugUtils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

public class StartTest extends RunningApp {

	@Test
	public void startLoadsTheChannelAndReportsInitToLua() {
		assertTrue(RuntimeEnvironment.getApplication() instanceof SdkMainApplication);
		assertTrue(MainApplication.getInstance().getSdkInstance() instanceof GameSdkObject);
		assertFalse(ShadowLog.getLogsForTag("BDGameSDK").isEmpty());
		assertTrue(Thread.getDefaultUncaughtExceptionHandler() == ZQBugUtils.getInstance());
		assertTrue(toLua().contains("10000 {\"result\":0,\"platId\":108}"));
		assertTrue(toLua().contains("setPlatformId 108"));
		assertTrue(pluginCalls().contains("startPush []"));
		// Launch cleared the records before the activity was built, so activation must be the
		// first upload.
		assertTrue(records().get(0).startsWith("/ZqActivation "));
	}

	@Test
	public void anotherApplicationDrivesTheSameStart() {
		SdkBase before = MainApplication.getInstance().getSdkInstance();
		// Logs are cleared so that the BaiDuApplication count covers only this second start.
		ShadowLog.reset();
		SdkMainApplication sdk = new SdkMainApplication();
		sdk.onInitAttachBaseContext(RuntimeEnvironment.getApplication(), RuntimeEnvironment.getApplication().getBaseContext());
		sdk.onInitCreate(RuntimeEnvironment.getApplication());
		assertTrue(ShadowLog.getLogsForTag("BaiDuApplication").size() >= 2);
		// The second start must replace the SDK object held by MainApplication rather than keep
		// the first.
		assertNotSame(before, MainApplication.getInstance().getSdkInstance());
		assertTrue(MainApplication.getInstance().getSdkInstance() instanceof GameSdkObject);
	}

	@Test
	public void lifecycleReachesTheChannelAndThePlugins() throws Exception {
		lua(10001, "");
		assertTrue(BDGameSDK.isFloatViewShown());
		controller.pause().stop();
		assertTrue(pluginCalls().stream().anyMatch(call -> call.startsWith("onPause [")));
		controller.restart().resume();
		assertTrue(pluginCalls().stream().anyMatch(call -> call.startsWith("onResume [")));
		// Destroying the activity must close the floating window shown at login.
		controller.pause().stop().destroy();
		assertFalse(BDGameSDK.isFloatViewShown());
	}
}
