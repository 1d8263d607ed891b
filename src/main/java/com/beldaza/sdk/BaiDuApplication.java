/*
 * Lifecycle hook for the proxy application that does one real piece of work: when onProxyCreate
 * runs, it passes the Application to BDGameSDK.initApplication. The other callbacks only write log
 * lines.
 */
package com.beldaza.sdk;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.util.Log;

import com.baidu.gamesdk.BDGameSDK;
import com.beldaza.IApplicationListener;

public class BaiDuApplication implements IApplicationListener{
    public String TAG = "BaiDuApplication";
    /**
     * 获取Context
     * @param application :Application
     * @param context  :Context
     */
    @Override
    public void onProxyAttachBaseContext(Application application, Context context) {
        Log.d(TAG, "onProxyAttachBaseContext:application:" +application+"，context:"+context);
    }

    /**
     * 获取系统状态
     * @param application  :Application
     * @param configuration  :Configuration
     */
    @Override
    public void onProxyConfigurationChanged(Application application, Configuration configuration) {
        Log.d(TAG, "onProxyConfigurationChanged:"+application);
    }

    /**
     * 创建Application：初始化SDK
     * @param application  :Application
     */
    @Override
    public void onProxyCreate(Application application) {
        Log.d(TAG, "onProxyCreate");
        // The null check guards only the diagnostic log. initApplication below is called whether
        // or not the application is null.
        if(application!=null){
            Log.d(TAG, "onProxyCreate:"+application.toString()+",state:"+application.isRestricted()+",context:"+application.getApplicationContext());
        }
        BDGameSDK.initApplication(application);
    }
}
