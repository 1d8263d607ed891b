/*
 * Mutable, serializable holder for a player's server and role details, plus a free-form string map
 * of extra attributes. Callers fill it through setters and read it through getters, and toString
 * renders every field for logging.
 */
package com.beldaza.models;

import java.io.Serializable;
import java.util.Map;

public class PlayerData implements Serializable {
	//服务器编号
	private String serverNo;
	//服务器名称
	private String serverName;
	//角色名
	private String roleName;
	//角色id
	private long roleId;
	//角色等级
	private int level;
	//扩展信息k-v
	private Map<String, String> ex = null;
	
	public String getServerNo() {
		return serverNo;
	}
	public void setServerNo(String _serverNo) {
		this.serverNo = _serverNo;
	}	
	public String getServerName() {
		return serverName;
	}
	public void setServerName(String _serverName) {
		this.serverName = _serverName;
	}
	public String getRoleName() {
		return roleName;
	}
	public void setRoleName(String _roleName) {
		this.roleName = _roleName;
	}
	public long getRoleId() {
		return roleId;
	}
	public void setRoleId(long _roleId) {
		this.roleId = _roleId;
	}
	public int getLevel() {
		return level;
	}
	public void setLevel(int _level) {
		this.level = _level;
	}
	public Map<String, String> getEx() {
		return ex;
	}
	/**
	 * Stores the caller's map reference as given; ex stays null until this is called, so getEx can
	 * return null.
	 */
	public void setEx(Map<String, String> _ex) {
		this.ex = _ex;
	}


	@Override
	public String toString() {
		// The ex map is printed through its own toString, or as "null" when it was never set.
		return "PlayerData [serverNo=" + serverNo + ", serverName="
				+ serverName + ", roleName=" + roleName + ", roleId=" + roleId
				+ ", level=" + level + ", ex=" + ex + "]";
	}
	
	
}
