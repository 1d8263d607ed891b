/*
 * Contract for the game-analytics plugin: level and task progress, payments, item purchase, use
 * and bonus, login and logout, level-up, and pause and resume with a Context; isSupportMethod
 * takes a method's name.
 */
package com.beldaza;

import android.content.Context;

/**
 * Game analytics plugin, type 5.
 */
public interface IAnalytics {
	public boolean isSupportMethod(String method);
	public void startLevel(String level);
	public void failLevel(String level);
	public void finishLevel(String level);
	public void startTask(String task, String type);
	public void failTask(String task);
	public void finishTask(String task);
	public void pay(double money, int num);
	public void buy(String item, int num, double price);
	public void use(String item, int num, double price);
	public void bonus(String item, int num, double price, int trigger);
	public void login(String userID);
	public void logout();
	public void levelup(int level);
	public void onPause(Context ctx);
	public void onResume(Context ctx);
}
