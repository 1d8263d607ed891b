package com.beldaza;

/**
 * Feedback plugin, type 7.
 */
public interface IFeedback {
	public boolean isSupportMethod(String method);
	public void openFeedback();
}
