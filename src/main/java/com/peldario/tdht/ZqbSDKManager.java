/*
 * Connects the game's Lua layer to a vendor SDK. Each incoming Message code (10000–10008, 20001,
 * 30001) picks a static method, which parses the JSON string in msg.obj and passes typed data to
 * sdkInstance, mainInstance or ZQBShare. Results come back through the ZqgameSdkListener
 * callbacks. Each callback parses the SDK's JSON, reduces it to a small reply object and passes it
 * to Lua through utility.runNativeCallback, using codes 10000 (init), 10001 (login), 10002
 * (logout), 10009 (account switch) and 30001 (share). The static fields are only assigned in
 * initSdk, so initSdk must run before any message that reaches the SDK. A JSONException is printed
 * and the call ends with no reply.
 */
package com.peldario.tdht;

import android.app.Activity;
import android.os.Bundle;
import android.os.Message;

import com.beldaza.MainApplication;
import com.beldaza.SdkBase;
import com.beldaza.ShareParams;
import com.beldaza.ZqgameSdkListener;
import com.beldaza.models.PayData;
import com.beldaza.models.PlayerData;
import com.beldaza.plugin.ZQBPush;
import com.beldaza.plugin.ZQBShare;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * initSdk registers whichever instance it is called on as the SDK listener, so the callbacks below
 * run on that object.
 */
public class ZqbSDKManager implements ZqgameSdkListener {

	/**
	 * Set in initSdk. custom uses it for uploads, and initSdk uses it to read the PlatformId
	 * property.
	 */
	public static MainApplication mainInstance = null;

	/**
	 * Taken from mainInstance in initSdk. Every SDK request and the platform id lookup in the
	 * login callbacks go through it.
	 */
	public static SdkBase sdkInstance = null;

	/**
	 * The activity given to initSdk. init passes it to the SDK, and onExitAppResult finishes it.
	 */
	public static Activity mActivity = null;

	public static ZqbSDKManager instance = null;

	/**
	 * Creates the instance on the first call and returns that same object on every later call.
	 */
	public static ZqbSDKManager getInstance() {
		if (instance == null) {
			instance = new ZqbSDKManager();
		}
		return instance;
	}

	/**
	 * msg.what selects the action, and values not listed are ignored. For the cases that take
	 * data, msg.obj holds the params string from utility.EventTracking and must be JSON.
	 */
	public static void onHandleMessage(Message msg) {
		switch (msg.what) {
		// 初始化
		case 10000:
			ZqbSDKManager.init();
			break;
		// 登陆
		case 10001:
			ZqbSDKManager.login();
			break;
		// 登出
		case 10002:
			ZqbSDKManager.logout();
			break;
		// 支付
		case 10003:
			ZqbSDKManager.pay(msg.obj.toString());
			break;
		// 创建角色
		case 10004:
			ZqbSDKManager.roleinfo(msg.obj.toString());
			break;
		// 进入游戏
		case 10005:
			ZqbSDKManager.enterGame(msg.obj.toString());
			break;
		// 玩家升级
		case 10006:
			ZqbSDKManager.playerUpLevel(msg.obj.toString());
			break;
		// 排行榜
		case 10007:
			ZqbSDKManager.setScore(msg.obj.toString());
			break;
		// 退出
		case 10008:
			ZqbSDKManager.exit();
			break;

		// 自定义
		case 20001:
			ZqbSDKManager.custom(msg.obj.toString());
			break;
		// 分享
		case 30001:
			ZqbSDKManager.sharePicture(msg.obj.toString());
			break;

		default:
			break;
		}
	}

	/**
	 * 初始化
	 */
	public static void init() {
		LogManager.d("初始化:", "init======");
		// Completion is reported asynchronously through onInitComplete, not by this call.
		sdkInstance.initCommonSdkObject(mActivity);
	}

	/**
	 * 登陆
	 */
	public static void login() {
		LogManager.d("登入:", "login======");
		sdkInstance.login();
	}

	/**
	 * 登出
	 */
	public static void logout() {
		LogManager.d("登出:", "logout======");
		// The toolbar is removed before logging out; it is shown again only after a successful
		// login. The SDK then reports through onLogoutResult.
		sdkInstance.destroyToolBar();
		sdkInstance.logout();
	}

	/**
	 * 支付
	 * 
	 * @param strOrderInfo
	 */
	public static void pay(String strOrderInfo) {
		LogManager.d("支付订单:", strOrderInfo);
		try {
			// Missing text keys become "" and missing numbers become 0 through optString/optInt.
			// Only "exs" is required: getJSONObject throws if it is absent, and then nothing is
			// sent to the SDK.
			JSONObject jsonObject = new JSONObject(strOrderInfo);
			String myOrderId = jsonObject.optString("myOrderId");
			String productId = jsonObject.optString("productId");
			String productName = jsonObject.optString("productName");
			int productRealPrice = jsonObject.optInt("productRealPrice");
			int productIdealPrice = jsonObject.optInt("productIdealPrice");
			int productCount = jsonObject.optInt("productCount");
			String description = jsonObject.optString("description");
			String submitTime = jsonObject.optString("submitTime");

			JSONObject exs = jsonObject.getJSONObject("exs");

			String UserBalance = exs.optString("UserBalance");
			String UserGamerVip = exs.optString("UserGamerVip");
			String UserLevel = exs.optString("UserLevel");
			String UserPartyName = exs.optString("UserPartyName");
			String UserRoleName = exs.optString("UserRoleName");
			String UserRoleId = exs.optString("UserRoleId");
			String UserServerName = exs.optString("UserServerName");
			String UserServerId = exs.optString("UserServerId");
			int GameMoneyAmount = exs.optInt("GameMoneyAmount");
			String GameMoneyName = exs.optString("GameMoneyName");
			String UserId = exs.optString("UserId");
			String LoginAccount = exs.optString("LoginAccount");
			String LoginDataEx = exs.optString("LoginDataEx");
			String LoginSession = exs.optString("LoginSession");
			String AccessKey = exs.optString("AccessKey");
			String OutOrderID = exs.optString("OutOrderID");
			String NoticeUrl = exs.optString("NoticeUrl");

			PayData payData = new PayData();
			payData.setSubmitTime(submitTime);
			payData.setMyOrderId(myOrderId);
			payData.setDescription(description);
			payData.setProductCount(productCount);
			payData.setProductId(productId);
			payData.setProductIdealPrice(productIdealPrice);
			payData.setProductRealPrice(productRealPrice);
			payData.setProductName(productName);

			Map<String, String> ex = new HashMap<String, String>();
			ex.put("UserBalance", UserBalance);
			ex.put("UserGamerVip", UserGamerVip);
			ex.put("UserLevel", UserLevel);
			ex.put("UserPartyName", UserPartyName);
			ex.put("UserRoleName", UserRoleName);
			ex.put("UserRoleId", UserRoleId);
			ex.put("UserServerName", UserServerName);
			ex.put("UserServerId", UserServerId);
			// The amount is parsed as an int and then turned back into text. For example, 60 gives
			// "60", 12.7 gives "12", and a non-numeric value gives "0".
			ex.put("GameMoneyAmount", GameMoneyAmount + "");
			ex.put("GameMoneyName", GameMoneyName);
			ex.put("UserId", UserId);
			ex.put("LoginAccount", LoginAccount);
			ex.put("LoginDataEx", LoginDataEx);
			ex.put("LoginSession", LoginSession);
			ex.put("AccessKey", AccessKey);
			ex.put("OutOrderID", OutOrderID);
			ex.put("NoticeUrl", NoticeUrl);
			payData.setEx(ex);
			// The outcome arrives in onPayResult, which sends nothing back to Lua.
			sdkInstance.pay(payData);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 角色信息
	 * 
	 * @param playerInfo
	 * 
	 */
	public static void roleinfo(String playerInfo) {
		LogManager.d("创建角色:", playerInfo);
		try {
			// roleId and level go through optInt, so a non-numeric roleId such as "r12" becomes 0.
			// The "time" field travels in the extra map under the key "roleCTime".
			JSONObject jsonObject = new JSONObject(playerInfo);
			String serverNo = jsonObject.optString("serverNo");
			String serverName = jsonObject.optString("serverName");
			String roleName = jsonObject.optString("roleName");
			int roleId = jsonObject.optInt("roleId");
			int level = jsonObject.optInt("level");
			String time = jsonObject.optString("time");
			Map<String, String> map = new HashMap<String, String>();
			map.put("roleCTime", time);
			LogManager
					.d("角色信息:", "serverNo=" + serverNo + "serverName="
							+ serverName + "roleName=" + roleName + "roleId="
							+ roleId + "level=" + level + "time=" + time);
			PlayerData playerData = new PlayerData();
			playerData.setServerNo(serverNo);
			playerData.setServerName(serverName);
			playerData.setRoleName(roleName);
			playerData.setRoleId(roleId);
			playerData.setLevel(level);
			playerData.setEx(map);
			sdkInstance.createRole(playerData);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 进入游戏
	 * 
	 * @param playerInfo
	 */
	public static void enterGame(String playerInfo) {
		LogManager.d("进入游戏:", playerInfo);
		try {
			// Parses the same fields as roleinfo; only the SDK method called at the end differs.
			JSONObject jsonObject = new JSONObject(playerInfo);
			String serverNo = jsonObject.optString("serverNo");
			String serverName = jsonObject.optString("serverName");
			String roleName = jsonObject.optString("roleName");
			int roleId = jsonObject.optInt("roleId");
			int level = jsonObject.optInt("level");
			String time = jsonObject.optString("time");

			Map<String, String> map = new HashMap<String, String>();
			map.put("roleCTime", time);

			LogManager
					.d("进入游戏:", "serverNo=" + serverNo + "serverName="
							+ serverName + "roleName=" + roleName + "roleId="
							+ roleId + "level=" + level + "time=" + time);
			PlayerData playerData = new PlayerData();
			playerData.setServerNo(serverNo);
			playerData.setServerName(serverName);
			playerData.setRoleName(roleName);
			playerData.setRoleId(roleId);

			playerData.setLevel(level);
			playerData.setEx(map);

			sdkInstance.enterGame(playerData);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 玩家升级
	 * 
	 * @param playerInfo
	 */
	public static void playerUpLevel(String playerInfo) {
		LogManager.d("角色升级:", playerInfo);
		try {
			// Same parsing as roleinfo, reported to the SDK as a level-up.
			JSONObject jsonObject = new JSONObject(playerInfo);
			String serverNo = jsonObject.optString("serverNo");
			String serverName = jsonObject.optString("serverName");
			String roleName = jsonObject.optString("roleName");
			int roleId = jsonObject.optInt("roleId");
			int level = jsonObject.optInt("level");
			String time = jsonObject.optString("time");

			Map<String, String> map = new HashMap<String, String>();
			map.put("roleCTime", time);

			LogManager
					.d("玩家升级:", "serverNo=" + serverNo + "serverName="
							+ serverName + "roleName=" + roleName + "roleId="
							+ roleId + "level=" + level + "time=" + time);
			PlayerData playerData = new PlayerData();
			playerData.setServerNo(serverNo);
			playerData.setServerName(serverName);
			playerData.setRoleName(roleName);
			playerData.setRoleId(roleId);
			playerData.setLevel(level);
			playerData.setEx(map);

			sdkInstance.userUpLevel(playerData);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 排行榜
	 * 
	 * @param userScore
	 */
	public static void setScore(String userScore) {
		LogManager.d("设置分数:", userScore);
		try {
			// The key is read as "sorce" exactly, so the JSON sender must use that spelling. Both
			// values are passed on as strings, and missing ones become "".
			JSONObject jsonObject = new JSONObject(userScore);
			String sorce = jsonObject.optString("sorce");
			String rank = jsonObject.optString("rank");
			LogManager.d("设置分数:", "sorce=" + sorce + "rank=" + rank);
			sdkInstance.uploadScore(sorce, rank);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 自定义数据
	 * 
	 * @param customType
	 */
	public static void custom(String customType) {
		LogManager.d("自定义数据:", customType);
		try {
			// Unlike the other requests, this goes to mainInstance rather than sdkInstance. A
			// missing eType becomes 0.
			JSONObject jsonObject = new JSONObject(customType);
			int eType = jsonObject.optInt("eType");
			String eDes = jsonObject.optString("eDes");
			mainInstance.uploadCustomData(eType, eDes);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 分享
	 * 
	 * @param shareType
	 */
	public static void sharePicture(String shareType) {
		LogManager.d("分享图片", shareType);
		try {
			JSONObject jsonObject = new JSONObject(shareType);
			String title = jsonObject.optString("title");
			String imgUrl = jsonObject.optString("imgUrl");
			String shareMode = jsonObject.optString("shareMode");
			String content = jsonObject.optString("content");
			String contentUrl = jsonObject.optString("contentUrl");

			// shareMode and imgUrl are always set, even when empty. The three fields below are set
			// only when non-empty, so ShareParams keeps whatever it holds by default for missing
			// keys.
			ShareParams share = new ShareParams();
			share.setShareMode(shareMode);
			share.setImgUrl(imgUrl);
			// 判断传过来的参数
			if (!title.equals("")) {
				share.setTitle(title);
			}
			if (!content.equals("")) {
				share.setContent(content);
			}
			if (!contentUrl.equals("")) {
				share.setSourceUrl(contentUrl);
			}

			LogManager.d(
					"分享日志",
					String.format(
							"title: %s, imgUrl:%s, shareMode:%s, content:%s, contentUrl:%s.",
							title, imgUrl, shareMode, content, contentUrl));
			// The result arrives in onResult as code 23 or 24.
			ZQBShare.getInstance().share(share);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 退出游戏
	 */
	public static void exit() {
		LogManager.d("退出:", "exit======");
		// If the SDK then calls onExitAppResult, the activity is finished and the process ends.
		sdkInstance.onKeyBack();
	}

	/**
	 * 初始化sdk
	 * 
	 * @param activity
	 * @param bundle
	 */
	public void initSdk(Activity activity, Bundle bundle) {
		// The static fields are assigned first, because every static request method and callback
		// reads them.
		mActivity = activity;
		mainInstance = MainApplication.getInstance();
		sdkInstance = mainInstance.getSdkInstance();

		// The listener and the current activity are set before mainInstance.onCreate runs.
		mainInstance.setZqgameSdkListener(this); // 注册监听器用于接收游戏登录成功、支付成功等回调信息
		// 设置当前请求的activity对象
		sdkInstance.setCurrentActivity(activity);
		// 初始化回调处理
		mainInstance.onCreate(bundle);
		// After push starts, the PlatformId property is parsed with Integer.parseInt and sent to
		// native code. A value that is not a decimal integer throws NumberFormatException out of
		// initSdk.
		ZQBPush.getInstance().startPush(); // 开启推送

		// 给lua发送平台id
		utility.setPlatformId(Integer.parseInt(mainInstance
				.getPropertiesByKey("PlatformId")));
	}

	protected static void toastMakeText(String str) {
	}

	@Override
	public void onInitComplete(String initInfo) {
		LogManager.d("onInitComplete:", initInfo);

		try {
			JSONObject jsonObject = new JSONObject(initInfo);
			int platformId = jsonObject.optInt("PlatformId");
			int code = jsonObject.optInt("code");
			String msg = jsonObject.optString("msg");

			LogManager.d("初始化完成:", "platformId=" + platformId + "code=" + code
					+ "msg:" + msg);
			// Only code 1 counts as success. For example, code 1 with PlatformId 7 sends
			// {"result":0,"platId":7} on 10000. A missing code reads as 0 and sends {"result":-1}.
			if (1 == code) {
				JSONObject reply = new JSONObject();
				reply.put("result", 0);
				reply.put("platId", platformId);
				utility.runNativeCallback(10000 + "",
						reply.toString()); // 初始化成功回调
			} else {
				JSONObject reply = new JSONObject();
				reply.put("result", -1);
				utility.runNativeCallback(10000 + "",
						reply.toString()); // 初始化失败回调
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
	}

	@Override
	public void onLoginResult(String loginInfo) {
		LogManager.d("onLoginResult:", loginInfo);

		try {
			JSONObject jsonObject = new JSONObject(loginInfo);

			String Ext = jsonObject.optString("Ext");

			// Ext is a JSON object encoded as a string inside the outer object. If Ext is missing,
			// new JSONObject("") throws, and no login reply reaches Lua. The same happens if
			// "status" is missing.
			JSONObject extObject = new JSONObject(Ext);
			String status = extObject.getString("status");

			// 状态4表示登录成功
			if (String.valueOf(4).equals(status)) {
				String userId = jsonObject.optString("UserId");
				String userName = jsonObject.optString("UserName");
				String nickName = jsonObject.optString("NickName");
				// 给游戏服务器提供用户登录验证时需要的登录参数，需要编码
				String sessionId = jsonObject.optString("SessionId");
				try {
					// URL-encodes the session id so it can be sent as a query value. For example,
					// "a+b=" becomes "a%2Bb%3D".
					sessionId = URLEncoder.encode(sessionId, "UTF-8");
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}

				// 获取平台ID
				String pid = sdkInstance.getPlatformId();

				LogManager.d("登入成功:", "UserId=" + userId + "UserName="
						+ userName + "NickName=" + nickName + "pid=" + pid);

				// On success Lua receives result 0, platId, uid and the encoded accessToken on
				// code 10001.
				JSONObject reply = new JSONObject();
				reply.put("result", 0);
				reply.put("platId", pid);
				reply.put("uid", userId);
				reply.put("accessToken", sessionId);
				utility.runNativeCallback(10001 + "",
						reply.toString()); // 登录成功回调
				toastMakeText("登录成功");

				// The toolbar is shown only after a successful login; logout removes it.
				sdkInstance.showToolBar();

			} else {
				JSONObject reply = new JSONObject();
				reply.put("result", -1);
				utility.runNativeCallback(10001 + "",
						reply.toString()); // 登录失败回调
				toastMakeText("登录失败");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onLogoutResult(String exitInfo) {
		LogManager.d("onLogoutResult:", exitInfo);
		// Lua always gets an empty argument string here, whatever exitInfo holds.
		utility.runNativeCallback(10002 + "", "");
	}

	@Override
	public void onPayResult(String payInfo) {

		LogManager.d("onPayResult:", payInfo);
		try {
			JSONObject jsonObject = new JSONObject(payInfo);
			String Ext = jsonObject.optString("Ext");
			JSONObject extObject = new JSONObject(Ext);
			String status = extObject.getString("status");

			// 状态10表示支付成功
			if (String.valueOf(10).equals(status)) {
				toastMakeText("支付成功");
			} else {
				toastMakeText("支付失败");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onExitAppResult() {
		// finish() is followed by System.exit(0), which ends the whole process.
		mActivity.finish();
		System.exit(0);
	}

	@Override
	public void onResult(String params) {
		LogManager.d("onResult:", params);

		try {
			JSONObject jsonObject = new JSONObject(params);
			String msg = jsonObject.optString("msg");
			LogManager.d("onResult msg :", msg);
			int code = jsonObject.optInt("code");
			// 分享返回：23成功，24失败
			if (code == 23) {
				JSONObject reply = new JSONObject();
				reply.put("code", 1);
				reply.put("msg", msg);
				utility.runNativeCallback(30001 + "", reply.toString()); // 分享成功的回调
			} else if (code == 24) {
				JSONObject reply = new JSONObject();
				reply.put("code", 0);
				reply.put("msg", msg);
				utility.runNativeCallback(30001 + "", reply.toString()); // 分享失败的回调
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onChangeAccountResult(String result) {
		LogManager.d("onChangeAccountResult:", result);
		try {
			JSONObject jsonObject = new JSONObject(result);

			String Ext = jsonObject.optString("Ext");

			// Same nested-Ext parsing as onLoginResult, but success is status 12 and the reply
			// goes to 10009. The toolbar is not shown again here.
			JSONObject extObject = new JSONObject(Ext);
			String status = extObject.getString("status");

			// 状态12表示切换账号成功
			if (String.valueOf(12).equals(status)) {
				String userId = jsonObject.optString("UserId");
				String userName = jsonObject.optString("UserName");
				String nickName = jsonObject.optString("NickName");
				// 给游戏服务器提供用户登录验证时需要的登录参数，需要编码
				String sessionId = jsonObject.optString("SessionId");
				try {
					sessionId = URLEncoder.encode(sessionId, "UTF-8");
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}

				// 获取平台ID
				String pid = sdkInstance.getPlatformId();

				LogManager.d("切换账号成功:", "UserId=" + userId + "UserName="
						+ userName + "NickName=" + nickName + "pid=" + pid);

				JSONObject reply = new JSONObject();
				reply.put("result", 0);
				reply.put("platId", pid);
				reply.put("uid", userId);
				reply.put("accessToken", sessionId);
				utility.runNativeCallback(10009 + "",
						reply.toString()); // 切换账号成功回调
				toastMakeText("切换账号成功");

			} else {
				JSONObject reply = new JSONObject();
				reply.put("result", -1);
				utility.runNativeCallback(10009 + "",
						reply.toString()); // 切换账号失败回调
				toastMakeText("切换账号失败");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

}
