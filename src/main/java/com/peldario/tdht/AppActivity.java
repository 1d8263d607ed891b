/*
 * The game's main Cocos2d-x activity. On create it hands itself and a message handler to utility,
 * then starts the SDK through ZqbSDKManager. After that, it passes each lifecycle step and each
 * activity result on to MainApplication.
 */
package com.peldario.tdht;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.beldaza.MainApplication;

import org.cocos2dx.lib.Cocos2dxActivity;

public class AppActivity extends Cocos2dxActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		utility.setContext(this);
		// Lua's requests arrive as messages on the main thread.
		utility.handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// Every message goes to ZqbSDKManager's static handler; this class doesn't look at
				// it.
				ZqbSDKManager.onHandleMessage(msg);
			}
		};
		// Runs after the handler is set, so the handler exists when the SDK starts.
		ZqbSDKManager.getInstance().initSdk(this, savedInstanceState);
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Each override lets the framework act first, then calls MainApplication.
		MainApplication.getInstance().onStart();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		MainApplication.getInstance().onRestart();
	}

	@Override
	protected void onResume() {
		super.onResume();
		MainApplication.getInstance().onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		MainApplication.getInstance().onPause();
	}

	@Override
	protected void onStop() {
		super.onStop();
		MainApplication.getInstance().onStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		MainApplication.getInstance().onDestroy();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		MainApplication.getInstance().onNewIntent(intent);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		MainApplication.getInstance().onActivityResult(requestCode, resultCode, data);
	}
}
