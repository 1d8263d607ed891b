package com.beldaza;

/**
 * Push plugin, type 6.
 */
public interface IPush {
	public void startPush();
}
