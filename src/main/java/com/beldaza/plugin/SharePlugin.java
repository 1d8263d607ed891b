/*
 * Share plugin behind IShare. It builds one plain-text ACTION_SEND intent from ShareParams and
 * opens the system chooser from the SDK object's current activity. It tells the game how that went
 * through MainApplication.onResult. Activity results are only logged.
 */
package com.beldaza.plugin;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.beldaza.IShare;
import com.beldaza.MainApplication;
import com.beldaza.ShareParams;

/**
 * Share plugin (type 4) on Android's share sheet. Reports 23 when the sheet opens, 24 when no app
 * can take the share.
 */
public class SharePlugin implements IShare {
	private static final String TAG = "SharePlugin";

	@Override
	public boolean isSupportMethod(String method) {
		return "share".equals(method);
	}

	@Override
	public void share(ShareParams params) {
		// Needs the SDK object to be registered and its activity set.
		Activity act = MainApplication.getInstance().getSdkInstance().getParentActivity();
		StringBuilder text = new StringBuilder();
		for (String part : new String[] { params.getContent(), params.getSourceUrl(), params.getImgUrl() }) {
			if (!TextUtils.isEmpty(part)) {
				// A newline goes only between parts: content "hi", an empty source URL and image
				// "a.png" give "hi\na.png".
				text.append(text.length() > 0 ? "\n" : "").append(part);
			}
		}
		Intent send = new Intent(Intent.ACTION_SEND);
		send.setType("text/plain");
		send.putExtra(Intent.EXTRA_SUBJECT, params.getTitle());
		send.putExtra(Intent.EXTRA_TEXT, text.toString());
		// When no activity matches, 24 is reported and nothing is started.
		if (act.getPackageManager().queryIntentActivities(send, 0).isEmpty()) {
			MainApplication.getInstance().onResult(24, "no app can share");
			return;
		}
		act.startActivity(Intent.createChooser(send, params.getTitle()));
		// 23 means the chooser was opened, not that anything was sent.
		MainApplication.getInstance().onResult(23, "share opened");
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.d(TAG, "onActivityResult requestCode:" + requestCode + " resultCode:" + resultCode);
	}
}
