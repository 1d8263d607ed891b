package com.beldaza;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

/**
 * A channel's Application hook, named in the manifest meta-data ZQ_APPLICATION_PROXY_NAME.
 */
public interface IApplicationListener {
	public void onProxyCreate(Application application);
	public void onProxyAttachBaseContext(Application application, Context context);
	public void onProxyConfigurationChanged(Application application, Configuration configuration);
}
