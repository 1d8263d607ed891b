package com.beldaza.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs tasks off the main thread, one after another in the order they were added.
 */
public class ThreadPoolUtils {
	private static ThreadPoolUtils instance = null;

	private final ExecutorService executor = Executors.newSingleThreadExecutor();

	public static synchronized ThreadPoolUtils getInstance() {
		if (instance == null) {
			instance = new ThreadPoolUtils();
		}
		return instance;
	}

	public void addTask(Runnable task) {
		executor.execute(task);
	}
}
