/*
 * Connects the Baidu game SDK to the SdkCommonObject callbacks the game relies on. Activity
 * lifecycle events drive SDK init, login, payment, the floating tool bar and exit. SDK answers
 * become numeric codes passed to onInitComplete, onLoginedRequest, onChangeAccountRequest,
 * onPaidRequest or onLogoutRequest. Init starts in onCreate and must succeed before login() does
 * anything, and success also installs the account-switch and session-expiry listeners. Login
 * results are stored in userId, sessionId and loginData, and pay() later reads userId as the
 * cpUid. Most SDK calls are posted to the UI thread through runOnUiThread.
 */
package com.beldaza.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import com.baidu.gamesdk.ActivityAdPage;
import com.baidu.gamesdk.ActivityAnalytics;
import com.baidu.gamesdk.BDGameSDK;
import com.baidu.gamesdk.BDGameSDKSetting;
import com.baidu.gamesdk.IResponse;
import com.baidu.gamesdk.OnGameExitListener;
import com.baidu.platformsdk.PayOrderInfo;
import com.beldaza.MainApplication;
import com.beldaza.SdkBase;
import com.beldaza.SdkCommonObject;
import com.beldaza.models.LoginData;
import com.beldaza.models.PayData;

public class GameSdkObject extends SdkCommonObject {

    private static final String TAG = GameSdkObject.class.getSimpleName();

    boolean restartWhenSwitchAccount = false;
    /**
     * Set by every successful login answer: normal login, floating-window account switch and
     * re-login after session expiry.
     */
    private String userId;
    /**
     * Built as the SDK access token plus a fixed suffix. All three login paths build it the same
     * way, so a change to the format must be made in each of them.
     */
    private String sessionId;
    private ActivityAdPage adPage;
    private ActivityAnalytics analytics;

    /**
     * Holds the order from the last pay() call so the asynchronous pay callback can hand it to
     * onPaidRequest.
     */
    private PayData payData = null;
    private SdkBase.LoginCode loginCode = null;
    /**
     * Replaced by a fresh LoginData on each login answer that notifies the game. On failure or
     * cancel it stays empty.
     */
    private LoginData loginData = null;
    /**
     * Package-private so InitDialogClickListener can set it. Otherwise it becomes true only when
     * init answers 0, and login() refuses to run while it is false.
     */
    boolean initialized = false;
    // 0 until Baidu answers init, then the code that onInitComplete reported (1 or 2).
    private int initCode = 0;
    /**
     * Read and written only inside runOnUiThread runnables. showToolBar sets it so the float view
     * is not shown twice, and destroyToolBar clears it.
     */
    private boolean toolBarShown = false;

    /**
     * Only changed by onGameFade and onGameResume.
     */
    private boolean gameVisible = true;

    /**
     * 百度SDK的初始化操作
     */
    private void initSdk(){
        // The app id comes from the base class as a string. It must be numeric, or parseInt throws
        // NumberFormatException before init is ever requested.
        BDGameSDKSetting bdGameSDKSetting = new BDGameSDKSetting();
        bdGameSDKSetting.setAppID(Integer.parseInt(getAppId()));
        bdGameSDKSetting.setAppKey(getAppKey());
        bdGameSDKSetting.setDomain(BDGameSDKSetting.Domain.RELEASE);
        //默认是横屏
        bdGameSDKSetting.setOrientation(BDGameSDKSetting.Orientation.LANDSCAPE);
        // Only the exact property value "portrait" switches orientation. A missing value, or one
        // with different case, keeps the landscape default.
        String orientation = MainApplication.getInstance().getPropertiesByKey("orientation");
        if("portrait".equals(orientation)){
            bdGameSDKSetting.setOrientation(BDGameSDKSetting.Orientation.PORTRAIT);
        }

        // The answer is kept in initCode as well as reported, so onActivityCreate can report it
        // again if the activity callback arrives after Baidu has answered.
        BDGameSDK.init(getParentActivity(), bdGameSDKSetting, new IResponse<Void>() {
            @Override
            public void onResponse(int resultCode, String resultDesc, Void extraData) {
                switch (resultCode) {
                    // The announcement, account-switch and session-expiry hooks are installed
                    // before the game hears that init succeeded. This means they are already
                    // active when the game first calls login().
                    case 0: {
                        Log.d(TAG, "Baidusdk_init_success");
                        initialized = true;
                        initCode = 1;
                        BDGameSDK.getAnnouncementInfo(getParentActivity());
                        setSuspendWindowListener();
                        setSessionInvalidListener();
                        onInitComplete(1, "init success");
                    }
                    break;
                    // Any non-zero code counts as failure. initialized stays false, so every later
                    // login() call only logs.
                    default:
                        Toast.makeText(getParentActivity(), "启动失败", Toast.LENGTH_LONG).show();
                        initCode = 2;
                        onInitComplete(2, "init fail");
                        break;
                }

            }

        });
    }

    /**
     * 监听悬浮窗点击切换账号后的返回
     */
    private void setSuspendWindowListener() {
        Log.d(TAG,"setSuspendWindow");

        // Handles an account switch started from the floating window. Code 0 stores the new ids
        // and reports 12, and -21 reports 13 with an empty LoginData. Code -20 (cancel) only shows
        // a toast, and any other code is ignored without telling the game.
        BDGameSDK.setSuspendWindowChangeAccountListener(getParentActivity(), new IResponse<Void>() {
            @Override
            public void onResponse(int resultCode, String resultDesc, Void extraData) {
                switch (resultCode) {
                    case 0:
                        Toast.makeText(getParentActivity(), "登录成功", Toast.LENGTH_LONG).show();
                        userId = BDGameSDK.getLoginUid();
                        sessionId = BDGameSDK.getLoginAccessToken() + "|3_6_3";
                        loginData = new LoginData();
                        loginData.setUserId(userId);
                        loginData.setSessionId(sessionId);
                        Log.i(TAG, "mUserId: " + userId);
                        Log.i(TAG, "ChangeAccount: ChangeAccount");
                        onChangeAccountRequest(loginData,12);
                        break;
                    case -21:
                        Toast.makeText(getParentActivity(), "登录失败", Toast.LENGTH_LONG).show();
                        loginData = new LoginData();
                        Log.i(TAG, "Login failed");
                        onChangeAccountRequest(loginData,13);
                        break;

                    case -20:
                        toastMakeText("登录取消");
                        break;
                }
            }
        });
    }

    /**
     * 登陆超时监听
     */
    private void setSessionInvalidListener(){
        // Only resultCode 0 means the session expired. In that case a new login starts, and its
        // result goes through onChangeAccountRequest rather than onLoginedRequest.
        BDGameSDK.setSessionInvalidListener(new IResponse<Void>() {
            @Override
            public void onResponse(int resultCode, String resultDesc, Void extraData) {
                if(resultCode == 0){
                    Log.d(TAG, "会话失效 重新登录");
                    toastMakeText("会话失效，请重新登录");
                    // session失效，请调用登录接口重新登录
                    BDGameSDK.login(new IResponse<Void>() {
                        @Override
                        public void onResponse(int resultCode, String resultDesc, Void extraData) {

                            Log.d("login", "this resultCode is " + resultCode);
                            String toastStr = "";
                            // code stays -1 for a cancelled login (-20). Unlike login(), this path
                            // still passes that case to onChangeAccountRequest, with an empty
                            // LoginData.
                            int code = -1;
                            loginData = new LoginData();
                            switch (resultCode){
                                case 0:
                                    code = 12;
                                    toastStr = "登录成功";
                                    userId = BDGameSDK.getLoginUid();
                                    sessionId = BDGameSDK.getLoginAccessToken()+"|3_6_3";
                                    loginData.setUserId(userId);
                                    loginData.setSessionId(sessionId);
                                    Log.i(TAG, "mUserId: "+userId);
                                    Log.i(TAG, "ILoginDispatcherCallbackILoginDispatcherCallback");
                                    break;
                                case -20:
                                    toastStr = "取消登录";
                                    break;
                                default:
                                    code = 13;
                                    toastStr = "登录失败";
                                    break;
                            }


                            Toast.makeText(getParentActivity(), toastStr, Toast.LENGTH_LONG).show();
                            Log.i(TAG, "ChangeAccount: ChangeAccount");
                            onChangeAccountRequest(loginData,code);
                        }
                    });

                }
            }
        });
    }

    /**
     * 切换账号登录
     */
    @Override
    public void changeAccount() {
    }

    @Override
    public void destroyToolBar() {
        // 销毁悬浮窗
        getParentActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Clearing toolBarShown on the same UI-thread pass lets a later showToolBar show
                // the view again.
                BDGameSDK.closeFloatView(getParentActivity());
                toolBarShown = false;
            }
        });
    }

    public void doFinishLoginProcess(int i) {
        // Only informs the user. No login callback reaches the game from here.
        toastMakeText("登录失败，错误代码：" + i);
    }

    @Override
    public SdkBase.LoginCode getLoginCode() {
        // Returns Success whatever the SDK's actual login state is.
        return SdkBase.LoginCode.Success;
    }

    @Override
    public void login() {
        // Before init succeeds this only logs and sends no callback. The caller therefore has to
        // wait for onInitComplete(1) before logging in.
        if (!initialized){
            Log.d(TAG,"未初始化，不能调用登录接口");
        }else {

            getParentActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Code 0 stores the new ids, reports 4 and shows the floating tool bar. Code
                    // -20 (cancel) only shows a toast and tells the game nothing. Any other code
                    // reports 5 with an empty LoginData.
                    BDGameSDK.login(getParentActivity(), new IResponse<Void>() {
                        @Override
                        public void onResponse(int resultCode, String resultDesc, Void extraData) {
                            Log.d("login", "this resultCode is " + resultCode);
                            String toastStr = "";
                            switch (resultCode) {
                                case 0:
                                    toastStr = "登录成功";
                                    userId = BDGameSDK.getLoginUid();
                                    sessionId = BDGameSDK.getLoginAccessToken() + "|3_6_3";
                                    loginData = new LoginData();
                                    loginData.setUserId(userId);
                                    loginData.setSessionId(sessionId);
                                    Log.i(TAG, "mUserId: " + userId);
                                    Log.i(TAG, "ILoginDispatcherCallbackILoginDispatcherCallback");
                                    onLoginedRequest(loginData, 4);
                                    showToolBar();

                                    break;
                                case -20:
                                    toastStr = "取消登录";
                                    break;
                                default:
                                    toastStr = "登录失败";
                                    loginData = new LoginData();
                                    onLoginedRequest(loginData, 5);
                                    break;
                            }
                            Toast.makeText(getParentActivity(), toastStr, Toast.LENGTH_LONG).show();
                        }
                    });

                }
            });
        }

    }

    @Override
    public void logout() {
        // The SDK logout comes first, then the float view is hidden, then code 8 is reported.
        // userId, sessionId and loginData are not cleared here.
        BDGameSDK.logout();
        destroyToolBar();
        onLogoutRequest(8);

    }

    @Override
    public void onActivityCreate(Activity activity) {
        super.onActivityCreate(activity);
        //初始化完成: Baidu's answer, once it has come; until then the init callback reports it
        if (initCode != 0) {
            onInitComplete(initCode, initCode == 1 ? "init success" : "init fail");
        }
        Log.d(TAG,"onActivityCreate");
    }

    @Override
    public void onActivityDestroy() {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.d(TAG,"onActivityResult");
    }

    @Override
    public void onApplicationStart(Application application) {
    }

    @Override
    public void onApplicationTerminate() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d(TAG,"onCreate"+getParentActivity().getApplication().toString()+",state:"+getParentActivity().getApplication().isRestricted()+",context:"+getParentActivity().getApplicationContext()+",activity:"+getParentActivity());
        // The analytics and ad page objects are created here, before initSdk. onPause, onResume,
        // onStop and onDestroy forward to them, so those methods assume onCreate has already run.
        analytics = new ActivityAnalytics(getParentActivity());
        adPage = new ActivityAdPage(getParentActivity(), new ActivityAdPage.Listener() {
            @Override
            public void onClose() {
                Toast.makeText(getParentActivity(), "继续游戏", Toast.LENGTH_LONG).show();
            }
        });

        initSdk();
    }

    @Override
    public void onDestroy() {
        Log.d(TAG,"onDestroy");
        super.onDestroy();
        adPage.onDestroy();
        destroyToolBar();
    }

    @Override
    public void onGameFade() {
        // gameVisible drops to false only when the app has really left the foreground. A fade
        // while still in front leaves it true.
        if(!isAppOnForeground()){
            gameVisible = false;
        }
    }

    @Override
    public void onGameResume() {
        if(!gameVisible){
            gameVisible = true;
        }
    }

    @Override
    public void onKeyBack() {
        getParentActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The game is asked to exit only from the SDK's onGameExit callback, not directly
                // on the back press.
                BDGameSDK.gameExit(getParentActivity(), new OnGameExitListener() {
                    @Override
                    public void onGameExit() {
                        // 在这里实现游戏的退出操作
                        onExitAppRequest();
                    }
                });
            }
        });
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Log.d(TAG,"onNewIntent");
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.d(TAG,"onPause");
        // Pause and resume forward to the ad page, then analytics, then the SDK, in the same order
        // both ways.
        adPage.onPause();
        analytics.onPause();
        BDGameSDK.onPause(getParentActivity());
    }

    @Override
    public void onRestart() {
        super.onRestart();
        Log.d(TAG,"onRestart");
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.d(TAG,"onResume");
        adPage.onResume();
        analytics.onResume();
        BDGameSDK.onResume(getParentActivity());
    }

    @Override
    public void onStart() {
        super.onStart();
        Log.d(TAG,"onStart");
    }

    @Override
    public void onStop() {
        super.onStop();
        Log.d(TAG,"onStop");
        adPage.onStop();
    }

    @Override
    public void pay(PayData payData) {
        // The order is stored before the login check, so the field is replaced even when the order
        // is refused. A refused order shows a toast and never reaches onPaidRequest.
        this.payData = payData;
        if(!BDGameSDK.isLogined()){
            Toast.makeText(getParentActivity(), "登录失效，请退出重新登录", Toast.LENGTH_SHORT).show();
            return;
        }

        String orderSerial = this.payData.getMyOrderId();
        String productName = this.payData.getProductName();
        //单位是分
        int price = this.payData.getProductRealPrice();
        String strExt = this.payData.getDescription();
        final PayOrderInfo payOrderInfo = new PayOrderInfo();
        payOrderInfo.setCooperatorOrderSerial(orderSerial);
        payOrderInfo.setProductName(productName);
        payOrderInfo.setTotalPriceCent(price);
        payOrderInfo.setRatio(1);
        payOrderInfo.setExtInfo(strExt);
        // Uses the userId set by the most recent login answer. It is null if no login callback has
        // set it in this process.
        payOrderInfo.setCpUid(userId);
        Log.d(TAG, "----pay order ---" + this.payData.toString());
        Log.d(TAG, "----pay order ---" + payOrderInfo.toString());
        getParentActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                BDGameSDK.pay(getParentActivity(), payOrderInfo, null, new IResponse<PayOrderInfo>() {
                    @Override
                    public void onResponse(int resultCode, String resultDesc, PayOrderInfo extraData) {
                        String toastStr = "";
                        int code = -1;
                        // Code 0 reports 10 and -31 reports 11. Codes -32 (result unknown), -30
                        // (cancel) and any other code all report -1, so the game cannot tell them
                        // apart by the code alone. Unlisted codes show an empty toast.
                        switch (resultCode) {
                            case 0:
                                code = 10;
                                toastStr = "支付成功:" + resultDesc;
                                break;
                            case -31:
                                code = 11;
                                toastStr = "支付失败：" + resultDesc;
                                break;
                            case -32:
                                toastStr = "订单已经提交，支付结果未知";
                                break;
                            case -30:
                                toastStr = "取消支付";
                                break;
                            default:
                                break;
                        }
                        Toast.makeText(getParentActivity(), toastStr, Toast.LENGTH_LONG).show();
                        // The order is read from the field when the answer arrives, not captured
                        // when pay() was called. It is therefore whatever order pay() stored last.
                        onPaidRequest(GameSdkObject.this.payData, code);
                    }
                });

            }
        });

    }

    @Override
    public void setRestartWhenSwitchAccount(boolean b) {
        this.restartWhenSwitchAccount = b;
    }

    @Override
    public void showToolBar() {
        // The toolBarShown check and showFloatView run together on the UI thread. A call made
        // while the view is already shown does nothing.
        getParentActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // 显示悬浮窗
                if (!toolBarShown) {
                    BDGameSDK.showFloatView(getParentActivity());
                    toolBarShown = true;

                }
            }
        });
    }

    @Override
    public void showUserCenter() {

    }

    /**
     * Posts a short toast through runOnUiThread, so callers do not need to be on the UI thread.
     */
    public void toastMakeText(final String string) {

        getParentActivity().runOnUiThread(new Runnable() {

            @Override
            public void run() {
                Toast.makeText(getParentActivity(), string, Toast.LENGTH_SHORT).show();
            }
        });

    }

    /**
     * Pairs a WindowManager with the ImageView added to it. WindowManager.removeView throws if
     * that view is not attached when removeFloatView is called.
     */
    class FloatViewInfo {
        private WindowManager windowManager;
        private ImageView floatView;

        public FloatViewInfo(WindowManager windowManager, ImageView floatView) {
            this.windowManager = windowManager;
            this.floatView = floatView;
        }

        public void removeFloatView() {
            windowManager.removeView(floatView);
        }
    }

    public static class MyUtils {

        private static long lastClickTime = 0;

        /**
         * Returns true for a call within 800 ms of the last accepted click. A true result does not
         * move lastClickTime, so rapid taps are rejected until 800 ms after the accepted one. For
         * example, if a click is accepted at 1000, calls at 1500 and 1700 return true, and a call
         * at 1800 returns false and becomes the new base. A zero or negative gap counts as a new
         * click.
         */
        public static boolean isFastDoubleClick() {
            long time = System.currentTimeMillis();
            long timeD = time - lastClickTime;
            boolean flag = false;
            if (0 < timeD && timeD < 800) {
                flag = true;
            } else {
                lastClickTime = time;
            }
            return flag;
        }
    }

}
