package com.beldaza;

import android.content.Intent;

/**
 * Share plugin, type 4. It reports through MainApplication.onResult: 23 shared, 24 failed.
 */
public interface IShare {
	public boolean isSupportMethod(String method);
	public void share(ShareParams params);
	public void onActivityResult(int requestCode, int resultCode, Intent data);
}
