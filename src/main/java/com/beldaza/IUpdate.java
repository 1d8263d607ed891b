package com.beldaza;

/**
 * Update plugin, type 8.
 */
public interface IUpdate {
	public void queryUpdate();
}
