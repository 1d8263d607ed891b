package com.beldaza;

import android.app.Application;
import android.content.res.Resources;

/**
 * A channel hook that may supply system services and resources, named in the manifest meta-data
 * ZQ_APPLICATION_PROXY_OTHER_NAME.
 */
public interface IApplicationOtherListener {
	public Object getProxySystemService(Application application, String name);
	public Resources getProxyResources(Application application);
}
