/*
 * The user and session ids of one login or account switch; SdkBase reports them to the game as
 * UserId and SessionId, along with a status.
 */
package com.beldaza.models;

import java.io.Serializable;

public class LoginData implements Serializable {
	//用户id
	private String userId;
	//登录会话
	private String sessionId;
	
	public String getUserId() {
		return userId;
	}
	public void setUserId(String _userId) {
		this.userId = _userId;
	}
	public String getSessionId() {
		return sessionId;
	}
	public void setSessionId(String _sessionId) {
		this.sessionId = _sessionId;
	}

	@Override
	public String toString() {
		return "LoginData [userId=" + userId + ", sessionId=" + sessionId + "]";
	}
}
