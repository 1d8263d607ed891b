// Stand-in for the Lua game. Robolectric plays Android: it creates the Application from the manifest
// and launches AppActivity; this then plays the script file named by -Dscript, one Lua call a line,
// and prints what reaches Lua, each toast and each record the analytics server stand-in receives.
// Lines: EventTracking CODE [JSON] | copyTextToClipboard TEXT | gotoWechatApp INDEX
//        | switchAccount | sessionExpired   (the player's actions in the Baidu floating window)
// Run by JUnitCore outside surefire: exit (EventTracking 10008) ends the process.
package org.cocos2dx.lua;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.widget.Toast;

import com.baidu.gamesdk.BDGameSDK;
import com.beldaza.standin.AnalyticsServer;
import com.beldaza.utils.ThreadPoolUtils;
import com.peldario.tdht.AppActivity;
import com.peldario.tdht.utility;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class LuaGame {
	private int toastsShown = 0;

	@Test
	public void play() throws Exception {
		AnalyticsServer.start();
		Application app = RuntimeEnvironment.getApplication();
		// The device: apps absent from it (WeChat) can't be started; one app takes text shares.
		shadowOf(app).checkActivities(true);
		installActivity(new Intent(Intent.ACTION_CHOOSER), "android");
		installActivity(new Intent(Intent.ACTION_SEND).setType("text/plain"), "com.example.notes");

		Robolectric.buildActivity(AppActivity.class).setup();
		settle();
		for (String line : Files.readAllLines(Paths.get(System.getProperty("script")))) {
			line = line.trim();
			if (line.isEmpty() || line.startsWith("#")) {
				continue;
			}
			System.out.println("> " + line);
			String[] call = line.split("\\s+", 2);
			String args = call.length > 1 ? call[1] : "";
			switch (call[0]) {
			case "EventTracking":
				String[] event = args.split("\\s+", 2);
				utility.EventTracking(event[0], event.length > 1 ? event[1] : "");
				break;
			case "copyTextToClipboard":
				utility.copyTextToClipboard(args);
				ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
				System.out.println("clipboard: " + clipboard.getPrimaryClip().getItemAt(0).getText());
				break;
			case "gotoWechatApp":
				utility.gotoWechatApp(Integer.parseInt(args));
				break;
			case "switchAccount":
				BDGameSDK.switchAccountFromFloatView();
				break;
			case "sessionExpired":
				BDGameSDK.expireSession();
				break;
			default:
				System.out.println("no such Lua call: " + call[0]);
			}
			settle();
		}
	}

	/** An activity of the given package that takes the intent. */
	public static void installActivity(Intent intent, String packageName) {
		ResolveInfo info = new ResolveInfo();
		info.activityInfo = new android.content.pm.ActivityInfo();
		info.activityInfo.packageName = packageName;
		info.activityInfo.name = packageName + ".Main";
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(intent, info);
	}

	/** Runs what the main thread and the analytics uploads have pending. */
	public static void runPending() throws InterruptedException {
		shadowOf(Looper.getMainLooper()).idle();
		CountDownLatch uploaded = new CountDownLatch(1);
		ThreadPoolUtils.getInstance().addTask(uploaded::countDown);
		uploaded.await(20, TimeUnit.SECONDS);
		shadowOf(Looper.getMainLooper()).idle();
	}

	public static String toastText(Toast toast) {
		return ReflectionHelpers.getField(Shadow.extract(toast), "text");
	}

	/** Runs what is pending, then prints new toasts. */
	private void settle() throws InterruptedException {
		runPending();
		List<Toast> toasts = shadowOf(RuntimeEnvironment.getApplication()).getShownToasts();
		for (; toastsShown < toasts.size(); toastsShown++) {
			System.out.println("toast: " + toastText(toasts.get(toastsShown)));
		}
	}
}
