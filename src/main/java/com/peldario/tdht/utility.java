/*
 * Static bridge between the Cocos2d-x Lua/native layer and Android. runNativeCallback posts a Lua
 * call onto the GL thread. EventTracking turns a Lua event code and its params into a Message for
 * handler. Clipboard writes run on the UI thread, and gotoWechatApp starts WeChat's launcher
 * activity, calling back to Lua only on failure. context and handler are static and must be set
 * before the helpers that use them are called.
 */
package com.peldario.tdht;

import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;

public class utility {
    public static Cocos2dxActivity context = null;
    /**
     * Implemented in native code; callEventToLua receives the code string and JSON reply built by
     * ZqbSDKManager.
     */
    public static native void callEventToLua(String luaFunc, String args);
    public static native void setWifiState(int state);
    public static native void setSignalLevel(int dbm);
    public static native void setBatteryLevel(int level);
    public static native void setPlatformId(int platformId);
    
    /**
     * Must be non-null before EventTracking runs; each event becomes a Message sent to it.
     */
    public static Handler handler = null;

    // One listener for every copy: each copy registers it anew, so registrations don't pile up.
    private static final ClipboardManager.OnPrimaryClipChangedListener clipChangedListener = new ClipboardManager.OnPrimaryClipChangedListener() {
        @Override
        public void onPrimaryClipChanged() {
            Log.d("cocos2d-x", "Clipboard changed ");
        }
    };

    public static void setContext(Cocos2dxActivity activity)
    {
        Log.d("cocos2d-x", "setContext");
        context = activity;
    }
    
    
    public static void runNativeCallback(final String luaFunc, final String args) {

        final Cocos2dxGLSurfaceView cocos2dxGLSurfaceView = Cocos2dxGLSurfaceView.getInstance();
        // queueEvent runs callEventToLua on the renderer thread instead of the caller's thread,
        // such as an SDK callback thread.
        cocos2dxGLSurfaceView.queueEvent(new Runnable() {
            public void run() {
                callEventToLua(luaFunc, args);
            }
        });
    }
    
    public static void EventTracking(String eventType, String params) {
        LogManager.d("cxx:EventTracking", "eventType = " + eventType + " params = " + params);
        // A null or empty eventType is logged and dropped. A non-numeric one makes parseInt throw
        // NumberFormatException.
        if (eventType == null || eventType.equals(""))
        {
        	LogManager.e("cxx:EventTracking", "eventType error !");
        	return;
        }
        Message msg = new Message();
        // For example, eventType "10003" with an order JSON string becomes what=10003, obj=that
        // string.
        msg.what =  Integer.parseInt(eventType);
        msg.obj = params;
        // sendMessage only queues the message; it is handled later on the handler's looper thread.
        handler.sendMessage(msg);
    }
    
    public static void copyTextToClipboard(final String text){
    	Log.d("cocos2d-x", "copyTextToClipboard: "+text);
    	try{
    		Runnable runnable = new Runnable() {
    			@SuppressWarnings("deprecation")
				@Override
    			public void run() {
    				ClipboardManager clipboard = (ClipboardManager) Cocos2dxActivity.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
    				// 在主线程中注册剪贴板监听
    				Log.d("cocos2d-x", "copyTextToClipboard: addPrimaryClipChangedListener");
    				clipboard.removePrimaryClipChangedListener(clipChangedListener);
    				clipboard.addPrimaryClipChangedListener(clipChangedListener);
    				// "copy text" is only the clip's label; the copied content is text.
    				ClipData clip = ClipData.newPlainText("copy text",text);
    				clipboard.setPrimaryClip(clip);
    				Log.d("cocos2d-x", "copyTextToClipboard: success");
    			}
    		};
    		// The try block only covers posting the runnable. Errors thrown later inside run() on
    		// the UI thread are not caught by it.
    		context.runOnUiThread(runnable);
    	}catch(Exception e){
    		Log.d("cocos2d-x", "copyTextToClipboard error ");
    	}
    	
    }
    
    /* index是lua层传过来的回调函数 */
	public static void gotoWechatApp(int index) {
		// A Lua callback fires only when the target activity is missing. On success Lua hears
		// nothing. Either way the Lua function is released afterwards.
		try{
			Log.d("cocos2d-x", "gotoWechat");
			Intent intent = new Intent(Intent.ACTION_MAIN);
	        ComponentName cn = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
	        intent.addCategory(Intent.CATEGORY_LAUNCHER);
	        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	        intent.setComponent(cn);
		    // The try catches only ActivityNotFoundException, raised when that component cannot be
		    // found.
		    context.startActivity(intent);
			Log.d("cocos2d-x", "gotoWechat success");
		}catch(ActivityNotFoundException e){
			Log.d("cocos2d-x", "gotoWechat failed");
			/* 调用lua层的回调函数 */
			Cocos2dxLuaJavaBridge.callLuaFunctionWithString(index, "未安装微信");
		}
		Cocos2dxLuaJavaBridge.releaseLuaFunction(index);
	}

}
