/*
 * A singleton that posts each task straight to the worker looper, or holds it in arrival order
 * between pauseTasks and resumeTasks.
 */
package com.tencent.agsdk.libware.task;

import android.os.Handler;

import com.tencent.agsdk.framework.AgsdkManager;

import java.util.Vector;

/**
 * Runs tasks on AgsdkManager's worker looper. Tasks added while paused wait for resumeTasks.
 */
public class TaskManager {
	private static volatile TaskManager instance = null;
	private final Vector<Runnable> waiting = new Vector<Runnable>();
	private boolean paused = false;

	private TaskManager() {
	}

	public static TaskManager getInstance() {
		if (instance == null) {
			synchronized (TaskManager.class) {
				if (instance == null) {
					instance = new TaskManager();
				}
			}
		}
		return instance;
	}

	public synchronized void addTask(Runnable task) {
		if (paused) {
			waiting.add(task);
		} else {
			// A Handler is made for each call, and the task runs later on that looper's thread,
			// not on the caller's.
			new Handler(AgsdkManager.getInstance().getLooper(1)).post(task);
		}
	}

	public static void pauseTasks() {
		TaskManager manager = getInstance();
		synchronized (manager) {
			// Pausing only holds back tasks added from now on; tasks already posted still run.
			manager.paused = true;
		}
	}

	public static void resumeTasks() {
		TaskManager manager = getInstance();
		synchronized (manager) {
			manager.paused = false;
			for (Runnable task : manager.waiting) {
				manager.addTask(task);
			}
			manager.waiting.clear();
		}
	}
}
