/*
 * Drives each Lua request code through the running app and checks what comes back: the strings
 * delivered to Lua, the toasts shown, the records the analytics server receives and the calls
 * logged by the plugin. Each test starts from the state RunningApp.launch builds, so the app has
 * already initialised and answered code 10000 once. BDGameSDK answers are changed with setAnswer
 * before the request they should affect. Login (10001) must come first for pay, logout or the
 * floating-window actions to act on a signed-in account.
 */
package com.peldario.tdht;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.Toast;

import com.baidu.gamesdk.BDGameSDK;
import com.beldaza.MainApplication;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.cocos2dx.lua.LuaGame;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

public class LuaJobsTest extends RunningApp {
	/**
	 * An order of 600 at count 2: the pay test expects the plugin to see the price as 6.0 and the
	 * game money as 60.0, with UserLevel 12 passed along.
	 */
	private static final String ORDER = "{\"myOrderId\":\"o1\",\"productId\":\"gem\",\"productName\":\"gems\","
			+ "\"productRealPrice\":600,\"productCount\":2,\"exs\":{\"UserLevel\":\"12\",\"GameMoneyAmount\":60}}";
	/**
	 * Role fields shared by the role codes; the create-role record is expected to leave out time,
	 * while roleId 7, level 3, serverNo 1 and hero appear in the plugin calls.
	 */
	private static final String ROLE = "{\"serverNo\":\"1\",\"serverName\":\"S1\",\"roleName\":\"hero\",\"roleId\":7,\"level\":3,\"time\":\"9\"}";

	/**
	 * Newest string sent to Lua; throws IndexOutOfBoundsException when nothing has been sent since
	 * the list was last cleared.
	 */
	private static String last() {
		return toLua().get(toLua().size() - 1);
	}

	private static List<String> toasts() {
		List<String> texts = new ArrayList<String>();
		// Collects the text of every toast shown since the test began, in the order shown, reading
		// each through LuaGame.toastText.
		for (Toast toast : shadowOf(RuntimeEnvironment.getApplication()).getShownToasts()) {
			texts.add(LuaGame.toastText(toast));
		}
		return texts;
	}

	@Test
	public void initAnswersLua() throws Exception {
		// Launch already answered 10000 once, so the list is cleared to show that a repeated init
		// request answers again by itself.
		toLua().clear();
		lua(10000, "");
		assertEquals("10000 {\"result\":0,\"platId\":108}", last());
	}

	@Test
	public void initFailureAnswersMinusOneAndLoginThenDoesNothing() throws Exception {
		// Set before the second application create and activity launch so that their init call
		// receives -5, which the app reports to Lua as -1.
		BDGameSDK.setAnswer("init", -5);
		MainApplication.getInstance().onAppCreate(RuntimeEnvironment.getApplication()); // a new process's SDK object
		Robolectric.buildActivity(AppActivity.class).setup();
		assertTrue(toLua().contains("10000 {\"result\":-1}"));
		assertTrue(toasts().contains("启动失败"));
		toLua().clear();
		// With init failed, a login request must send nothing to Lua.
		lua(10001, "");
		assertTrue(toLua().isEmpty());
	}

	@Test
	public void loginAnswersLuaWithEncodedTokenAndShowsToolbar() throws Exception {
		lua(10001, "");
		String token = BDGameSDK.getLoginAccessToken();
		// The token is expected to be followed by %7C, the URL encoding of a vertical bar, and
		// then 3_6_3.
		assertEquals("10001 {\"result\":0,\"platId\":\"108\",\"uid\":\"" + BDGameSDK.getLoginUid()
				+ "\",\"accessToken\":\"" + token + "%7C3_6_3\"}", last());
		assertTrue(BDGameSDK.isFloatViewShown());
		// Login also posts a /ZqLogin record, which is the newest one because settle waits for the
		// uploads.
		assertTrue(records().get(records().size() - 1).startsWith("/ZqLogin {\"UserId\""));
		assertTrue(pluginCalls().contains("login [" + BDGameSDK.getLoginUid() + "]"));
	}

	@Test
	public void loginFailureAnswersMinusOneAndCancelAnswersNothing() throws Exception {
		BDGameSDK.setAnswer("login", -1);
		lua(10001, "");
		assertEquals("10001 {\"result\":-1}", last());
		toLua().clear();
		// -20 is handled as a cancel: no answer reaches Lua, a toast is shown and the floating
		// window stays hidden, unlike -1, which answers -1.
		BDGameSDK.setAnswer("login", -20);
		lua(10001, "");
		assertTrue(toLua().isEmpty());
		assertEquals("取消登录", ShadowToast.getTextOfLatestToast());
		assertFalse(BDGameSDK.isFloatViewShown());
	}

	@Test
	public void logoutClosesToolbarAndAnswersLua() throws Exception {
		lua(10001, "");
		lua(10002, "");
		// Logout answers with empty arguments, and the bridge joins code and arguments with a
		// space, which leaves the trailing space in "10002 ".
		assertEquals("10002 ", last());
		assertFalse(BDGameSDK.isLogined());
		assertFalse(BDGameSDK.isFloatViewShown());
		assertTrue(pluginCalls().contains("logout []"));
		// Logging in again after logout must show the floating window again.
		lua(10001, "");
		assertTrue(BDGameSDK.isFloatViewShown());
	}

	@Test
	public void payIsUnpaidAndOnlyToastsWhenNotLoggedIn() throws Exception {
		// BDGameSDK.reset cleared the uid, so this pay runs signed out and must show exactly one
		// toast and nothing else.
		lua(10003, ORDER);
		assertEquals(List.of("登录失效，请退出重新登录"), toasts());
		lua(10001, "");
		// Signed in but with no pay answer set, BDGameSDK answers -31 with the message unpaid, and
		// an unpaid order must post no /ZqPay record.
		lua(10003, ORDER);
		assertEquals("支付失败：unpaid", ShadowToast.getTextOfLatestToast());
		assertFalse(records().stream().anyMatch(record -> record.startsWith("/ZqPay")));
	}

	@Test
	public void paidOrderIsHandedToTheAnalytics() throws Exception {
		lua(10001, "");
		// 0 makes pay succeed with the message paid; the /ZqPay record then carries status 10 in
		// Ext.
		BDGameSDK.setAnswer("pay", 0);
		lua(10003, ORDER);
		assertEquals("支付成功:paid", ShadowToast.getTextOfLatestToast());
		assertTrue(records().stream().anyMatch(record -> record.startsWith("/ZqPay {\"myOrderId\":\"o1\"")
				&& record.contains("\"Ext\":{\"status\":10}")));
		assertTrue(pluginCalls().contains("pay [6.0, 2]"));
		// Expected argument order: order id, an empty slot, currency, price 6.0, game money 60.0,
		// product name, count 2 and user level 12.
		assertTrue(pluginCalls().contains("setPayment [o1, , CNY, 6.0, 60.0, gems, 2, 12]"));
	}

	@Test
	public void payWithoutExsDoesNothing() throws Exception {
		lua(10001, "");
		// Counted after login so that only toasts caused by the pay request below are compared.
		int shown = toasts().size();
		// An order with no exs object must be dropped without a toast.
		lua(10003, "{\"myOrderId\":\"o1\"}");
		assertEquals(shown, toasts().size());
	}

	@Test
	public void createRoleIsRecordedAndRegistered() throws Exception {
		lua(10004, ROLE);
		assertTrue(records().contains("/ZqCreateRole {\"serverNo\":\"1\",\"serverName\":\"S1\",\"roleName\":\"hero\",\"roleId\":7,\"level\":3}"));
		// The two empty slots sit between role id 7 and server 1.
		assertTrue(pluginCalls().contains("register [7, , , 1, hero]"));
	}

	@Test
	public void enterGameReachesAccountAndLogin() throws Exception {
		lua(10005, ROLE);
		assertTrue(pluginCalls().contains("account [7, 3, 1, hero]"));
		assertTrue(pluginCalls().contains("login [7, 3, 1, , hero]"));
	}

	@Test
	public void levelUpReachesLevelup() throws Exception {
		lua(10006, ROLE);
		assertTrue(pluginCalls().contains("levelup [3]"));
	}

	@Test
	public void scoreIsOnlyLoggedForLackOfLeaderboard() throws Exception {
		// The key is spelled sorce, as the request sends it; without a leaderboard the score and
		// rank only reach the log under the SdkCommonObject tag.
		lua(10007, "{\"sorce\":\"980\",\"rank\":\"3\"}");
		assertTrue(ShadowLog.getLogsForTag("SdkCommonObject").stream()
				.anyMatch(item -> item.msg.contains("no leaderboard, sorce=980 rank=3")));
	}

	/** Exit ends the process, so it runs in the start, outside this JVM. */
	@Test
	public void exitEndsTheStartWithStatusZero() throws Exception {
		// The script inits, exits, then tries to log in; the login line must never be echoed
		// because exit ends the process first.
		File script = File.createTempFile("exit", ".txt");
		Files.write(script.toPath(), "EventTracking 10000\nEventTracking 10008\nEventTracking 10001\n".getBytes());
		// The child JVM gets this JVM's class path and the same proxy and trust store settings, so
		// its analytics server and TLS setup match the ones under test; JUnitCore runs
		// LuaGame.play there.
		Process start = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp", System.getProperty("java.class.path"),
				"-Drobolectric.usePreinstrumentedJars=false", "-Dhttps.proxyHost=127.0.0.1", "-Dhttps.proxyPort=18090",
				"-Djavax.net.ssl.trustStore=" + System.getProperty("javax.net.ssl.trustStore"), "-Djavax.net.ssl.trustStorePassword=" + System.getProperty("javax.net.ssl.trustStorePassword"),
				"-Dscript=" + script, "org.junit.runner.JUnitCore", "org.cocos2dx.lua.LuaGame").redirectErrorStream(true).start();
		// Reading all output before waitFor keeps the child from blocking on a full output pipe;
		// the output doubles as the failure message below.
		String out = new String(start.getInputStream().readAllBytes());
		assertEquals(out, 0, start.waitFor());
		assertTrue(out, out.contains("> EventTracking 10008"));
		assertFalse(out, out.contains("> EventTracking 10001"));
	}

	@Test
	public void customDataIsPosted() throws Exception {
		// Code 20001 posts an /SdkUserDefine record whose custom code and message come from eType
		// 3 and eDes boss, alongside the platform, cp and game ids.
		lua(20001, "{\"eType\":3,\"eDes\":\"boss\"}");
		String record = records().get(records().size() - 1);
		assertTrue(record.startsWith("/SdkUserDefine {"));
		assertTrue(record.contains("\"act_platform_id\":\"108\",\"act_cp_id\":\"1\""));
		assertTrue(record.contains("\"act_game_id\":\"2001\""));
		assertTrue(record.endsWith("\"act_custom_code\":\"3\",\"act_custom_msg\":\"boss\"}"));
	}

	@Test
	public void shareOpensTheShareSheet() throws Exception {
		// Registers one activity for plain-text sends so the chooser has a target; without it the
		// request answers code 0, as in the next test.
		LuaGame.installActivity(new Intent(Intent.ACTION_SEND).setType("text/plain"), "com.example.notes");
		lua(30001, "{\"title\":\"T\",\"content\":\"play\",\"contentUrl\":\"http://x/y\",\"imgUrl\":\"\"}");
		Intent chooser = shadowOf(controller.get()).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("T", send.getStringExtra(Intent.EXTRA_SUBJECT));
		// The shared text is the content and the content URL joined by a newline; the empty imgUrl
		// adds nothing.
		assertEquals("play\nhttp://x/y", send.getStringExtra(Intent.EXTRA_TEXT));
		assertEquals("30001 {\"code\":1,\"msg\":\"share opened\"}", last());
	}

	@Test
	public void shareWithNoAppToTakeItAnswersZero() throws Exception {
		// No activity for text sends is registered in this test, so no share can open.
		lua(30001, "{\"title\":\"T\",\"content\":\"play\"}");
		assertEquals("30001 {\"code\":0,\"msg\":\"no app can share\"}", last());
	}

	@Test
	public void floatingWindowSwitchAnswersLua() throws Exception {
		lua(10001, "");
		// A switch only acts while the floating window is shown and its listener is set, which the
		// login above arranges; a successful switch answers on code 10009.
		BDGameSDK.switchAccountFromFloatView();
		assertTrue(last().startsWith("10009 {\"result\":0,\"platId\":\"108\",\"uid\":\"" + BDGameSDK.getLoginUid() + "\""));
		// A failed sign-in makes BDGameSDK pass -21 to the listener, which Lua receives as result
		// -1.
		BDGameSDK.setAnswer("login", -1);
		BDGameSDK.switchAccountFromFloatView();
		assertEquals("10009 {\"result\":-1}", last());
	}

	@Test
	public void sessionExpirySignsInAgain() throws Exception {
		lua(10001, "");
		String uid = BDGameSDK.getLoginUid();
		// Expiry signs out and calls the session listener; the app toasts and signs in again, and
		// the account counter in BDGameSDK, which reset never clears, gives the new login a uid
		// one higher.
		BDGameSDK.expireSession();
		assertTrue(toasts().contains("会话失效，请重新登录"));
		assertTrue(last().startsWith("10009 {\"result\":0,\"platId\":\"108\",\"uid\":\"" + BDGameSDK.getLoginUid() + "\""));
		assertFalse(uid.equals(BDGameSDK.getLoginUid()));
	}
}
