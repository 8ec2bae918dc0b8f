/*
 * Keeps a process-wide registry of plugins by name, queues install requests that arrive before
 * plugin metadata is loaded, and dispatches installs, updates and listener changes. initPluginInfo
 * loads the plugin info list through DynamicProxyUtil, wraps each entry in an AgilePlugin stored
 * in mPluginList, replays the queued installs, and then hands the host package's component info to
 * the dynamic proxy. Installs and init-listener changes are posted to TaskRegistry under the
 * plugin name. Periodic updates run as PluginUpdateTask on a private handler thread, which
 * reschedules itself and notifies update listeners and EventCenter. The mPluginList monitor guards
 * registration and the pending queue, and the mPluginUpdateListeners monitor guards the update
 * listener lists.
 */
package com.calbetra.agileplugin;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Process;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map.Entry;
import java.util.concurrent.ConcurrentHashMap;

import agile.plugin.core.AddInitListenerTask;
import agile.plugin.core.InstallTask;
import agile.plugin.core.LoadingViewProvider;
import agile.plugin.core.PluginInitListener;
import agile.plugin.core.RemoveInitListenerTask;
import plugin.dynamicproxy.DynamicProxyHelper;
import plugin.dynamicproxy.DynamicProxyManager;
import plugin.dynamicproxy.DynamicProxyUtil;
import plugin.dynamicproxy.MappingTable;
import agile.plugin.core.event.Event;
import agile.plugin.core.event.EventCenter;
import agile.plugin.core.event.EventListener;
import agile.plugin.core.listener.PluginUpdateListener;
import agile.plugin.core.log.LogoutListener;
import app.executor.TaskRegistry;
import app.install.InstallMode;
import app.runtime.ThirdPartyChecker;
import app.storage.PluginPathManager;
import plugin.framework.core.exception.PluginException;
import plugin.framework.core.model.InstallData;
import plugin.framework.core.model.PluginInfo;
import plugin.framework.core.model.UpdateResult;
import plugin.framework.core.support.DebugFlags;
import plugin.support.PluginHostUtils;
import agile.plugin.core.task.TaskScheduler;

public class AgilePluginManager {

	/**
	 * Delays are in milliseconds: 30 * 60 * 1000 = 1,800,000, so ONE_HOUR is 3,600,000 and
	 * TWO_HOUR is 7,200,000.
	 */
	public static final int HALF_HOUR = 30 * 60 * 1000;
	public static final int ONE_HOUR = 2 * HALF_HOUR;
	public static final int TWO_HOUR = 2 * ONE_HOUR;

	/**
	 * Created by instance() on first use.
	 */
	public static AgilePluginManager instance;

	/**
	 * Delay in milliseconds before PluginUpdateTask runs again after a successful check. After a
	 * failure it runs again after half this value, which is 3,600,000 ms with the default.
	 */
	public int mUpdateDelayTime = TWO_HOUR;
	public Application mHostApplication;
	public ClassLoader mHostClassLoader;
	public LoadingViewProvider mLoadingViewProvider;

	public boolean mDisableAutoUpdateAllPlugins = false;

	/**
	 * Set to whatever list registerPlugin last received. After a single-plugin install(PluginInfo,
	 * ...), it holds only that one entry.
	 */
	public List<PluginInfo> mPluginInfoList;
	/**
	 * Set when loading plugin info fails. installPlugin wraps it as the cause of a -301 exception
	 * for names that cannot be found.
	 */
	public PluginException mInitPluginException = null;

	/**
	 * Set once initPluginInfo has loaded plugin info. Before that, install requests for unknown
	 * names are queued instead of failing.
	 */
	public boolean mHasInitPluginInfo = false;
	/**
	 * Install requests waiting for plugin info. Read and written only while holding the
	 * mPluginList monitor.
	 */
	public final List<PendingInstall> mWaitPlugins = new ArrayList<PendingInstall>();

	/**
	 * Init listeners per plugin name. The three-argument addPluginInitListener writes here
	 * directly, without a lock.
	 */
	public ConcurrentHashMap<String, ArrayList<PluginInitListener>> mPluginInitListeners = new ConcurrentHashMap<String, ArrayList<PluginInitListener>>();
	/**
	 * Update listeners per plugin name. Every access in this class holds this map's monitor.
	 */
	public final ConcurrentHashMap<String, ArrayList<PluginUpdateListener>> mPluginUpdateListeners = new ConcurrentHashMap<String, ArrayList<PluginUpdateListener>>();
	/**
	 * Registry of plugins by name and the lock for registration and the pending queue. An existing
	 * entry is never replaced, because registerPlugin skips names that are already present.
	 */
	public final HashMap<String, AgilePlugin> mPluginList = new HashMap<String, AgilePlugin>();
	public HashMap<String, InstallData> mInstallFailPluginMaps = new HashMap<String, InstallData>();
	/**
	 * Results with code 1 whose waitInstall flag is set. PluginUpdateTask appends to this list on
	 * the handler thread.
	 */
	public ArrayList<UpdateResult> mUpdatePluginList = new ArrayList<UpdateResult>();
	/* 满足不自动更新条件的插件 */
	public HashSet<String> mDisableAutoUpdatePlugins = new HashSet<String>();
	/**
	 * Runs delayed PluginUpdateTask runs on the "AgilePluginHandler" thread started in the
	 * constructor.
	 */
	public Handler mHandler;

	/**
	 * Each manager starts its own HandlerThread and binds mHandler to that thread's looper, so
	 * delayed update work never runs on the caller's thread.
	 */
	public AgilePluginManager() {
		HandlerThread handler = new HandlerThread("AgilePluginHandler");
		handler.start();
		mHandler = new Handler(handler.getLooper());
	}

	/**
	 * Double-checked creation under the class lock. The first caller builds the manager, which
	 * also starts its handler thread.
	 */
	public static AgilePluginManager instance() {
		if (instance == null) {
			synchronized (AgilePluginManager.class) {
				if (instance == null) {
					instance = new AgilePluginManager();
				}
			}
		}

		return instance;
	}

	/**
	 * Sets the global DebugFlags.enabled rather than a per-manager flag.
	 */
	public void setDebugMode(boolean debug) {
		DebugFlags.enabled = debug;
	}

	/**
	 * Takes milliseconds. It is read whenever a task is posted, so tasks already waiting on the
	 * handler keep their old delay.
	 */
	public void setUpdateDelayTime(int delayTime){
		mUpdateDelayTime = delayTime;
	}

	public void setLogout(LogoutListener listener) {

	}

	/**
	 * Forwards the listener to EventCenter, which receives every Event.create(...) posted by this
	 * class.
	 */
	public void setEventListener(EventListener listener) {
		EventCenter.setEventListener(listener);
	}

	public void disableAutoUpdatePlugin(String pluginName){
		mDisableAutoUpdatePlugins.add(pluginName);
	}

	public void disableAutoUpdatePlugins(){
		mDisableAutoUpdateAllPlugins = true;
	}

	/**
	 * Delegates with a null class loader, which each registered AgilePlugin then receives.
	 */
	public void initPluginInfo(final Application application) {
		initPluginInfo(application, (ClassLoader)null);
	}

	/**
	 * mHostApplication acts as a one-time guard, so a second call only logs and returns. The order
	 * is: runtime init, store host fields, register plugins, mark init and drain the queue, then
	 * set up the proxy. A proxy setup failure is only logged, and plugins stay registered.
	 */
	public void initPluginInfo(final Application application,
			final ClassLoader classLoader) {
		if (mHostApplication != null) {
			Log.e(DynamicProxyUtil.makeLogTag("init"),
					"had init plugin info...");
			return;
		}
		AgileHostRuntime.init(application);

		mHostApplication = application;
		mHostClassLoader = classLoader;
		// Any loading exception is stored in mInitPluginException rather than thrown, so init
		// continues with no plugins registered.
		addPluginInfo(application, classLoader);
		// The flag is set and the queue drained under the same lock that install(String, ...)
		// checks. A concurrent install is therefore either queued before the drain or sees the
		// flag and runs directly.
		synchronized (mPluginList) {
			mHasInitPluginInfo = true;
			// Names still unknown at this point go to installPlugin, which reports the failure to
			// their listener.
			for (PendingInstall pending : mWaitPlugins) {
				installPlugin(pending.pluginName, pending.installType, pending.initListener, pending.updateListener);
			}
			mWaitPlugins.clear();
		}
		/** 初始化动态代理 */
		try {
			// Three separate package queries are merged into hostPkgInfo: meta-data from the
			// first, activities from the second, and services, receivers and providers from the
			// third.
			PackageInfo hostPkgInfo = application.getPackageManager()
					.getPackageInfo(application.getPackageName(),
							PackageManager.GET_META_DATA);
			PackageInfo hostActivitiesInfo = application.getPackageManager()
					.getPackageInfo(application.getPackageName(),
							PackageManager.GET_ACTIVITIES);
			PackageInfo hostComponentsInfo = application.getPackageManager()
					.getPackageInfo(application.getPackageName(),  
							PackageManager.GET_SERVICES | PackageManager.GET_RECEIVERS | PackageManager.GET_PROVIDERS);
			hostPkgInfo.activities = hostActivitiesInfo.activities;
			hostPkgInfo.services = hostComponentsInfo.services;
			hostPkgInfo.receivers = hostComponentsInfo.receivers;
			hostPkgInfo.providers = hostComponentsInfo.providers;
			// The proxy receives the host application together with the merged component info.
			DynamicProxyManager.getInstance().proxy.initPackage(mHostApplication, hostPkgInfo);
			Log.e(DynamicProxyUtil.makeLogTag("initPlugin"), "init dynamic plugin manager success!");
		} catch (Exception e) {
			Log.e(DynamicProxyUtil.makeLogTag("initPlugin"), "init dynamic plugin manager error: ", e);
		}
	}

	
	/**
	 * Any exception from loading or registering is wrapped as a PluginException with id -300. This
	 * leaves mPluginList without those plugins.
	 */
	private void addPluginInfo(final Application application,
			final ClassLoader classLoader) {
		Log.e(DynamicProxyUtil.makeLogTag("init"),
				"add plugin info for application: " + application
						+ ", classloader: " + classLoader);
		try {
			List<PluginInfo> pluginInfoList = DynamicProxyUtil
					.loadPluginInfoList(application);
			registerPlugin(pluginInfoList, application, classLoader);
		} catch (Exception e) {
			mInitPluginException = new PluginException(-300, e);
		}
	}

	/**
	 * Records the list and adds an AgilePlugin for each name not yet present. If a name appears
	 * twice, including within one list, the first instance is kept.
	 */
	private void registerPlugin(List<PluginInfo> pluginInfoList,
			Application application, ClassLoader classLoader) {
		synchronized (mPluginList) {
			mPluginInfoList = pluginInfoList;
			for (PluginInfo pluginInfo : pluginInfoList) {
				if (mPluginList.containsKey(pluginInfo.name)) {
					continue;
				}
				AgilePlugin agilePlugin = new AgilePlugin(classLoader,
						application, pluginInfo.name, pluginInfo);
				mPluginList.put(pluginInfo.name, agilePlugin);
			}
			// Pending installs are replayed only for names that are now registered; init replays
			// the rest once plugin info is loaded, and those fail there.
			Iterator<PendingInstall> ite = mWaitPlugins.iterator();
			while(ite.hasNext()){
				PendingInstall pending = ite.next();
				if(mPluginList.containsKey(pending.pluginName)){
					installPlugin(pending.pluginName, pending.installType, pending.initListener, pending.updateListener);
					ite.remove();
				}
			}
		}
	}

	/***
	 * 注册一个插件
	 * 
	 * @param pluginInfo
	 * @param initListener
	 */

	
	public void install(PluginInfo pluginInfo,PluginInitListener initListener, PluginUpdateListener updateListener){
		install(pluginInfo, InstallMode.INSTALL_APPLICATION, initListener, updateListener);
	}
	
	
	
	/**
	 * Registers the info if its name is unknown, then takes the name-based path. Before
	 * initPluginInfo, mHostApplication and mHostClassLoader are still null and are passed as null.
	 * Registering also replays any queued request for the same name.
	 */
	public void install(PluginInfo pluginInfo, InstallMode installType ,PluginInitListener initListener, PluginUpdateListener updateListener) {
		synchronized(mPluginList){
			if (!mPluginList.containsKey(pluginInfo.name)) {
				List<PluginInfo> pluginInfoList = new ArrayList<PluginInfo>(1);
				pluginInfoList.add(pluginInfo);
				registerPlugin(pluginInfoList, mHostApplication, mHostClassLoader);
			}
		}
		install(pluginInfo.name, installType, initListener, updateListener);
	}

	/**
	 * 
	 * 安装插件
	 */
	public void install(String pluginName,PluginInitListener initListener, PluginUpdateListener updateListener){
		install(pluginName,InstallMode.INSTALL_APPLICATION,  initListener, updateListener);
	}


	/**
	 * An unknown name is queued only before plugin info is loaded. After that, installPlugin runs
	 * directly, outside the lock, and fails at once for unknown names.
	 */
	public void install(String pluginName, InstallMode installType ,PluginInitListener initListener, PluginUpdateListener updateListener){
		synchronized(mPluginList){
			if(!mPluginList.containsKey(pluginName) && !mHasInitPluginInfo) {
				PendingInstall p = new PendingInstall(pluginName,installType,initListener,updateListener);
				mWaitPlugins.add(p);
				return;
			}
		}
		installPlugin(pluginName,installType,initListener,updateListener);
	}

	/**
	 * Reads mPluginList without a lock.
	 */
	private void installPlugin(String pluginName, InstallMode installType ,PluginInitListener initListener, PluginUpdateListener updateListener) {
		AgilePlugin plugin = mPluginList.get(pluginName);
		if (plugin == null) {
			Log.e(DynamicProxyUtil.makeLogTag(pluginName), "install plugin fail, can not find the plugin.");
			// For an unknown name it builds InstallData with failCount 1 and a -301 exception. The
			// cause is mInitPluginException, which is null if loading succeeded. It then calls
			// onInitFailure and posts event 4.
			InstallData serviceData = new InstallData(pluginName);
			PluginException ex = new PluginException(-301, mInitPluginException);
			serviceData.putException(ex.exceptionId, ex);
			serviceData.failCount++;
			if (initListener != null)
				initListener.onInitFailure(serviceData);
			EventCenter.post(Event.create(pluginName, 4, serviceData));
		
			return;
		}
		// Event 6 carries the plugin's current install result and is posted before the install
		// task is queued.
		EventCenter.post(Event.create(pluginName, 6, plugin.getInstallResult()));

		// Tasks are posted per plugin name, so work for one plugin runs through TaskRegistry under
		// that name.
		TaskRegistry.post(pluginName, new InstallTask(this, plugin, initListener, updateListener,installType, pluginName));
	}

	/**
	 * Each call builds a fresh PluginUpdateTask. removeCallbacks in run only removes that same
	 * instance, so repeated calls start independent update cycles for one plugin. With network
	 * available, the task goes to TaskScheduler after 100 ms; otherwise it is delayed on mHandler.
	 */
	private void updatePlugin(AgilePlugin plugin) {
		PluginUpdateTask updateTask = new PluginUpdateTask(plugin);

		if (PluginHostUtils.isNetworkConnected(plugin.getBaseApplication())) {
			TaskScheduler.schedule(updateTask,
					100);
		} else {
			Log.e(DynamicProxyUtil.makeLogTag(plugin.getPluginName()),
					"network is unavailable, try again...");
			boolean shouldRetry = updateTask.retryCount < 5;
			if (shouldRetry) {
				updateTask.retryCount++;
				mHandler.postDelayed(updateTask, 15 * 1000);
			} else {
				mHandler.postDelayed(updateTask, mUpdateDelayTime);
			}
		}
	}

	/**
	 * Holds the arguments of an install issued before plugin info was loaded, so they can be
	 * replayed later.
	 */
	private static class PendingInstall{
		public String pluginName;
		public PluginInitListener initListener;
		public PluginUpdateListener updateListener;
		public InstallMode installType;
		public PendingInstall(String pluginName,InstallMode installType,PluginInitListener initListener, PluginUpdateListener updateListener){
			this.pluginName = pluginName;
			this.initListener = initListener;
			this.updateListener = updateListener;
			this.installType = installType;
		}

		@Override
		public boolean equals(Object other) {
			if (other == this) {
				return true;
			}
			if (!(other instanceof PendingInstall)) {
				return false;
			}
			PendingInstall f = (PendingInstall) other;
			if (this.pluginName == null)
				return f.pluginName == null;
			return this.pluginName.equals(f.pluginName);
		}
	}

	/**
	 * Inner class that uses the manager's handler, delay, listener map and update list. Each run
	 * calls plugin.update() and reschedules itself based on result.code.
	 */
	class PluginUpdateTask implements Runnable {

		public int retryCount;

		public AgilePlugin plugin;

		public PluginUpdateTask(AgilePlugin plugin) {
			retryCount = 0;
			this.plugin = plugin;
		}

		@Override
		public void run() {
			// Code -2 ends the run with no rescheduling, listener call or event.
			UpdateResult result = plugin.update();
			String pluginName = result.pluginName;
			if (result.code == -2) {
				return;
			}
			// Example with the default 7,200,000 ms delay: a failed update reruns after 3,600,000
			// ms, calls onUpdateFailed and posts event 5.
			if (result.code == -1) {
				Log.e(DynamicProxyUtil.makeLogTag(pluginName),
						"update plugin fail, error code: " + result.errorCode,
						result.exception);

				// 更新出错，半个更新周期后重试
				mHandler.removeCallbacks(this);
				mHandler.postDelayed(this, mUpdateDelayTime / 2);
				synchronized (mPluginUpdateListeners) {
					ArrayList<PluginUpdateListener> listeners = mPluginUpdateListeners
							.get(pluginName);
					if (listeners != null) {
						// Iterates over a copy, so a listener that adds or removes update
						// listeners during the callback does not disturb the loop. The lock is
						// reentrant on this thread.
						for (PluginUpdateListener listener : new ArrayList<PluginUpdateListener>(listeners)) {
							listener.onUpdateFailed(result);
						}
					}
				}
				EventCenter.post(Event.create(pluginName, 5,
						result));
				return;
			}

			Log.d(DynamicProxyUtil.makeLogTag(pluginName),
					"update plugin success.");

			// Code 1 with waitInstall stops this task's periodic cycle and keeps the result for
			// hasUpdate and getUpdatePluginList. Any other success reschedules after the full
			// delay.
			if(result.code == 1 && result.waitInstall){
				mUpdatePluginList.add(result);
			}else{
				mHandler.removeCallbacks(this);
				mHandler.postDelayed(this, mUpdateDelayTime);
			}

			synchronized (mPluginUpdateListeners) {
				ArrayList<PluginUpdateListener> listeners = mPluginUpdateListeners
						.get(pluginName);
				if (listeners != null) {
					for (PluginUpdateListener listener : new ArrayList<PluginUpdateListener>(listeners)) {
						listener.onUpdateSuccess(result);
					}
				}
			}
			EventCenter.post(Event.create(pluginName, 5,
					result));
		}
	}

	/**
	 * Names that are not registered are ignored.
	 */
	public void updatePlugin(String pluginName) {
		AgilePlugin plugin = mPluginList.get(pluginName);
		if (plugin != null) {
			updatePlugin(plugin);
		}
	}

	/**
	 * Iterates the registry without a lock and starts one new update task per plugin.
	 */
	public void updatePlugins() {
		Iterator<Entry<String, AgilePlugin>> iterator = mPluginList.entrySet()
				.iterator();
		AgilePlugin plugin;
		while (iterator.hasNext()) {
			Entry<String, AgilePlugin> entry = iterator.next();
			plugin = entry.getValue();
			updatePlugin(plugin);
		}
	}


	/**
	 * 添加更新监听，不需要时，须调用removePluginUpdateListener去掉
	 * 
	 * @param pluginName
	 */
	public void addPluginUpdateListener(String pluginName,
			PluginUpdateListener updateListener) {
		// A null listener is ignored. The same listener added twice for one name is stored once,
		// as checked with contains. The list is created when the first listener is added.
		if (updateListener == null) {
			return;
		}
		synchronized (mPluginUpdateListeners) {
			ArrayList<PluginUpdateListener> listeners = null;
			if (mPluginUpdateListeners.containsKey(pluginName)) {
				listeners = mPluginUpdateListeners.get(pluginName);
				if (listeners != null && listeners.contains(updateListener)) {
					return;
				}
			}

			if (mPluginUpdateListeners.containsKey(pluginName)) {
				listeners = mPluginUpdateListeners.get(pluginName);
			}
			if (listeners == null) {
				listeners = new ArrayList<PluginUpdateListener>();
				mPluginUpdateListeners.put(pluginName, listeners);
			}
			listeners.add(updateListener);
		}
	}

	/**
	 * 添加插件初始化监听。 当插件安装成功或者失败了，将都会回调addPluginInitListener添加的listener。
	 * 此方法一般适用于监听初始化状态, 不需要时，须调用removePluginInitListener去掉
	 * 
	 * @param pluginName
	 * @param initListener
	 */
	public void addPluginInitListener(String pluginName,
			PluginInitListener initListener) {
		// An empty name or a null listener is ignored. The add runs as an AddInitListenerTask
		// through TaskRegistry under the plugin name, alongside the InstallTask posted for that
		// name.
		if (TextUtils.isEmpty(pluginName) || initListener == null)
			return;
		TaskRegistry.post(pluginName, new AddInitListenerTask(this, pluginName,
				initListener));
	}

	/**
	 * 添加插件初始化监听，插件已处于成功、失败或挂起状态时立即回调
	 * 
	 * @param pluginName
	 * @param initListener
	 * @param notifyFailure 插件已安装失败时是否立即回调失败
	 */
	public final void addPluginInitListener(String pluginName,
			PluginInitListener initListener, boolean notifyFailure) {
		// Runs on the caller's thread, without TaskRegistry or locking. State 12 calls
		// onInitSuccess and state 15 with notifyFailure calls onInitFailure; neither stores the
		// listener. State 14 calls onInitSuspend and still stores it. Example: in state 15 with
		// notifyFailure false, the listener is stored with no callback.
		if (initListener == null) {
			return;
		}
		ArrayList<PluginInitListener> listeners = null;
		if (mPluginInitListeners.containsKey(pluginName)) {
			listeners = mPluginInitListeners.get(pluginName);
			if (listeners != null && listeners.contains(initListener)) {
				return;
			}
		}
		AgilePlugin plugin = mPluginList.get(pluginName);
		if (plugin != null) {
			int installState = plugin.getInstallState();
			if (installState == 12) {
				initListener.onInitSuccess(plugin.getInstallResult());
				return;
			}
			if (installState == 15 && notifyFailure) {
				initListener.onInitFailure(plugin.getInstallResult());
				return;
			}
			if (installState == 14) {
				initListener.onInitSuspend(plugin.getInstallResult());
			}
		}
		if (mPluginInitListeners.containsKey(pluginName)) {
			listeners = mPluginInitListeners.get(pluginName);
		}
		if (listeners == null) {
			listeners = new ArrayList<PluginInitListener>();
			mPluginInitListeners.put(pluginName, listeners);
		}
		listeners.add(initListener);
	}

	/**
	 * Does nothing when the name has no list or the listener is not in it.
	 */
	public void removePluginUpdateListener(String pluginName,
			PluginUpdateListener updateListener) {
		synchronized (mPluginUpdateListeners) {
			if (mPluginUpdateListeners.containsKey(pluginName)) {
				ArrayList<PluginUpdateListener> listeners = mPluginUpdateListeners
						.get(pluginName);
				if (listeners != null) {
					listeners.remove(updateListener);
				}
			}
		}
	}

	/**
	 * 删除插件初始化监听
	 * 
	 * @param pluginName
	 * @param initListener
	 */
	public void removePluginInitListener(String pluginName,
			PluginInitListener initListener) {
		// Unlike the add methods, this requires a registered plugin. For an unknown name no
		// removal task is posted.
		AgilePlugin plugin = mPluginList.get(pluginName);
		if (plugin == null || initListener == null) {
			return;
		}
		TaskRegistry.post(pluginName, new RemoveInitListenerTask(this,
				pluginName, initListener));
	}

	/**
	 * 判断插件状态
	 * 
	 * @param pluginName
	 */
	public int checkPluginState(String pluginName) {
		// Returns 11 for a null or unregistered name. uninstallPlugin requires that same value
		// from a registered plugin.
		if (pluginName == null)
			return 11;
		AgilePlugin plugin = mPluginList.get(pluginName);
		if (plugin == null)
			return 11;
		return plugin.getInstallState();
	}

	/**
	 * 查看插件是否加载成功
	 * 
	 * @param pluginName
	 */
	public boolean isPluginReady(String pluginName) {
		// True only when checkPluginState returns 12.
		return checkPluginState(pluginName) == 12;
	}
	
	/**
	 * 查看插件是否第一次安装
	 */
	public boolean isFirstInstall(String pluginName) {
		// The oat directory is looked up for the plugin's currently recorded version. listFiles
		// returns null when the path is missing or not a directory, so only an existing, empty
		// directory counts as a first install.
		String dirName=PluginPathManager.getInternalInstance(mHostApplication).getOatDir(pluginName,
				DynamicProxyUtil.getPluginVersion(mHostApplication, pluginName));
		File dir = new File(dirName);
		File[] files = dir.listFiles();
		if (null == files)
			return false;
		return (files.length <= 0);
	}

	/**
	 * 判断插件是否需要重新安装
	 * @param pluginInfo 要安装插件的信息
	 */
	public boolean isNeedReinstall(PluginInfo pluginInfo) {
		// Returns false for a null info, name or version. Otherwise it returns true on a first
		// install or when the versions differ. Example: version "2" against a recorded "1" gives
		// true, and so does a recorded null.
		if (pluginInfo == null || pluginInfo.name == null || pluginInfo.version == null)
			return false;
		//如果是第一次安装插件
		if (isFirstInstall(pluginInfo.name))
			return true;
		// 当前安装插件版本
		String curPluginVesion = DynamicProxyUtil.getPluginVersion(mHostApplication, pluginInfo.name);
		// 要安装插件版本是否和当前安装插件版本相等
		if (!pluginInfo.version.equals(curPluginVesion)) {
			return true;
		}

		return false;
	}

	/**
	 * 判断插件是否需要重新安装
	 * @param pluginName 插件名称
	 */
	public boolean isNeedReinstall(String pluginName) {
		// Unknown names return false.
		AgilePlugin plugin = getPlugin(pluginName);
		if(plugin != null)
			return isNeedReinstall(plugin.getPluginInfo());
		return false;
	}

	/**
	 * 删除无效的插件目录
	 * @param context
	 */
	public void deleteInvalidPluginPath(Context context){
		// Keeps the four named internal directories and deletes everything else under the internal
		// base directory.
		HashSet<String> ignoreDirs = new HashSet<String>();
		ignoreDirs.add(PluginPathManager.getInternalInstance(context).getVersionManagerDir());
		ignoreDirs.add(PluginPathManager.getInternalInstance(context).getExecuteDir());
		ignoreDirs.add(PluginPathManager.getInternalInstance(context).getDataDir());
		ignoreDirs.add(PluginPathManager.getInternalInstance(context).getDynamicProxyDir());
		DynamicProxyUtil.deleteExceptByPath(PluginPathManager.getInternalInstance(context).
			getBaseDir(), ignoreDirs);
	}

	/**
	 * Recycles the proxy's processes, kills running processes whose names match, and requests a
	 * GC. Any Throwable in that block is printed and ignored. The mapping table is released
	 * afterwards in every case.
	 */
	public void recycleDynamicComponent(Context context) {
		List<String> processNames = DynamicProxyManager.getInstance()
				.getProcessNames();
		try {
			ThirdPartyChecker.recycleProcesses(context, processNames);
			// A set gives constant-time matching against each running process name.
			HashSet<String> packages = new HashSet<String>(processNames);
			ActivityManager am = (ActivityManager) context
					.getSystemService(Context.ACTIVITY_SERVICE);
			if (am != null) {
				List<ActivityManager.RunningAppProcessInfo> processes = am
						.getRunningAppProcesses();
				for (int i = 0; i < processes.size(); i++) {
					ActivityManager.RunningAppProcessInfo info = processes.get(i);
					if (packages.contains(info.processName)) {
						Log.e("APlugin", "kill process name: " + info.processName
								+ " pid: " + info.pid);
						Process.killProcess(info.pid);
					}
				}
			}
			System.gc();
		} catch (Throwable e) {
			e.printStackTrace();
		}
		MappingTable table = DynamicProxyManager.getInstance().proxy.table;
		if (table != null) {
			table.release();
		}
	}
	
	/**
	 * 获取插件
	 * @param pluginName 插件宝名
	 * @return 插件
	 */
	public AgilePlugin getPlugin(String pluginName) {
		return mPluginList.get(pluginName);
	}

	/**
	 * 获取所有插件
	 * @return 插件列表
	 */
	@Deprecated
	public List<AgilePlugin> getAllAgilePlugins() {
		// Returns a new list of the registry's values, copied without a lock. Changing the list
		// does not change the registry.
		return new ArrayList<AgilePlugin>(mPluginList.values());
	}
	
	/**
	 * 获取所有插件
	 * @return 插件列表
	 */
	public List<AgilePlugin> getAllPlugins() {
		return new ArrayList<AgilePlugin>(mPluginList.values());
	}

	/**
	 * 获取安装的所有插件
	 * @return 安装的所有插件
	 */
	public List<PluginInfo> getPluginInfoList() {
		// Returns the stored list itself, not a copy.
		return mPluginInfoList;
	}

	/**
	 * 获取外置存储的磁盘使用量
	 * @param context
	 * @param pluginName 插件名
	 * @return 磁盘使用量
	 */
	public long getExternalDiskUsage(Context context,String pluginName){
		// Sums the external package file size and, when the named-directory path is not null, that
		// directory's total size.
		long size = 0;
		size += DynamicProxyUtil.getTotalSize(PluginPathManager.getExternalInstance(context)
				.getPackageFile(pluginName));
		String namedPath = PluginPathManager.getExternalInstance(context)
				.getNamedDir(pluginName);
		if (namedPath != null) {
			File namedFile = new File(namedPath);
			size += DynamicProxyUtil.getTotalSize(namedFile);
		}
		return size;
	}

	/**
	 * 获取内置存储的磁盘使用量
	 * @param context
	 * @param pluginName 插件名
	 * @return 磁盘使用量
	 */
	public long getInternalDiskUsage(Context context,String pluginName){
		// Same sum as getExternalDiskUsage, but for internal storage.
		long size = 0;
		File f = PluginPathManager.getInternalInstance(context)
				.getPackageFile(pluginName);
		size += DynamicProxyUtil.getTotalSize(f);
		String namedPath = PluginPathManager.getInternalInstance(context)
				.getNamedDir(pluginName);
		if (namedPath != null) {
			File namedFile = new File(namedPath);
			size += DynamicProxyUtil.getTotalSize(namedFile);
		}
		return size;
	}

	/**
	 * 获取插件安装失败的信息
	 * @return 安装失败信息的哈希表
	 */
	public HashMap<String, InstallData> getInstallFailPlugins(){
		// Returns the live map, so callers' changes affect hasInstallFail.
		return mInstallFailPluginMaps;
	}

	public boolean hasInstallFail(){
		return mInstallFailPluginMaps.size()>0;
	}

	public boolean hasUpdate(){
		return mUpdatePluginList.size()>0;
	}

	/**
	 * 获取更新成功的插件信息
	 * @return 插件更新信息列表
	 */
	public ArrayList<UpdateResult> getUpdatePluginList() {
		// Returns the live list, which update tasks append to on the handler thread.
		return mUpdatePluginList;
	}

	/**
	 * 获取主宿application
	 * @return 主宿application
	 */
	public Application getHostApplication() {
		return mHostApplication;
	}

	/**
	 * Returns false when a registered plugin is in any state other than 11; unregistered names go
	 * ahead. Shared-prefs files are matched by a prefix: "com.a.b" becomes
	 * "agile_plugin_com_a_b_".
	 */
	public boolean uninstallPlugin(Context context, String pluginName) {
		if (context == null || pluginName == null)
			return false;
		Log.e("APlugin", "uninstall plugin: " + pluginName);
		AgilePlugin plugin = getPlugin(pluginName);
		if (plugin != null) {
			if (plugin.getInstallState() != 11)
				return false;
		}
		boolean bDeleted = true;
		File file = new File(context.getFilesDir().getParentFile(),
				"shared_prefs");
		String prefPrefix = "agile_plugin_" + pluginName.replace(".", "_")
				+ "_";
		// Each step is chained with &&, so after the first step that returns false, later
		// deletions are skipped and false is returned.
		bDeleted = bDeleted
				&& DynamicProxyUtil.deleteFilesContaining(file, prefPrefix);
		bDeleted = bDeleted
				&& DynamicProxyUtil.deleteExcept(PluginPathManager.getInternalInstance(
						context).getPackageFile(pluginName), null);
		bDeleted = bDeleted
				&& DynamicProxyUtil.deleteExceptByPath(PluginPathManager.getInternalInstance(
						context).getNamedDir(pluginName), null);
		bDeleted = bDeleted
				&& DynamicProxyUtil.deleteExcept(PluginPathManager.getExternalInstance(
						context).getPackageFile(pluginName), null);
		bDeleted = bDeleted
				&& DynamicProxyUtil.deleteExceptByPath(PluginPathManager.getExternalInstance(
						context).getNamedDir(pluginName), null);
		bDeleted = bDeleted
				&& DynamicProxyUtil.deleteExcept(PluginPathManager.getInternalInstance(
						context).getVersionFile(pluginName), null);
		return bDeleted;
	}

	/**
	 * 设置Loading视图提供者
	 * @param provider Loading视图提供者
	 */
	public void setLoadingViewProvider(LoadingViewProvider provider) {
		mLoadingViewProvider = provider;
	}

	/**
	 * 获取Loading视图提供者
	 * @return Loading视图提供者
	 */
	public LoadingViewProvider getLoadingViewProvider() {
		return mLoadingViewProvider;
	}

	/**
	 * 打开Activity
	 * @param pluginInfo 插件信息
	 * @param intent
	 * @param context
	 */
	public void startActivity(PluginInfo pluginInfo,
			Intent intent,Context context){
		// Passes a null savedInstanceState.
		startActivity(pluginInfo,intent,context,null);
	}

	/**
	 * 打开Activity
	 * @param pluginInfo 插件信息
	 * @param intent
	 * @param context
	 * @param savedInstanceState
	 */
	public void startActivity(PluginInfo pluginInfo,
			Intent intent,Context context, Bundle savedInstanceState){
		// Launching is handed entirely to DynamicProxyHelper with the plugin info.
		DynamicProxyHelper.launchPluginActivity(pluginInfo,intent,context,savedInstanceState);
	}

	/**
	 * 打开Activity并获取起返回值
	 * @param pluginInfo 插件信息
	 * @param activity
	 * @param intent
	 * @param requestCode
	 * @param options
	 */
	public void startActivityForResult(PluginInfo pluginInfo,
			Activity activity, Intent intent, int requestCode, Bundle options) {
		DynamicProxyHelper.launchPluginActivityForResult(pluginInfo,activity, intent,
				requestCode, options);
	}

	/**
	 * 调用插件服务
	 * @param pluginInfo 插件信息
	 * @param service
	 * @param context
	 * @return 对应的服务
	 */
	public ComponentName startService(PluginInfo pluginInfo,
			Intent service, Context context){
		return DynamicProxyHelper.startDynamicService(pluginInfo,service, context);
	}

	/**
	 * 绑定插件服务
	 * @param pluginInfo 插件信息
	 * @param service
	 * @param conn
	 * @param flags
	 * @param context
	 * @return true if the service is being started or is already running, false otherwise
	 */
	public boolean bindService(PluginInfo pluginInfo,
			Intent service, ServiceConnection conn, int flags, Context context){
		return  DynamicProxyHelper.bindPluginService(pluginInfo, service, conn, flags, context);
	}

	/**
	 * 承接插件ContentResolverUri的封装
	 * 
	 * @param pluginName
	 * @param uri  原始uri
	 * @return 包装过的uri
	 */
	public Uri contentResolverUriConvert(String pluginName, Uri uri) {
		AgilePlugin plugin = getPlugin(pluginName);
		if (plugin == null)
			return uri;
		// For an unknown plugin the uri comes back unchanged. Otherwise it is rewritten using the
		// plugin's info.
		return DynamicProxyHelper.rewriteProviderUri(plugin.getPluginInfo(), uri);
	}

	@Deprecated
	public void initGlobalParams(String network, String language,
			String region){};

}
