package com.beldaza;

import android.content.Intent;
import android.os.Bundle;

/**
 * Activity lifecycle calls that MainApplication forwards to the SDK object.
 */
public interface ActivityLifeListener {
	public void onCreate(Bundle savedInstanceState);
	public void onStart();
	public void onRestart();
	public void onResume();
	public void onPause();
	public void onStop();
	public void onDestroy();
	public void onNewIntent(Intent intent);
	public void onActivityResult(int requestCode, int resultCode, Intent data);
}
