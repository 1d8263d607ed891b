/*
 * Robolectric tests that drive MainApplication as a Java game would. A recording listener collects
 * every result. The checks cover the init, login and logout reports, a failed init, appConfig
 * settings, the error upload, the plugin facades and a type with no plugin.
 */
package com.peldario.tdht;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.baidu.gamesdk.BDGameSDK;
import com.beldaza.MainApplication;
import com.beldaza.PluginFactory;
import com.beldaza.ZqgameSdkListener;
import com.beldaza.plugin.ZQBShare;
import com.beldaza.plugin.ZQBTDAnalytics;
import com.beldaza.plugin.ZQBUpdate;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/**
 * MainApplication's public calls, as a Java game uses them, and the plugin facades.
 */
public class FrameworkApiTest extends RunningApp {

	/**
	 * Records each callback as a tag, a space and its JSON, in arrival order, so tests can compare
	 * exact text.
	 */
	static class Results implements ZqgameSdkListener {
		final List<String> got = new ArrayList<String>();
		public void onInitComplete(String initInfo) { got.add("init " + initInfo); }
		public void onLoginResult(String loginInfo) { got.add("login " + loginInfo); }
		public void onLogoutResult(String exitInfo) { got.add("logout " + exitInfo); }
		public void onPayResult(String payInfo) { got.add("pay " + payInfo); }
		public void onChangeAccountResult(String result) { got.add("switch " + result); }
		public void onResult(String params) { got.add("result " + params); }
		public void onExitAppResult() { got.add("exit"); }
	}

	@Test
	public void javaGameGetsResultsThroughItsListener() throws Exception {
		MainApplication main = MainApplication.getInstance();
		Results results = new Results();
		main.initSdk(controller.get(), results);
		main.login();
		main.logout();
		settle();
		// The init report comes first and must match exactly, with keys in the order SdkBase adds
		// them.
		assertEquals("init {\"PlatformId\":\"108\",\"code\":1,\"msg\":\"init success\"}", results.got.get(0));
		// Login is second to last because logout ends the list; substring(6) strips the "login "
		// tag.
		JSONObject login = new JSONObject(results.got.get(results.got.size() - 2).substring(6));
		assertEquals(4, login.getJSONObject("Ext").getInt("status"));
		assertTrue(login.getString("SessionId").endsWith("|3_6_3"));
		// Logout reports status 8 and nothing else.
		assertEquals("logout {\"Ext\":{\"status\":8}}", results.got.get(results.got.size() - 1));
	}

	@Test
	public void javaGameHearsOnlyBaidusInitResult() throws Exception {
		MainApplication main = MainApplication.getInstance();
		main.onAppCreate(RuntimeEnvironment.getApplication()); // a new process's SDK object
		// Makes BDGameSDK answer init with -5, which must reach the game as code 2.
		BDGameSDK.setAnswer("init", -5);
		Results results = new Results();
		main.initSdk(controller.get(), results);
		settle();
		// Only the failed init arrives; no login or other report follows it.
		assertEquals(List.of("init {\"PlatformId\":\"108\",\"code\":2,\"msg\":\"init fail\"}"), results.got);
	}

	@Test
	public void settingsComeFromAppConfig() {
		MainApplication main = MainApplication.getInstance();
		assertEquals("108", main.getPlatformId());
		assertEquals("2001", main.getServerAppId());
		assertEquals("bdgame-demo-key", main.getPropertiesByKey("AppKey"));
		// A missing key gives "" rather than null.
		assertEquals("", main.getPropertiesByKey("NoSuchKey"));
		main.getIsAntiAddiction();
		// SdkCommonObject's getIsAntiAddiction only logs, so its log line is what gets checked.
		assertTrue(ShadowLog.getLogsForTag("SdkCommonObject").stream().anyMatch(item -> item.msg.contains("anti-addiction")));
	}

	@Test
	public void uploadErrorDataCallsBackOnTheEmptyAnswer() throws Exception {
		CountDownLatch answered = new CountDownLatch(1);
		// The latch opens when the upload's callback runs, which must happen even though the
		// answer is empty.
		MainApplication.getInstance().uploadErrorData("oops", answered::countDown);
		assertTrue(answered.await(20, TimeUnit.SECONDS));
		// The newest record must be the /SdkError post, its JSON starting with act_time and ending
		// with the message.
		String record = records().get(records().size() - 1);
		assertTrue(record.startsWith("/SdkError {\"act_time\""));
		assertTrue(record.endsWith("\"act_error_msg\":\"oops\"}"));
	}

	@Test
	public void facadesReachTheConfiguredPlugin() {
		ZQBTDAnalytics.getInstance().account("u1", 3, "s1", "hero");
		// The TD facade must pass its arguments to the configured plugin unchanged.
		assertTrue(pluginCalls().contains("account [u1, 3, s1, hero]"));
		ZQBUpdate.getInstance().queryUpdate();
		assertTrue(pluginCalls().contains("queryUpdate []"));
		assertTrue(ZQBTDAnalytics.getInstance().isSupport("onChargeSuccess"));
		// isSupport is false for a method the plugin doesn't name.
		assertFalse(ZQBTDAnalytics.getInstance().isSupport("leaderboard"));
		assertTrue(ZQBShare.getInstance().isSupport("share"));
	}

	@Test
	public void aTypeWithNoPluginGivesNone() {
		// PluginFactory returns null for 12, since no class is set up for it or it can't be made.
		assertNull(PluginFactory.getInstance().initPlugin(12));
	}
}
