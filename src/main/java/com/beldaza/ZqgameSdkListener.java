package com.beldaza;

/**
 * The game's side of the SDK: each result arrives as JSON through RequestBase.
 */
public interface ZqgameSdkListener {
	public void onInitComplete(String initInfo);
	public void onLoginResult(String loginInfo);
	public void onLogoutResult(String exitInfo);
	public void onPayResult(String payInfo);
	public void onChangeAccountResult(String result);
	public void onResult(String params);
	public void onExitAppResult();
}
