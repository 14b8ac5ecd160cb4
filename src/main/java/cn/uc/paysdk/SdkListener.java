/*
 * Keeps CommonVars.activity set to the most recently resumed activity by registering one shared
 * lifecycle listener with the application. Every other lifecycle callback is empty.
 */
package cn.uc.paysdk;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import cn.uc.paysdk.common.CommonVars;

/**
 * 跟踪应用当前显示的 Activity
 */
public class SdkListener implements Application.ActivityLifecycleCallbacks {
	private static final SdkListener sInstance = new SdkListener();
	private boolean registered = false;

	public static SdkListener getSdkListener() {
		return sInstance;
	}

	/**
	 * The flag check and set run under the lock, so repeated or concurrent calls register this
	 * listener with the application only once.
	 */
	public synchronized void init(Application application) {
		if (!registered) {
			application.registerActivityLifecycleCallbacks(this);
			registered = true;
		}
	}

	@Override
	public void onActivityResumed(Activity activity) {
		// An activity comes to the foreground when it resumes, so the last resumed one is treated
		// as current. Pause and destroy do not clear the field.
		CommonVars.activity = activity;
	}

	@Override
	public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
	}

	@Override
	public void onActivityStarted(Activity activity) {
	}

	@Override
	public void onActivityPaused(Activity activity) {
	}

	@Override
	public void onActivityStopped(Activity activity) {
	}

	@Override
	public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
	}

	@Override
	public void onActivityDestroyed(Activity activity) {
	}
}
