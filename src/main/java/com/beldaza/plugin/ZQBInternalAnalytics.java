/*
 * Posts SDK analytics events as caller-supplied JSON strings to an HTTP endpoint whose path
 * depends on the event. The events are activation, login, role creation, payment, error reports
 * and custom data. Each public method only picks the path suffix and hands off to postRequest,
 * which queues the work on the ThreadPoolUtils pool. Calls therefore return at once, and failures
 * never reach the caller. Only uploadErrorData takes a callback, which the background task invokes
 * when the server replies with an empty string.
 */
package com.beldaza.plugin;

import android.util.Base64;
import android.util.Log;

import com.beldaza.utils.HttpClientUtil;
import com.beldaza.utils.ThreadPoolUtils;

public class ZQBInternalAnalytics {
	
	private static ZQBInternalAnalytics instance = null;
	
	private String TAG = "ZQBInternalAnalytics";
	
	private String requestResult = null;
	
    private ZQBInternalAnalytics(){
		
	}
	
	public static ZQBInternalAnalytics getInstance(){
		if(instance == null){
			instance = new ZQBInternalAnalytics();
		}
		return instance;
	}
	
	public void init(){
		Log.d("ZQSDK PLUGIN", "ZQBInternalAnalytics init()");
	}
	
	
	public void activation(String jsonData){
		String url_tail = "/ZqActivation";
		postRequest(url_tail, jsonData);
	}
	
	public void login(String jsonData){
		
		String url_tail = "/ZqLogin";
		postRequest(url_tail, jsonData);
	}
	
	public void createRole(String jsonData){
		String url_tail = "/ZqCreateRole";
		postRequest(url_tail, jsonData);
	}
	
	public void pay(String jsonData){
		String url_tail = "/ZqPay";
		postRequest(url_tail, jsonData);
	}
	
	
	/**
	 * The callback runs on the pool thread, not on the caller's thread.
	 */
	public void uploadErrorData(final String jsonData, final InternalAnalyticsCallback callback){
		String url_tail = "/SdkError";
		postRequest(url_tail, jsonData, callback);
	}
	
	public void uploadCustomData(String jsonData){
		String url_tail = "/SdkUserDefine";
		postRequest(url_tail, jsonData);
	}
	
	/**
	 * Fire-and-forget post: the response is only logged. Any exception, including one from a null
	 * jsonData, is caught and printed, so the event is lost without notice.
	 */
	private void postRequest(final String postUrl, final String jsonData){
		ThreadPoolUtils.getInstance().addTask(new Runnable(){
			@Override
			public void run(){
				try{
					
					Log.d(TAG, "url:" + postUrl);
					Log.d(TAG, "data:" + jsonData);
					
					String urlR = "https://analytics.example" + postUrl;
					
					
					// getBytes uses the platform default charset, and Base64.DEFAULT inserts line
					// breaks into long output before the data is sent.
					String data = Base64.encodeToString(jsonData.getBytes(), Base64.DEFAULT);
					
					Log.d(TAG, "request url:" + urlR);
					String result = HttpClientUtil.postJSONData(urlR, data);
					Log.d(TAG, "result:" + result);
					
				} catch (Exception e) {
					e.printStackTrace();
				}			
				
			}
		});
		
	}
	
	private void postRequest(final String postUrl, final String jsonData, final InternalAnalyticsCallback callback){
		ThreadPoolUtils.getInstance().addTask(new Runnable(){
			@Override
			public void run(){
				try{
					
					Log.d(TAG, "url:" + postUrl);
					Log.d(TAG, "data:" + jsonData);
					
					String urlR = "https://analytics.example" + postUrl;
					
					
					String data = Base64.encodeToString(jsonData.getBytes(), Base64.DEFAULT);
					
					Log.d(TAG, "request url:" + urlR);
					String result = HttpClientUtil.postJSONData(urlR, data);
					Log.d(TAG, "result:" + result);
					
					// Only an exact empty-string reply triggers the callback; a null result or any
					// other body does not.
					if("".equals(result)){
						callback.callback();
					}
					
				} catch (Exception e) {
					e.printStackTrace();
				}			
			}
		});
		
	}
	
	/**
	 * Single-method hook passed to uploadErrorData; it is invoked from a worker thread.
	 */
	public interface InternalAnalyticsCallback{
		public void callback();
	}

}
