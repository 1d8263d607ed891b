/*
 * Sits between an Android Application subclass, the game's activity code and an SDK
 * implementation, as a lazily created singleton. In onAppAttachBaseContext it reads plugin
 * metadata, loads listener classes by reflection and keeps them in static lists. Later Application
 * callbacks are forwarded to those lists, so the attach step must run before onAppCreate and
 * before any read of appConfig.properties, because that step also stores mContext. Game-facing
 * calls such as login and pay are passed to the SdkBase set through setSdkInstance, and activity
 * lifecycle calls are passed to the ActivityLifeListener. Error and custom reports gather config
 * and device fields into JSON for ZQBInternalAnalytics.
 */
package com.beldaza;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.beldaza.models.LoginData;
import com.beldaza.models.PayData;
import com.beldaza.models.PlayerData;
import com.beldaza.plugin.ZQBInternalAnalytics;
import com.beldaza.utils.DeviceUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.Enumeration;
import java.util.List;
import java.util.Properties;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.json.JSONException;
import org.json.JSONObject;

public class MainApplication {

	/**
	 * Metadata key naming one game listener class; it is added after the proxy listeners, so it
	 * receives each callback after them.
	 */
	private static final String APP_GAME_NAME = "ZQ_Game_Application";
	/**
	 * Metadata key holding a comma-separated list of IApplicationListener class names.
	 */
	private static final String APP_PROXY_NAME = "ZQ_APPLICATION_PROXY_NAME";
	/**
	 * Metadata key holding a comma-separated list of IApplicationOtherListener class names, which
	 * can supply system services and resources.
	 */
	private static final String APP_PROXY_OTHER_NAME = "ZQ_APPLICATION_PROXY_OTHER_NAME";
	private static final String TAG = "MainApplication";
	/**
	 * Prefix for listener names that start with ".".
	 */
	private static final String DEFAULT_PKG_NAME = "com.beldaza";
	
	public SdkBase getSdkInstance() {
		return _sdkInstance;
	}

	public void setSdkInstance(SdkBase obj) {
		_sdkInstance = obj;
	}

	/**
	 * Game-facing calls dereference this without a null check, so setSdkInstance has to run before
	 * login, pay, getPlatformId or the upload methods.
	 */
	private SdkBase _sdkInstance = null;
	
	/**
	 * Cache for getAdCode: null means the APK has not been scanned yet, and "" means it was
	 * scanned and no code was found.
	 */
	private String adcode = null;
	
	public RequestBase getRequestInstance() {
		return _requestInstance;
	}

	public void setRequestInstance(RequestBase obj) {
		_requestInstance = obj;
	}

	/**
	 * Receives the JSON built by onResult(int, String) under the request name onResult.
	 */
	private RequestBase _requestInstance = null;
	private ZqgameSdkListener mZqgameSdkListener = null;
	public ZqgameSdkListener getZqgameSdkListener() {
		return mZqgameSdkListener;
	}

	public void setZqgameSdkListener(ZqgameSdkListener obj) {
		mZqgameSdkListener = obj;
	}

	/**
	 * Target of every activity lifecycle forwarder below; each of them throws if this is still
	 * null.
	 */
	private ActivityLifeListener mActivityLifeListener = null;
	
	public ActivityLifeListener getActivityLifeListener() {
		return mActivityLifeListener;
	}
	
	public void setActivityLifeListener(ActivityLifeListener obj) {
		mActivityLifeListener = obj;
	}
	
	private static MainApplication _instance = null;
	/**
	 * Created by getInstance, then cleared and refilled on each onAppAttachBaseContext.
	 */
	private static List<IApplicationListener> applicationListeners;
	/**
	 * Stays null until metadata names other-listeners; while it is null, getAppSystemService and
	 * getAppResources return null.
	 */
	private static List<IApplicationOtherListener> applicationOtherListeners;

	/**
	 * Also creates the listener list, so the list exists before onAppAttachBaseContext clears it.
	 */
	public static MainApplication getInstance() {
		if (_instance == null) {
			_instance = new MainApplication();
		}
		if( applicationListeners == null )
			applicationListeners = new ArrayList<IApplicationListener>(2);
		return _instance;
	}
	
	//加载配置文件
    public String getPropertiesByKey(String key){
        
    	// Loads appConfig.properties from assets again on every call. It returns "" for a missing
    	// key, and null when mContext is unset or the asset cannot be read, because the exception
    	// is swallowed while returnStr is still null.
    	Properties properties = new Properties();
    	String returnStr = null;
		try {
			InputStream in = mContext.getAssets().open("appConfig.properties");
			properties.load(in);
			in.close();
	    	if( properties.getProperty(key) == null){
	    		Log.d(TAG, "Properties is null:key"+key);
	    		returnStr = "";}
	    	else{
	    	    returnStr = properties.getProperty(key).trim();
	    	    // Properties.load reads bytes as ISO-8859-1, so getting those bytes back and
	    	    // decoding them as UTF-8 recovers values that were written in UTF-8.
	    	    returnStr = new String(returnStr.getBytes("ISO-8859-1"),"utf-8");
	    	}
		} catch (Exception e) {
			e.printStackTrace();
		}
        return returnStr;
    }

    /**
     * These are implemented in native code; the matching library has to be loaded before any of
     * them is called, or an UnsatisfiedLinkError is thrown.
     */
    public native void onLoginResult(String jsonObject); 
	public native void onLogoutResult(String jsonObject); 
	public native void onChangeAccountResult(String jsonObject); 
	public native void onPayResult(String jsonObject); 
	public native void onInitComplete(String jsonObject); 
	public native void onResult(String jsonObject); 
	public native void exitApp(int type); 
	public native void notifyGameLogined(LoginData ld,int params); 
	public native void notifyGameLogout(int params); 
	public native void notifyGamePaid(PayData pd,int params); 
	
	/**
	 * Wraps the pair as a JSON object; for example, code 0 with msg ok gives a string with
	 * "code":0 and "msg":"ok", which is handed to the request instance. A null request instance
	 * throws.
	 */
	public void onResult(int code, final String msg) {
		try {
			JSONObject json=new JSONObject();
			json.put("code", code);
			json.put("msg", msg);
			getInstance().getRequestInstance().onRequest("onResult", json.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	private Application application;
	public Application getApplication(){
		return application;
	}

	/**
	 * Each listener's onProxyCreate runs in registration order, then GameSdkObject is created; the
	 * object returned by newSdkCommonObjectInstance is discarded here.
	 */
	public void onAppCreate(Application app) {
		application = app;
		for( IApplicationListener lis : applicationListeners ) {
			lis.onProxyCreate(app);
		}

		//sdk单一对象的实例化
		newSdkCommonObjectInstance();
	}

	private Context mContext;
	private Bundle metaData;
	/**
	 * Order matters: the list is cleared first so a repeated attach does not duplicate listeners,
	 * proxy listeners go in before the game listener, and onProxyAttachBaseContext runs only once
	 * every listener is registered. Other-listeners do not get this callback.
	 */
	public void onAppAttachBaseContext(Application app, Context base) {
		application = app;
		mContext = base;
		applicationListeners.clear();
		PluginFactory.getInstance().loadPluginInfo(base);
		metaData = PluginFactory.getInstance().getMetaData(base);
		// Empty entries, as in "a,,b" or a trailing comma, are skipped, and names that fail to
		// load are dropped without stopping the loop.
		if( metaData.containsKey(APP_PROXY_NAME) ) {
			for( String proxyName : metaData.getString(APP_PROXY_NAME).split(",") ) {
				if( !TextUtils.isEmpty(proxyName) ) {
					Log.e(TAG, "add a new application listener:" + proxyName);
					IApplicationListener lis = newApplicationInstance(app, proxyName );
					if( lis != null ) applicationListeners.add( lis );
				}
			}
		}

		if( metaData.containsKey(APP_GAME_NAME) ) {
			String applicationName = metaData.getString(APP_GAME_NAME);

			IApplicationListener lis = newApplicationInstance(app, applicationName );
			if( lis != null ) {
				Log.e(TAG, "add a game application listener:" + applicationName);
				applicationListeners.add( lis );
			}
		}

		if( metaData.containsKey(APP_PROXY_OTHER_NAME) ) {
			if( applicationOtherListeners == null )
				applicationOtherListeners = new ArrayList<IApplicationOtherListener>(2);
			// Cleared so that a repeated attach rebuilds the list instead of appending to it.
			applicationOtherListeners.clear();
			for( String proxyName : metaData.getString(APP_PROXY_OTHER_NAME).split(",") ) {
				if( !TextUtils.isEmpty(proxyName) ) {
					Log.e(TAG, "add a new application other listener:" + proxyName);
					IApplicationOtherListener lis = newApplicationOtherInstance(app, proxyName );
					if( lis != null ) applicationOtherListeners.add( lis ) ;
				}
			}
		}

		for( IApplicationListener lis : applicationListeners ) {
			lis.onProxyAttachBaseContext(app, base);
		}
	}

	public void onAppConfigurationChanged(Application app, Configuration newConfig) {
		for( IApplicationListener lis : applicationListeners ) {
			lis.onProxyConfigurationChanged(app, newConfig);
		}
	}

	// Only the first registered other-listener is consulted
	public Object getAppSystemService(Application app, String name) {
		// A null result lets the caller fall back to the framework service.
		if( applicationOtherListeners != null ) {
			for( IApplicationOtherListener lis : applicationOtherListeners ) {
				Log.e(TAG, "getAppSystemService 1:" + name);
				return lis.getProxySystemService(app, name);
			}
		}
		Log.e(TAG, "getAppSystemService 2:" + name);
		return null;
	}

	/**
	 * Same rule as getAppSystemService: the result of the first other-listener, or null when none
	 * is registered.
	 */
	public Resources getAppResources(Application app) {
		if( applicationOtherListeners != null ) {
			for( IApplicationOtherListener lis : applicationOtherListeners ) {
				Log.e(TAG, "getAppResources 1:");
				return lis.getProxyResources(app);
			}
		}
		Log.e(TAG, "getAppResources 2:");
		return null;
	}

	/**
	 * A name starting with "." is relative to DEFAULT_PKG_NAME, e.g. ".Foo" becomes
	 * "com.beldaza.Foo". The class needs an accessible no-arg constructor. The three caught
	 * reflection errors give null. A class that does not implement IApplicationListener throws
	 * ClassCastException out of this method.
	 */
	private IApplicationListener newApplicationInstance(Application app, String proxyAppName) {
		IApplicationListener lis = null;
		if( proxyAppName != null && !SDKTools.isNullOrEmpty(proxyAppName) ) {
			Class<?> proxyAppClas = null;
			if(proxyAppName.startsWith(".")){
				proxyAppName=DEFAULT_PKG_NAME+proxyAppName;
			}

			try {
				proxyAppClas = Class.forName(proxyAppName);
				lis =  (IApplicationListener) proxyAppClas.newInstance();

			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			} catch (InstantiationException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			}
		}
		return lis;
	}

	/**
	 * Same loading rules as newApplicationInstance, but for IApplicationOtherListener: relative
	 * names, a no-arg constructor, null on the three caught reflection errors, and a
	 * ClassCastException for a class that does not implement the interface.
	 */
	private IApplicationOtherListener newApplicationOtherInstance(Application app, String proxyAppName) {
		IApplicationOtherListener lis = null;
		if( proxyAppName != null && !SDKTools.isNullOrEmpty(proxyAppName) ) {
			Class<?> proxyAppClas = null;
			if(proxyAppName.startsWith(".")){
				proxyAppName=DEFAULT_PKG_NAME+proxyAppName;
			}

			try {
				proxyAppClas = Class.forName(proxyAppName);
				lis =  (IApplicationOtherListener) proxyAppClas.newInstance();

			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			} catch (InstantiationException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			}
		}
		return lis;
	}

	//sdk公共单一实例化
	private SdkCommonObject newSdkCommonObjectInstance() {
		// Loads the fixed class com.beldaza.sdk.GameSdkObject by reflection and returns null if it
		// is absent or cannot be instantiated; onAppCreate keeps only the constructor's side
		// effects.
		SdkCommonObject lis = null;

		Class<?> proxyAppClas = null;
		try {
			proxyAppClas = Class.forName("com.beldaza.sdk.GameSdkObject");
			lis =  (SdkCommonObject) proxyAppClas.newInstance();

		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} catch (InstantiationException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}

		return lis;
	}
	/**
	 * Each activity callback below logs and then forwards to the ActivityLifeListener, which must
	 * already be set.
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data){
		Log.d(TAG, "onActivityResult");
		
		getActivityLifeListener().onActivityResult(requestCode, resultCode, data);
	}
	public void onCreate(Bundle savedInstanceState){	
		Log.d(TAG, "onCreate");
		
		getActivityLifeListener().onCreate(savedInstanceState);
		
	}
	public void onStart(){
		Log.d(TAG, "onStart");
		
		getActivityLifeListener().onStart();
	}
	public void onPause(){
		Log.d(TAG, "onPause");
		
		getActivityLifeListener().onPause();
	}
	public void onResume(){
		Log.d(TAG, "onResume");
		
		getActivityLifeListener().onResume();
	}
	public void onNewIntent(Intent newIntent){
		Log.d(TAG, "onNewIntent");
		
		getActivityLifeListener().onNewIntent(newIntent);
	}
	public void onStop(){
		Log.d(TAG, "onStop");
		
		getActivityLifeListener().onStop();
	}
	public void onDestroy(){
		Log.d(TAG, "onDestroy");
		
		getActivityLifeListener().onDestroy();
	}
	public void onRestart(){
		Log.d(TAG, "onRestart");
		
		getActivityLifeListener().onRestart();
	}
	
	public String getPlatformId(){
		return getSdkInstance().getPlatformId();
	}
	
	/**
	 * Stores the listener, has the SDK set itself up with the activity, then replays onCreate with
	 * a null bundle to the activity listener; both the SDK instance and the ActivityLifeListener
	 * must be set first.
	 */
	public void initSdk(Activity act, ZqgameSdkListener listener){
		setZqgameSdkListener(listener);
		getSdkInstance().initCommonSdkObject(act);
		onCreate(null);
	}
	
	/**
	 * This call and the ones after it forward straight to the SDK instance and add no checks of
	 * their own.
	 */
	public void login(){	
		getSdkInstance().login();
	}
	
	public void createRole(PlayerData pd){
		getSdkInstance().createRole(pd);
	}
	
	public void pay(PayData pd){
		getSdkInstance().pay(pd);
	}
	
	public void showToolBar(){	
		getSdkInstance().showToolBar();
	}
	
	public void destroyToolBar(){	
		getSdkInstance().destroyToolBar();
	}
	
	public void changeAccount(){	
		getSdkInstance().changeAccount();
	}
	
	public void logout(){	
		getSdkInstance().logout();
	}
	
	public void enterGame(PlayerData pd){
		getSdkInstance().enterGame(pd);
	}
	
	public void userUpLevel(PlayerData pd){
		getSdkInstance().userUpLevel(pd);
	}
	
	public void uploadScore(String sorce, String rank){
		getSdkInstance().uploadScore(sorce,rank);
	}
	
	public void onKeyBack(){
		getSdkInstance().onKeyBack();
	}
	
	/**
	 * 上传错误信息data
	 * @param msg
	 * @param listener
	 */
	public void uploadErrorData(String msg,ZQBInternalAnalytics.InternalAnalyticsCallback listener){		
		// Builds a flat JSON of strings: epoch-millis time, platform id, CP id, ad code, server
		// app id, OS release, product info, MAC, device id and the message. Empty or null values
		// become "unknown", except the platform id, and msg+"" turns a null message into "null".
		JSONObject uploadDataJson = new JSONObject();
		try {
		    uploadDataJson.put("act_time", new Date().getTime()+"");
		    uploadDataJson.put("act_platform_id", getPlatformId());
		    uploadDataJson.put("act_cp_id", TextUtils.isEmpty(getCPid())?"unknown":getCPid());
		    uploadDataJson.put("act_adcode",TextUtils.isEmpty(getAdCode(mContext))?"unknown":getAdCode(mContext));
		    uploadDataJson.put("act_game_id", TextUtils.isEmpty(getServerAppId())?"unknown":getServerAppId());
		    uploadDataJson.put("act_system", "android "+DeviceUtils.getReleaseVersion());
		    uploadDataJson.put("act_phone_info", TextUtils.isEmpty(DeviceUtils.getProductInfo())?"unknown":DeviceUtils.getProductInfo());
		    uploadDataJson.put("act_mac_address", TextUtils.isEmpty(DeviceUtils.getMacAddressInfo(mContext))?"unknown":DeviceUtils.getMacAddressInfo(mContext));
		    uploadDataJson.put("act_unique_id", TextUtils.isEmpty(DeviceUtils.getDeviceID(mContext))?"unknown":DeviceUtils.getDeviceID(mContext));
		    uploadDataJson.put("act_error_msg", msg+"");
		} catch (JSONException e) {
			e.printStackTrace();
		}
	    
		String data = uploadDataJson.toString();
	    ZQBInternalAnalytics.getInstance().uploadErrorData(data,listener);
	}
	
	/**
	 * 上传自定义错误信息data
	 * @param code
	 * @param msg
	 */
	public void uploadCustomData(int code,String msg){		
		// Same fields as uploadErrorData except act_error_msg, plus the code as a string (404
		// becomes "404") and the message; it is sent without a callback.
		JSONObject uploadDataJson = new JSONObject();
		try {
		    uploadDataJson.put("act_time", new Date().getTime()+"");		    uploadDataJson.put("act_platform_id", getPlatformId());
		    uploadDataJson.put("act_cp_id", TextUtils.isEmpty(getCPid())?"unknown":getCPid());
		    uploadDataJson.put("act_adcode",TextUtils.isEmpty(getAdCode(mContext))?"unknown":getAdCode(mContext));
		    uploadDataJson.put("act_game_id", TextUtils.isEmpty(getServerAppId())?"unknown":getServerAppId());
		    uploadDataJson.put("act_system", "android "+DeviceUtils.getReleaseVersion());
		    uploadDataJson.put("act_phone_info", TextUtils.isEmpty(DeviceUtils.getProductInfo())?"unknown":DeviceUtils.getProductInfo());
		    uploadDataJson.put("act_mac_address", TextUtils.isEmpty(DeviceUtils.getMacAddressInfo(mContext))?"unknown":DeviceUtils.getMacAddressInfo(mContext));
		    uploadDataJson.put("act_unique_id", TextUtils.isEmpty(DeviceUtils.getDeviceID(mContext))?"unknown":DeviceUtils.getDeviceID(mContext));
		    uploadDataJson.put("act_custom_code", code+"");	
		    uploadDataJson.put("act_custom_msg", msg+"");
		} catch (JSONException e) {
			e.printStackTrace();
		}
	    
		String data = uploadDataJson.toString();
	    ZQBInternalAnalytics.getInstance().uploadCustomData(data);
	}

	private String getCPid(){
		// A missing ZQCPID reads as "" and keeps the default "1". An unreadable config returns
		// null, because null does not equal "", and the callers then report "unknown".
		String cpId = "1";
		if(!"".equals(getPropertiesByKey("ZQCPID"))){			
			cpId = getPropertiesByKey("ZQCPID");
		}
		return cpId;
	}
	
	// Reads the ad code from a "META-INF/adcode_<code>" entry in the installed APK
	private String getAdCode(Context context) {
		// The APK is scanned at most once per process when a scan completes; later calls return
		// the cache, including "".
		if( adcode != null ) return adcode;
		ApplicationInfo appinfo = context.getApplicationInfo();
		String sourceDir = appinfo.sourceDir;
		ZipFile zipfile = null;
		try {
			zipfile = new ZipFile(sourceDir);
			Enumeration<?> entries = zipfile.entries();
			while(entries.hasMoreElements()){
				ZipEntry entry = (ZipEntry) entries.nextElement();
				String entryName = entry.getName();
				// Uses contains, and the first matching entry wins; for example, an entry
				// META-INF/adcode_abc gives abc.
				if (entryName.contains("META-INF/adcode_")){
					adcode = entryName.replace("META-INF/adcode_", "");
					break;
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally{
			if(zipfile!=null){
				try {
					zipfile.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		
		// Turns "not found", a failed read and an empty suffix into "", which also marks the scan
		// as done.
		if( adcode == null || adcode.length() <= 0 ) {
			adcode = "";
		}
		
		return adcode;
	}
	
	/**
	 * 获取服务器自己申请的appId
	 */
	public String getServerAppId(){
		// Returns "" when SAppId is missing and null when the config cannot be read.
		return getPropertiesByKey("SAppId");
	}
	
	/**
	 * 获取是否身份认证
	 */
	public void getIsAntiAddiction(){
		// Forwards to the SDK and returns nothing; no result is seen here.
		getSdkInstance().getIsAntiAddiction();
	}
}
