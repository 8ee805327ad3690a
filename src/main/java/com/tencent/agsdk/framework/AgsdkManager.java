/*
 * Holds process-wide SDK state behind a lazily created singleton: the current activity, its
 * application context, app config, the HTTP sender, the listener bridge and a background
 * HandlerThread. onCreate must run first, since it builds all of these except the listener bridge,
 * and the getters return null or fail before then. Pause and resume fan out to the module manager,
 * then the task manager, then the event tracker.
 */
package com.tencent.agsdk.framework;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.HandlerThread;
import android.os.Looper;

import com.tencent.agsdk.api.AGSDKListener;
import com.tencent.agsdk.framework.config.ConfigManager;
import com.tencent.agsdk.framework.module.ModuleManage;
import com.tencent.agsdk.framework.network.HttpRequestSender;
import com.tencent.agsdk.framework.tracking.EventTracker;
import com.tencent.agsdk.libware.task.TaskManager;
import com.tencent.agsdk.libware.tools.Logger;

public class AgsdkManager {
	/**
	 * Volatile so the double-checked locking in getInstance never hands another thread a
	 * half-built instance.
	 */
	private static volatile AgsdkManager instance = null;
	private Activity activity = null;
	private Context appContext = null;
	private AppInfo appInfo = null;
	private HttpRequestSender httpSender = null;
	private ListenerBridge listenerDispatcher = null;
	private HandlerThread workerThread = null;

	private AgsdkManager() {
	}

	public static AgsdkManager getInstance() {
		if (instance == null) {
			synchronized (AgsdkManager.class) {
				if (instance == null) {
					instance = new AgsdkManager();
				}
			}
		}
		return instance;
	}

	/**
	 * Flag 0 gives the main looper and 1 the worker thread's looper, and any other value returns
	 * null. Flag 1 needs onCreate to have started the worker thread.
	 */
	public Looper getLooper(int flag) {
		Looper looper = null;
		if (flag == 0) {
			looper = Looper.getMainLooper();
		} else if (flag == 1) {
			looper = workerThread.getLooper();
		}
		return looper;
	}

	public Activity getActivity() {
		return this.activity;
	}

	public AppInfo getAppInfo() {
		return this.appInfo;
	}

	public Context getContext() {
		return this.appContext;
	}

	public HttpRequestSender getHttpSender() {
		return this.httpSender;
	}

	/**
	 * Created on first use, so a listener can be set before onCreate runs.
	 */
	public ListenerBridge getListenerDispatcher() {
		if (this.listenerDispatcher == null) {
			this.listenerDispatcher = new ListenerBridge();
		}
		return this.listenerDispatcher;
	}

	public void onCreate(Activity activity) {
		Logger.d("onCreate start");
		// 初始化LOG设置
		Logger.init(ConfigManager.readValueByKey(activity, "localLog"));
		// Stored before the sender, AppInfo and tracker are built, because the tracker init below
		// reads it back through getInstance().
		this.activity = activity;
		this.appContext = activity.getApplicationContext();
		// A repeated onCreate lets the previous worker thread finish its due messages and stop,
		// rather than leaving it running beside the new one.
		if (this.workerThread != null) {
			this.workerThread.quitSafely();
		}
		this.workerThread = new HandlerThread("MSDK");
		this.workerThread.start();
		this.httpSender = new HttpRequestSender(activity);
		this.httpSender.init();
		this.appInfo = new AppInfo(activity);
		EventTracker.getInstance().init(AgsdkManager.getInstance().getActivity(), true);
		// 初始化module功能模块
		ModuleManage.init(activity);
		EventTracker.getInstance().trackEvent("StartGame");
		Logger.d("onCreate end");
	}

	public void onDestroy(Activity activity) {
		EventTracker.getInstance().trackEvent("ExitGame");
	}

	public void onNewIntent(Intent intent) {
	}

	public void onPause(Activity activity) {
		ModuleManage.onPause(activity);
		TaskManager.pauseTasks();
		EventTracker.getInstance().trackEvent("StopGame");
	}

	public void onResume(Activity activity) {
		ModuleManage.onResume(activity);
		TaskManager.resumeTasks();
		EventTracker.getInstance().trackEvent("ResumeGame");
	}

	public void onStart(Activity activity) {
	}

	public void onStop(Activity activity) {
	}

	public void setListener(AGSDKListener listener) {
		getListenerDispatcher().setListener(listener);
	}

	/***
	 * get AGSDK version.
	 * @return Version
	 */
	public String getAppVersion(){
		return getAppInfo().getVersion();
	}

	/**
	 * get app id.
	 * @return App Id
	 */
	public String getAppId() {
		// Throws NullPointerException if called before onCreate, because appInfo is still null;
		// the same holds for the key, channel and version getters.
		return this.appInfo.getAppId();
	}

	/**
	 * get app key.
	 * @return App Key
	 */
	public String getAppKey() {
		return this.appInfo.getAppKey();
	}
	/**
	 * get channel id.
	 * @return Channel Id
	 */
	public String getChannelId() {
		return this.appInfo.getChannelId();
	}
	/**
	 * get tracker id.
	 * @return Tracker Id
	 */
	public String getTrackerId() {
		return EventTracker.getInstance().getTrackerId();
	}
}
