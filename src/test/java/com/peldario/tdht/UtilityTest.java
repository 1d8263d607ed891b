/*
 * Tests utility helpers on the launched app: that a crash is uploaded as an /SdkError record and
 * reaches the handler installed earlier, that a clipboard copy leaves the text, and that launching
 * a missing app tells Lua instead.
 */
package com.peldario.tdht;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;

import com.beldaza.utils.ZQBugUtils;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class UtilityTest extends RunningApp {

	@Test
	public void crashIsUploadedThenHandedToTheEarlierHandler() throws Exception {
		CompletableFuture<Throwable> earlier = new CompletableFuture<Throwable>();
		// Installed before ZQBugUtils.init so that it is the handler in place when init runs,
		// which the crash must reach afterwards.
		Thread.setDefaultUncaughtExceptionHandler((thread, ex) -> earlier.complete(ex));
		ZQBugUtils.getInstance().init(RuntimeEnvironment.getApplication());
		Thread worker = new Thread(() -> {
			throw new IllegalStateException("boss fight broke");
		});
		worker.start();
		worker.join();
		// Waits up to 20 seconds for the crash to arrive at the earlier handler.
		assertEquals("boss fight broke", earlier.get(20, TimeUnit.SECONDS).getMessage());
		String record = records().get(records().size() - 1);
		assertTrue(record.startsWith("/SdkError {"));
		assertTrue(record.contains("java.lang.IllegalStateException: boss fight broke"));
	}

	@Test
	public void copyTextToClipboardLeavesTheText() throws Exception {
		utility.copyTextToClipboard("abc");
		ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals("abc", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
	}

	@Test
	public void gotoWechatAppLaunchesItOrTellsLuaItIsMissing() {
		// Without activity checks the start is recorded even though nothing resolves it, and Lua
		// hears nothing.
		int heard = toLua().size();
		utility.gotoWechatApp(5);
		Intent launch = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals("com.tencent.mm.ui.LauncherUI", launch.getComponent().getClassName());
		assertEquals(heard, toLua().size());
		// From here on, starting an unresolvable activity fails, so the second call reports the
		// missing app to Lua with index 5.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		utility.gotoWechatApp(5);
		assertEquals("function 5 未安装微信", toLua().get(toLua().size() - 1));
	}
}
